/*
 * Glide bitmap transformation that reshapes a loaded image according to cornerType: a centered
 * circle, a rounded rectangle filling the output size, or a rounded rectangle with two square
 * corners. Each shape is drawn by painting a BitmapShader of the source onto a pooled or newly
 * allocated ARGB_8888 bitmap. computeFillMatrix scales and centers the source whenever its size
 * differs from the output. The disk cache key, equals and hashCode all depend on cornerType and
 * radius, so transformations with equal settings share Glide cache entries and different settings
 * do not.
 */
package com.huawei.hag.abilitykit.proguard;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Objects;
import java.util.Optional;

/**
 * 裁剪处理类
 *
 */
public class CornerTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {
    /**
     * Class-name bytes written into the disk cache key by updateDiskCacheKey.
     */
    public static final byte[] ID_BYTES = CornerTransformation.class.getName().getBytes(com.bumptech.glide.load.Key.CHARSET);

    /**
     * Selects the shape in transform: 0 is a circle, 1 a fully rounded fill, 2 to 4 two square
     * corners; any other value returns the source untouched.
     */
    public int cornerType = 1;

    /**
     * Corner radius in output bitmap pixels, used both for the rounded rectangle and as the side
     * length of the squares that restore square corners in cropSide.
     */
    public int radius = 10;

    public CornerTransformation(int type, int cornerRadius) {
        cornerType = type;
        radius = cornerRadius;
    }

    @Override
    public Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Starts as the source so that an unrecognized cornerType passes the image through
        // unchanged.
        Bitmap transformed = toTransform;
        if (cornerType == 0) {
            transformed = cropAll(pool, toTransform).get();
        } else if (cornerType == 1) {
            transformed = cropAllFill(pool, toTransform, outWidth, outHeight).get();
        } else if (cornerType == 2 || cornerType == 3 || cornerType == 4) {
            transformed = cropSide(pool, toTransform, outWidth, outHeight).get();
        }
        return transformed;
    }

    /**
     * 全圆角
     *
     * @param pool 图标转换池
     * @param toTransform 待转换图标
     * @return 全圆角图标
     */
    private Optional<Bitmap> cropAll(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform) {
        if (toTransform == null || pool == null) {
            return Optional.empty();
        }
        // Ignores outWidth and outHeight: a 200x100 source gives size 100 and offsets x 50, y 0,
        // so the middle 100x100 square is cut out and drawn as a circle of radius 50.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());

        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);

        // Reuses a pooled bitmap of exactly this size when Glide has one, otherwise allocates a
        // new one.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        return Optional.of(result);
    }

    /**
     * 全中心裁剪
     *
     * @param pool 图标转换池
     * @param toTransform 待转换图标
     * @param outWidth 输出长
     * @param outHeight 输出高
     * @return 全中心裁剪图标
     */
    private Optional<Bitmap> cropAllFill(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth,
                                         int outHeight) {
        if (toTransform == null || pool == null) {
            return Optional.empty();
        }
        // ARGB_8888 keeps an alpha channel, so pixels outside the rounded rectangle stay
        // transparent.
        Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        }

        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // A source already at the output size is drawn unscaled; otherwise the shader is scaled
        // and shifted so the image covers the whole output.
        if (toTransform.getWidth() != outWidth || toTransform.getHeight() != outHeight) {
            Matrix matrix = computeFillMatrix(toTransform, outWidth, outHeight);
            shader.setLocalMatrix(matrix);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, outWidth, outHeight);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return Optional.of(result);
    }

    /**
     * 计算中心裁剪填充的缩放平移矩阵
     */
    public final Matrix computeFillMatrix(Bitmap toTransform, int outWidth, int outHeight) {
        // Center-crop scaling: the source is scaled until it covers the output in both directions,
        // then centered along the axis that overflows.
        Matrix matrix = new Matrix();
        float scaleX = 1f;
        float scaleY = 1f;
        float dx = 0;
        float dy = 0;
        // Compares aspect ratios by cross-multiplying instead of dividing. For a 200x100 source
        // into 100x100, 200*100 > 100*100, so the source is wider: scale is 100/100 = 1 and dx =
        // (100 - 200) * 0.5 = -50, shifting it left so its middle columns show.
        if (toTransform.getWidth() * outHeight > outWidth * toTransform.getHeight()) {
            scaleX = outHeight / (float) toTransform.getHeight();
            scaleY = scaleX;
            dx = (outWidth - toTransform.getWidth() * scaleX) * 0.5f;
        } else {
            scaleX = outWidth / (float) toTransform.getWidth();
            scaleY = scaleX;
            dy = (outHeight - toTransform.getHeight() * scaleX) * 0.5f;
        }
        matrix.setScale(scaleX, scaleY);
        // Adds 0.5 and truncates to whole pixels; because the cast truncates toward zero, dx = -50
        // becomes (int) -49.5 = -49.
        matrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
        return matrix;
    }

    /**
     * 单侧裁剪
     *
     * @param pool 图标转换池
     * @param toTransform 待转换图标
     * @param outWidth 输出长
     * @param outHeight 输出高
     * @return 单侧裁剪图标
     */
    private Optional<Bitmap> cropSide(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform == null || pool == null) {
            return Optional.empty();
        }
        Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        }

        // Uses the same shader and fill matrix as cropAllFill; the squares below reuse this paint,
        // so they show the matching part of the image.
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (toTransform.getWidth() != outWidth || toTransform.getHeight() != outHeight) {
            Matrix matrix = computeFillMatrix(toTransform, outWidth, outHeight);
            shader.setLocalMatrix(matrix);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, outWidth, outHeight);
        // All four corners are rounded first; the switch then paints radius-sized squares over two
        // corners, filling their cut-outs with image pixels so those corners become square.
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // 2：上方两角为直角；3：右侧两角为直角；4：左侧两角为直角
        switch (cornerType) {
            case 2:
                canvas.drawRect(0, 0, radius, radius, paint);
                canvas.drawRect(outWidth - radius, 0, outWidth, radius, paint);
                break;
            case 3:
                canvas.drawRect(outWidth - radius, 0, outWidth, radius, paint);
                canvas.drawRect(outWidth - radius, outHeight - radius, outWidth, outHeight, paint);
                break;
            case 4:
                canvas.drawRect(0, 0, radius, radius, paint);
                canvas.drawRect(0, outHeight - radius, radius, outHeight, paint);
                break;
            default:
                break;
        }
        return Optional.of(result);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        if (messageDigest != null) {
            messageDigest.update(ID_BYTES);
            // Packs cornerType and radius as two 4-byte ints into 8 bytes, so changing either
            // setting changes the disk cache key.
            messageDigest.update(ByteBuffer.allocate(8).putInt(cornerType).putInt(radius).array());
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Compares the same two fields the cache key uses, keeping equality consistent with
        // updateDiskCacheKey and hashCode.
        return obj instanceof CornerTransformation
            && ((CornerTransformation) obj).cornerType == cornerType
            && ((CornerTransformation) obj).radius == radius;
    }

    @Override
    public int hashCode() {
        return Objects.hash(CornerTransformation.class.getName(), cornerType, radius);
    }
}
