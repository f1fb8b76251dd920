package d.d.k.caller

import android.view.View
import com.huawei.scanner.basicmodule.bean.SharedData

class ViewSharedData : SharedData {

    var views: List<View>? = null

    /**
     * Always returns ViewSharedData, even for subclasses, since the class is fixed here.
     */
    override fun getDataClass(): Class<*> {
        return ViewSharedData::class.java
    }

    fun describeView(view: View): String? {
        return ""
    }

    fun updateViewState(view: View, scrollY: Int) {
    }

    fun resolveView(view: View, source: String): View {
        return view
    }
}
