/*
 * Encrypts and decrypts strings with AES/CBC under a working key that is itself stored encrypted
 * in an asset. On first use, checkInit reads three lines from "hiaction.info" and sixteen numbers
 * from two key-material assets into static fields. decodeKey then derives a root key with PBKDF2
 * from that material, caches it, and uses it to decrypt the first asset line into the working key.
 * encode and decode apply that working key to the caller's text. All shared static state is
 * guarded by LOCK, and each failure path returns an empty string rather than throwing.
 */
package com.huawei.ixbeto.hitouchcommon.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.base.b.a_2;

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
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class AESEncrypt {
    private static final int BUFFER_READER_SIZE = 2048;
    /**
     * Number of characters at the start of every ciphertext string that hold the IV. These 16
     * ASCII characters become 16 IV bytes.
     */
    private static final int IV_LENGTH = 16;
    /**
     * Length of the PBKDF2 output in bits: 256 bits is 32 bytes, which becomes a 64-character hex
     * root key.
     */
    private static final int KEY_LENGTH = 256;
    private static final int ITERATION_COUNT = 10000;
    /**
     * Serves as both the count of key-material numbers and the AES key length in bytes (16 bytes
     * selects AES-128 in getKey).
     */
    private static final int BYTE_ARRAY_INIT_SIZE = 16;
    private static final int STRING_BUFFER_INIT_SIZE = 16;
    private static final int SUBSTING_RADIX = 16;
    private static final String ALGORITHM = "AES/CBC/PKCS5Padding";
    private static final String PBKDF2_ALGORITHM = "PBKDF2WithHmacSHA256";
    private static final String TAG = "AESEncrypt";
    /**
     * Guards every static key field. checkInit holds it while calling initEnv and initKeyMaterial,
     * which lock it again; this works because Java monitors are re-entrant.
     */
    private static final Object LOCK = new Object();
    /**
     * Filled by fillInitKeyMaterial and only read through a copy in getFirstKeyFactor.
     */
    private static char[] sInitKeyMaterial = new char[BYTE_ARRAY_INIT_SIZE];
    private static String sInitKey;
    private static String sSecondKey;
    private static String sRootKey;
    /**
     * Third line of hiaction.info. checkInit treats a null here, like a null in the other two
     * fields, as "not yet loaded".
     */
    private static String sEncodePassword;

    private AESEncrypt() {
    }

    // The key material is split across two asset files, one space-separated line each.
    private static void initKeyMaterial(Context context) {
        // Takes the first line of each part file and joins them with a space. Together they must
        // form exactly 16 numbers. A null context does nothing.
        synchronized (LOCK) {
            if (context != null) {
                InputStream inputStream = null;
                BufferedReader bufferedReader = null;
                BufferedReader bufferedReader2 = null;
                try {
                    inputStream = context.getAssets().open("key_material_part_1.info");
                    bufferedReader2 = new BufferedReader(new InputStreamReader(inputStream),
                            BUFFER_READER_SIZE);
                    final String str1 = bufferedReader2.readLine();
                    // The variable is reused for the second file. The first stream is still closed
                    // in the finally block through bufferedReader2, which wraps it.
                    inputStream = context.getAssets().open("key_material_part_2.info");
                    bufferedReader = new BufferedReader(new InputStreamReader(inputStream),
                            BUFFER_READER_SIZE);
                    final String str2 = bufferedReader.readLine();
                    // For example, "1 2 3 4 5 6 7 8" and "9 10 11 12 13 14 15 16" join into 16
                    // tokens. A missing line is concatenated as the text "null" and breaks that
                    // count.
                    fillInitKeyMaterial(str1 + " " + str2);
                } catch (IOException e) {
                    a_2.error(TAG, "initKeyMaterial, IOException");
                } catch (NumberFormatException e) {
                    a_2.error(TAG, "initKeyMaterial, NumberFormatException");
                } finally {
                    StreamUtil.closeStream(inputStream);
                    StreamUtil.closeStream(bufferedReader2);
                    StreamUtil.closeStream(bufferedReader);
                }
            }
        }
    }

    private static void fillInitKeyMaterial(String string) {
        String[] keyMaterialStringArray = string.split(" ");
        // Any other token count leaves the whole array untouched.
        if (keyMaterialStringArray.length == BYTE_ARRAY_INIT_SIZE) {
            for (int i = 0; i < BYTE_ARRAY_INIT_SIZE; i++) {
                try {
                    // Each decimal token is narrowed to a char; for example, "65" becomes 'A'. A
                    // token that fails to parse leaves only its own slot unchanged, and the loop
                    // continues.
                    sInitKeyMaterial[i] = (char) Integer.parseInt(keyMaterialStringArray[i]);
                } catch (NumberFormatException e) {
                    a_2.error(TAG, e.getMessage());
                }
            }
            a_2.info(TAG, "initKeyMaterial, keyMaterialStringArray filled");
        } else {
            a_2.error(TAG, "initKeyMaterial, keyMaterialStringArray length is not match");
        }
    }

    private static void initEnv(InputStream inputStream) {
        // Lines that are missing leave their field null, so a later checkInit tries to load again.
        // Empty values are only reported here; loading continues.
        synchronized (LOCK) {
            final BufferedReader bufferedReader = new BufferedReader(
                new InputStreamReader(inputStream), BUFFER_READER_SIZE);
            try {
                sInitKey = bufferedReader.readLine();
                sSecondKey = bufferedReader.readLine();
                sEncodePassword = bufferedReader.readLine();
            } catch (IOException e) {
                a_2.error(TAG, "read file error");
            }
            if (isStrEmpty(sSecondKey) || isStrEmpty(sInitKey)
                    || isStrEmpty(sEncodePassword)) {
                a_2.error(TAG, "lack of env param, can not encrypt/decrypt.");
            }
        }
    }

    private static String encrypt(String rootKey, String content) {
        try {
            // Eight random bytes give 16 hex characters. Their UTF-8 bytes form the 16-byte IV,
            // which matches the prefix length that decrypt strips off.
            String ivString = getRandom(8);
            SecretKeySpec skeySpec = getKey(rootKey);
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(
                    ivString.getBytes(Charset.forName("UTF-8"))));
            byte[] encrypted = cipher.doFinal(content.getBytes(Charset.forName("UTF-8")));
            // Output layout is the IV followed by uppercase hex ciphertext. For example, 5 bytes
            // of content pad to one 16-byte block, which is 32 hex characters, so the result is 48
            // characters long.
            String result = ivString + parseByte2HexStr(encrypted);
            a_2.info(TAG, "encrypt result is: "
                    + result.substring(0, 3) + "****" + result.substring(result.length() - 4));
            return result;
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException |
                InvalidAlgorithmParameterException | IllegalBlockSizeException |
                BadPaddingException | IndexOutOfBoundsException e) {
            a_2.error(TAG,
                    "Error occured NoSuchAlgorithmException NoSuchPaddingException BadPaddingException"
                            + " InvalidKeyException IllegalBlockSizeException InvalidAlgorithmParameterException...");
            return "";
        }
    }

    public static String decode(Context context, String str) {
        // Order matters: reject empty input, lazily load the assets, turn sInitKey into the
        // working key, and only then decrypt. Each failing step returns "".
        if (TextUtils.isEmpty(str)) {
            a_2.info(TAG, "str is empty");
            return "";
        }
        if (!checkInit(context)) {
            a_2.info(TAG, "context is null");
            return "";
        }
        String decodeKey = decodeKey(sInitKey);
        if (!isStrEmpty(decodeKey)) {
            a_2.info(TAG, "start decrypt data from odmf");
            return decrypt(decodeKey, str);
        }
        return "";
    }

    // The first 16 characters of the input are the IV, the rest is the hex-encoded ciphertext.
    private static String decrypt(String rootKey, String str) {
        try {
            // Only strings longer than 6 characters are masked for output, so the 3-character head
            // and 4-character tail never overlap.
            if (str != null && str.length() > 6) {
                a_2.info(TAG, "decrypt content is: "
                                + str.substring(0, 3) + "****" + str.substring(str.length() - 4));
            }
            // Anything shorter than the 16-character IV cannot be parsed and yields "".
            if (str != null && str.length() >= IV_LENGTH) {
                SecretKeySpec skeySpec = getKey(rootKey);
                Cipher cipher = Cipher.getInstance(ALGORITHM);
                cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(
                        str.substring(0, 16).getBytes(Charset.forName("UTF-8"))));
                // The hex after the IV is converted to bytes. An empty tail gives null, and so "".
                // A wrong key or corrupt data makes doFinal throw BadPaddingException, which is
                // caught below.
                byte[] decrypted = parseHexStr2Byte(str.substring(16));
                if (decrypted != null) {
                    decrypted = cipher.doFinal(decrypted);
                    return new String(decrypted, Charset.forName("UTF-8"));
                }
            }
            return "";
        } catch (IllegalBlockSizeException | BadPaddingException | NoSuchAlgorithmException | NoSuchPaddingException |
                InvalidKeyException | InvalidAlgorithmParameterException e) {
            a_2.error(TAG, "Error occured..." + e.toString());
            return "";
        }
    }

    public static String encode(Context context, String str) {
        // Mirrors decode. It uses the same lazy loading and the same working key, but calls
        // encrypt.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        if (!checkInit(context)) {
            return "";
        }
        String decodeKey = decodeKey(sInitKey);
        if (!isStrEmpty(decodeKey)) {
            return encrypt(decodeKey, str);
        }
        return "";
    }

    private static boolean checkInit(Context context) {
        // Loads the assets only while one of the three fields is null, so later calls skip file
        // access. It returns false only for a null context or a missing hiaction.info. Key
        // material that fails to load still returns true. initEnv must run before initKeyMaterial
        // finishes, because getRootKey needs both the salt and the material.
        synchronized (LOCK) {
            if (context == null) {
                return false;
            }
            if (sInitKey == null || sSecondKey == null || sEncodePassword == null) {
                InputStream inputStream = null;
                try {
                    inputStream = context.getAssets().open("hiaction.info");
                    initEnv(inputStream);
                    initKeyMaterial(context);
                } catch (IOException e) {
                    a_2.error(TAG, "checkInit, IOException");
                    return false;
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            a_2.error(TAG, "checkInit finally IOException");
                        }
                    }
                }
            }
        }
        return true;
    }

    private static SecretKeySpec getKey(String rootKey) {
        // The key is the first 16 UTF-8 bytes of the string, zero-padded if it is shorter. For
        // example, a 64-character hex root key contributes only its first 16 characters.
        byte[] data = rootKey.getBytes(Charset.forName("UTF-8"));
        byte[] dataBytes = new byte[BYTE_ARRAY_INIT_SIZE];
        System.arraycopy(data, 0, dataBytes, 0,
                data.length < BYTE_ARRAY_INIT_SIZE ? data.length : BYTE_ARRAY_INIT_SIZE);
        return new SecretKeySpec(dataBytes, "AES");
    }

    private static String parseByte2HexStr(byte[] buf) {
        final StringBuffer sb = new StringBuffer(STRING_BUFFER_INIT_SIZE);
        for (byte aBuf : buf) {
            // Masking with 0xFF stops negative bytes from sign-extending. For example, -1 becomes
            // "ff", not "ffffffff", and single digits get a leading zero: 0x0A becomes "0A".
            String hex = Integer.toHexString(aBuf & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            sb.append(hex.toUpperCase(Locale.ENGLISH));
        }
        return sb.toString();
    }

    private static byte[] parseHexStr2Byte(String hexStr) {
        // Reads two characters per byte; for example, "0A1F" becomes {10, 31}. An odd trailing
        // character is ignored. An invalid character stops the loop, leaving later bytes at zero,
        // and the array is still returned.
        int length = hexStr.length();
        if (length < 1) {
            return null;
        }
        byte[] result = new byte[length / 2];
        try {
            for (int i = 0; i < (length / 2); i++) {
                int high = Integer.parseInt(hexStr.substring(i * 2, i * 2 + 1), SUBSTING_RADIX);
                int low = Integer.parseInt(hexStr.substring(i * 2 + 1, i * 2 + 2), SUBSTING_RADIX);
                result[i] = (byte) (high * 16 + low);
            }
        } catch (NumberFormatException e) {
            a_2.error(TAG, "NumberFormatException");
        }
        return result;
    }

    private static String decodeKey(String encryptKey) {
        // The root key is derived once and reused until resetRootKey clears it. Every call then
        // decrypts the given string with it.
        synchronized (LOCK) {
            if (sRootKey == null) {
                sRootKey = getRootKey();
            }
            a_2.info(TAG, "start decrypt rootkey");
            final String decryptResultString = decrypt(sRootKey, encryptKey);
            return decryptResultString;
        }
    }

    private static String getRootKey() {
        try {
            // PBKDF2-HMAC-SHA256 takes its password from getFirstKeyFactor and its salt from the
            // UTF-8 bytes of sSecondKey. It runs 10000 iterations and produces 32 bytes, which are
            // returned as 64 hex characters.
            byte[] salt = sSecondKey.getBytes(Charset.forName("UTF-8"));
            PBEKeySpec spec = new PBEKeySpec(getFirstKeyFactor(), salt, ITERATION_COUNT,
                    KEY_LENGTH);
            SecretKeyFactory factory = SecretKeyFactory.getInstance(PBKDF2_ALGORITHM);
            byte[] encoded = factory.generateSecret(spec).getEncoded();
            return parseByte2HexStr(encoded);
        } catch (NoSuchAlgorithmException e) {
            a_2.error(TAG, "NoSuchAlgorithmException");
        } catch (InvalidKeySpecException e) {
            a_2.error(TAG, "InvalidKeySpecException");
        }
        return "";
    }

    // Derives the PBKDF2 password from the loaded key material.
    public static char[] getFirstKeyFactor() {
        // Works on a clone so the loaded material stays unchanged between calls. Slots are
        // rewritten in index order, so later steps read values that earlier steps already
        // replaced; for example, slot 7 uses the new slots 6 and 4. Every result is narrowed back
        // to a 16-bit char.
        char[] initKeyMaterialClone = sInitKeyMaterial.clone();
        initKeyMaterialClone[0] = (char) (initKeyMaterialClone[13] - initKeyMaterialClone[10]);
        initKeyMaterialClone[1] =
                (char) (initKeyMaterialClone[8] + initKeyMaterialClone[7]);
        initKeyMaterialClone[2] =
                (char) (initKeyMaterialClone[14] + initKeyMaterialClone[5]);
        initKeyMaterialClone[3] =
                (char) (initKeyMaterialClone[10] & initKeyMaterialClone[7]);
        initKeyMaterialClone[4] =
                (char) (initKeyMaterialClone[15] & initKeyMaterialClone[10]);
        initKeyMaterialClone[5] =
                (char) (initKeyMaterialClone[15] << initKeyMaterialClone[2]);
        initKeyMaterialClone[6] =
                (char) (initKeyMaterialClone[4] - initKeyMaterialClone[14]);
        initKeyMaterialClone[7] =
                (char) (initKeyMaterialClone[6] | initKeyMaterialClone[4]);
        initKeyMaterialClone[8] =
                (char) (initKeyMaterialClone[7] | initKeyMaterialClone[15]);
        initKeyMaterialClone[9] =
                (char) (initKeyMaterialClone[3] - initKeyMaterialClone[14]);
        initKeyMaterialClone[10] =
                (char) (initKeyMaterialClone[11] | initKeyMaterialClone[8]);
        initKeyMaterialClone[11] = (char)
                (initKeyMaterialClone[11] | initKeyMaterialClone[5]);
        initKeyMaterialClone[12] =
                (char) (initKeyMaterialClone[5] & initKeyMaterialClone[12]);
        initKeyMaterialClone[13] =
                (char) (initKeyMaterialClone[12] << initKeyMaterialClone[7]);
        initKeyMaterialClone[14] =
                (char) (initKeyMaterialClone[12] ^ initKeyMaterialClone[0]);
        initKeyMaterialClone[15] =
                (char) (initKeyMaterialClone[8] | initKeyMaterialClone[8]);
        return initKeyMaterialClone;
    }

    public static void resetRootKey() {
        // Forces decodeKey to derive the root key again on its next call. The values loaded from
        // the assets are kept.
        synchronized (LOCK) {
            sRootKey = null;
        }
    }

    /**
     * Returns 2 × length hex characters; for example, length 8 gives 16 characters. If SHA1PRNG is
     * unavailable, the bytes are left exactly as allocated.
     */
    public static String getRandom(int length) {
        SecureRandom secureRandom = null;
        try {
            secureRandom = SecureRandom.getInstance("SHA1PRNG");
        } catch (NoSuchAlgorithmException e) {
            a_2.error(TAG, "NoSuchAlgorithmException:SHA1PRNG ");
        }
        byte[] buffer = new byte[length];
        if (secureRandom != null) {
            secureRandom.nextBytes(buffer);
        }
        return parseByte2HexStr(buffer);
    }

    private static boolean isStrEmpty(String value) {
        // A null string counts as empty here, just like "".
        return TextUtils.isEmpty(value);
    }
}
