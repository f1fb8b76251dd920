/*
 * Sends two kinds of analytics events. reportGesture drops a gesture event when its payload or a
 * required package name is missing, logging an error; otherwise it forwards the payload unchanged
 * to the common reporter if the event passes a coordinate, package or deep-link test.
 * reportIxbeToTrace builds an ordered map of trace fields, including the elapsed run time, and
 * sends it under a fixed event id through the reporter manager fetched from Koin.
 */
package app.gesture.report;

import android.annotation.SuppressLint;

import app.log.Logger;

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil;
import com.huawei.scanner.basicmodule.util.opsreport.HiAnalyticsReporterManager;
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil;

import java.util.LinkedHashMap;

import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

public class GestureReporter {

    /**
     * Lower bound applied to both coordinates: a gesture at (0.5, 0) fails the coordinate test
     * because y is below 1e-6, and so does any negative value.
     */
    private static final float COORDINATE_VALUE_SCALE = 1e-6f;

    /**
     * reportGesture
     *
     * @param xPosition 手势的横坐标
     * @param yPosition 手势的纵坐标
     * @param pkgName  包名
     * @param reportString 埋点信息
     * @param isDeepLink 是否为Deeplink
     */
    @SuppressLint("DefaultLocale")
    public static void reportGesture(float xPosition, float yPosition, String pkgName, JSONObject reportString,
                               Boolean isDeepLink) {
        // A null package is accepted only for deep links, while a null payload is always rejected.
        if ((pkgName == null && !isDeepLink) || reportString == null) {
            Logger.error("TranslateReportToBigData", "reportGesture: pkgName or reportString is null and is not " +
                    "deeplink");
            return;
        }
        // 坐标有效、来自扫描应用本身或为Deeplink时才上报
        if ((xPosition >= COORDINATE_VALUE_SCALE && yPosition >= COORDINATE_VALUE_SCALE)
                || "com.huawei.scanner".equals(pkgName)
                || isDeepLink) {
            // The coordinates only decide whether to send; they are not added to the payload.
            BasicReporterUtil.reportCommon(BaseAppUtil.getContext(), 1, reportString);
        }
    }

    /**
     * reportIxbeToTrace
     *
     * @param resultCode 结果状态
     * @param startTime 开始时间
     */
    public static void reportIxbeToTrace(int resultCode, long startTime) {

        // Insertion order is kept, so the fields reach the reporter in the order they are put
        // here.
        final LinkedHashMap<String, String> tracerEventMap = new LinkedHashMap<>();
        tracerEventMap.put("traceID", BaseAppUtil.getIxbeToTraceId());
        tracerEventMap.put("startTime", String.valueOf(startTime));
        // Elapsed milliseconds when startTime came from currentTimeMillis: a start of 1000 read at
        // 1250 gives "250".
        tracerEventMap.put("runTime", String.valueOf(System.currentTimeMillis() - startTime));
        tracerEventMap.put("result", String.valueOf(resultCode));
        tracerEventMap.put("detailResult", String.valueOf(resultCode));
        KoinJavaComponent.<HiAnalyticsReporterManager>get(HiAnalyticsReporterManager.class).reportEventMsg("720004", tracerEventMap);
    }
}
