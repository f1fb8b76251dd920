/*
 * Caches the latest level-2 result together with the BitmapItem it belongs to. A query gets the
 * HwClassifyResult back only when its bounds equal the cached item's bounds. Update must run
 * before any query; until then, lookups return null.
 */
package app.elravik.classify.level2

import app.log.Logger
import com.huawei.scanner.hwclassify.bean.HwClassifyResult
import d.d.k.x0.fragment.model.BitmapItem

/**
 * 二级分类结果转换器，按选择区域取出对应的分类结果
 */
class Level2ClassifyResultConverter {
    /**
     * Readable from outside, but only update and clear replace it.
     */
    var classifyResult: Level2ClassifyResult? = null
        private set
    private var selectData: BitmapItem? = null

    /**
     * 更新分类结果和选择数据
     *
     * @param newLevel2Result 分类结果
     * @param selectData 选择数据
     */
    fun update(newLevel2Result: Level2ClassifyResult, selectData: BitmapItem) {
        classifyResult = newLevel2Result
        this.selectData = selectData
    }

    /**
     * 获取与选择区域匹配的分类结果
     *
     * @param selectData 选择数据
     * @return 区域匹配时的分类结果，否则为 null
     */
    fun getHwClassifyResult(selectData: BitmapItem): HwClassifyResult? {
        val selectDataRect = this.selectData?.bounds
        // Compares bounds by structural equality, so a missing cached selection never matches.
        val isRectMatchClassificationRect = selectDataRect !== null && selectData.bounds == selectDataRect
        Logger.logInfo(
            "Level2ClassifyResultConverter",
            "getHwClassifyResult, selectData isRectMatchClassificationRect: $isRectMatchClassificationRect"
        )

        return if (isRectMatchClassificationRect && classifyResult !== null) {
            val result = classifyResult
            result?.hwClassifyResult
        } else {
            null
        }
    }

    /**
     * 清除分类结果
     */
    fun clear() {
        // Keeps the cached selection, so lookups return null until the next update.
        classifyResult = null
    }
}
