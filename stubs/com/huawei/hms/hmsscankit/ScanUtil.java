// Stand-in for the HMS scan kit class com.huawei.hms.hmsscankit.ScanUtil (vendor SDK, not served by
// any registry): decoding hands on to ZXing. A frame's luminance goes to ZXing's readers for the
// asked types; each code found gives an HmsScan with its text, type and border.
package com.huawei.hms.hmsscankit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitArray;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanBase;
import com.huawei.hms.ml.scan.HmsScanFrame;
import com.huawei.hms.ml.scan.HmsScanFrameOptions;
import com.huawei.hms.ml.scan.HmsScanResult;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

public class ScanUtil {
    /** The frame was read. */
    public static final int SUCCESS = 0;
    /** The frame could not be read. */
    public static final int ERROR_ABNORMAL_PARAM = 1;

    private static final int[][] TYPES = {
        {HmsScanBase.QRCODE_SCAN_TYPE, BarcodeFormat.QR_CODE.ordinal()},
        {HmsScanBase.AZTEC_SCAN_TYPE, BarcodeFormat.AZTEC.ordinal()},
        {HmsScanBase.DATAMATRIX_SCAN_TYPE, BarcodeFormat.DATA_MATRIX.ordinal()},
        {HmsScanBase.PDF417_SCAN_TYPE, BarcodeFormat.PDF_417.ordinal()},
        {HmsScanBase.CODE39_SCAN_TYPE, BarcodeFormat.CODE_39.ordinal()},
        {HmsScanBase.CODE93_SCAN_TYPE, BarcodeFormat.CODE_93.ordinal()},
        {HmsScanBase.CODE128_SCAN_TYPE, BarcodeFormat.CODE_128.ordinal()},
        {HmsScanBase.EAN13_SCAN_TYPE, BarcodeFormat.EAN_13.ordinal()},
        {HmsScanBase.EAN8_SCAN_TYPE, BarcodeFormat.EAN_8.ordinal()},
        {HmsScanBase.ITF14_SCAN_TYPE, BarcodeFormat.ITF.ordinal()},
        {HmsScanBase.UPCCODE_A_SCAN_TYPE, BarcodeFormat.UPC_A.ordinal()},
        {HmsScanBase.UPCCODE_E_SCAN_TYPE, BarcodeFormat.UPC_E.ordinal()},
        {HmsScanBase.CODABAR_SCAN_TYPE, BarcodeFormat.CODABAR.ordinal()},
    };

    public static HmsScanResult decode(Context context, HmsScanFrame frame, HmsScanFrameOptions options) {
        LuminanceSource source = luminance(frame);
        if (source == null) {
            return new HmsScanResult(ERROR_ABNORMAL_PARAM, new HmsScan[0]);
        }
        EnumSet<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        for (int[] type : TYPES) {
            if ((options.getScanTypes() & type[0]) != 0) {
                formats.add(BarcodeFormat.values()[type[1]]);
            }
        }
        if (formats.isEmpty()) {
            return new HmsScanResult(SUCCESS, new HmsScan[0]);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(source));
        List<HmsScan> scans = new ArrayList<>();
        try {
            Result[] results = options.isMultiMode()
                    ? new GenericMultipleBarcodeReader(reader).decodeMultiple(image, hints)
                    : new Result[] {reader.decode(image, hints)};
            for (Result result : results) {
                scans.add(new HmsScan(result.getText(), scanType(result.getBarcodeFormat()),
                        border(result, image), 1.0));
            }
        } catch (NotFoundException e) {
            // No code in the frame: an empty result.
        }
        return new HmsScanResult(SUCCESS, scans.toArray(new HmsScan[0]));
    }

    private static LuminanceSource luminance(HmsScanFrame frame) {
        Bitmap bitmap = frame.getBitmap();
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            return new RGBLuminanceSource(width, height, pixels);
        }
        YuvImage yuv = frame.getYuvImage();
        if (yuv != null) {
            return new PlanarYUVLuminanceSource(yuv.getYuvData(), yuv.getWidth(), yuv.getHeight(), 0, 0,
                    yuv.getWidth(), yuv.getHeight(), false);
        }
        return null;
    }

    /** The ZXing format of a scan type (QR code for a type that ZXing doesn't read). */
    public static BarcodeFormat formatOf(int scanType) {
        for (int[] type : TYPES) {
            if (type[0] == scanType) {
                return BarcodeFormat.values()[type[1]];
            }
        }
        return BarcodeFormat.QR_CODE;
    }

    private static int scanType(BarcodeFormat format) {
        for (int[] type : TYPES) {
            if (type[1] == format.ordinal()) {
                return type[0];
            }
        }
        return HmsScanBase.QRCODE_SCAN_TYPE;
    }

    /**
     * The box of a code's points; a one-row barcode's points lie on the row it was read on, so its
     * box reaches up and down over the rows that show the same bars; a QR code's points are the
     * centres of its finder patterns, so its box reaches out over half a finder (3.5 modules).
     */
    private static Rect border(Result result, BinaryBitmap image) throws NotFoundException {
        ResultPoint[] points = result.getResultPoints();
        Rect box = border(points);
        if (result.getBarcodeFormat() == BarcodeFormat.QR_CODE && points != null && points.length >= 3
                && points[1] != null) {
            int half = finderHalf(image, points[1]);
            return new Rect(Math.max(0, box.left - half), Math.max(0, box.top - half),
                    Math.min(image.getWidth(), box.right + half), Math.min(image.getHeight(), box.bottom + half));
        }
        if (box.top != box.bottom || box.left >= box.right) {
            return box;
        }
        BitArray bars = image.getBlackRow(box.top, null);
        int top = box.top;
        while (top > 0 && sameBars(image.getBlackRow(top - 1, null), bars, box)) {
            top--;
        }
        int bottom = box.bottom;
        while (bottom < image.getHeight() - 1 && sameBars(image.getBlackRow(bottom + 1, null), bars, box)) {
            bottom++;
        }
        return new Rect(box.left, top, box.right, bottom + 1);
    }

    /** From the top-left finder's centre leftwards over its black core, white ring and black ring. */
    private static int finderHalf(BinaryBitmap image, ResultPoint centre) throws NotFoundException {
        int x = (int) centre.getX();
        BitArray row = image.getBlackRow((int) centre.getY(), null);
        boolean black = true;
        int runs = 0;
        int i = x;
        while (i > 0 && runs < 3) {
            i--;
            if (row.get(i) != black) {
                black = !black;
                runs++;
            }
        }
        return x - i;
    }

    private static boolean sameBars(BitArray row, BitArray bars, Rect box) {
        for (int x = box.left; x < box.right; x++) {
            if (row.get(x) != bars.get(x)) {
                return false;
            }
        }
        return true;
    }

    private static Rect border(ResultPoint[] points) {
        if (points == null || points.length == 0) {
            return new Rect();
        }
        float left = Float.MAX_VALUE;
        float top = Float.MAX_VALUE;
        float right = -Float.MAX_VALUE;
        float bottom = -Float.MAX_VALUE;
        for (ResultPoint point : points) {
            if (point == null) {
                continue;
            }
            left = Math.min(left, point.getX());
            top = Math.min(top, point.getY());
            right = Math.max(right, point.getX());
            bottom = Math.max(bottom, point.getY());
        }
        return new Rect((int) left, (int) top, (int) Math.ceil(right), (int) Math.ceil(bottom));
    }
}
