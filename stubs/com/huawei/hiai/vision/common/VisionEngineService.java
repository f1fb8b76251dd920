// Stand-in for the HiAI vision engine service that the SDK binds to on the device (vendor system service, can't be
// had). It runs in process: text recognition (the OCR API ids) hands on to Tesseract; the other engines are not on
// this machine and answer "unsupported" (error 1, the code the SDK gives for a missing plugin).
package com.huawei.hiai.vision.common;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.gson.Gson;
import com.huawei.hiai.vision.visionkit.IVisionCallback;
import com.huawei.hiai.vision.visionkit.internal.AnnotateResult;
import com.huawei.hiai.vision.visionkit.internal.Feature;
import com.huawei.hiai.vision.visionkit.text.Text;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class VisionEngineService {
    /** API ids of the text engines (screenshot OCR and general OCR). */
    public static final int API_OCR_SCREENSHOT = 659457;

    public static final int API_OCR_GENERAL = 659468;

    public static final int ERROR_UNSUPPORTED = 1;

    public static final int ERROR_FAILED = 101;

    /** Synchronous text recognition: the result JSON holds resultCode and common_text. */
    public AnnotateResult visionDetectTexts(Bitmap bitmap, Feature feature, IVisionCallback callback)
        throws RemoteException {
        JSONObject result = new JSONObject();
        try {
            try {
                Text text = TesseractOcr.recognize(bitmap);
                result.put("resultCode", 0);
                result.put("common_text", new Gson().toJson(text));
            } catch (IOException e) {
                result.put("resultCode", ERROR_FAILED);
            }
        } catch (JSONException e) {
            throw new RemoteException(e.getMessage());
        }
        return new AnnotateResult(result.toString());
    }

    /** The engine's own thread, as the service answers on its binder thread. */
    private final ExecutorService engineThread = Executors.newSingleThreadExecutor();

    /** Asynchronous run of the engine that apiId names on the picture under "bitmap_input". */
    public void run(int apiId, Bundle param, IHiAIVisionCallback callback) throws RemoteException {
        engineThread.execute(() -> {
            try {
                runEngine(apiId, param, callback);
            } catch (RemoteException e) {
                return;
            }
        });
    }

    private void runEngine(int apiId, Bundle param, IHiAIVisionCallback callback) throws RemoteException {
        if (apiId != API_OCR_SCREENSHOT && apiId != API_OCR_GENERAL) {
            callback.onError(ERROR_UNSUPPORTED);
            return;
        }
        Bitmap bitmap = param.getParcelable("bitmap_input");
        if (bitmap == null) {
            callback.onError(201);
            return;
        }
        try {
            callback.onResult(TesseractOcr.recognize(bitmap).toBundle());
        } catch (IOException e) {
            callback.onError(ERROR_FAILED);
        }
    }
}
