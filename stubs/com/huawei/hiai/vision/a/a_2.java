// Stand-in for the HiAI code engine that HiCodeScan drives (com.huawei.hiai.vision.a.a_2, the vendor SDK's
// native engine, served by no registry): there is no model to load, and detection hands on to ZXing through
// the scan kit stand-in (ScanUtil), one CodeInfo per code found.
package com.huawei.hiai.vision.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.huawei.hiai.vision.hicodescan.common.CodeInfo;
import com.huawei.hiai.vision.hicodescan.common.DetectConfig;
import com.huawei.hiai.vision.hicodescan.common.DetectResult;
import com.huawei.hiai.vision.hicodescan.common.Rectangle;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanBase;
import com.huawei.hms.ml.scan.HmsScanFrame;
import com.huawei.hms.ml.scan.HmsScanFrameOptions;
import com.huawei.hms.ml.scan.HmsScanResult;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private final Context context;

    public a_2(Context context) {
        this.context = context;
    }

    /** Loads the model: 0, there is none to load. */
    public int b() {
        return 0;
    }

    /** Unloads the model: 0. */
    public int c() {
        return 0;
    }

    /** The picture prepared for image mode: the picture itself. */
    public static Bitmap a(Bitmap src, Bitmap dst) {
        return src;
    }

    /** The codes in the picture; a detect count of 1 asks for one code, any other for all. */
    public DetectResult a(Bitmap bitmap, DetectConfig config) {
        HmsScanFrameOptions options = new HmsScanFrameOptions.Creator()
                .setHmsScanTypes(HmsScanBase.ALL_SCAN_TYPE)
                .setMultiMode(config.getDetectCount() != 1)
                .create();
        HmsScanResult result = ScanUtil.decode(context, new HmsScanFrame(bitmap), options);
        if (result.getState() != ScanUtil.SUCCESS) {
            return new DetectResult.Builder().setDetectState(result.getState()).build();
        }
        List<CodeInfo> codes = new ArrayList<>();
        for (HmsScan scan : result.getHmsScans()) {
            Rect border = scan.getBorderRect();
            codes.add(new CodeInfo(scan.getOriginalValue(), ScanUtil.formatOf(scan.getScanType()).ordinal(),
                    new Rectangle(border.left, border.top, border.width(), border.height())));
        }
        return new DetectResult.Builder().setCodeNum(codes.size()).setCodeInfoList(codes).build();
    }
}
