/*
 * Lets Fresco show SVG images by plugging a custom decoder and drawable factory into a single
 * image request. loadSvgFromNet builds a request whose decode options carry an SvgDecoder. The
 * decoder parses the fetched bytes into an SVG, optionally forces its document size, and wraps it
 * in CloseableSvgImage. The controller's SvgDrawableFactory recognises that wrapper and turns it
 * into an SvgPictureDrawable, which re-renders the SVG to a Picture each time its bounds change,
 * so the image is drawn at the view's current size rather than as a fixed bitmap.
 */
package com.huawei.scanner.hwclassify.common;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.text.TextUtils;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.decoder.ImageDecoder;
import com.facebook.imagepipeline.drawable.DrawableFactory;
import com.facebook.imagepipeline.image.BaseCloseableImage;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.image.QualityInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import app.log.Logger;

import java.io.IOException;
import java.io.InputStream;

/**
 * 对Svg格式图片设置到ImageView ,因Fresco不支持，这里通过继承ImageDecoder实现
 */
public class SvgLoader {
    private static final String TAG = "SvgLoader";

    /**
     * svg自定义drawable类
     */
    public static class SvgPictureDrawable extends PictureDrawable {

        /**
         * 从网络读取的svg
         */
        private final SVG mSvg;

        /**
         * 构造方法
         *
         * @param svg 从网络读取的svg
         */
        public SvgPictureDrawable(SVG svg) {
            // The drawable starts with no picture; one is only recorded once bounds are set in
            // onBoundsChange.
            super(null);
            mSvg = svg;
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            // Rendering at exactly the new bounds keeps the vector output sharp; for 200x100
            // bounds the Picture is recorded at 200x100.
            setPicture(mSvg.renderToPicture(bounds.width(), bounds.height()));
        }
    }

    /**
     * 添加自定义的drawable工厂至fresco
     */
    public static class SvgDrawableFactory implements DrawableFactory {

        /**
         * 是否支持指定的svg图片
         *
         * @param closeableImage svg图片
         * @return 是或不是
         */
        @Override
        public boolean supportsImageType(CloseableImage closeableImage) {
            // Only wrappers made by SvgDecoder are claimed, so other image types are left for
            // other factories.
            return (closeableImage instanceof CloseableSvgImage);
        }

        /**
         * 创建自定义的drawable
         *
         * @param closeableImage svg图片
         * @return 自定义的drawable
         */
        @Override
        public Drawable createDrawable(CloseableImage closeableImage) {
            // The cast relies on this being called only after supportsImageType returned true.
            CloseableSvgImage closeableSvgImage = (CloseableSvgImage) closeableImage;
            return new SvgPictureDrawable(closeableSvgImage.getSvg());
        }
    }

    /**
     * svg解码器
     */
    public static class SvgDecoder implements ImageDecoder {

        /**
         * Target size in pixels, where 0 means that side is unset; configureSvg may overwrite a
         * zero field with a derived value, so a reused decoder keeps the size from its first
         * decode.
         */
        private int mWidth;

        private int mHeight;

        /**
         * With both sizes left at 0, configureSvg keeps the document size declared in the SVG
         * markup.
         */
        public SvgDecoder() {
        }

        public SvgDecoder(int width, int height) {
            mWidth = width;
            mHeight = height;
        }

        @Override
        public CloseableImage decode(EncodedImage encodedImage, int length,
            QualityInfo qualityInfo, ImageDecodeOptions imageDecodeOptions) {
            // A null input yields null instead of an exception.
            if (encodedImage == null) {
                return null;
            }
            return getCloseableImage(encodedImage);
        }

        private CloseableImage getCloseableImage(EncodedImage encodedImage) {
            try {
                // Try-with-resources closes the stream on every path; parse errors are caught
                // inside and I/O errors, including those from close, outside, and both end in a
                // null result.
                try (InputStream is = encodedImage.getInputStream()) {
                    if (is != null) {
                        SVG svg = configureSvg(is);
                        return new CloseableSvgImage(svg);
                    }
                } catch (SVGParseException e) {
                    Logger.error(TAG, "decode: " + e.getMessage());
                }
            } catch (IOException e) {
                Logger.error(TAG, "decode: " + e.getMessage());
            }
            return null;
        }

        /**
         * 配置svg图片
         *
         * @param is 输入流
         * @return svg的配置
         * @throws SVGParseException svg解析失败
         */
        private SVG configureSvg(InputStream is) throws SVGParseException {
            SVG svg = SVG.getFromInputStream(is);
            // Resizing happens only if at least one side was given; otherwise the markup's own
            // width and height stay.
            if (mWidth != 0 || mHeight != 0) {
                // 根据长宽比，配置svg的宽或高
                setSvgWidthAndHeight(svg);
                // By now both fields hold the target size, and they replace the document's
                // declared width and height.
                svg.setDocumentWidth(mWidth);
                svg.setDocumentHeight(mHeight);
            }
            return svg;
        }

        /**
         * 设置svg的宽和高
         *
         * @param svg svg
         */
        private void setSvgWidthAndHeight(SVG svg) {
            // A missing side is derived from the document aspect ratio (width / height): width 300
            // with ratio 1.5 gives height (int)(300 / 1.5) = 200, and height 200 with ratio 1.5
            // gives width 300; the casts truncate toward zero.
            if (mHeight == 0) {
                mHeight = (int) (mWidth / svg.getDocumentAspectRatio());
            }
            if (mWidth == 0) {
                mWidth = (int) (mHeight * svg.getDocumentAspectRatio());
            }
        }
    }

    /**
     * 自定义image
     */
    public static class CloseableSvgImage extends BaseCloseableImage {
        private final SVG mSvg;
        /**
         * Only a flag is tracked; closing releases nothing, and the SVG stays reachable through
         * getSvg.
         */
        private boolean isClosed = false;

        /**
         * 构造方法
         *
         * @param svg 从流中解析出来的svg
         */
        public CloseableSvgImage(SVG svg) {
            mSvg = svg;
        }

        public SVG getSvg() {
            return mSvg;
        }

        @Override
        public void close() {
            isClosed = true;
        }

        @Override
        public boolean isClosed() {
            return isClosed;
        }

        @Override
        public int getSizeInBytes() {
            // Size, width and height all report 0; the drawn size comes from the drawable's bounds
            // instead.
            return 0;
        }

        @Override
        public int getWidth() {
            return 0;
        }

        @Override
        public int getHeight() {
            return 0;
        }
    }

    private SvgLoader() {
        // 构造方法
    }

    /**
     * 从网络加载svg
     *
     * @param draweeView fresco的drawee view
     * @param uri svg图片的url
     */
    public static void loadSvgFromNet(DraweeView draweeView, Uri uri) {
        // Passing 0 and 0 selects the decoder that keeps the SVG's own document size.
        loadSvgFromNet(draweeView, uri, 0, 0);
    }

    /**
     * 从网络加载svg
     *
     * @param draweeView fresco的drawee view
     * @param uri svg图片的url
     * @param width svg图片的宽
     * @param height svg图片的高
     */
    public static void loadSvgFromNet(DraweeView draweeView, Uri uri, int width, int height) {
        // Null arguments are logged and ignored, leaving the view's current controller untouched.
        if (uri == null) {
            Logger.error(TAG, "uri is null!");
            return;
        }
        if (draweeView == null) {
            Logger.error(TAG, "draweeView is null!");
            return;
        }
        ImageDecodeOptions imageDecodeOptions;
        // Both zero picks the no-argument decoder; any other pair, including one with a single
        // zero, goes to the sized decoder, which derives the missing side.
        if (width == 0 && height == 0) {
            imageDecodeOptions = ImageDecodeOptions.newBuilder().setCustomImageDecoder(new SvgDecoder())
                    .build();
        } else {
            imageDecodeOptions = ImageDecodeOptions.newBuilder()
                    .setCustomImageDecoder(new SvgDecoder(width, height)).build();
        }
        // A new decoder is made for each call, so a size derived for one request does not carry
        // over to another.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setImageDecodeOptions(imageDecodeOptions).build();
        // The custom factory has to be set on the controller; without it nothing here converts a
        // CloseableSvgImage into a Drawable.
        draweeView.setController(Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).
                setCustomDrawableFactory(new SvgDrawableFactory()).build());
    }

    /**
     * 从网络加载svg
     *
     * @param draweeView fresco的drawee view
     * @param uri svg图片的url
     */
    public static void loadSvgFromNet(DraweeView draweeView, String uri) {
        loadSvgFromNet(draweeView, uri, 0, 0);
    }

    /**
     * 从网络加载svg
     *
     * @param draweeView fresco的drawee view
     * @param uri svg图片的url
     * @param width svg图片的宽
     * @param height svg图片的高
     */
    public static void loadSvgFromNet(DraweeView draweeView, String uri, int width, int height) {
        // Null or empty strings return without logging, unlike the Uri overload; any other string
        // is parsed with Uri.parse and passed on.
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        loadSvgFromNet(draweeView, Uri.parse(uri), width, height);
    }
}
