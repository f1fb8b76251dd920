/*
 * Shows and hides a particle animation in the given layout. Show creates the particle system once,
 * and hide stops it and drops it, so a later show builds a new one.
 */
package app.particle

import android.widget.RelativeLayout
import app.ixbeto.launch.ParticleEffectFactory
import app.log.Logger
import app.search.layout.LayoutControl
import com.huawei.ixbeto.particlemodule.CoroutineParticleSystem
import com.huawei.scanner.qrcodemodule.R

class OverseaParticleAnimator(private val rootLayout: RelativeLayout) : LayoutControl {
    private var particleSystem: CoroutineParticleSystem? = null

    override fun show() {
        Logger.logInfo(TAG, "startAnimation enter")
        // Repeated show calls do nothing while a system exists, and a layout without a context
        // gets no animation.
        if (particleSystem == null && rootLayout.context != null) {
            particleSystem = ParticleEffectFactory.createParticleSystem(rootLayout,
                rootLayout.context.getDrawable(R.drawable.circle))
        }
    }

    override fun hide() {
        Logger.logInfo(TAG, "stopAnimation enter")
        particleSystem?.stopEmitting()
        particleSystem?.cancelAnimation()
        particleSystem = null
    }

    companion object {
        private const val TAG = "OverseaParticleAnimateView"
    }
}
