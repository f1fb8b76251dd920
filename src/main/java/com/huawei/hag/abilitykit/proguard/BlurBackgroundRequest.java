/*
 * Loads a card's snapshot image with Glide into the card's snapshot view. Once the bitmap arrives,
 * it makes a stack-blurred copy for the card. The constructor fills the inherited load parameters
 * (context, snapshot URL, color options, target view, cross-fade) and installs a listener. That
 * listener stores the loaded bitmap on the card view, then calls blur, which reads that field
 * back, and stores any blurred result as the card's logo image. A failed load changes nothing on
 * the card.
 */
package com.huawei.hag.abilitykit.proguard;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.huawei.hag.abilitykit.R;
import com.huawei.hag.abilitykit.entities.AbilityBasicInfo;
import com.huawei.hag.abilitykit.ui.view.AbilityKitCardView;

import java.util.Optional;

/**
 * 卡片背景设置, 模糊处理
 */
public class BlurBackgroundRequest extends ImageLoadParams {
    public final AbilityBasicInfo abilityInfo;
    public final AbilityKitCardView cardView;

    public BlurBackgroundRequest(AbilityKitCardView view, AbilityBasicInfo basicInfo) {
        this.cardView = view;
        this.abilityInfo = basicInfo;

        // The constructor only configures parameters; it starts no load itself.
        setContext(cardView.mContext);
        setUrl(abilityInfo.getSnapshotUrl());
        setRequestOptions(AbilityUtils.buildRequestOptions(R.color.kit_card_color));
        setImageView(AbilityKitCardView.getShotShotView(cardView));
        setCrossFadeEnable(true);
        setRequestListener(new RequestListener<Drawable>() {
            /**
             * 保存快照并生成模糊背景, 返回false
             *
             * @param drawable drawable
             * @param model model
             * @param target target
             * @param dataSource data source
             * @param isFirstResource isFirstResource
             * @return false
             */
            @Override
            public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target,
                DataSource dataSource, boolean isFirstResource) {
                // Only bitmap-backed drawables are handled; any other drawable type leaves both
                // card bitmaps as they were. The instanceof test alone already rules out null.
                if (drawable != null && drawable instanceof BitmapDrawable) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                    // Must be set before blur(), which reads the bitmap from
                    // cardView.mSnapShotImage rather than taking it as an argument.
                    cardView.mSnapShotImage = bitmapDrawable.getBitmap();
                    // Radius 10 matches the fixed table and stack sizes inside blur. An empty
                    // result, when there is no snapshot, leaves mLogoImage untouched.
                    Optional<Bitmap> optionalBitmap = blur(10.0f);
                    if (optionalBitmap.isPresent()) {
                        cardView.mLogoImage = optionalBitmap.get();
                    }
                }
                // Returning false lets Glide still deliver the drawable to the target view as
                // usual.
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false leaves failure handling to Glide's normal behaviour for the
                // target.
                return false;
            }
        });
    }

    /**
     * Stack blur: a horizontal pass into per-channel arrays, then a vertical pass back into the pixels.
     * The lookup table and the stack are sized for a radius of 10.
     */
    private Optional<Bitmap> blur(float radius) {
        Optional<Bitmap> optionalBitmap;
        Bitmap bitmapNew;
        Bitmap sentBitmap = cardView.mSnapShotImage;
        if (sentBitmap == null) {
            AbilityKitUtil.logError("BlurUtil", "sentBitmap is null");
            optionalBitmap = Optional.empty();
        } else {
            // Pixels are read from this copy, and for a zero-sized image the copy itself is
            // returned unblurred; the card's snapshot bitmap is never written.
            Bitmap mbitmap = sentBitmap.copy(sentBitmap.getConfig(), true);
            int w = mbitmap.getWidth();
            int h = mbitmap.getHeight();
            // A zero width or height would give an empty pixel array, so the copy is returned as
            // is rather than an empty result.
            if (w == 0 || h == 0) {
                AbilityKitUtil.logError("BlurUtil", "bitmapWidth or bitmapHeight is invalid");
                optionalBitmap = Optional.of(mbitmap);
            } else {
                int[] pix = new int[w * h];
                mbitmap.getPixels(pix, 0, w, 0, 0, w, h);
                int r = (int) radius;

                int rsum;
                int gsum;
                int bsum;
                int p;
                int yi;
                // Division table: each channel sum is weighted by r+1-|i| over 21 taps, and those
                // weights add up to 11 × 11 = 121, so dv[s] = s / 121 turns a weighted sum back
                // into a 0–255 value. Example: a uniform channel of 200 gives 200 × 121 = 24200
                // and dv[24200] = 200. The largest possible sum, 255 × 121, stays below 256 × 121.
                int[] dv = new int[256 * 121];
                for (int i = 0; i < 256 * 121; i++) {
                    dv[i] = (i / 121);
                }

                // Circular window of div = 21 entries holding the RGB of the pixels currently
                // under the kernel.
                int[][] stack = new int[21][3];
                int stackpointer;
                int stackstart;
                int[] sir;
                int rbs;
                int rinsum;
                int ginsum;
                int binsum;
                int wm = w - 1;
                int hm = h - 1;
                int wh = w * h;
                int div = r + r + 1;
                // Clamped source offsets, filled on the first row or column of each pass and
                // reused by the rest. They are column indices in the horizontal pass and row
                // offsets (row × w) in the vertical pass, so max(w, h) entries are needed.
                int[] vmin = new int[Math.max(w, h)];
                int x;
                int y;
                int riSum;
                int giSum;
                int biSum;
                int i;
                // Per-channel results of the horizontal pass, read by the vertical pass; alpha is
                // not carried here.
                int[] r_1 = new int[wh];
                int[] g_1 = new int[wh];
                int[] b_1 = new int[wh];
                yi = 0;
                int yp = 0;
                for (y = 0; y < h; y++) {
                    riSum = 0;
                    giSum = 0;
                    biSum = 0;
                    rsum = 0;
                    gsum = 0;
                    bsum = 0;
                    rinsum = 0;
                    ginsum = 0;
                    binsum = 0;
                    // Primes the window for x = 0: taps left of the row start repeat the first
                    // pixel, and taps past the end repeat the last. Taps with i <= 0, the centre
                    // included, go into rsum/gsum/bsum, the half that leaves next; taps with i > 0
                    // go into the incoming sums. For example, i = -10 gets weight 1 and i = 0 gets
                    // weight 11.
                    for (i = -r; i <= r; i++) {
                        int index = yi + Math.min(wm, Math.max(i, 0));
                        if (index >= 0 && index < wh) {
                            p = pix[index];
                            sir = stack[i + r];
                            if (sir != null && sir.length >= 3) {
                                sir[0] = (p & 0xff0000) >> 16;
                                sir[1] = (p & 0x00ff00) >> 8;
                                sir[2] = (p & 0x0000ff);
                                rbs = r + 1 - Math.abs(i);
                                riSum += sir[0] * rbs;
                                giSum += sir[1] * rbs;
                                biSum += sir[2] * rbs;
                                if (i > 0) {
                                    rinsum += sir[0];
                                    ginsum += sir[1];
                                    binsum += sir[2];
                                } else {
                                    rsum += sir[0];
                                    gsum += sir[1];
                                    bsum += sir[2];
                                }
                            }
                        }
                    }
                    stackpointer = r;

                    // Sliding step: write the blurred pixel and drop the outgoing half from the
                    // weighted sum. Then replace the oldest stack entry with the pixel r + 1 to
                    // the right, clamped to the last column. Finally move the new centre entry
                    // from the incoming half to the outgoing half.
                    for (x = 0; x < w; x++) {
                        r_1[yi] = dv[riSum];
                        g_1[yi] = dv[giSum];
                        b_1[yi] = dv[biSum];
                        riSum -= rsum;
                        giSum -= gsum;
                        biSum -= bsum;
                        // Adding div keeps the index non-negative before the modulo; this slot
                        // holds the oldest tap, which is about to be overwritten.
                        stackstart = stackpointer - r + div;
                        sir = stack[stackstart % div];
                        rsum -= sir[0];
                        gsum -= sir[1];
                        bsum -= sir[2];
                        if (y == 0) {
                            vmin[x] = Math.min(x + r + 1, wm);
                        }
                        p = pix[yp + vmin[x]];
                        sir[0] = (p & 0xff0000) >> 16;
                        sir[1] = (p & 0x00ff00) >> 8;
                        sir[2] = (p & 0x0000ff);
                        rinsum += sir[0];
                        ginsum += sir[1];
                        binsum += sir[2];
                        riSum += rinsum;
                        giSum += ginsum;
                        biSum += binsum;
                        stackpointer = (stackpointer + 1) % div;
                        sir = stack[(stackpointer) % div];
                        rsum += sir[0];
                        gsum += sir[1];
                        bsum += sir[2];
                        rinsum -= sir[0];
                        ginsum -= sir[1];
                        binsum -= sir[2];
                        yi++;
                    }
                    yp += w;
                }
                // Vertical pass over the horizontally blurred channels, writing the result back
                // into pix column by column.
                for (x = 0; x < w; x++) {
                    riSum = 0;
                    giSum = 0;
                    biSum = 0;
                    rinsum = 0;
                    ginsum = 0;
                    binsum = 0;
                    rsum = 0;
                    gsum = 0;
                    bsum = 0;
                    // Starts r rows above the top; Math.max(0, yp) clamps those taps to row 0.
                    yp = -r * w;
                    for (i = -r; i <= r; i++) {
                        yi = Math.max(0, yp) + x;
                        sir = stack[i + r];
                        sir[0] = r_1[yi];
                        sir[1] = g_1[yi];
                        sir[2] = b_1[yi];
                        rbs = r + 1 - Math.abs(i);
                        riSum += r_1[yi] * rbs;
                        giSum += g_1[yi] * rbs;
                        biSum += b_1[yi] * rbs;
                        if (i > 0) {
                            rinsum += sir[0];
                            ginsum += sir[1];
                            binsum += sir[2];
                        } else {
                            rsum += sir[0];
                            gsum += sir[1];
                            bsum += sir[2];
                        }
                        if (i < hm) {
                            yp += w;
                        }
                    }
                    yi = x;
                    stackpointer = r;
                    for (y = 0; y < h; y++) {
                        // Alpha is taken from the original pixel because the channel arrays hold
                        // only RGB.
                        pix[yi] = (0xff000000 & pix[yi]) | (dv[riSum] << 16) | (dv[giSum] << 8) | dv[biSum];
                        riSum -= rsum;
                        giSum -= gsum;
                        biSum -= bsum;
                        stackstart = stackpointer - r + div;
                        sir = stack[stackstart % div];
                        rsum -= sir[0];
                        gsum -= sir[1];
                        bsum -= sir[2];
                        if (x == 0) {
                            // Overwrites the column indices left by the horizontal pass with row
                            // offsets, clamped to the last row.
                            vmin[y] = Math.min(y + r + 1, hm) * w;
                        }
                        p = x + vmin[y];
                        sir[0] = r_1[p];
                        sir[1] = g_1[p];
                        sir[2] = b_1[p];
                        rinsum += sir[0];
                        ginsum += sir[1];
                        binsum += sir[2];
                        riSum += rinsum;
                        giSum += ginsum;
                        biSum += binsum;
                        stackpointer = (stackpointer + 1) % div;
                        // stackpointer is already reduced modulo div on the line above, so it
                        // indexes the stack directly.
                        sir = stack[stackpointer];
                        rsum += sir[0];
                        gsum += sir[1];
                        bsum += sir[2];
                        rinsum -= sir[0];
                        ginsum -= sir[1];
                        binsum -= sir[2];
                        yi += w;
                    }
                }
                // The result uses ARGB_4444, which keeps 4 bits per channel, whatever the source
                // bitmap's config.
                bitmapNew = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
                if (bitmapNew == null) {
                    AbilityKitUtil.logError("BlurUtil", "bitmapNew is null");
                    optionalBitmap = Optional.empty();
                } else {
                    bitmapNew.setPixels(pix, 0, bitmapNew.getWidth(), 0, 0, bitmapNew.getWidth(),
                        bitmapNew.getHeight());
                    optionalBitmap = Optional.of(bitmapNew);
                }
            }
        }
        return optionalBitmap;
    }
}
