/*
 * Validates ContentValues against a list of field rules (name, length limit, content type) and
 * screens text for SQL-like fragments. A single shared instance comes from getInstance;
 * initVerifyData fills its rule list, and getDbVerify hands that list to checkValue. checkValue
 * requires the first two rules' keys to be present, then tests each rule: numeric rules by digit
 * count, string rules by UTF-8 byte length. A Title from one specific package is truncated to 512
 * bytes in place instead of being rejected.
 */
package com.huawei.ixbeto.digestmodule.model;

import android.content.ContentValues;
import android.text.TextUtils;

import app.log.Logger;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * VerifyUtil
 */
public class VerifyUtil {
    private static final String TAG = "Digest_VerifyUtil";

    private static final int CUM_NUM = 20;

    private static final int BYTE_512_LENGTH = 512;

    private static final int BYTE_128_LENGTH = 128;

    /**
     * Matches a single quote, "--", a slash-star block comment, or any listed keyword as a whole
     * word; the \b anchors make "dropped" pass while "drop" fails.
     */
    private static final String REGULAR = "(?:')|(?:--)|(/\\*(?:.|[\\n\\r])*?\\*/)|" +
            "(\\b(select|update|and|or|delete|insert|truncate|char|into|substr|ascii|declare|exec|count|master|into|drop" +
            "|execute)\\b)";
    private static final Pattern SQL_PATTERN =
            Pattern.compile(REGULAR, Pattern.CASE_INSENSITIVE);

    /**
     * Uses "*", so matches() accepts the empty string as numeric.
     */
    private static final Pattern NUMBER_PATTERN = Pattern.compile("[0-9]*");

    /**
     * Rule list shared by every caller of the singleton; it starts empty until initVerifyData
     * runs.
     */
    private List<VerifyEntity> mDbVerify = new ArrayList<>(CUM_NUM);

    /**
     * desc:getInstance
     *
     * @return verify util
     */
    public static VerifyUtil getInstance() {
        return SingletonInstance.INSTANCE;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE lazily and thread-safely on the first getInstance
     * call.
     */
    public static class SingletonInstance {
        private static final VerifyUtil INSTANCE = new VerifyUtil();

        private SingletonInstance() {
        }
    }

    /**
     * desc:initVerifyData
     */
    public void initVerifyData() {
        // Each call appends again, so calling twice leaves duplicate Title and ComeFrom rules in
        // the list.
        mDbVerify.add(new VerifyEntity("Title", BYTE_512_LENGTH, VerifyEntity.ContentType.STR));
        mDbVerify.add(new VerifyEntity("ComeFrom", BYTE_128_LENGTH, VerifyEntity.ContentType.STR));
    }

    private static String handleTitleLen(String title, int bytecount) {
        try {
            byte[] bytes = title.getBytes("utf-8");
            if (bytes.length > bytecount) {
                // Decodes only the first bytecount bytes; a multibyte character split by the cut
                // decodes to a replacement char, e.g. limit 3 on "ab中" (5 bytes) gives "ab" plus
                // one replacement char, so len is 3.
                String s = new String(bytes, 0, bytecount, "utf-8");
                int len = s.length();
                title = title.substring(0, len);
                bytes = title.getBytes("utf-8");
                // Taking len chars of the original can overshoot when the last char was split,
                // e.g. "ab中" is 5 bytes, so one char is dropped to give "ab".
                if (bytes.length > bytecount) {
                    len--;
                    title = title.substring(0, len);
                }
                // A trailing high surrogate without its low half would be a broken supplementary
                // character, so it is removed too.
                if (len > 0 && Character.isHighSurrogate(title.charAt(len - 1))) {
                    title = title.substring(0, len - 1);
                }
            }
        } catch (UnsupportedEncodingException e) {
            Logger.error(TAG, "subTitleByteLen error = " + e.toString());
            return title;
        }
        return title;
    }

    private static String subTitleByteLen(String title, int bytecount) {
        if (title != null) {
            title = handleTitleLen(title, bytecount);
        }
        Logger.info(TAG, "get weibo title is " + title);
        return title;
    }

    /**
     * desc:isValid
     *
     * @param param param value
     * @return is valid
     */
    public boolean isValid(String param) {
        // find() searches anywhere in the text, so plain prose like "you and me" is rejected
        // because "and" is a keyword.
        Matcher matcher = SQL_PATTERN.matcher(param);
        return !matcher.find();
    }


    /**
     * @param strNum num str
     * @return is numeric
     */
    public static boolean isNumeric(String strNum) {
        Matcher matcher = NUMBER_PATTERN.matcher(strNum);
        return matcher.matches();
    }

    /**
     * desc:checkValue
     *
     * @param values  values
     * @param verifys verifys
     * @return check value
     */
    public boolean checkValue(ContentValues values, List<VerifyEntity> verifys) {
        // Null inputs fail validation instead of throwing.
        if ((values == null) || (verifys == null)) {
            Logger.info(TAG, " (values == null) || (verifyList == null) ");
            return false;
        }
        // The first two rules act as required keys: their names must exist in values, even though
        // isValueVerify alone would accept an absent key.
        if (verifys.size() > 0 && verifys.get(0) != null && !values.containsKey(verifys.get(0).getName())) {
            Logger.info(TAG, " verifyList.get(0).getName() ");
            return false;
        }
        if (verifys.size() > 1 && verifys.get(1) != null && !values.containsKey(verifys.get(1).getName())) {
            Logger.info(TAG, " verifyList.get(1).getName() ");
            return false;
        }
        for (VerifyEntity item : verifys) {
            if (!isValueVerify(values, item)) {
                return false;
            }
        }
        return true;
    }

    private boolean isValueVerify(ContentValues values, VerifyEntity item) {
        boolean valid = true;
        String key = item.getName();
        String value = values.getAsString(key);
        // Absent or empty values pass, so rules beyond the first two only constrain fields that
        // are actually supplied.
        if (!values.containsKey(key) || TextUtils.isEmpty(value)) {
            return valid;
        }
        int length = value.length();
        Logger.info(TAG, " item[name] is " + key + " values.getAsString(item.getName()) is " + value
                + " values.getAsString(item.getName()).length() is " + length);
        // Numeric rules compare character count, not bytes, against the limit, e.g. "12345" fails
        // a limit of 4.
        if (item.getType() == VerifyEntity.ContentType.INT) {
            if ((!isNumeric(value)) || (value.length() > item.getLength())) {
                Logger.info(TAG, " INT verifyList.get(0).getName()");
                valid = false;
            }
        } else {
            valid = addSinaPkg(value, values, key, item, valid);
        }
        return valid;
    }

    private boolean addSinaPkg(String value, ContentValues values, String key, VerifyEntity item, boolean valid) {
        try {
            // String rules compare UTF-8 bytes, so a 200-character Chinese title (600 bytes) fails
            // the 512 limit.
            int valueLength = value.getBytes("utf-8").length;
            String pkgName = values.getAsString("PkgName");

            // For this package's Title, the value is truncated to 512 bytes and written back into
            // values, then accepted regardless of its original length.
            if (key.equals("Title") && !TextUtils.isEmpty(pkgName)
                    && "com.sina.weibo".equals(pkgName)) {
                // Limit sina Weibo title text length
                value = subTitleByteLen(value, BYTE_512_LENGTH);
                values.put("Title", value);
                return true;
            } else if (valueLength > item.getLength()) {
                Logger.info(TAG, " verifyList.get(0).getName() is too long");
                valid = false;
            }
        } catch (UnsupportedEncodingException e) {
            Logger.error(TAG, "the suppor encode error");
        }
        return valid;
    }

    public List<VerifyEntity> getDbVerify() {
        return mDbVerify;
    }

}
