/*
 * Validates ContentValues before they are stored. Each VerifyEntity names a column, a maximum
 * length and a type. checkValue runs every entry through isValueVerify and fails on the first
 * rejection. initVerifyData must run before the shared list from getDbVerify is passed to
 * checkValue, because checkValue reads that list's first two entries by index. A separate check,
 * isValid, flags strings that contain quotes, SQL comments or listed keywords.
 */
package com.huawei.ixbeto.digest.model;

import android.content.ContentValues;
import android.text.TextUtils;

import com.huawei.ixbeto.common.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * VerifyUtil, this is a instance, Verify the ContentValues.
 */
public class VerifyUtil {
    private static final String TAG = "Digest_" + VerifyUtil.class.getSimpleName();

    private String mReg = "(?:\')|(?:--)|(/\\*(?:.|[\\n\\r])*?\\*/)|"
            + "(\\b(select|update|and|or|delete|insert|truncate|char|into|substr|ascii|declare|exec|count|master|into|drop|execute)\\b)";

    private Pattern mSqlPattern = Pattern.compile(mReg, Pattern.CASE_INSENSITIVE);

    private Pattern mNumberPattern = Pattern.compile("[0-9]*");

    /**
     * Shared by every user of the singleton instance; each call to initVerifyData appends two more
     * entries.
     */
    private List<VerifyEntity> mDbVerify = new ArrayList<VerifyEntity>();

    /**
     * Get the instance of VerifyUtil.
     * @return VerifyUtil
     */
    public static VerifyUtil getInstance() {
        return SingletonInstance.INSTANCE;
    }

    public List<VerifyEntity> getDbVerify() {
        return mDbVerify;
    }

    /**
     * Check the String contains no SQL keywords, quotes or comments.
     * @param str String
     * @return a boolean
     */
    public boolean isValid(String str) {
        // find looks for a match anywhere in the string. So "it's" fails on its quote, while
        // "selection" passes because \b requires whole words.
        Matcher matcher = mSqlPattern.matcher(str);
        return !matcher.find();
    }

    /**
     * Initialize verify's info.
     */
    public void initVerifyData() {
        // Title is limited to 512 UTF-8 bytes and ComeFrom to 128. checkValue treats index 0 and
        // index 1 as the required columns, so this order matters.
        mDbVerify.add(new VerifyEntity("Title", 512, VerifyEntity.ContentType.STR));
        mDbVerify.add(new VerifyEntity("ComeFrom", 128, VerifyEntity.ContentType.STR));
    }

    /**
     * Check the value.
     * @param values ContentValues
     * @param verifyList List
     * @return a boolean
     */
    public boolean checkValue(ContentValues values, List<VerifyEntity> verifyList) {
        if (null == values || verifyList == null) {
            LogUtil.d(TAG, " values == null || verifyList == null ");
            return false;
        }
        // Both required columns must be present as keys, even if their values are null. The list
        // needs at least two entries, or get throws IndexOutOfBoundsException.
        if (!values.containsKey(verifyList.get(0).getName())
                || !values.containsKey(verifyList.get(1).getName())) {
            LogUtil.d(TAG, " verifyList.get(0).getName() ");
            return false;
        }
        for (VerifyEntity item : verifyList) {
            if (!isValueVerify(values, item)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A column that is absent or empty passes. An INT column must be all digits and no longer than
     * the limit in characters. A STR column is measured in UTF-8 bytes, so 200 CJK characters take
     * 600 bytes and fail a 512 limit.
     */
    private boolean isValueVerify(ContentValues values, VerifyEntity item) {
        if (values.containsKey(item.getName()) && !TextUtils.isEmpty(values.getAsString(item.getName()))) {
            LogUtil.d(TAG, " item[name] is " + item.getName() + " values.getAsString(item.getName()) is "
                    + values.getAsString(item.getName()) + " values.getAsString(item.getName()).length() is "
                    + values.getAsString(item.getName()).length());
            if (item.getType() == VerifyEntity.ContentType.INT) {
                if (!isNumeric(values.getAsString(item.getName())) || values.getAsString(item.getName()).length() > item.getLength()) {
                    LogUtil.d(TAG, " INT verifyList.get(0).getName()");
                    return false;
                }
            } else {
                String columnValue = values.getAsString(item.getName());
                if (columnValue != null) {
                    try {
                        int len = columnValue.getBytes("utf-8").length;
                        String columnName = item.getName();
                        if (columnName.equals("Title")) {
                            // When the package name matches the one compared below, an over-long
                            // Title is cut to 512 bytes and written back into the caller's
                            // ContentValues, and the length check is skipped.
                            String packageName = values.getAsString("PkgName");
                            if (!TextUtils.isEmpty(packageName)) {
                                // Weibo titles are truncated instead of rejected
                                if ("com.sina.weibo".equals(packageName)) {
                                    String mWeiBoTitleStr = subTitleByteLen(columnValue, 512);
                                    values.put("Title", mWeiBoTitleStr);
                                    return true;
                                }
                            }
                        }
                        if (len > item.getLength()) {
                            LogUtil.d(TAG, " verifyList.get(0).getName() is too long");
                            return false;
                        }
                    } catch (UnsupportedEncodingException e) {
                        LogUtil.e(TAG, "the suppor encode error");
                    }
                }
            }
        }
        return true;
    }

    /**
     * Judge str is a numric or not.
     * @param str String
     * @return a boolean
     */
    public boolean isNumeric(String str) {
        // matches requires the whole string to be digits. The pattern allows zero digits, so ""
        // returns true and "12a" returns false.
        Matcher isNum = mNumberPattern.matcher(str);
        return isNum.matches();
    }

    // Cuts the title so that its UTF-8 encoding is at most byteLen bytes.
    private static String subTitleByteLen(String title, int byteLen) {
        // Decodes the first byteLen bytes to count how many characters fit, then cuts the original
        // string to that count. A cut character decodes as a replacement char, which can make the
        // count one too high, so the prefix is re-encoded and checked again. For example, 200
        // three-byte characters with byteLen 512 take 171 chars (513 bytes), which is trimmed to
        // 170 chars (510 bytes).
        String weiBoTitleStr = title;
        if (weiBoTitleStr != null) {
            try {
                byte[] tmpByte = title.getBytes("utf-8");
                if (tmpByte.length > byteLen) {
                    String tmpStr = new String(tmpByte, 0, byteLen, "utf-8");
                    int tmpInt = tmpStr.length();
                    weiBoTitleStr = title.substring(0, tmpInt);
                    tmpByte = weiBoTitleStr.getBytes("utf-8");
                    if (tmpByte.length > byteLen) {
                        weiBoTitleStr = weiBoTitleStr.substring(0, tmpInt - 1);
                    }
                    int endLen = weiBoTitleStr.length();
                    // Drops a trailing high surrogate so that a supplementary character such as an
                    // emoji is never left as half of a pair.
                    if (endLen > 0 && Character.isHighSurrogate(weiBoTitleStr.charAt(endLen - 1))) {
                        weiBoTitleStr = weiBoTitleStr.substring(0, endLen - 1);
                    }
                }
            } catch (UnsupportedEncodingException e) {
                LogUtil.e(TAG, "subTitleByteLen error = " + e.toString());
            }
        }
        LogUtil.d(TAG, "get weibo title is " + weiBoTitleStr);
        return weiBoTitleStr;
    }
}
