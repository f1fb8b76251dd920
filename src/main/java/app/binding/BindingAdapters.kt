/*
 * Data-binding adapters that show integer text with the locale's digit grouping and attach a
 * checkable accessibility delegate from a bound flag.
 */
package app.binding

import android.view.View
import android.widget.TextView
import androidx.databinding.BindingAdapter
import app.accessibility.CheckableAccessibilityDelegate
import java.text.NumberFormat
import java.util.Locale

object BindingAdapters {
    @JvmStatic
    @BindingAdapter("formattedNumber")
    fun setFormattedText(view: TextView, text: String) {
        try {
            // "1234567" becomes "1,234,567" in an English locale; "12.5", blank text or values
            // beyond Int range throw and show the raw text.
            val number = text.toInt()
            val formattedText = NumberFormat.getNumberInstance(Locale.getDefault()).format(number)
            view.text = formattedText
        } catch (e: NumberFormatException) {
            view.text = text
        }
    }

    @JvmStatic
    @BindingAdapter("checked")
    fun setCheckableDelegate(view: View, checked: Boolean) {
        // A new delegate is made per binding because its flag is immutable; it replaces any
        // delegate already set.
        view.accessibilityDelegate = CheckableAccessibilityDelegate(checked)
    }

}
