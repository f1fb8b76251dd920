/*
 * Contract exposing a Fragment together with setters for its offset and its height.
 */
package app.ixbeto.sheet.fragment

import androidx.fragment.app.Fragment

interface FragmentHost {
    fun getFragment(): Fragment
    fun setOffset(offset: Int)
    fun setHeight(height: Int)
}
