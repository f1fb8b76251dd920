package com.huawei.hag.abilitykit.proguard

import android.content.Context
import android.widget.BaseAdapter

/**
 * A list adapter over a fixed list of items; the subclass makes each row's view.
 */
abstract class BaseListAdapter<T>(protected val context: Context, private val data: List<T>) : BaseAdapter() {
    override fun getCount(): Int = data.size

    override fun getItem(position: Int): T = data[position]

    override fun getItemId(position: Int): Long = position.toLong()
}
