package app.chip.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.chip.factory.ChipBinder
import app.chip.factory.ChipData
import app.segment.card.model.ChipCardInfo
import com.huawei.base.R
import com.huawei.base.ui.widget.segmentcardview.CustomChip
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

class ChipViewFactory : KoinComponent {
    /**
     * The chip over its floating toolbar: a tap hands the chip to the chip handler (ChipBinder), which
     * fills and shows the toolbar of the chip's type, then calls onDismiss.
     */
    fun createChipView(chip: ChipData, context: Context, onDismiss: (() -> Unit)?): View? {
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // The chip handler places the toolbar by its frame's layout params, as on the text card.
        val holder = FrameLayout(context)
        val toolbar = LayoutInflater.from(context).inflate(R.layout.chip_floating_toolbar, holder, false)
        toolbar.id = R.id.chipFloatingToolbar
        holder.addView(toolbar)
        val chipView = CustomChip(context).apply {
            text = chip.text
            chipCardInfo = ChipCardInfo(chip.cardType, chip.extraInfo)
        }
        chipView.setOnClickListener {
            toolbar.visibility = View.VISIBLE
            root.layoutParams?.apply { width = ViewGroup.LayoutParams.WRAP_CONTENT; height = ViewGroup.LayoutParams.WRAP_CONTENT }
            get<ChipBinder> { parametersOf(context) }.bindChip(chipView, root)
            root.requestLayout()
            onDismiss?.invoke()
        }
        toolbar.visibility = View.GONE
        root.addView(chipView)
        root.addView(holder)
        return root
    }
}
