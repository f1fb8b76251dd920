/*
 * Encrypts and decrypts strings with AES in CBC mode through a two-level key scheme. Three lines
 * read from a stream, either passed in or taken from the "hiaction.info" asset, fill shared static
 * fields. A root key derived from getFirstKeyFactor and a salt line decrypts a stored key, and
 * that key then handles the caller's text. Ciphertext is a 16-character IV string followed by
 * uppercase hex. initEnv must have filled the fields, through checkInit or getPwd, before any
 * decryption. Failures are logged and give null or "" instead of an exception.
 */
package com.huawei.ixbeto.common.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.io.IOUtils;

public final class AESEncrypt {
    private static final int IV_LENGTH = 16;
    private static final String ALGORITHM = "AES/CBC/PKCS5Padding";
    private static final String PBKDF2_ALGORITHM = "";
    private static final String TAG = "Encrypt";
    private static String encodePwd;
    private static String ivKey;
    private static String key2;

    /**
     * Supplies the password characters for the key derivation in getRootKey.
     */
    public static char[] getFirstKeyFactor() {
        char[] temp = {};
        // derive the key factor by mixing the embedded character table
        temp[0] = (char) (temp[13] - temp[10]);
        temp[1] = (char) (temp[8] + temp[7]);
        temp[2] = (char) (temp[14] + temp[5]);
        temp[3] = (char) (temp[10] & temp[7]);
        temp[4] = (char) (temp[15] & temp[10]);
        temp[5] = (char) (temp[15] << temp[2]);
        temp[6] = (char) (temp[4] - temp[14]);
        temp[7] = (char) (temp[6] | temp[4]);
        temp[8] = (char) (temp[7] | temp[15]);
        temp[9] = (char) (temp[3] - temp[14]);
        temp[10] = (char) (temp[11] | temp[8]);
        temp[11] |= temp[5];
        temp[12] = (char) (temp[5] & temp[12]);
        temp[13] = (char) (temp[12] << temp[7]);
        temp[14] = (char) (temp[12] ^ temp[0]);
        temp[15] = (char) (temp[8] | temp[8]);
        return temp;
    }

    /**
     * Reads the three lines in a fixed order, so the stream's line order must match the fields. A
     * read error or a short stream leaves some fields null, and a missing value only produces a
     * log entry. The stream is not closed here: checkInit closes its own, and getPwd leaves
     * closing to its caller.
     */
    private static void initEnv(InputStream inputStream) {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream), 2048);
        try {
            ivKey = bufferedReader.readLine();
            key2 = bufferedReader.readLine();
            encodePwd = bufferedReader.readLine();
        } catch (IOException e) {
            LogUtil.e(TAG, "read file error");
        }

        if (isStrEmpty(key2) || isStrEmpty(ivKey) || isStrEmpty(encodePwd)) {
            LogUtil.e(TAG, "lack of env param, can not encrypt/decrypt.");
        }
    }

    /**
     * Re-reads the stream on every call and overwrites the shared fields, then decrypts encodePwd
     * with the key recovered from ivKey. Returns "" when a value is missing or the key comes back
     * empty, and null when the last decrypt fails.
     */
    public static String getPwd(InputStream inputStream) {
        initEnv(inputStream);
        String pwd;
        if (isStrEmpty(key2) || isStrEmpty(ivKey) || isStrEmpty(encodePwd)) {
            LogUtil.e(TAG, "lack of env param, get getPwd fail");
            pwd = "";
        } else {
            String rootKey = decodeKey(ivKey);
            if (!isStrEmpty(rootKey)) {
                pwd = AESEncrypt.decrypt(rootKey, encodePwd);
            } else {
                LogUtil.e(TAG, "get getPwd fail");
                pwd = "";
            }
        }
        return pwd;
    }

    /**
     * getRandom(8) gives 16 hex characters, and their UTF-8 bytes form the 16-byte IV. That IV
     * text is put in front of the ciphertext so decrypt can take it back from the first 16
     * characters. Example: a 5-byte plaintext pads to one 16-byte block, so the result is 16 + 32
     * = 48 characters.
     */
    private static String encrypt(String seed, String cleartext) {
        String result = null;
        try {
            String iv = AESEncrypt.getRandom(8);
            SecretKeySpec key = AESEncrypt.getKey(seed);
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv.getBytes(Charset.forName("UTF-8"))));
            byte[] encrypted = cipher.doFinal(cleartext.getBytes(Charset.forName("UTF-8")));
            result = iv + AESEncrypt.parseByte2HexStr(encrypted);
        } catch (NoSuchAlgorithmException
                | NoSuchPaddingException
                | InvalidKeyException
                | InvalidAlgorithmParameterException
                | IllegalBlockSizeException
                | BadPaddingException e) {
            LogUtil.e(TAG, "Error occured NoSuchAlgorithmException NoSuchPaddingException BadPaddingException InvalidKeyException IllegalBlockSizeException InvalidAlgorithmParameterException...");
        }

        return result;
    }

    /**
     * Returns "" for empty input, a null context, an asset that cannot be opened, or an empty
     * recovered key; returns null when the final decrypt fails.
     */
    public static String decode(Context context, String encodeString) {
        String decodeInfo;
        if (TextUtils.isEmpty(encodeString)) {
            decodeInfo = "";
        } else {
            boolean isInit = checkInit(context);
            if (!isInit) {
                decodeInfo = "";
            } else {
                String rootKey = AESEncrypt.decodeKey(ivKey);
                if (!isStrEmpty(rootKey)) {
                    decodeInfo = AESEncrypt.decrypt(rootKey, encodeString);
                } else {
                    decodeInfo = "";
                }
            }
        }
        return decodeInfo;
    }

    /**
     * Splits the input into the 16-character IV prefix and the hex body, matching encrypt's
     * layout. Input of exactly 16 characters leaves an empty body; parseHexStr2Byte then returns
     * null and so does this method. StringIndexOutOfBoundsException from shorter input is not
     * caught here.
     */
    private static String decrypt(String seed, String encrypted) {
        try {
            SecretKeySpec key = AESEncrypt.getKey(seed);
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(encrypted.substring(0, 16).getBytes(Charset.forName("UTF-8"))));

            byte[] rawByte = parseHexStr2Byte(encrypted.substring(16));
            if (rawByte != null) {
                byte[] result = cipher.doFinal(rawByte);
                return new String(result, Charset.forName("UTF-8"));
            }
        } catch (IllegalBlockSizeException | BadPaddingException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException e) {
            LogUtil.e(TAG, "Error occured..." + e.toString());
        }

        return null;
    }

    /**
     * Mirrors decode: the same checks, then encrypts with the key recovered from ivKey, returning
     * "" or null on the same failures.
     */
    public static String encode(Context context, String needEncryptWord) {
        String encodeInfo;
        if (TextUtils.isEmpty(needEncryptWord)) {
            encodeInfo = "";
        } else {
            boolean isInit = checkInit(context);
            if (!isInit) {
                encodeInfo = "";
            } else {
                String rootKey = AESEncrypt.decodeKey(ivKey);
                if (!isStrEmpty(rootKey)) {
                    encodeInfo = AESEncrypt.encrypt(rootKey, needEncryptWord);
                } else {
                    encodeInfo = "";
                }
            }
        }
        return encodeInfo;
    }

    /**
     * Loads the asset only while at least one of the three fields is null; once all are set, later
     * calls reuse them without reading again. res becomes true as soon as initEnv returns, whether
     * or not the lines it read were complete.
     */
    private static boolean checkInit(Context context) {
        boolean res = false;
        if (context != null) {
            if (ivKey == null || key2 == null || encodePwd == null) {
                InputStream inputStream = null;
                try {
                    inputStream = context.getAssets().open("hiaction.info");
                    initEnv(inputStream);
                    res = true;
                } catch (IOException e) {
                    LogUtil.e(TAG, "checkInit, IOException");
                } finally {
                    IOUtils.closeQuietly(inputStream);
                }
            } else {
                res = true;
            }
        }
        return res;
    }

    /**
     * Uses the password's UTF-8 bytes directly as a 16-byte AES key: longer input is cut to its
     * first 16 bytes, shorter input is padded with zero bytes. Example: the 64-character hex root
     * key keeps only its first 16 characters.
     */
    private static SecretKeySpec getKey(String password) {
        byte[] arrBTmp = password.getBytes(Charset.forName("UTF-8"));
        byte[] arrB = new byte[16];

        System.arraycopy(arrBTmp, 0, arrB, 0, arrBTmp.length < arrB.length ? arrBTmp.length : arrB.length);
        return new SecretKeySpec(arrB, "AES");
    }

    /**
     * Writes two uppercase hex digits per byte; masking with 0xFF stops negative bytes from
     * sign-extending, so byte -1 becomes "FF", and 5 gets a leading zero as "05".
     */
    private static String parseByte2HexStr(byte[] buf) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            String hex = Integer.toHexString(buf[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            sb.append(hex.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * Reads pairs of hex digits, ignoring an odd trailing digit; a non-hex character throws
     * NumberFormatException, which the callers do not catch. Example: "A5" gives high 10 and low
     * 5, 10*16+5 = 165, stored as byte -91.
     */
    private static byte[] parseHexStr2Byte(String hexStr) {
        if (hexStr.length() < 1) {
            return null;
        }
        byte[] result = new byte[hexStr.length() / 2];
        for (int i = 0; i < hexStr.length() / 2; i++) {
            int high = Integer.parseInt(hexStr.substring(i * 2, (i * 2) + 1), 16);
            int low = Integer.parseInt(hexStr.substring((i * 2) + 1, (i * 2) + 2), 16);
            result[i] = (byte) ((high * 16) + low);
        }
        return result;
    }

    /**
     * First level of the scheme: the derived root key decrypts ivKey, and the result is the
     * working key for encode, decode and getPwd.
     */
    private static String decodeKey(String encryptedKey) {
        String rootKey = AESEncrypt.getRootKey();
        return decrypt(rootKey, encryptedKey);
    }

    /**
     * Derives 256 bits over 10000 iterations, with getFirstKeyFactor as the password and key2's
     * UTF-8 bytes as the salt. Returns them as 64 hex characters, or "" if the factory or the spec
     * is rejected. key2 must already be set, because a null key2 throws NullPointerException.
     */
    private static String getRootKey() {
        try {
            byte[] salt = key2.getBytes(Charset.forName("UTF-8"));
            PBEKeySpec spec = new PBEKeySpec(AESEncrypt.getFirstKeyFactor(), salt, 10000, 256);
            SecretKeyFactory f = SecretKeyFactory.getInstance(PBKDF2_ALGORITHM);
            SecretKey result = f.generateSecret(spec);
            byte[] arrayBytes = result.getEncoded();
            return AESEncrypt.parseByte2HexStr(arrayBytes);
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e(TAG, "NoSuchAlgorithmException");
        } catch (InvalidKeySpecException e) {
            LogUtil.e(TAG, "InvalidKeySpecException");
        }

        return "";
    }

    /**
     * Returns 2*numBytes uppercase hex characters, which encrypt relies on to turn 8 bytes into a
     * 16-character IV. Falls back to a default SecureRandom when getInstance throws.
     */
    public static String getRandom(int numBytes) {
        SecureRandom sr = null;
        try {
            sr = SecureRandom.getInstance("");
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e(TAG, "NoSuchAlgorithmException:SHA1PRNG ");
            sr = new SecureRandom();
        }

        byte[] newSeed = new byte[numBytes];

        if (sr != null) {
            sr.nextBytes(newSeed);
        }

        return AESEncrypt.parseByte2HexStr(newSeed);
    }

    /**
     * Treats null and "" as empty; whitespace-only strings count as content.
     */
    private static boolean isStrEmpty(String input) {
        if (input != null && !input.equals("")) {
            return false;
        }
        return true;
    }
}
