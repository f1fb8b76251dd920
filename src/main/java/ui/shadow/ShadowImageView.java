/*
 * Draws a circular image view filled with a given colour and surrounded by a soft shadow. On
 * Lollipop and later the oval background casts its shadow through elevation. On older versions the
 * inner ShadowShape paints a radial-gradient ring plus a shadow layer in software. To make room
 * for that ring, the view pads itself and adds the shadow radius to every side of its measured
 * size. Animation start and end callbacks are passed on to an optional listener.
 */
package ui.shadow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

public class ShadowImageView extends ImageView {

    public int           shadowRadius;
    public Animation.AnimationListener animationListener;

    public ShadowImageView(Context context, int fillColor) {
        super(context);

        final float density = getContext().getResources().getDisplayMetrics().density;
        // Offsets scale with screen density; at density 2 the shadow sits 3 px down with a 7 px
        // radius.
        final int yOffset = (int) (1.75f * density);
        final int xOffset = (int) (0.0f * density);
        shadowRadius = (int) (3.5f * density);
        ShapeDrawable drawable;
        if (isAtLeastLollipop()) {
            drawable = new ShapeDrawable(new OvalShape());
            ViewCompat.setElevation(this, 4 * density);
        } else {
            ShadowShape shadowShape = new ShadowShape(shadowRadius);
            drawable = new ShapeDrawable(shadowShape);
            // Shadow layers on shapes are not drawn under hardware acceleration on these older
            // versions, so the view uses a software layer.
            setLayerType(View.LAYER_TYPE_SOFTWARE, drawable.getPaint());
            drawable.getPaint().setShadowLayer(shadowRadius, xOffset, yOffset, 0x1e000000);
            // Padding by the radius keeps the image inside the ring the shadow occupies.
            int padding = shadowRadius;
            setPadding(padding, padding, padding, padding);
        }
        drawable.getPaint().setColor(fillColor);
        ViewCompat.setBackground(this, drawable);
    }

    public final boolean isAtLeastLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public void setAnimationListener(Animation.AnimationListener listener) {
        animationListener = listener;
    }

    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();
        if (animationListener != null) {
            animationListener.onAnimationEnd(getAnimation());
        }
    }

    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
        if (animationListener != null) {
            animationListener.onAnimationStart(getAnimation());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!isAtLeastLollipop()) {
            // Before Lollipop each side gains shadowRadius, so a 48 px image with radius 7
            // measures 62 px.
            setMeasuredDimension(getMeasuredWidth() + shadowRadius * 2, getMeasuredHeight()
                    + shadowRadius * 2);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // Only the fill colour of a ShapeDrawable background changes; any other background is left
        // as it is.
        if (getBackground() instanceof ShapeDrawable) {
            ((ShapeDrawable) getBackground()).getPaint().setColor(color);
        }
    }

    public class ShadowShape extends OvalShape {
        public RadialGradient gradient;
        public Paint          paint;

        public ShadowShape(int shadowRadius) {
            paint = new Paint();
            // This writes the outer view's field, so the shape and the view share one radius.
            ShadowImageView.this.shadowRadius = shadowRadius;
            // The shape has no size yet at construction, so onResize rebuilds the gradient once
            // the real width is known.
            updateGradient((int) rect().width());
        }

        public final void updateGradient(int width) {
            int halfWidth = width / 2;
            // The gradient is centred at half the width and fades from translucent black to
            // transparent over shadowRadius pixels.
            gradient = new RadialGradient(halfWidth, halfWidth, shadowRadius, new int[] { 0x3d000000, Color.TRANSPARENT }, null,
                    Shader.TileMode.CLAMP);
            paint.setShader(gradient);
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            final int viewWidth = ShadowImageView.this.getWidth();
            final int viewHeight = ShadowImageView.this.getHeight();
            // The gradient circle fills the whole view, and the fill circle, drawn with the
            // drawable's own paint, is inset by the radius so that the shadow ring stays visible.
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewWidth / 2, this.paint);
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewWidth / 2 - shadowRadius, paint);
        }

        @Override
        public void onResize(float width, float height) {
            super.onResize(width, height);
            updateGradient((int) width);
        }
    }
}
