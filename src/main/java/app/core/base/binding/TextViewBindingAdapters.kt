package app.core.base.binding

import android.widget.TextView
import androidx.databinding.BindingAdapter

object TextViewBindingAdapters {
    @JvmStatic
    @BindingAdapter("selectedState")
    fun setSelectedState(view: TextView, selected: Boolean) {
        view.isSelected = selected
    }
}
