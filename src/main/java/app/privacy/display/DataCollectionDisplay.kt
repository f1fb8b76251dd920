/*
 * Builds the data collection part of the privacy screen. create2 walks the builder's document and
 * adds the view of each sentence of type 2 into the scroll layout of one policy layout. The policy
 * layout is inflated lazily, the first time a sentence needs it, and is then reused, so every call
 * adds into the same container. getSentences hands that layout out afterwards.
 */
package app.privacy.display

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.log.Logger
import app.privacy.builder.BasePrivacyBuilder
import com.huawei.ixbeto.privacymodule.R

class DataCollectionDisplay(
    private val context: Context,
    private val builder: BasePrivacyBuilder
) : PrivacyDisplay {

    private var policyView: View? = null

    override fun create2() {
        builder.getDocument().getItems().forEach { sentence ->
            if (sentence.type == 2) {
                getScrollContainer(context).addView(sentence.getView())
            }
        }
        Logger.logInfo("DataCollectionDisplayStruct", "create: ")
    }

    private fun getScrollContainer(context: Context): ViewGroup {
        if (policyView == null) {
            policyView = createPolicyView(context)
        }
        // Both not-null assertions rely on the layout having inflated and on it containing
        // privacy_scroll_linear_layout.
        return policyView!!.findViewById<ViewGroup>(R.id.privacy_scroll_linear_layout)!!
    }

    private fun createPolicyView(context: Context?): View? {
        if (policyView == null) {
            policyView = LayoutInflater.from(context)
                .inflate(R.layout.privacy_policy_activity_layout, null)
        }
        return policyView
    }

    /**
     * This stays null until create2 meets at least one type 2 sentence, because only that path
     * inflates the layout.
     */
    fun getSentences(): View? = policyView
}
