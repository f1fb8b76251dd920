/*
 * Sends a bitmap to a cloud OCR service and turns the reply into a single-block Text whose
 * coordinates match the caller's original image. run holds a class-wide lock and records the
 * language and shape settings. It then shrinks the image through setBitmapAttr, which also stores
 * the original-to-sent size ratios, and posts it via getOcrResultServer and sendPostRequest. The
 * reply is checked by parseValidResultCode and rebuilt by parseOcrResultFs, where parsePoint
 * applies the stored ratios. The server address comes from GrsProcess and is cached in static
 * fields shared by all instances, and the errors the code catches come back as integer result
 * codes, with 0 for success.
 */
package com.huawei.hiai.vision.text.cloud.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.hiai.ocrcommon.grs.GrsProcess;
import com.huawei.hiai.ocrcommon.logs.ArTranslateLog;
import com.huawei.hiai.ocrcommon.utils.BitmapUtils;
import com.huawei.hiai.ocrcommon.utils.GsonUtil;
import com.huawei.hiai.ocrcommon.utils.HttpUtils;
import com.huawei.hiai.ocrcommon.utils.OcrUtil;
import com.huawei.hiai.ocrcommon.utils.RequestHeader;
import com.huawei.hiai.vision.text.utils.MathUtil;
import com.huawei.hiai.vision.visionkit.text.Text;
import com.huawei.hiai.vision.visionkit.text.TextBlock;
import com.huawei.hiai.vision.visionkit.text.TextElement;
import com.huawei.hiai.vision.visionkit.text.TextLine;
import com.huawei.hiai.vision.visionkit.text.config.VisionTextConfiguration;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instance fields carry per-call state that run writes and the helpers read later in the same
 * call; run's static lock keeps two calls from interleaving on that state.
 */
public class FocusOCRCloudEngine {
    private static final String TAG = "FocusOCRCloudEngine_AAR";
    private static final String SERVICE_NAME = "aiengineOcrService";
    private static final String SERVICE_KEY = "ROOT";
    private static final String SERVER_POSTFIX_URL = "/hiai/api/cv/v1/";
    private static final double HEIGHT_WIDTH_RATIO_3 = 3.0;
    private static final int MAX_WIDTH_HEIGHT_FOR_FS_OCR = 1200;
    private static final int STRING_BUILDER_INIT_SIZE = 16;
    /**
     * Three minutes in milliseconds (180000); once this long has passed since the cached URL was
     * last returned, it is resolved again.
     */
    private static final long TIME_UP = 3 * 60 * 1000;

    private static final int MAX_SCALE_SIZE = 960;
    private static final int MIM_COMPRESSED_SIZE = 960;
    private static final int MAX_WIDTH_HEIGHT_FOR_FS_OCR_2000 = 2000;
    private static final int MAX_WIDTH_HEIGHT_FOR_FS_OCR_2600 = 2600;
    private static final int DETECT_IMAGE_WIDTH = 960;
    private static final int DETECT_IMAGE_HEIGHT = 960;

    private static final int MAX_PIXEL_SIZE = 307200;
    private static final String DEFAULT_USER_LANGUAGE = "0";

    /**
     * Static, so calls on every instance are serialized, which also guards the static URL cache
     * below.
     */
    private static final Object LOCK = new Object();

    private static final String CURVE_ENABLE = "curve_enable";

    private static final int DIVISOR_TWO = 2;
    private static final int POINT_ZERO = 0;
    private static final int POINT_ONE = 1;
    private static final int POINT_TWO = 2;
    private static final int POINT_NUM = 4;
    private static final int POINT_THREE = 3;
    private static final int ARRAY_LIST_INIT_SIZE = 10;

    /**
     * Starts at 0, so until the first successful lookup the elapsed time always exceeds TIME_UP.
     */
    private static long sLastTime;
    /**
     * Host name from the last lookup and the full endpoint built from it, shared across instances.
     */
    private static String sCurHostName;
    private static String sServerUrl;

    private Context mContext;
    /**
     * Overwritten from the configuration at the start of every run call, before the request is
     * built.
     */
    private String mUserLanguage = String.valueOf(9);
    /**
     * Original-to-sent size ratios set by setBitmapAttr and applied by parsePoint; both are 1 when
     * the image is sent unscaled.
     */
    private double mHeightRate;
    private double mWidthRate;
    /**
     * Text shape from the configuration: 1 asks the server for curved text, and 0 makes
     * fillWithShape cut line polygons down to four corners.
     */
    private int mShape = 0;

    public FocusOCRCloudEngine(Context context) {
        mContext = context;
    }

    /**
     * Scales the bitmap so its longer edge is at most size, keeping the aspect ratio; smaller
     * bitmaps come back as the same object. Example: 3000×1500 with size 2000 gives factor 1.5 and
     * a 2000×1000 result. The locals are named the other way round, but the first size argument is
     * the bitmap's width divided by factor and the second is its height.
     */
    private Bitmap readBitmapString(Bitmap bitmap, int size) {
        int width = bitmap.getHeight();
        int height = bitmap.getWidth();
        int maxQSrc = height > width ? height : width;
        if (maxQSrc > size) {
            int maxQDest = size;
            double factor = maxQSrc / (double) maxQDest;
            bitmap = BitmapUtils.resizeBitmap(bitmap, (int) (height / factor), (int) (width / factor));
        }
        return bitmap;
    }

    private void recyclerBitmap(Bitmap bmBitmap) {
        if (bmBitmap != null && !bmBitmap.isRecycled()) {
            bmBitmap.recycle();
        }
    }

    /**
     * Builds a reply-shaped object holding only resultCode, so local failures flow through run the
     * same way as server replies.
     */
    private JSONObject assemblerResultCode(int errCode) {
        JSONObject resultCodeObj = new JSONObject();
        try {
            resultCodeObj.put("resultCode", errCode);
        } catch (JSONException jsonEx) {
            ArTranslateLog.error(TAG, "assemblerResultCode setResultErrorCode JSONException. ");
        }
        return resultCodeObj;
    }

    /**
     * Reports whether rows that are not mostly black span more than 60% of the image height,
     * scanning black border rows inward from the top and from the bottom. setBitmapAttr uses the
     * result to pick the 2000 or 2600 pixel limit.
     */
    private boolean cropBlackBoard(Bitmap bitmap) {
        int top = 0;
        int bottom;
        // A copy whose longer edge is at most 60 px keeps the per-pixel scan cheap.
        Bitmap bit = readBitmapString(bitmap, 60);
        int py;
        for (py = 0, top = 0; py < bit.getHeight(); py++) {
            int countBlack = 0;
            for (int px = 0; px < bit.getWidth(); px++) {
                if (bit.getPixel(px, py) == Color.BLACK) {
                    countBlack++;
                }
            }
            // A row counts as border while more than half of its pixels are exactly opaque black;
            // the first row at or below half stops the scan.
            if (countBlack <= bit.getWidth() * 0.5) {
                break;
            }
            top++;
        }
        for (py = bit.getHeight() - 1, bottom = bit.getHeight(); py >= 0; py--) {
            int countBlack = 0;
            for (int px = 0; px < bit.getWidth(); px++) {
                if (bit.getPixel(px, py) == Color.BLACK) {
                    countBlack++;
                }
            }
            if (countBlack <= bit.getWidth() * 0.5) {
                break;
            }
            bottom--;
        }
        // Example with height 60: 10 border rows at each end give 40 > 36, so true; 15 at each end
        // give 30, so false. If every row is black, bottom minus top is negative and the floor of
        // 1 applies.
        return Math.max(1, bottom - top) > bit.getHeight() * 0.6;
    }

    /**
     * Chooses the image actually sent and records mHeightRate and mWidthRate as original size over
     * sent size, so server coordinates can be scaled back.
     */
    private Bitmap setBitmapAttr(Bitmap bmBitmap) {
        Bitmap bitmap = bmBitmap;
        int oriImageWidth = bitmap.getWidth();
        int oriImageHeight = bitmap.getHeight();
        ArTranslateLog.error(TAG, "oriImageWidth is: " + oriImageWidth + " , oriImageHeight is: " + oriImageHeight);
        int maxEdge = Math.max(oriImageHeight, oriImageWidth);
        int minEdge = Math.min(oriImageHeight, oriImageWidth);
        // Images whose longer edge is at most 960 are sent as they are.
        if (maxEdge <= MAX_SCALE_SIZE) {
            mHeightRate = 1;
            mWidthRate = 1;
        } else if (maxEdge / (double) minEdge > HEIGHT_WIDTH_RATIO_3) {
            double factor = (double) minEdge / MAX_SCALE_SIZE;
            bitmap = BitmapUtils.resizeBitmap(bitmap, (int) (bitmap.getWidth() / factor),
                    (int) (bitmap.getHeight() / factor));
            mHeightRate = oriImageHeight / (double) bitmap.getHeight();
            mWidthRate = oriImageWidth / (double) bitmap.getWidth();
        } else {
            // Edges from 961 to 1200 leave the bitmap unchanged with ratios of 1. Above 1200 the
            // longer edge is capped at 2000 when cropBlackBoard returns true, else at 2600.
            if (MathUtil.max(bitmap.getWidth(), bitmap.getHeight()) > MAX_WIDTH_HEIGHT_FOR_FS_OCR) {
                if (cropBlackBoard(bitmap)) {
                    bitmap = readBitmapString(bitmap, MAX_WIDTH_HEIGHT_FOR_FS_OCR_2000);
                } else {
                    bitmap = readBitmapString(bitmap, MAX_WIDTH_HEIGHT_FOR_FS_OCR_2600);
                }
            }
            mHeightRate = oriImageHeight / (double) bitmap.getHeight();
            mWidthRate = oriImageWidth / (double) bitmap.getWidth();
        }
        return bitmap;
    }

    /**
     * Returns the cached endpoint, or resolves the host again when none is cached or it has
     * expired. A host that is null or does not start with "http" yields null, which
     * sendPostRequest reports as 1103.
     */
    private String getServerUrl(String mainName, String subName) {
        // Query the server address again when none is cached or the cached one has expired
        if (isNeedServer()) {
            sCurHostName = GrsProcess.grsSynProcess(mContext, mainName, subName);
            if (sCurHostName != null && sCurHostName.startsWith("http")) {
                sServerUrl = sCurHostName + SERVER_POSTFIX_URL + "focusocr";
            } else {
                ArTranslateLog.error(TAG, "sCurHostName is null.");
                return null;
            }
        }
        // Refreshed on every successful return, so expiry counts from the last use rather than
        // from the lookup.
        sLastTime = System.currentTimeMillis();
        return sServerUrl;
    }

    private static boolean isNeedServer() {
        if (TextUtils.isEmpty(sCurHostName)) {
            ArTranslateLog.info(TAG, "isNeedServer check : sCurHostName is null");
            return true;
        }
        if (isTimeUp()) {
            ArTranslateLog.info(TAG, "Timeup");
            return true;
        }
        return false;
    }

    private static boolean isTimeUp() {
        // The absolute value also treats a clock that moved backwards by three minutes or more as
        // expired.
        return Math.abs(System.currentTimeMillis() - sLastTime) >= TIME_UP;
    }

    /**
     * Checks the raw reply: empty gives 1101, a requestId that differs from the one sent gives
     * 1102, unparsable JSON or a missing key gives 1302, and a non-numeric statusCode gives 1104.
     */
    private JSONObject parseValidResultCode(String requestIdRef, String responseData) {
        if (TextUtils.isEmpty(responseData)) {
            return assemblerResultCode(1101);
        }

        try {
            JSONObject jResultBody = new JSONObject(responseData);
            // getString throws when requestId, statusCode or description is missing, which ends in
            // code 1302.
            String requestId = jResultBody.getString("requestId");
            String statusCode = jResultBody.getString("statusCode");
            String description = jResultBody.getString("description");
            ArTranslateLog.info(TAG, "checkValidResult function: statusCode=" + statusCode);
            ArTranslateLog.info(TAG, "checkValidResult function: statusCod1e=" + description);
            if (!requestIdRef.equals(requestId)) {
                ArTranslateLog.error(TAG, "requestId mismatch.");
                return assemblerResultCode(1102);
            }

            // The whole body is returned with resultCode added, so run can read both the code and
            // the text field from one object.
            jResultBody.put("resultCode", Integer.parseInt(statusCode));
            return jResultBody;
        } catch (JSONException jsonEx) {
            ArTranslateLog.error(TAG, "response data parase error");
            return assemblerResultCode(1302);
        } catch (NumberFormatException numEx) {
            ArTranslateLog.info(TAG, "response data parase NumberFormatException");
            return assemblerResultCode(1104);
        }
    }

    /**
     * Keeps an element only if it has at least four corner points and a non-empty value.
     */
    private boolean checkElement(TextElement element) {
        if (element == null) {
            return false;
        }

        if (element.getCornerPoints() == null) {
            return false;
        }

        if (element.getCornerPoints().length < POINT_NUM) {
            return false;
        }

        return !TextUtils.isEmpty(element.getValue());
    }

    /**
     * Maps a point from the sent image back to the original and truncates toward zero; for
     * example, x = 500 with a width ratio of 1.0417 becomes 520.
     */
    private Point parsePoint(float x, float y) {
        Point point = new Point();
        point.x = (int) (x * mWidthRate);
        point.y = (int) (y * mHeightRate);
        return point;
    }

    /**
     * Copies only the valid elements into new TextElements with scaled corners; the result is
     * never null, and empty or null input gives an empty list.
     */
    private List<TextElement> parseElements(List<TextElement> elements) {
        List<TextElement> output = new ArrayList<>(ARRAY_LIST_INIT_SIZE);
        if (elements == null || elements.size() == 0) {
            return output;
        }

        for (TextElement e : elements) {
            if (!checkElement(e)) {
                continue;
            }

            TextElement element = new TextElement();
            element.setValue(e.getValue());
            Point[] points = e.getCornerPoints();

            // Overwrites the server's point array in place and then hands that same array to the
            // new element.
            for (int i = 0; i < points.length; ++i) {
                points[i] = parsePoint(points[i].x, points[i].y);
            }

            element.setCornerPoints(points);
            output.add(element);
        }

        return output;
    }

    private Point copy(Point src) {
        return new Point(src.x, src.y);
    }

    /**
     * Grows block, in place, to cover the points in lin and returns it; either array with fewer
     * than four entries gives an empty Optional and block is left unchanged.
     */
    private Optional<Point[]> extendPoints(Point[] block, Point[] lin) {
        if (block == null || block.length < POINT_NUM) {
            ArTranslateLog.error(TAG, "Invalid block points");
            return Optional.empty();
        }

        if (lin == null || lin.length < POINT_NUM) {
            ArTranslateLog.error(TAG, "Invalid corner points");
            return Optional.empty();
        }
        // On the first call block holds nulls, so it is seeded with copies of lin's first four
        // points; copying keeps later folds from changing the line's own points.
        if (block[0] == null) {
            block[0] = copy(lin[0]);
            block[1] = copy(lin[1]);
            block[DIVISOR_TWO] = copy(lin[POINT_TWO]);
            block[POINT_THREE] = copy(lin[POINT_THREE]);
            return Optional.ofNullable(block);
        }

        // Folds every point into an axis-aligned box ordered top-left, top-right, bottom-right,
        // bottom-left, using min/max on x and y.
        for (Point p : lin) {
            block[0].x = MathUtil.min(block[0].x, p.x);
            block[0].y = MathUtil.min(block[0].y, p.y);
            block[POINT_ONE].x = MathUtil.max(block[POINT_ONE].x, p.x);
            block[POINT_ONE].y = MathUtil.min(block[POINT_ONE].y, p.y);
            block[POINT_TWO].x = MathUtil.max(block[POINT_TWO].x, p.x);
            block[POINT_TWO].y = MathUtil.max(block[POINT_TWO].y, p.y);
            block[POINT_THREE].x = MathUtil.min(block[POINT_THREE].x, p.x);
            block[POINT_THREE].y = MathUtil.max(block[POINT_THREE].y, p.y);
        }
        return Optional.ofNullable(block);
    }

    /**
     * Returns true when the result is unusable: no Text, no blocks, a null first block, or a first
     * block without lines.
     */
    private boolean checkTextResult(Text inputText) {
        if (inputText == null) {
            ArTranslateLog.error(TAG, "Text is null in parseOcrResultFS!");
            return true;
        }
        List<TextBlock> textBlockList = inputText.getBlocks();
        if (textBlockList == null || textBlockList.size() <= 0) {
            ArTranslateLog.error(TAG, "invalid List<TextBlock> value in parseOcrResultFS!");
            return true;
        }

        TextBlock textBlock = textBlockList.get(0);
        if (textBlock == null) {
            ArTranslateLog.error(TAG, "TextBlock is null in parseOcrResultFS!");
            return true;
        }
        List<TextLine> textLines = textBlock.getTextLines();
        if (textLines == null || textLines.size() <= 0) {
            ArTranslateLog.error(TAG, "invalid List<TextLine> value in parseOcrResultFS!");
            return true;
        }
        return false;
    }

    /**
     * For shape 0, a polygon with more than four points becomes its first point, the two middle
     * points and its last point; for 8 points these are indices 0, 3, 4 and 7. Four or fewer
     * points, or any other shape, return the same array.
     */
    private Point[] fillWithShape(Point[] cornerPoints) {
        if (mShape == 0 && cornerPoints.length > POINT_NUM) {
            // When text-based, the number of coordinates points is four.
            return new Point[]{cornerPoints[POINT_ZERO], cornerPoints[cornerPoints.length / DIVISOR_TWO - POINT_ONE],
                    cornerPoints[cornerPoints.length / DIVISOR_TWO], cornerPoints[cornerPoints.length - POINT_ONE]};
        } else {
            return cornerPoints;
        }
    }

    /**
     * Rebuilds only the first block's lines into one new block, and returns null if
     * checkTextResult rejects the input or any line lacks corner points.
     */
    private Text parseOcrResultFs(Text inputText) {
        if (checkTextResult(inputText)) {
            return null;
        }
        List<TextLine> textLines = inputText.getBlocks().get(0).getTextLines();
        List<TextLine> newTextLines = new ArrayList<TextLine>(ARRAY_LIST_INIT_SIZE);
        StringBuilder text = new StringBuilder(STRING_BUILDER_INIT_SIZE);
        Point[] pointsNew = new Point[4];
        Point[] points;
        TextLine tempTextLine;
        for (int i = 0, size = textLines.size(); i < size; i++) {
            // generate text
            points = textLines.get(i).getCornerPoints();
            // One line without corner points discards the whole result.
            if (points == null) {
                return null;
            }
            // Scaling happens in place before fillWithShape and extendPoints, so the line, its
            // shape points and the block box all use original-image coordinates.
            for (int j = 0; j < points.length; ++j) {
                points[j] = parsePoint(points[j].x, points[j].y);
            }
            tempTextLine = new TextLine();
            tempTextLine.setValue(textLines.get(i).getValue());
            tempTextLine.setCornerPoints(fillWithShape(points));
            tempTextLine.setLanguageType(textLines.get(i).getLanguageType());
            tempTextLine.setClusterId(textLines.get(i).getClusterId());
            tempTextLine.setPrefixId(textLines.get(i).getPrefixId());
            tempTextLine.setDirection(textLines.get(i).getDirection());
            tempTextLine.setElements(parseElements(textLines.get(i).getElements()));
            newTextLines.add(tempTextLine);
            // Line values are joined with no separator to form the block and page text.
            text.append(textLines.get(i).getValue());

            // generate block
            if (extendPoints(pointsNew, points).isPresent()) {
                pointsNew = extendPoints(pointsNew, points).get();
            }
        }

        TextBlock textBlock = new TextBlock();
        textBlock.setTextLines(newTextLines);
        // If no line had at least four points, the block corners remain four nulls.
        textBlock.setCornerPoints(pointsNew);
        textBlock.setValue(text.toString());
        Text result = new Text();
        result.setBlocks(Collections.singletonList(textBlock));
        result.setCornerPoints(pointsNew);
        result.setValue(text.toString());
        result.setPageLanguage(inputText.getPageLanguage());
        return result;
    }

    /**
     * Runs cloud OCR on the image and stores the parsed result.
     *
     * @param bitmap  input image
     * @param visionText receives the parsed OCR result
     * @param config  language and text shape settings
     * @return 0 on success, otherwise an error code
     */
    public int run(Bitmap bitmap, Text visionText, VisionTextConfiguration config) {
        ArTranslateLog.info(TAG, "begin to get clock and send post");
        // Held for the whole call, including the blocking network request, so concurrent callers
        // wait their turn.
        synchronized(LOCK) {
            if (!OcrUtil.checkBitmap(bitmap) || config == null || visionText == null) {
                ArTranslateLog.error(TAG, "param data is empty");
                return 201;
            }

            //Set language and text shape.
            ArTranslateLog.info(TAG, "bm.getConfig(): " + bitmap.getConfig());
            // Stored in fields because getOcrResultServer reads them when building the request.
            mUserLanguage = String.valueOf(config.getLanguage());
            mShape = config.getTextShape();
            // When no resize is needed, this returns the caller's own bitmap, which is left for
            // the caller and not recycled after the request.
            Bitmap bmBitmap = setBitmapAttr(bitmap);

            // Get the data after processed.
            JSONObject jBodyRead = getOcrResultServer(bmBitmap);

            //Restore memory.
            if (bmBitmap != bitmap) {
                // Only a bitmap that setBitmapAttr created is recycled; the caller's own bitmap is
                // left alone.
                recyclerBitmap(bmBitmap);
            }

            //Judge according to resultCode, resultCode of 0 information is normal, other values information exception
            int resultCode;
            try {
                // A reply without resultCode throws JSONException here and ends in 1302; a
                // non-zero code, local or from the server, is returned unchanged.
                resultCode = jBodyRead.getInt("resultCode");
                if (resultCode != 0) {
                    ArTranslateLog.error(TAG, "run result code:" + resultCode);
                    return resultCode;
                }
                // Get visible data.
                String visibleText = jBodyRead.getString("text");
                int len = visibleText.length();
                Text inputText = null;
                // The text value has its first and last characters stripped before Gson parses the
                // rest as a Text. A length of 0 or 1 leaves inputText null, which leads to 1105.
                if (len > 1) {
                    String substring = visibleText.substring(1, len - 1);
                    inputText = GsonUtil.getGson().fromJson(substring, new TypeToken<Text>() {
                    }.getType());
                }
                Text handledOcrResult = parseOcrResultFs(inputText);
                // setText runs before the null check, so on 1105 the caller's Text receives null.
                visionText.setText(handledOcrResult);
                if (handledOcrResult == null) {
                    return 1105;
                }
            } catch (JSONException jsonException) {
                ArTranslateLog.error(TAG, "Failed to get text in JSONObject.");
                return 1302;
            } catch (JsonSyntaxException jsonException) {
                ArTranslateLog.error(TAG, "Failed to get text in JsonSyntaxException.");
                return 1106;
            }

            return 0;
        }
    }

    /**
     * Builds the request body with language, shape and the encoded image, then posts it. A null or
     * recycled bitmap, or a failed encoding, gives 201 without any network call.
     */
    private JSONObject getOcrResultServer(Bitmap bmBitmap) {
        if (bmBitmap == null || bmBitmap.isRecycled()) {
            ArTranslateLog.error(TAG, "getOcrResultServer bitmap empty");
            return assemblerResultCode(201);
        }
        JsonObject jBodyRequest = new JsonObject();

        // Request id, also checked against the response
        String requestId = UUID.randomUUID().toString();
        jBodyRequest.addProperty("requestId", requestId);

        // Set common body data
        JsonObject jObjReqData = HttpUtils.getInstance().assembleRequestParams(requestId);
        jObjReqData.addProperty("ocrLanguage", mUserLanguage);
        // getShapeStr sends "curve_enable" for shape 1 and an empty string otherwise.
        jObjReqData.addProperty("textShape", getShapeStr(mShape));

        String strBmp = BitmapUtils.encodeImageLongScreen(bmBitmap, MAX_PIXEL_SIZE);
        if (strBmp == null) {
            ArTranslateLog.error(TAG, "strBmp is null");
            return assemblerResultCode(201);
        }
        jObjReqData.addProperty("image", strBmp);

        // The image is sent without asking the server to resize it.
        jObjReqData.addProperty("resize", "False");

        return sendPostRequest(requestId, jObjReqData.toString());
    }

    /**
     * Resolves the endpoint, posts synchronously, and maps network failures to result codes.
     */
    private JSONObject sendPostRequest(String requestId, String postData) {
        try {
            long startTime = System.currentTimeMillis();
            String serverUrl = getServerUrl(SERVICE_NAME, SERVICE_KEY);
            if (TextUtils.isEmpty(serverUrl)) {
                ArTranslateLog.error(TAG, "serverUrl is null");
                return assemblerResultCode(1103);
            }
            RequestHeader requestHeader = new RequestHeader();
            // Get server calling, synchronous request!
            ArTranslateLog.info(TAG, "------ocr start server request------");
            String responseData = HttpUtils.getInstance().post(serverUrl, postData, requestHeader.toMap());
            long usedTime = System.currentTimeMillis() - startTime;
            ArTranslateLog.info(TAG, "------ocr end server request in " + usedTime + "ms ------");

            // check response data
            return parseValidResultCode(requestId, responseData);
        } catch (IOException ex) {
            // ConnectException is a subclass of SocketException, so it must be checked first to
            // get 1201 instead of 1202; UnknownHostException gets 1301, and any other IOException
            // gets 1203.
            if (ex instanceof UnknownHostException) {
                ArTranslateLog.error(TAG, "method: sendPostRequest fail, UnknownHostException!");
                return assemblerResultCode(1301);
            } else if (ex instanceof ConnectException) {
                ArTranslateLog.error(TAG, "method: sendPostRequest fail, ConnectException!");
                return assemblerResultCode(1201);
            } else if (ex instanceof SocketException) {
                ArTranslateLog.error(TAG, "method: sendPostRequest fail,SocketException!");
                return assemblerResultCode(1202);
            } else {
                ArTranslateLog.error(TAG, "method: sendPostRequest IOException fail!");
                return assemblerResultCode(1203);
            }
        }
    }

    /**
     * Only shape 1 maps to the curve flag; every other value, including 0, yields an empty string.
     */
    private String getShapeStr(int shape) {
        if (shape == 1) {
            ArTranslateLog.debug(TAG, "this is TEXT_SHAPE_CURVE");
            return CURVE_ENABLE;
        }

        return "";
    }

}
