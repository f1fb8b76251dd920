/*
 * Measures the screen and places a rectangle on it, shifted by the container's window position,
 * then starts a CoroutineParticleSystem that bursts the given drawable from that rectangle. The
 * rectangle takes two thirds of the longer screen side and half of the shorter one. Two alpha
 * steps and two scale steps shape the particles, one pair over the window 0 to 150 and the other
 * over 250 to 400, each with its own Bezier curve. emit is called before the system is returned.
 */
package app.ixbeto.launch;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.huawei.ixbeto.particlemodule.CoroutineParticleSystem;
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil;
import com.huawei.scanner.basicmodule.util.device.ScreenUtil;

import app.animation.curve.BezierInterpolator;
import app.animation.step.AlphaStep;
import app.animation.step.ScaleStep;
import app.log.Logger;

/**
 * <p>Util for creating the particle effect.
 *
 */
public class ParticleEffectFactory {

    /**
     * get particle effect
     *
     * @param view     contains the effect
     * @param drawable effect drawable
     * @return particle effect
     */
    public static CoroutineParticleSystem createParticleSystem(ViewGroup view, Drawable drawable) {
        Rect particularRect = new Rect();
        int[] fMenuPosition = new int[2];
        // The container's top-left corner in window coordinates is added to a screen-centred
        // offset, so the rectangle moves with where the view sits in the window.
        view.getLocationInWindow(fMenuPosition);
        int screenWidth = ScreenUtil.getScreenWidth(BaseAppUtil.getContext());
        int screenHeight = ScreenUtil.getScreenHeight(BaseAppUtil.getContext());
        // particular occupy 0.5 of screen width and 2/3 of screen height in landscape mode
        // and 2/3 of screen width and 0.5 of screen height in portrait mode
        float particularHeightRatio = 2f / 3f;
        float widthRatio = 0.5f;
        // A square screen keeps the landscape ratios. Portrait 1080x2340 gives 720x1170 with left
        // = x + 180 and top = y + 585. Landscape 2340x1080 gives 1170x720 with left = x + 585 and
        // top = y + 180.
        if (screenWidth < screenHeight) {
            particularHeightRatio = 1f / 2f;
            widthRatio = 2f / 3f;
        }
        // The int cast drops fractional pixels, so 1080 * 2/3 becomes 720.
        int particularWidth = (int) (screenWidth * widthRatio);
        int particularHeight = (int) (screenHeight * particularHeightRatio);
        particularRect.left = fMenuPosition[0] + (screenWidth - particularWidth) / 2;
        particularRect.right = particularRect.left + particularWidth;
        particularRect.top = fMenuPosition[1] + (screenHeight - particularHeight) / 2;
        particularRect.bottom = particularRect.top + particularHeight;
        Logger.debugCheck("ParticularUtils", "getParticleSystem left=" + particularRect.left + ", right=" + particularRect.right
                + ", top=" + particularRect.top + ", bottom=" + particularRect.bottom);

        CoroutineParticleSystem particleSystem = new CoroutineParticleSystem(
                view, 1000, drawable, 400);
        particleSystem.setAcceleration(0.00001f, 0, 360);
        particleSystem.setScaleRange(0.01f, 0.55f);
        particleSystem.setSpeedRange(-0.02f, 0.08f);
        particleSystem.setAlphaRange(1, 255);
        // In both the alpha pair and the scale pair, -1 ends the first step and starts the second,
        // and the gap from 150 to 250 is covered by neither step.
        particleSystem.addModifier(new AlphaStep(0, -1, 0, 150,
                new BezierInterpolator(0.1, 0.55, 0.35, 1)));
        particleSystem.addModifier(new AlphaStep(-1, 0, 250, 400,
                new BezierInterpolator(0.9, 0.55, 0.65, 1)));
        particleSystem.addModifier(new ScaleStep(0.01f, -1f, 0, 150,
                new BezierInterpolator(0.5, 0.96, 0.77, 1)));
        particleSystem.addModifier(new ScaleStep(-1f, 0.01f, 250, 400,
                new BezierInterpolator(0.64, 0.15, 0.23, 1)));
        // The rectangle computed above is handed to emit before the system goes back to the
        // caller.
        particleSystem.emit(particularRect, 80);
        return particleSystem;
    }
}
