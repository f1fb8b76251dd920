package com.huawei.scanner.qrcodemodule.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.ResultReceiver;

import com.huawei.scanner.qrcodemodule.bean.CodeScanStatus;
import com.huawei.scanner.qrcodemodule.presenter.factories.QrCodeImageInfo;

import kotlinx.coroutines.CoroutineScope;

/**
 * The QRCodeProcessor interface
 *
 */
public interface IQrcodeProcessor {
    /**
     * The interface responsible for receiving the callback result after the QRCode is recognized
     */
    public interface IRecognitionCallback {
        void onNextImage(boolean finishThisImage);

        void onPostCodeImage(String type, Bitmap bitmap);

        void onAutoZoom(float zoomRatio);

        void showCodeSelectView(Intent intent);

        void onError(int errorCode);

        void setPreviewStatus(boolean flag);
    }

    /**
     * Interface for receiving and processing the result of image processing in the response library
     */
    public interface IGalleryCallback {
        void onSuccessAction(Intent intent);

        void onOtherAction(String requestCode);
    }

    /**
     * The interface that controls the display or closure of the progress bar.
     */
    public interface IShowProgressListener {
        void onShowProgress();

        void onHideProgress();
    }

    /**
     * The interface method set by the callback UI is used to receive QRCode recognition result.
     *
     * @param qrCodeImageInfo  The picture information
     * @param callback         The recognition callback UI processing module
     * @param codeScanStatus   The current scan status
     * @param coroutineScope The coroutine scope
     */
    void recognitionQrCode(QrCodeImageInfo qrCodeImageInfo, IRecognitionCallback callback,
                           CodeScanStatus codeScanStatus, CoroutineScope coroutineScope);

    /**
     * Deprecated, but implementations must still provide it. rotateDegree, width and height are
     * plain ints, and no unit or range is enforced by this signature.
     */
    @Deprecated
    void setGalleryParameters(ResultReceiver receiver, int rotateDegree, int width, int height, boolean isMultiSelect,
                              boolean isMixed, IGalleryCallback callback);

    /**
     * The processor shows and hides progress UI only through this listener's onShowProgress and
     * onHideProgress.
     */
    void setShowProgressListener(IShowProgressListener listener);
}
