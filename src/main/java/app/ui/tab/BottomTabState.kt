/*
 * Per-tab model pairing observable LiveData fields for binding with plain values used for
 * identity. Equality, hashing and toString use only textResId, iconResId, selected and tag.
 */
package app.ui.tab

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class BottomTabState {

    /**
     * Forces the Java getter name to getIsSelectedData instead of the isSelectedData name Kotlin
     * would give an "is"-prefixed property.
     */
    @get:JvmName("getIsSelectedData")
    lateinit var isSelectedData: MutableLiveData<Boolean>

    lateinit var iconResIdData: MutableLiveData<Int>

    lateinit var tabTextData: MutableLiveData<Int>

    lateinit var clickable: MutableLiveData<Boolean>

    lateinit var textColor: MutableLiveData<Int>

    lateinit var iconColor: MutableLiveData<Int>

    lateinit var alpha: MutableLiveData<Float>

    lateinit var visible: MutableLiveData<Boolean>

    var textResId: Int = 0

    var iconResId: Int = 0

    var selected: Boolean = false

    lateinit var tag: String

    /**
     * The LiveData fields are ignored here, so two tabs with the same resources, selection and tag
     * are equal even if their live values differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BottomTabState) return false

        if (textResId != other.textResId) return false
        if (iconResId != other.iconResId) return false
        if (selected != other.selected) return false
        // Tag is lateinit, so equals, hashCode and toString throw if it was never assigned.
        if (tag != other.tag) return false

        return true
    }

    /**
     * Uses the same four fields as equals, so equal tabs always hash alike.
     */
    override fun hashCode(): Int {
        var result = textResId.hashCode()
        result = 31 * result + iconResId.hashCode()
        result = 31 * result + (if (selected) 1 else 0)
        result = 31 * result + tag.hashCode()
        return result
    }

    override fun toString(): String {
        return "BottomTab(text=$textResId, iconResId=$iconResId, isSelected=$selected, tag=$tag)"
    }

}
