package app.elravik.report

import com.huawei.scanner.photoreporter.AccurateFeedBackReporter

/**
 * 物体卡片反馈上报
 */
class ObjectFeedBackReporter : AccurateFeedBackReporter() {
    /**
     * 上报分类类型
     *
     * @param category 分类类型
     */
    fun reportCategory(category: Int?) {
    }

    /**
     * 上报分类名
     *
     * @param name 分类名
     */
    fun reportName(name: String?) {
    }

    /**
     * 上报分类来源
     *
     * @param source 分类来源
     */
    fun reportSource(source: String?) {
    }
}
