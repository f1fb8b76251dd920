/*
 * Extensions that look up fragments a ViewPager2 holds by rebuilding their tag as "f" followed by
 * a number and asking the given FragmentManager for it. The manager passed in must be the one the
 * pager's adapter adds its fragments to.
 */
package com.huawei.scanner.basicmodule.viewpager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2

/**
 * findFragmentAtPosition
 *
 * @param position int
 * @return Fragment?
 */
fun ViewPager2.findFragmentAtPosition(fragmentManager: FragmentManager, position: Int): Fragment? {
    // The tag uses the position itself, so this finds the fragment only when the adapter's item id
    // for that page equals its position; otherwise use findFragmentAtItemId.
    return fragmentManager.findFragmentByTag("f$position")
}

/**
 * findCurrentFragment
 *
 * @return Fragment?
 */
fun ViewPager2.findCurrentFragment(fragmentManager: FragmentManager): Fragment? {
    return fragmentManager.findFragmentByTag("f$currentItem")
}

/**
 * findFragmentAtItemId
 *
 * @param itemId long
 * @return Fragment?
 */
fun ViewPager2.findFragmentAtItemId(fragmentManager: FragmentManager, itemId: Long): Fragment? {
    return fragmentManager.findFragmentByTag("f$itemId")
}
