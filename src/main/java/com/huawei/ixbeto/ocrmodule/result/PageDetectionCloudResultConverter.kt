/*
 * Turns a page detection cloud response into a ScanResult by filling in text items, text blocks,
 * raw OCR JSON, image items, a classification rectangle and topic words, then filtering and
 * ordering the image list and sending a report. The converter holds only the source image size,
 * which it passes to ImageSelector, ResultPostProcessor and the screen fitting step.
 * ImageRectProvider, ImageSelector, ClassificationProvider and TopicWordsProvider are resolved
 * through Koin inside each call. convertHiAiOcrResponseBeanToHiAiOcrResult drives the other
 * methods in a fixed order, and selectImages, adjustToScreen and reportResult read and write
 * fields of that same ScanResult.
 */
package com.huawei.ixbeto.ocrmodule.result

import android.graphics.Rect
import com.huawei.common.bean.ocr.OcrTextResult
import com.huawei.hag.abilitykit.proguard.ImageRectProvider
import com.huawei.hag.abilitykit.proguard.TextItem
import com.huawei.hag.abilitykit.proguard.ScanResult
import com.huawei.hag.abilitykit.proguard.ScanResultImageUtils
import com.huawei.hag.abilitykit.proguard.TopicWordsProvider
import com.huawei.hag.abilitykit.proguard.ImageItem
import com.huawei.hag.abilitykit.proguard.ClassificationProvider
import com.huawei.hag.abilitykit.proguard.ImageInput
import com.huawei.hag.abilitykit.proguard.TextItemData
import com.huawei.hag.abilitykit.proguard.SourceTypeUtils
import com.huawei.hag.abilitykit.proguard.PageDetectionCloudResultBean
import com.huawei.hag.abilitykit.proguard.ImageSelector
import com.huawei.hag.abilitykit.proguard.ResultPostProcessor
import com.huawei.hag.abilitykit.proguard.OptionalUtils
import app.log.Logger
import com.huawei.ixbeto.ocrmodule.base.result.SmallItemConverter
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.GsonUtils
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import java.math.BigDecimal
import kotlin.math.min

/**
 * Page detection cloud result converter.
 */
class PageDetectionCloudResultConverter(
        private val imageWidth: Int,
        private val imageHeight: Int
) : KoinComponent {
    /**
     * Convert the text items to list of text items.
     */
    fun convertTextItems(textItems: List<TextItemData?>?): List<TextItem> {
        // A null list gives an empty result. Null entries are dropped, missing fields become empty
        // strings or id 0, and items whose text is blank after mapping are removed, so an item
        // with null text is removed too.
        if (textItems == null) {
            return emptyList()
        }
        return textItems.filterNotNull().map { item ->
            TextItem(item.text ?: "", item.type ?: "", item.location ?: "", item.id ?: 0L)
        }.filterNot { item ->
            item.text.isBlank()
        }
    }

    /**
     * Convert the HiAi OCR response bean to a page detection result.
     */
    fun convertHiAiOcrResponseBeanToHiAiOcrResult(responseBean: PageDetectionCloudResultBean, widthFactor: Float, senceCode: String? = null, isPresetMode: Boolean = false): ScanResult {
        val pageDetectionResult = ScanResult("PageDetectionCloudResultConverter")
        // The result counts as a cloud result when any one of ocrResult, category or desc is
        // present, even if their contents are empty.
        if (responseBean.ocrResult != null || responseBean.category != null || responseBean.desc != null) {
            pageDetectionResult.hasCloudResult = true
        }
        if (isPresetMode) {
            pageDetectionResult.isPresetMode = true
        }
        Logger.info("PageDetectionCloudResultConverter", "HiAi Abilities ErrorCodes: ${responseBean.ocrResult?.textItems}")

        pageDetectionResult.textItems = convertTextItems(responseBean.ocrResult?.textItems)
        pageDetectionResult.sceneCode = senceCode

        val rectProvider: ImageRectProvider = get()
        pageDetectionResult.textBlocks = rectProvider.convertTextBlocks(responseBean.ocrResult?.textBlocks, false, widthFactor)
        pageDetectionResult.ocrResultJson = GsonUtils.toJson(responseBean.ocrResult?.rawResult)
        // Keeps an ocrTextResult already on the new ScanResult and otherwise stores an empty
        // OcrTextResult, so getTopicWords below is never handed null.
        pageDetectionResult.ocrTextResult = OptionalUtils.ofNullable(pageDetectionResult.ocrTextResult).orElse(OcrTextResult(emptyList()))

        // ImageSelector is built with this converter's image width and height as Koin parameters.
        val imageSelector: ImageSelector = get {
            parametersOf(imageWidth, imageHeight)
        }
        pageDetectionResult.allImages = imageSelector.convertImages(responseBean.ocrResult?.imageObjects, widthFactor)

        // The classification rectangle is stored before adjustToScreen and transformImages run,
        // and whether it is null decides the branch below.
        val categoryBounds = getClassificationRect(responseBean.classification, widthFactor)
        pageDetectionResult.classificationRect = categoryBounds
        adjustToScreen(pageDetectionResult)
        ScanResultImageUtils.transformImages(pageDetectionResult, SmallItemConverter::expandSmallItem)
        // With a classification rectangle, a new item labelled famous becomes both the selected
        // image and the selected clothes image, and selectImages drops items overlapping it and
        // appends it last. Without one, ImageSelector picks the selected image from all images and
        // the selected clothes image from the clothes items only.
        if (categoryBounds != null) {
            val familor = ImageItem(categoryBounds, false, "famous", isFamous = true)
            pageDetectionResult.selectImage = familor
            pageDetectionResult.selectClothesImage = familor
            val images = selectImages(pageDetectionResult, familor)
            Logger.info("PageDetectionCloudResultConverter", "image size: ${images.size}")
            pageDetectionResult.allImages = images.toTypedArray()
        } else {
            pageDetectionResult.selectImage = imageSelector.selectImage(pageDetectionResult.allImages)
            val faceImages = pageDetectionResult.allImages?.filter {
                it.isClothes
            }?.toTypedArray()
            pageDetectionResult.selectClothesImage = imageSelector.selectImage(faceImages)
            val images = selectImages(pageDetectionResult, null)
            Logger.info("PageDetectionCloudResultConverter", "image size: ${images.size}")
            pageDetectionResult.allImages = images.toTypedArray()
        }

        if (pageDetectionResult.allImages.isNullOrEmpty()) {
            Logger.info("PageDetectionCloudResultConverter", "allImages is null")
        }
        if (pageDetectionResult.selectImage == null) {
            Logger.info("PageDetectionCloudResultConverter", "selectImage is null")
        }

        pageDetectionResult.famousName = getFamousName(responseBean.classification)
        pageDetectionResult.topicWords = getTopicWords(pageDetectionResult.ocrTextResult)
        // hasSummary is false for summaryText made only of spaces unless a summary card is set.
        pageDetectionResult.hasSummary = isNonEmpty(pageDetectionResult.summaryText) || pageDetectionResult.summaryCard != null
        // adjustResult and the post processor run once every field above is set, and reportResult
        // runs last so it counts the final image list.
        ScanResult.Companion.adjustResult(pageDetectionResult)
        ResultPostProcessor(imageWidth, imageHeight).process(pageDetectionResult)
        reportResult(pageDetectionResult)
        return pageDetectionResult
    }

    /**
     * Orders the images as body items, clothes items, then person items that do not overlap
     * the clothes items; with a small image given, items overlapping it are left out and it is appended.
     */
    fun selectImages(pageDetectionResult: ScanResult, smallImage: ImageItem?): List<ImageItem> {
        // Example with no small image: for [body A, clothes B, person C overlapping B, portrait D]
        // the result is [A, B, D], because C fails the check against clothes item B.
        val images = pageDetectionResult.allImages?.asList()
        val smallImageRect = smallImage?.rect
        val bodyList = images?.filter { it.isBody } ?: emptyList()

        val faceList = if (smallImageRect == null) {
            images?.filter {
                it.isClothes
            } ?: emptyList()
        } else {
            // With a small image, a clothes item is kept only if it neither passes
            // computeIouIsValid against the small rectangle at threshold 0.5 nor is reported fully
            // covered by it.
            images?.filter {
                it.isClothes && !BitmapUtil.computeIouIsValid(it.rect, smallImageRect, iouThreshold) && !BitmapUtil.isRectFullyCovered(smallImageRect, it.rect)
            } ?: emptyList()
        }

        val personList = if (smallImageRect == null) {
            images?.filter {
                (it.isPerson || it.isPortrait) && faceList.none { fItem -> BitmapUtil.computeIouIsValid(it.rect, fItem.rect, iouThreshold) || BitmapUtil.isRectFullyCovered(fItem.rect, it.rect) }
            } ?: emptyList()
        } else {
            // Persons and portraits must clear both the small image and every kept clothes item,
            // while body items are never filtered.
            images?.filter {
                (it.isPerson || it.isPortrait) && !BitmapUtil.computeIouIsValid(it.rect, smallImageRect, iouThreshold) && !BitmapUtil.isRectFullyCovered(smallImageRect, it.rect)
            }?.filter { cItem -> faceList.none { fItem -> BitmapUtil.computeIouIsValid(cItem.rect, fItem.rect, iouThreshold) || BitmapUtil.isRectFullyCovered(fItem.rect, cItem.rect) } } ?: emptyList()
        }

        return if (smallImage == null) {
            bodyList + faceList + personList
        } else {
            bodyList + faceList + personList + listOf(smallImage)
        }
    }

    fun getClassificationRect(classificationPair: ImageInput?, widthFactor: Float): Rect? {
        // The by inject() delegate resolves ClassificationProvider lazily on its first use inside
        // this call.
        val classificationProvider: ClassificationProvider by inject()

        return classificationProvider.getClassificationRect(classificationPair, widthFactor)
    }

    fun getFamousName(classificationPair: ImageInput?): String {
        val classificationProvider: ClassificationProvider by inject()

        return classificationProvider.getFamousName(classificationPair)
    }

    fun getTopicWords(result: OcrTextResult): MutableList<String> {
        val topicWordsProvider: TopicWordsProvider by inject()
        // Text grouped line by line, not the raw result, is what TopicWordsProvider receives.
        val texts = OcrTextResult.getTextGroupByLine(result)

        return topicWordsProvider.getTopicWords(texts)
    }

    fun isNonEmpty(text: String?): Boolean {
        return text != null && !text.isBlank()
    }

    companion object {
        private val iouThreshold = BigDecimal(0.5)
    }

    fun reportResult(pageDetectionResult: ScanResult) {
        val clickNum = StringBuilder()
        // clothes starts as 0 and is overwritten with 1 once any clothes item is seen. hasClothes
        // on the result is set only in this loop, so code reading it relies on this method having
        // run.
        BasicReporterUtil.putShoppingEntry("clothes", "0")
        BasicReporterUtil.putShoppingEntry("marker_num", clickNum.append(pageDetectionResult.allImages?.size).toString())
        val marker_type = StringBuilder()
        var count = 0
        pageDetectionResult.allImages?.forEach { imageItem ->
            when {
                imageItem.isClothes -> {
                    pageDetectionResult.hasClothes = true
                    BasicReporterUtil.putShoppingEntry("clothes", "1")
                    count++
                }
            }
            when {
                // A slash goes before every label except the first, so labels a, b and c give
                // a/b/c.
                marker_type.isEmpty() -> marker_type
                else -> {
                    marker_type.append("/")
                }
            }
            marker_type.append(imageItem.label)
        }
        BasicReporterUtil.putShoppingEntry("multiclothes_num", count.toString())
        val jsonObject = JSONObject()
        // num is read back from the marker_num entry stored above rather than taken from the list
        // size.
        jsonObject.put("num", BasicReporterUtil.getShoppingIntValue("marker_num"))
        jsonObject.put("result", marker_type.toString())
        // The shopping entries are stored on every call, but event 557 is sent only when
        // isNeedReport is set.
        if (pageDetectionResult.isNeedReport) {
            BasicReporterUtil.report(BaseAppUtil.getContext(), 557, jsonObject)
        }
    }

    /**
     * Scales the image to fit the real screen and centers it.
     */
    fun adjustToScreen(pageDetectionResult: ScanResult) {
        // Width and height are swapped before fitting. Example: a 4000x3000 image on a 1080x2340
        // screen gives sW = 1080/4000 = 0.27 and sH = 2340/3000 = 0.78, so scale is 0.27, dx =
        // (1080 - 1080)/2 = 0 and dy = (2340 - 810)/2 = 765. When needAdaptScreen is false, no
        // adaptation is set on the result.
        if (SourceTypeUtils.needAdaptScreen()) {
            val newImageWidth = imageHeight
            val newImageHeight = imageWidth
            val screenWidth = BaseAppUtil.getRealScreenWidth()
            val screenHeight = BaseAppUtil.getRealScreenHeight()
            val sW: Double = screenWidth / newImageHeight.toDouble()
            val sH: Double = screenHeight / newImageWidth.toDouble()
            val scale: Double = min(sW, sH)
            val dx: Int = (screenWidth - (newImageHeight * scale).toInt()) / 2
            val dy: Int = (screenHeight - (newImageWidth * scale).toInt()) / 2
            pageDetectionResult.setScreenAdaptation(dx, dy, scale)
        }
    }
}
