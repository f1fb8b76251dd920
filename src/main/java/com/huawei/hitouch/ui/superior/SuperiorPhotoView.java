/*
 * Draws a crop of a bitmap centred in the view and fills the area around it with photoState's
 * paint. setImageBitmap and setRectRegion record the bitmap and source region in photoState, which
 * onDraw reads. photoState exists only when the two-argument constructor ran; otherwise onDraw
 * draws nothing.
 */
package com.huawei.hitouch.ui.superior;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.huawei.hitouch.utils.LogUtils;

public class SuperiorPhotoView extends ImageView {
    public static final String TAG = SuperiorPhotoView.class.getSimpleName();
    public PhotoSize photoState;

    public SuperiorPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SuperiorPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.photoState = new PhotoSize();
    }

    public SuperiorPhotoView(Context context) {
        super(context);
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        Rect mNorvoTix = null;
        int width = getWidth();
        int height = getHeight();

        if (this.photoState != null) {
            PhotoSize photo = this.photoState;
            // On each axis where the view is larger than the image, the target is the image size
            // centred in the view; otherwise it is the full view span. Example: a view 1080 wide
            // and an image 800 wide give 140..940.
            int left = width > photo.imageWidth ? (width / 2) - (photo.imageWidth / 2) : 0;
            int top = height > photo.imageHeight ? (height / 2) - (photo.imageHeight / 2) : 0;
            int right = width > photo.imageWidth ? (width / 2) + (photo.imageWidth / 2) : width;
            int bottom = height > photo.imageHeight ? (height / 2) + (photo.imageHeight / 2) : height;
            Rect mRect = new Rect(left, top, right, bottom);

            if (photo.bitmap == null || photo.bitmap.isRecycled() || photo.selectRect == null) {
                LogUtils.e(PhotoSize.TAG, "Bitmap is null Or Recycled!");
            } else {
                // Where the view is smaller than the image, the source is cut to the view size
                // from selectRect's top-left, so it matches the full-span target without scaling.
                // Otherwise selectRect's own edge is used.
                int mNorvoTixRight = width >= photo.imageWidth ? photo.selectRect.right : photo.selectRect.left + width;
                int mNorvoTixBottom = height >= photo.imageHeight ? photo.selectRect.bottom : photo.selectRect.top + height;
                mNorvoTix = new Rect(photo.selectRect.left, photo.selectRect.top, mNorvoTixRight, mNorvoTixBottom);
                LogUtils.d(PhotoSize.TAG, "draw dst=" + mRect + ", mNorvoTixView=" + mNorvoTix + ", width=" + photo.imageWidth + ", height=" + photo.imageHeight);
                canvas.drawBitmap(photo.bitmap, mNorvoTix, mRect, null);
                // Excluding the image rect limits the following fill to the area around the image,
                // so mPaint covers only the surroundings.
                canvas.clipRect(mRect, Region.Op.DIFFERENCE);
                canvas.drawRect(0.0f, 0.0f, (float) width, (float) height, photo.mPaint);
            }
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // The bitmap is kept in photoState for onDraw as well as passed to ImageView.
        if (!LogUtils.isNull(TAG, this.photoState)) {
            this.photoState.bitmap = bitmap;
        }
    }

    public void setRectRegion(Rect rect) {
        if (!LogUtils.isNull(TAG, this.photoState)) {
            this.photoState.selectRect = rect;
        }
    }
}
