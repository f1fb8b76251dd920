/*
 * Implements TtsSpeakable so that neither call speaks anything: onTtsSpeak and onTtsStop each
 * write one info log line and return. The holder argument is never read, so a null holder is
 * accepted.
 */
package app.ixbeto.sheet

import app.log.Logger
import com.huawei.scanner.hwclassify.api.TtsSpeakable
import com.huawei.scanner.hwclassify.viewholder.BaseViewHolder
import org.koin.core.component.KoinComponent

class EmptyTtsSpeaker : TtsSpeakable, KoinComponent {
    override fun onTtsSpeak(holder: BaseViewHolder?) {
        Logger.logInfo("EmptyTtsSpeakableImpl", "onTtsSpeak: ignore in IxbeTo")
    }

    override fun onTtsStop() {
        Logger.logInfo("EmptyTtsSpeakableImpl", "onTtsStop: ignore in IxbeTo")
    }
}
