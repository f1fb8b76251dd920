package app.elravik.classify.cv

import com.huawei.scanner.cvclassify.bean.CvClassifyResult
import app.elravik.classify.ClassifyProcessor
import d.d.k.x0.fragment.model.BitmapItem

/**
 * 分类处理器
 *
 * 用于对图像数据进行分类处理，并返回分类结果
 */
interface CvClassifyProcessor : ClassifyProcessor<BitmapItem, CvClassifyResult> {
}
