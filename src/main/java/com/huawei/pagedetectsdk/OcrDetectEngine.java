/*
 * Runs the native OCR call on a bitmap and turns the String array it returns into a Text holding
 * one TextBlock of TextLines, each with its TextElements. ocrDetect checks the bitmap, times
 * PageDetectJni.ocrProcessResult and checks the result type. parseFocusOcrResult then reads the
 * status code at index 0 through isCodeZero and the whole-block record at the last index. It hands
 * the entries in between to parseTextBlock, which calls getTextElementList for each line's words.
 * Every outcome is written into the ErrorCodesBean the caller passes in, and corner points are
 * eight '#'-separated numbers read in x,y pairs into four Points.
 */
package com.huawei.pagedetectsdk;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Point;

import com.huawei.hiai.ocrcommon.logs.ArTranslateLog;
import com.huawei.hiai.vision.visionkit.text.Text;
import com.huawei.hiai.vision.visionkit.text.TextBlock;
import com.huawei.hiai.vision.visionkit.text.TextElement;
import com.huawei.hiai.vision.visionkit.text.TextLine;
import com.huawei.pagedetectsdk.bean.ErrorCodesBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class OcrDetectEngine {
    private static final String TAG = OcrDetectEngine.class.getSimpleName();

    /**
     * Field separator inside records: corner points, then text, then, in line records only, the
     * language type, cluster id and element count.
     */
    private static final String SPLITOR18 = "\u2485";

    /**
     * Separates one TextElement record from the next inside a line's element part.
     */
    private static final String SPLITOR11 = "\u247E";

    /**
     * Splits a line entry into its element part, before the separator, and its line fields, after
     * it.
     */
    private static final String SPLITOR12 = "\u247F";

    /**
     * A negative split limit keeps trailing empty strings, so an empty final field still counts
     * toward the number of parts.
     */
    private static final int STRING_SPLT_NO_LIMIT = -1;

    private static final String CODE_SPLIT = "#";

    private static final String CODE_ZERO = "0";

    private static final String CODE_ONE = "1";

    private static final String CODE_TWO = "2";

    private static final String CODE_THREE = "3";

    private static final int NUM_ZERO = 0;

    private static final int NUM_ONE = 1;

    private static final int NUM_TWO = 2;

    private static final int NUM_THREE = 3;

    private static final int NUM_FOUR = 4;

    private static final int NUM_FIVE = 5;

    private static final int NUM_SIX = 6;

    private static final int NUM_SEVEN = 7;

    private static final int  NUM_EIGHT = 8;

    public OcrDetectEngine() {
        ArTranslateLog.info(TAG,"OcrDetectEngine init!");
    }

    /**
     * Builds one TextElement per SPLITOR11-separated record of the form corners SPLITOR18 text.
     * Records without exactly two parts or without exactly eight corner numbers are skipped
     * silently, and null input gives an empty list. For example, "1#2#3#4#5#6#7#8" SPLITOR18 "abc"
     * becomes an element with value abc and points (1,2), (3,4), (5,6), (7,8).
     */
    private static List<TextElement> getTextElementList(String valueString) {
        ArTranslateLog.info(TAG,"getTextElementList start!");

        if (valueString == null) {
            return new ArrayList<>(NUM_ZERO);
        }
        String[] strList = valueString.split(SPLITOR11, STRING_SPLT_NO_LIMIT);

        List<TextElement> textList = new ArrayList<>(strList.length);

        for (int index = 0; index < strList.length; index++) {
            String[] textAndPoint = strList[index].split(SPLITOR18, STRING_SPLT_NO_LIMIT);
            if (textAndPoint.length != NUM_TWO) {
                continue;
            }

            String[] cornerPointData = textAndPoint[0].split(CODE_SPLIT, STRING_SPLT_NO_LIMIT);
            if (cornerPointData.length == NUM_EIGHT) {
                int pointCount = NUM_FOUR;
                Point[] textPoint = new Point[pointCount];

                int coordinateIndex = 0;
                // coordinateIndex advances twice per point, and Java evaluates arguments left to
                // right, so point i takes entry 2i as x and entry 2i+1 as y.
                for (int i = 0; i < pointCount; i++) {
                    textPoint[i] = parsePoint(cornerPointData[coordinateIndex++], cornerPointData[coordinateIndex++]);
                }
                TextElement textElement = new TextElement();
                textElement.setValue(textAndPoint[1]);
                textElement.setCornerPoints(textPoint);
                textList.add(textElement);
            }
        }

        return textList;
    }

    /**
     * 判断返回结果中的错误码信息
     *
     * @param stringValue FOCUS OCR结果中的错误码
     * @return 是否包含错误码 true：不含错误码 false:含有错误码
     */
    private boolean isCodeZero(String stringValue, ErrorCodesBean errorCodesBean) {
        // Code 1 maps to specific code 0000000001, codes 2 and 3 both map to 0000000002, and any
        // other value except 0 maps to 0000000004. Code 0 leaves the bean untouched and returns
        // true.
        if (stringValue.equals(CODE_ONE)) {
            ArTranslateLog.error(TAG,"ocr model fail");
            errorCodesBean.setSpecificCode("0000000001");
            errorCodesBean.setDescription("ocr model fail");
            return false;
        } else if (stringValue.equals(CODE_TWO)) {
            ArTranslateLog.error(TAG,"ocr bitmap size fail");
            errorCodesBean.setSpecificCode("0000000002");
            errorCodesBean.setDescription("ocr bitmap size fail");
            return false;
        } else if (stringValue.equals(CODE_THREE)) {
            ArTranslateLog.error(TAG,"ocr bitmap is null");
            errorCodesBean.setSpecificCode("0000000002");
            errorCodesBean.setDescription("ocr bitmap is null");
            return false;
        } else if (!stringValue.equals(CODE_ZERO)) {
            ArTranslateLog.error(TAG,"ocr result fail");
            errorCodesBean.setSpecificCode("0000000004");
            errorCodesBean.setDescription("ocr result fail");
            return false;
        }
        return true;
    }

    /**
     * Splits without a limit, so trailing empty fields are dropped before the count check.
     * Anything other than exactly eight numbers returns four null Points, not zero-valued ones.
     */
    private Point[] parseCornerPoints(String cornerPointLine) {
        String[] linePoints = cornerPointLine.split(CODE_SPLIT);
        int count = NUM_EIGHT;
        Point[] textPoint = new Point[NUM_FOUR];
        if (linePoints.length != count) {
            return textPoint;
        }
        textPoint[NUM_ZERO] = parsePoint(linePoints[NUM_ZERO], linePoints[NUM_ONE]);
        textPoint[NUM_ONE] = parsePoint(linePoints[NUM_TWO], linePoints[NUM_THREE]);
        textPoint[NUM_TWO] = parsePoint(linePoints[NUM_FOUR], linePoints[NUM_FIVE]);
        textPoint[NUM_THREE] = parsePoint(linePoints[NUM_SIX], linePoints[NUM_SEVEN]);

        return textPoint;
    }

    /**
     * Expects objects laid out as [status code, line entries..., block record]. Fewer than two
     * entries or a non-String status is reported as 0000000004 and returns an empty Text, never
     * null.
     */
    private Text parseFocusOcrResult(Object[] objects, ErrorCodesBean errorCodesBean) {
        ArTranslateLog.info(TAG,"parseFocusOcrResult start!");
        Text text = new Text();
        if (objects.length < NUM_TWO) {
            ArTranslateLog.error(TAG,"resStr length not satisfied.");
            errorCodesBean.setSpecificCode("0000000004");
            errorCodesBean.setDescription("resStr length not satisfied.!");
            return text;
        }
        if (!(objects[NUM_ZERO] instanceof String)) {
            ArTranslateLog.error(TAG,"objects not instanceof  String.");
            errorCodesBean.setSpecificCode("0000000004");
            errorCodesBean.setDescription("objects not instanceof  String.");
            return text;
        }
        String stringValue = (String) objects[NUM_ZERO];
        if (!isCodeZero(stringValue, errorCodesBean)) {
            ArTranslateLog.error(TAG,"code is not zero");
            return text;
        }
        List<TextBlock> textBlockList = new ArrayList<>();
        // Status 0 with only two entries means nothing was recognised, so the result is a success
        // holding one empty TextBlock, and objects[1] is not read.
        if (stringValue.equals(CODE_ZERO) && objects.length == NUM_TWO) {
            ArTranslateLog.info(TAG,"ocr result is null!");
            TextBlock textBlockValue = new TextBlock();
            textBlockList.add(textBlockValue);
            text.setBlocks(textBlockList);
            errorCodesBean.setSpecificCode("0000000000");
            errorCodesBean.setDescription("FOCUS OCR process is completed successfully!");
            return text;
        }

        if (!(objects[objects.length - NUM_ONE] instanceof String)) {
            ArTranslateLog.error(TAG,"objects not instanceof  String.");
            errorCodesBean.setSpecificCode("0000000004");
            errorCodesBean.setDescription("objects not instanceof  String.");
            return text;
        }
        // The last entry is the block record, corners SPLITOR18 text. Its corners and text go on
        // the Text here and again on the single TextBlock in parseTextBlock.
        String resString = (String) objects[objects.length - NUM_ONE];
        String[] textBlockCodePoint = resString.split(SPLITOR18, STRING_SPLT_NO_LIMIT);

        Point[] textPointTextBlock = parseCornerPoints(textBlockCodePoint[NUM_ZERO]);
        text.setCornerPoints(textPointTextBlock);
        text.setValue(textBlockCodePoint[NUM_ONE]);

        TextBlock textPresent = parseTextBlock(textBlockCodePoint, objects);

        textBlockList.add(textPresent);
        text.setBlocks(textBlockList);
        errorCodesBean.setSpecificCode("0000000000");
        errorCodesBean.setDescription("FOCUS OCR process is completed successfully!");
        return text;
    }

    /**
     * Parses each coordinate as a float and truncates toward zero, so "12.7" gives 12 and "-3.5"
     * gives -3. If a value does not parse, the remaining coordinates stay 0; for example, a bad y
     * keeps the parsed x with y = 0.
     */
    private static Point parsePoint(String dataX, String dataY) {
        Point point = new Point();
        float x_tmp = NUM_ZERO;
        float y_tmp = NUM_ZERO;
        try {
            x_tmp = Float.parseFloat(dataX.trim());
            point.x = Double.valueOf(x_tmp).intValue();
            y_tmp = Float.parseFloat(dataY.trim());
            point.y = Double.valueOf(y_tmp).intValue();
        } catch (NumberFormatException ex) {
            ArTranslateLog.error(TAG,"NumberFormatException.");
        }
        return point;
    }

    /**
     * Line entries sit at indexes 1 to length-2, so with four entries only indexes 1 and 2 are
     * read, since index 0 is the status and the last entry is the block record. Non-String, empty
     * or malformed entries are skipped, and each kept line is added in input order.
     */
    private TextBlock parseTextBlock(String[] textBlockCodePoint, Object[] objects) {
        ArTranslateLog.info(TAG,"parseTextBlock start!");
        TextBlock textBlockPresent = new TextBlock();
        textBlockPresent.setValue(textBlockCodePoint[NUM_ONE]);
        Point[] text_point_text_block = parseCornerPoints(textBlockCodePoint[NUM_ZERO]);
        textBlockPresent.setCornerPoints(text_point_text_block);
        List<TextLine> text_line_list = new ArrayList<>();
        // textLine
        for (int index = NUM_ONE; index < objects.length - NUM_ONE; index++) {
            if (!(objects[index] instanceof String)) {
                continue;
            }

            String text_line = (String) objects[index];
            if (text_line.isEmpty()) {
                continue;
            }

            TextLine text_line_present = new TextLine();

            // A line entry is element part SPLITOR12 line fields. There must be exactly five
            // fields: corners, text, language type, cluster id and element count.
            String[] text_line_Code = text_line.split(SPLITOR12);
            if (text_line_Code.length != NUM_TWO) {
                continue;
            }
            String[] textLineValues = text_line_Code[NUM_ONE].split(SPLITOR18);
            if (textLineValues.length != NUM_FIVE) {
                continue;
            }
            Point[] text_point_text_line = parseCornerPoints(textLineValues[NUM_ZERO]);
            text_line_present.setCornerPoints(text_point_text_line);
            text_line_present.setValue(textLineValues[NUM_ONE]);
            try {
                text_line_present.setLanguageType(Integer.parseInt(textLineValues[NUM_TWO]));
                text_line_present.setClusterId(Integer.parseInt(textLineValues[NUM_THREE]));
                int textLineTextCount = Integer.parseInt(textLineValues[NUM_FOUR]);

                String temp = text_line_Code[NUM_ZERO];
                String[] textElementList = temp.split(SPLITOR11);

                // The declared element count must match the number of element records; count 3
                // needs three SPLITOR11 parts, or the whole line is dropped.
                if (textElementList.length != textLineTextCount) {
                    continue;
                }
                text_line_present.setElements(getTextElementList(temp));

            } catch (NumberFormatException e) {
                // A non-numeric language, cluster or count is only logged. The line is still added
                // below, with the fields set before the failure and no elements.
                ArTranslateLog.error(TAG,"NumberFormatException.");
            }
            text_line_list.add(text_line_present);
        }
        textBlockPresent.setTextLines(text_line_list);
        return textBlockPresent;
    }

    /**
     * 同步方式调用ocr算法
     *
     * @param bitmap    ocr参数
     * @param modelPath ocr模型路径
     * @return FOCUS OCR 结果
     */
    @SuppressLint("LongLogTag")
    public Text ocrDetect(Bitmap bitmap, String modelPath, ErrorCodesBean errorCodesBean) {
        ArTranslateLog.info(TAG,"ocrDetect start!");
        // The facility is set first, so every return after this point is tagged as an OCR outcome.
        errorCodesBean.setFacility("FOCUSOCR");
        Object[] objects = null;
        Object[] resultsObject;

        // A null or recycled bitmap is reported as 0000000002 and returns null without calling
        // native code.
        if (bitmap == null || bitmap.isRecycled()) {
            ArTranslateLog.error(TAG,"bitmap copy failed!");
            errorCodesBean.setSpecificCode("0000000002");
            errorCodesBean.setDescription("bitmap copy failed!");
            return (Text) Optional.empty().orElse(null);
        }
        // Catching Throwable also covers errors raised by the native call, such as a link failure.
        // Those report 0000000004 with the message appended and return null.
        try {
            ArTranslateLog.info(TAG,"ocrProcessResult start!");
            long startTime = System.currentTimeMillis();
            objects = PageDetectJni.ocrProcessResult(modelPath, bitmap);
            // Cost time is the wall-clock milliseconds of the native call only, and it is recorded
            // only when that call returns.
            errorCodesBean.setCostTime(System.currentTimeMillis() - startTime);
            ArTranslateLog.info(TAG,"ocrProcessResult end!");
        } catch (Throwable e) {
            ArTranslateLog.error(TAG,"ocrProcessResult Exception");
            errorCodesBean.setSpecificCode("0000000004");
            errorCodesBean.setDescription("ocrProcessResult Exception" + e.getMessage());
            return (Text) Optional.empty().orElse(null);
        }

        if (objects == null) {
            ArTranslateLog.error(TAG,"ocr result object is null!");
            errorCodesBean.setSpecificCode("0000000004");
            errorCodesBean.setDescription("ocr result object is null!");
            return (Text) Optional.empty().orElse(null);
        }
        // The runtime array type must be String[], so an Object[] that merely holds strings is
        // rejected here.
        if (!(objects instanceof String[])) {
            ArTranslateLog.error(TAG,"ocr resultObject is not String[]!");
            errorCodesBean.setSpecificCode("0000000004");
            errorCodesBean.setDescription("ocr resultObject is not String[]!");
            return (Text) Optional.empty().orElse(null);
        }
        resultsObject = objects;
        return parseFocusOcrResult(resultsObject, errorCodesBean);
    }


}
