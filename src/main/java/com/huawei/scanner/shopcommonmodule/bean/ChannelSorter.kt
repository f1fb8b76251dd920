/*
 * Ranks channel-weight items by descending getWeight, so a sort with this comparator puts the
 * heaviest channels first; equal weights keep their order only under a stable sort.
 */
package com.huawei.scanner.shopcommonmodule.bean

import com.huawei.scanner.shopcommonmodule.interfaces.ChannelWeightInterface
import java.util.Comparator

/**
 * 频道排序器
 *
 */
class ChannelSorter : Comparator<ChannelWeightInterface> {
    /**
     * Higher weight sorts first; equal weights return 0.
     */
    override fun compare(o1: ChannelWeightInterface, o2: ChannelWeightInterface): Int {
        return if (o1.getWeight() > o2.getWeight()) {
            -1
        } else if (o1.getWeight() < o2.getWeight()) {
            1
        } else {
            0
        }
    }
}
