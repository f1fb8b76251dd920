/*
 * A RelativeLayout whose JvmOverloads constructors allow inflation from XML.
 */
package com.huawei.ixbeto.ui.mask

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

class AnimateLayout @JvmOverloads constructor(
    context: Context,
    attribute: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attribute, defStyle)
