/*
 * Decides whether a long press on the selection screen can start a drag, and builds what is
 * dragged. isDraggable stores the OCR result and the selection, maps the cached image rects into
 * view coordinates, then tries the text path before the single-image path. Either path writes a
 * bean list and a bounding rect into the view model. The text path uses the selected lines plus
 * the images that pass isIouValid, interleaved by splitTextByImages. startDrag must run
 * afterwards: it reads that list and rect back, crops the background bitmap, builds a mask from
 * the selected word corners and clip data from non-empty beans, and starts a global drag.
 */
package com.huawei.ixbeto.immersive.transforstation

import android.content.ClipData
import android.content.ClipDescription
import android.graphics.Bitmap
import android.graphics.Path
import android.graphics.Point
import android.graphics.Rect
import android.view.DragEvent
import android.view.View
import app.log.Logger
import app.dragdrop2.DragAndDropBean
import app.dragdrop2.DragAndDropImageBean
import app.dragdrop2.DragAndDropTextBean
import app.selection.model.TextSelectResultData
import app.util2.WhiteBackgroundConfig
import app.imageinfo.cache.CaImageInfoCache
import app.dragdrop.ImageDragShadowBuilder
import app.core.RectUtil
import app.ocr.select.getLineTextWithPrefix
import com.huawei.android.os.VibratorEx
import com.huawei.common.bean.ocr.OcrTextResult
import com.huawei.ixbeto.R
import com.huawei.ixbeto.databinding.LayoutFragmentSelectionBinding
import com.huawei.ixbeto.hitouchcommon.common.util.VibrationManager
import com.huawei.ixbeto.immersive.reporter.MaskDataTextReporter
import com.huawei.ixbeto.immersive.viewmodel.SelectionFragmentViewModel
import com.huawei.ixbeto.sheetuikit.data.CaImageInfo
import com.huawei.ixbeto.sheetuikit.data.CaImageRect
import com.huawei.ixbeto.util.WhiteBackgroundDrawer
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.business.ProductUtils
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import java.math.BigDecimal
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * 划线进行编辑拖拽，传送站的交互逻辑控制类
 * 根据OCR的结果和长按的选中区域，对所圈选范围中的文本和图片进行重排和拖拽
 * 单图拖拽和多图拖拽
 * 单图长按 -> 单图只响应拖拽图片
 * 单图文本长按 -> 图和文本都拖拽，相比图和划线选中区域求一个IOU如果IOU超过阈值，
 * 判定为都拖拽，图片按照单独的类型逐个拖拽。IOU计算计算完成之后进入多图拖拽流程
 * 多图文本长按 -> 图和文本都拖拽，相比图和划线选中区域求一个IOU如果IOU超过阈值，
 * 判定为都拖拽，文本每一行和图片的进行上下比较确定是图片前面还是后面的文本，
 * 分别进行插入，图片按照单独的类型逐个拖拽。
 */
class TransferStationController(private val viewModel: SelectionFragmentViewModel) : KoinComponent {

    /**
     * ocrResult
     * 获取OCR的结果
     */
    var ocrResult: OcrTextResult? = null

    /**
     * selectResultData
     * 获取选中的结果
     */
    var selectResultData: TextSelectResultData? = null

    /**
     * iouThreshold
     * 拖拽的阈值
     */
    private val iouThreshold = BigDecimal(0.5)

    /**
     * isDraggable
     * 更新数据，并且检查数据是否合法
     * @param ocrTextResult ocr的结果
     * @param textSelectResultData 选中的结果
     * @return 是否合法
     */
    fun isDraggable(ocrTextResult: OcrTextResult, textSelectResultData: TextSelectResultData): Boolean {
        // Any other product returns false before the stored OCR result and selection are replaced,
        // so the previous data list and rect stay as they were.
        if (!ProductUtils.isSProduct()) {
            Logger.error(TAG, "not support transfer station")
            return false
        }
        val selectionX = textSelectResultData.selectionX
        val selectionY = textSelectResultData.selectionY
        // Builds a view-space copy of each cached image and drops images without a rect. The new
        // rect is assigned to the copy, so this code leaves the cached entry's rect object
        // untouched.
        val imageList: MutableList<CaImageInfo> = ArrayList()
        val caImageInfoCache = get<CaImageInfoCache>()
        for (caImageInfo in caImageInfoCache.caImageInfos) {
            caImageInfo.rect ?: continue
            val newCaImageInfo = CaImageInfo(
                caImageInfo.rect, caImageInfo.contentRect,
                caImageInfo.url, caImageInfo.isWebUrl, caImageInfo.viewLevel
            )
            // Each edge is scaled and then shifted. For example, left 100 with scale factor 1.5
            // and left offset 20 gives 150 + 20 = 170. A null edge stays null.
            newCaImageInfo.rect = caImageInfo.rect?.run {
                CaImageRect(
                    left?.let { (it * viewModel.getScaleFactor()).toInt() + viewModel.getOffsetLeft() },
                    top?.let { (it * viewModel.getScaleFactor()).toInt() + viewModel.getOffsetTop() },
                    right?.let { (it * viewModel.getScaleFactor()).toInt() + viewModel.getOffsetLeft() },
                    bottom?.let { (it * viewModel.getScaleFactor()).toInt() + viewModel.getOffsetTop() },
                )
            }
            imageList.add(newCaImageInfo)
        }
        // Sorts top to bottom, then left to right; compareBy puts null values first.
        // splitTextByImages walks the list in this order, and handleImageClick takes the first
        // hit.
        imageList.sortWith(
            compareBy({ it.rect?.top }, { it.rect?.left })
        )
        // 更新最新的结果
        ocrResult = ocrTextResult
        // Both fields must be set before the handlers run, because getMaxShadowRect and
        // splitTextByImages read the selection through forEachSelectedLine.
        selectResultData = textSelectResultData

        // 清空可拖拽的结果
        clearSelection()
        // The image path runs only when the press falls outside the combined text and image
        // bounds. If both paths return false, the data list and rect stay cleared.
        return handleTextClick(imageList, selectionX, selectionY) ||
                handleImageClick(imageList, selectionX, selectionY)
    }

    /**
     * handleTextClick
     * 处理文本点击事件
     * @param imageList 图片列表
     * @param selectionX 横坐标
     * @param selectionY 纵坐标
     * @return 是否成功
     */
    private fun handleTextClick(
        imageList: List<CaImageInfo>?,
        selectionX: Float,
        selectionY: Float
    ): Boolean {
        // 首先根据IOU判断是否有效
        val maxShadowRect = getMaxShadowRect()

        // Every image is filtered against the text-only bounds before any union happens. The
        // following loop then grows maxShadowRect so that the press test and the drag rect also
        // cover the accepted images. The code relies on unionInto widening its first argument in
        // place.
        val validImages = imageList?.filter {
            // An image passes only when it lies vertically within the text bounds and meets the
            // overlap test in isIouValid; a null rect never passes.
            isIouValid(it.rect?.toRect(), maxShadowRect)
        } ?: emptyList()
        validImages.forEach {
            Logger.debug(TAG, "valid ca image: $it")
            RectUtil.unionInto(maxShadowRect, it.rect?.toRect())
        }

        // 如果有效，并且包含点击事件则认为点击文本
        if (isPointInRect(maxShadowRect, selectionX, selectionY)) {
            Logger.logInfo(TAG, "clicked text")
            // The press is inside the widened bounds, so the data list becomes the interleaved
            // beans and the rect becomes the bounds that startDrag later crops around. With no
            // selected line the bounds stay inverted and the test above is false for any on-screen
            // point.
            viewModel.replaceDataList(splitTextByImages(validImages))
            viewModel.updateRect(maxShadowRect)
            Logger.debug(TAG, "result maxShadowRect: $maxShadowRect ${viewModel.getDataListLive().value.toString()}")
            return true
        }
        return false
    }

    /**
     * handleImageClick
     * 处理图的点击
     * @param imageList 图片列表
     * @param selectionX 横坐标
     * @param selectionY 纵坐标
     * @return 是否成功
     */
    private fun handleImageClick(
        imageList: List<CaImageInfo>?,
        selectionX: Float,
        selectionY: Float
    ): Boolean {
        // Only the view-space rect is tested, with all edges inclusive; images whose rect is null
        // are skipped.
        val interestingImages =
            (imageList?.toList() ?: emptyList()).filter { image ->
                image.rect?.toRect()?.let { isPointInRect(it, selectionX, selectionY) } ?: false
            }

        // An empty result means the press hit neither the text bounds nor any image, so
        // isDraggable reports false.
        if (interestingImages.isEmpty()) {
            return false
        }

        Logger.logInfo(TAG, "clicked image")
        // Only the first hit is dragged, even when images overlap. Because of the sort in
        // isDraggable, that is the topmost image, and the leftmost among equal tops.
        viewModel.replaceDataList(
            mutableListOf<DragAndDropBean>(
                DragAndDropImageBean(
                    interestingImages[0].urlAsUri,
                    interestingImages[0].rect?.toRect(), interestingImages[0].isWebUrl
                )
            )
        )
        viewModel.updateRect(interestingImages[0].rect?.toRect())
        return true
    }

    /**
     * getPureSelectedTextBean
     * 获取纯净的文本框
     * @return 返回标准的文本框
     */
    private fun getPureSelectedTextBean(): DragAndDropTextBean {
        // Fallback used by splitTextByImages when it produced no beans: every selected line goes
        // into one text bean.
        val textBean = createTextBean()
        forEachSelectedLine { textLine, start, end ->
            val lineRect = textLine.getMaxRectByRange(start, end)
            textBean.text += textLine.getLineTextWithPrefix(start, end)
            // The running rect is unioned into the current line rect, and that line rect becomes
            // the bean's rect, so after the last line it spans every selected line.
            textBean.rect = lineRect.apply { RectUtil.unionInto(this, textBean.rect) }
        }
        return textBean
    }

    /**
     * splitTextByImages
     * 按照长按的区域，分割文本
     * @param images 选择的目标的图片
     * @return 返回标准的文本块
     */
    private fun splitTextByImages(images: List<CaImageInfo>): List<DragAndDropBean> {
        // Example: image A spans 100 to 200 and image B spans 400 to 500. Lines: L1 has bottom 90,
        // L2 spans 150 to 180 and overlaps A horizontally, L3 spans 300 to 320, L4 has top 600. L1
        // goes above A and L2 within A. L3 flushes L1, L2 and A, then starts a new above bean. L4
        // flushes L3 and an empty bean, adds B and goes below. Result: L1, L2, A, L3, empty, B,
        // empty, empty, L4.
        val dragAndDropDataList = ArrayList<DragAndDropBean>()
        // Records images already emitted, so the catch-up loops below do not add an image twice.
        val insertedImages = ArrayList<CaImageInfo>()
        var currIndex = 0
        // The first image with a rect starts the one pass over all selected lines. Each line is
        // sorted by its position relative to the current image: above it, below it, vertically
        // inside it, or straddling it.
        while (currIndex <= images.size - 1) {
            var dataAboveImage = createTextBean()
            var dataBelowImage = createTextBean()
            var dataWithinImage = createTextBean()
            var currImage = images[currIndex]
            var currImageRect = currImage.rect?.toRect()
            // Images skipped here are never emitted, because both catch-up loops start from
            // currIndex.
            if (currImageRect == null) {
                currIndex++
                continue
            }
            forEachSelectedLine { textLine, startIndex, endIndex ->
                if (currImageRect == null) {
                    Logger.error(TAG, "rect is invalid")
                    return@forEachSelectedLine
                }
                val lineRect = textLine.getMaxRectByRange(startIndex, endIndex)
                // 在上面，直接添加到前面的框框里面
                val inAboveCaImage = lineRect.bottom < currImageRect!!.top
                // Above and below use strict comparisons. A line whose bottom equals the image
                // top, e.g. both 100, is neither; it falls into the within or straddling case.
                val inBelowCaImage = lineRect.top > currImageRect!!.bottom
                val inWithinCaImage = lineRect.top >= currImageRect!!.top && lineRect.bottom <= currImageRect!!.bottom
                // 出左右边界之外了，但是还需要加进来
                val outOfHorizontalBorder =
                    !(lineRect.right >= currImageRect!!.left && lineRect.left <= currImageRect!!.right)
                // Recomputed for each line, because the inner loop can move currIndex to the last
                // image partway through the pass.
                val isntLastImageOfList = currIndex < images.size - 1
                if (inAboveCaImage) {
                    dataAboveImage.text += textLine.getLineTextWithPrefix(startIndex, endIndex)
                    dataAboveImage.rect = lineRect.apply { RectUtil.unionInto(this, dataAboveImage.rect) }
                } else if (inBelowCaImage) {
                    // 如果当前不是最后一个图片，那么需要插入图片，否则全都往后插即可
                    if (isntLastImageOfList) {
                        // 插入上面的text bean和被长按图片上面的文本
                        dragAndDropDataList.add(dataAboveImage)
                        // The text gathered so far is flushed ahead of the images it precedes;
                        // either bean may be empty.
                        dragAndDropDataList.add(dataWithinImage)
                        // 将被长按图片的区域下侧，直到大于当前文本的区域中间的图片全部加进来
                        while (lineRect.top > currImageRect!!.bottom) {
                            Logger.debug(TAG, "adding image: $currIndex")
                            // 如果在下面，那么需要适当添加图片
                            dragAndDropDataList.add(
                                DragAndDropImageBean(
                                    currImage.urlAsUri, currImage.rect?.toRect(),
                                    currImage.isWebUrl
                                )
                            )
                            // Marks the image so the final catch-up loop skips it.
                            insertedImages.add(currImage)
                            // At the last image the loop breaks after adding it, so currImage
                            // stays the last image even when the line is still below it.
                            if (currIndex < images.size - 1) {
                                currIndex++
                            } else {
                                break
                            }
                            // The loop continues only while the line is still below the next image
                            // in sort order.
                            currImage = images[currIndex]
                            currImageRect = currImage.rect?.toRect()
                        }

                        // 经过上面的while循环，currIndex会来到大于当前文本区域的下一张图片，所以需要重新创建两个文本框
                        dataAboveImage = createTextBean()
                        dataWithinImage = createTextBean()
                        // 从剩下的点开始添加
                        dataAboveImage.text += textLine.getLineTextWithPrefix(startIndex, endIndex)
                        dataAboveImage.rect = lineRect.apply { RectUtil.unionInto(this, dataAboveImage.rect) }
                    } else {
                        // currIndex此时需要被覆写为方便下一个forEachSelectedLine的起点
                        // 本次构建对象不被消耗
                        dragAndDropDataList.add(dataAboveImage)
                        // Every further line below the last image flushes the above and within
                        // beans again. These are empty after the first such line, so several empty
                        // text beans can precede the trailing images.
                        dragAndDropDataList.add(dataWithinImage)

                        // 重新创建一个空的对象，用来绑定后续的文本
                        dataAboveImage = createTextBean()
                        dataWithinImage = createTextBean()

                        // Adds each image not yet emitted, from currIndex to the end, right after
                        // the flushed text.
                        for (j in currIndex until images.size) {
                            currImage = images[j]
                            if (currImage !in insertedImages) {
                                // 如果后续有图片也添加
                                Logger.debug(TAG, "adding image: $j")
                                dragAndDropDataList.add(
                                    DragAndDropImageBean(
                                        currImage.urlAsUri, currImage.rect?.toRect(),
                                        currImage.isWebUrl
                                    )
                                )
                                insertedImages.add(currImage)
                            }
                        }
                        // currIndex指向倒数第一位，保证能结束循环
                        currIndex = images.size - 1
                        currImage = images[currIndex]
                        currImageRect = currImage.rect?.toRect()

                        // 追加到下侧的文本框
                        dataBelowImage.text += textLine.getLineTextWithPrefix(startIndex, endIndex)
                        dataBelowImage.rect = lineRect.apply { RectUtil.unionInto(this, dataBelowImage.rect) }
                    }
                } else if (inWithinCaImage) {
                    // A line vertically inside the image but with no horizontal overlap, such as
                    // text beside the picture, is treated as text before the image.
                    if (outOfHorizontalBorder) {
                        // 此时被框起来的图片认为
                        // 形如 上部x 本体图 下部x
                        //    文    本
                        // 的格式
                        dataAboveImage.text += textLine.getLineTextWithPrefix(startIndex, endIndex)
                        dataAboveImage.rect = lineRect.apply { RectUtil.unionInto(this, dataAboveImage.rect) }
                    } else {
                        // 只有图片被完整包括的部分，才能晕圈正常的追加
                        dataWithinImage.text += textLine.getLineTextWithPrefix(startIndex, endIndex)
                        dataWithinImage.rect = lineRect.apply { RectUtil.unionInto(this, dataWithinImage.rect) }
                    }
                } else {
                    // 此时被框起来的图片认为
                    // 形如 上部x 本体图 下部x
                    //    文    文      文
                    // 的格式
                    dataWithinImage.text += textLine.getLineTextWithPrefix(startIndex, endIndex)
                    // Lines that cross the image's top or bottom edge land here, whatever their
                    // horizontal position.
                    dataWithinImage.rect = lineRect.apply { RectUtil.unionInto(this, dataWithinImage.rect) }
                }
            }
            // Each pass emits in this order: above text, images from currIndex onward that are
            // still pending, within text, then below text. Empty text beans are kept here and are
            // only skipped when the clip data is built.
            dragAndDropDataList.add(dataAboveImage)
            // If no line fell below an image, nothing has been emitted yet and every image is
            // added here. For example, one image with only lines above it gives: above text,
            // image, within, below.
            if (insertedImages.size < images.size) {
                // 将剩余的图片插入
                for (j in currIndex until images.size) {
                    currImage = images[j]
                    if (currImage in insertedImages) {
                        continue
                    }
                    dragAndDropDataList.add(
                        DragAndDropImageBean(
                            currImage.urlAsUri, currImage.rect?.toRect(),
                            currImage.isWebUrl
                        )
                    )
                    insertedImages.add(currImage)
                }
            }
            // All text is placed, so no further pass runs and repeats it.
            currIndex = images.size - 1
            dragAndDropDataList.add(dataWithinImage)
            dragAndDropDataList.add(dataBelowImage)

            // currIndex now equals images.size, which ends the while loop after this single pass.
            currIndex++
        }
        // Empty only when no image had a rect, including an empty image list; then all selected
        // text becomes one bean.
        if (dragAndDropDataList.isEmpty()) {
            dragAndDropDataList.add(getPureSelectedTextBean())
        }
        return dragAndDropDataList
    }

    /**
     * getMaxShadowRect
     * 获取当前的选中文本的最大区域
     * @return 返回区域
     */
    private fun getMaxShadowRect(): Rect {
        // Starts from the inverted empty rect. If no line is selected it stays inverted, and
        // isPointInRect and isIouValid then reject on-screen points and images.
        var resultRect = createEmptyRect()
        forEachSelectedLine { textLine, startIndex, endIndex ->
            val lineRect = textLine.getMaxRectByRange(startIndex, endIndex)
            resultRect = resultRect.apply { RectUtil.unionInto(this, lineRect) }
        }
        return resultRect
    }

    /**
     * startDrag
     * 执行拖拽
     * @param binding 绑定
     * @param x x坐标
     * @param y y坐标
     * @param callBack 回调
     */
    fun startDrag(binding: LayoutFragmentSelectionBinding, x: Int, y: Int, callBack: (() -> Unit)?) {
        // Relies on a prior successful isDraggable, because it reads the bean list and rect stored
        // there.
        val imageItem = binding.firstRelativeLayout
        Logger.logInfo(TAG, "imageItem long clicked $imageItem")
        val allDraggableImages
            = viewModel.getDataListLive().value?.filterIsInstance<DragAndDropImageBean>() ?: emptyList()
        vibrate(binding)
        val point = Point(x, y)
        // The selection point falls back to (0, 0) when no selection is stored; the touch point is
        // passed separately.
        val selectionPoint = Point(
            selectResultData?.selectionX?.toInt() ?: 0,
            selectResultData?.selectionY?.toInt() ?: 0
        )
        // Grows the stored rect by CROP_AREA_RADIUS dp on each side, then clamps left and top at
        // 0; right and bottom are not clamped. At a density where 48 dp is 144 px, left 100
        // becomes 0 and right 600 becomes 744. The edits apply to the Rect returned by
        // getRect().value itself.
        val maxAreaRect = viewModel.getRect().value?.run {
            left -= ScreenUtil.dp2Px(CROP_AREA_RADIUS.toFloat())
            top -= ScreenUtil.dp2Px(CROP_AREA_RADIUS.toFloat())
            right += ScreenUtil.dp2Px(CROP_AREA_RADIUS.toFloat())
            bottom += ScreenUtil.dp2Px(CROP_AREA_RADIUS.toFloat())
            left = 0.coerceAtLeast(left)
            top = 0.coerceAtLeast(top)
            this
        }
        Logger.logInfo(TAG, "maxAreaRect $maxAreaRect")
        // The crop and the mask offsets use the same rect, so the mask polygons line up with the
        // cropped image.
        val copy = BitmapUtil.cropBitmap(
            BitmapUtil.getCopyBitmap(viewModel.getBackgroundBitmap()), maxAreaRect
        )

        // The listener is set before the drag starts so that ACTION_DRAG_ENDED is caught; it then
        // removes itself and runs the callback. Android delivers later drag events only to
        // listeners that return true for ACTION_DRAG_STARTED, hence true for every event.
        imageItem.setOnDragListener { _: View?, event: DragEvent ->
            if (DragEvent.ACTION_DRAG_ENDED == event.action) {
                imageItem.setOnDragListener(null)
                callBack?.invoke()
            }
            true
        }
        try {
            val clipData = buildClipData()
            val magicLay = binding.root.findViewById<View>(R.id.gesture_image)

            val maskBitmap = getMaskBitmap(copy, maxAreaRect)
            // DRAG_FLAG_GLOBAL lets the drag cross into other windows. The shadow builder receives
            // the crop, the mask, the image beans and both points.
            imageItem.startDragAndDrop(
                clipData, ImageDragShadowBuilder(
                    magicLay, maxAreaRect, copy, maskBitmap,
                    allDraggableImages, selectionPoint,
                    point,
                    viewModel.getBitmapScale()
                ),
                null,
                View.DRAG_FLAG_GLOBAL
            )
        } catch (e: RuntimeException) {
            Logger.error(TAG, "start drag and drop error")
        }
        // Runs whether or not the drag started.
        MaskDataTextReporter.reportMaskStatus(viewModel.getDataListLive().value)
    }

    /**
     * getMaskBitmap
     * 创建遮罩的位图
     * @param bitmap 需要创建遮罩的位图
     * @param maxAreaRect 原始位图的对应的区域
     * @return 返回位图
     */
    private fun getMaskBitmap(bitmap: Bitmap?, maxAreaRect: Rect?): Bitmap? {
        // One four-point polygon per selected line, in the crop's coordinates.
        val textPoints: MutableList<List<Point>> = ArrayList()
        forEachSelectedLine { textLine, startIndex, endIndex ->
            textPoints.add(buildWordPoints(textLine, startIndex, endIndex, maxAreaRect))
        }
        val defaultMaskColor = BaseAppUtil.getContext().getColor(R.color.selection_icon_background)
        // A null bitmap gives a null mask. Otherwise BitmapUtil.getCopyBitmap of it is passed to
        // WhiteBackgroundDrawer together with the mask color, Path.Op.INTERSECT and the polygons.
        return bitmap?.let {
            WhiteBackgroundDrawer()
                .drawWhiteBackground(
                    WhiteBackgroundConfig(
                        BitmapUtil.getCopyBitmap(it),
                        defaultMaskColor, Path.Op.INTERSECT
                    ), textPoints
                )
        }
    }

    /**
     * buildWordPoints
     * 收集各个句子的每一个选中的点
     * @param lineInfo 文本信息
     * @param startIndex 起点索引
     * @param endIndex 结束索引
     * @param maxAreaRect 最大包含区域的Rect
     * @return 相对最大区域的四个顶点
     */
    private fun buildWordPoints(lineInfo: OcrTextResult.LineInfo, startIndex: Int, endIndex: Int, maxAreaRect: Rect?):
            List<Point> {
        // Corners 0 and 3 come from the start word and corners 1 and 2 from the end word, so the
        // polygon spans the selected words. Each point is shifted by the crop origin: (300, 520)
        // with left 252 and top 400 becomes (48, 120). A missing corner counts as 0 before the
        // shift, and a null rect applies no shift.
        val linePoints: MutableList<Point> = ArrayList()
        linePoints.add(Point(
            (lineInfo.words[startIndex].points.getOrNull(0)?.x ?: 0) - (maxAreaRect?.left ?: 0),
            (lineInfo.words[startIndex].points.getOrNull(0)?.y ?: 0) - (maxAreaRect?.top ?: 0)))
        linePoints.add(Point(
            (lineInfo.words[endIndex].points.getOrNull(1)?.x ?: 0) - (maxAreaRect?.left ?: 0),
            (lineInfo.words[endIndex].points.getOrNull(1)?.y ?: 0) - (maxAreaRect?.top ?: 0)))
        linePoints.add(Point(
            (lineInfo.words[endIndex].points.getOrNull(2)?.x ?: 0) - (maxAreaRect?.left ?: 0),
            (lineInfo.words[endIndex].points.getOrNull(2)?.y ?: 0) - (maxAreaRect?.top ?: 0)))
        linePoints.add(Point(
            (lineInfo.words[startIndex].points.getOrNull(3)?.x ?: 0) - (maxAreaRect?.left ?: 0),
            (lineInfo.words[startIndex].points.getOrNull(3)?.y ?: 0) - (maxAreaRect?.top ?: 0)))
        return linePoints
    }

    /**
     * forEachSelectedLine
     * 遍历选择的行
     *
     * @param action 对每一个行的操作
     */
    private fun forEachSelectedLine(action: (OcrTextResult.LineInfo, Int, Int) -> Unit) {
        val lineIndexStart = selectResultData?.lineIndexStart ?: 0
        val lineIndexEnd = selectResultData?.lineIndexEnd ?: 0
        val wordIndexStart = selectResultData?.wordIndexStart ?: 0
        val wordIndexEnd = selectResultData?.wordIndexEnd ?: 0
        ocrResult?.lines?.forEachIndexed { index, lineInfo ->
            if (index in lineIndexStart..lineIndexEnd) {
                if (index == lineIndexStart && index == lineIndexEnd) {
                    // 框选单行文本的坐标区域
                    action(lineInfo, wordIndexStart, wordIndexEnd)
                } else if (index == lineIndexStart) {
                    // 选中文本区域最小的起始行
                    action(lineInfo, wordIndexStart, lineInfo.words.size - 1)
                } else if (index == lineIndexEnd) {
                    // 选中文本区域最大的结束行
                    action(lineInfo, 0, wordIndexEnd)
                } else {
                    // 当前行的坐标区域
                    action(lineInfo, 0, lineInfo.words.size - 1)
                }
            }
        }
    }

    /**
     * isIouValid
     * 判断是否单独达到IOU的阈值或者完全包括或者被包括
     * @param rect 一个rect
     * @param anotherRect rect
     * @return 是否有效
     */
    private fun isIouValid(rect: Rect?, anotherRect: Rect): Boolean {
        // The image must lie vertically within the text bounds, edges included; horizontal
        // overhang is allowed and left to the overlap test.
        if (rect == null) return false

        // 要求在上下文之中
        if (rect.top < anotherRect.top || rect.bottom > anotherRect.bottom) {
            return false
        }
        // The intersection is built by clamping edges: image (0, 120, 200, 300) and text bounds
        // (50, 100, 500, 400) give (50, 120, 200, 300). The image is accepted by
        // BitmapUtil.computeIouIsValid with iouThreshold 0.5, or else by
        // BitmapUtil.isRectFullyCovered.
        val intersect = Rect(
            rect.left.coerceAtLeast(anotherRect.left), rect.top.coerceAtLeast(anotherRect.top),
            rect.right.coerceAtMost(anotherRect.right), rect.bottom.coerceAtMost(anotherRect.bottom)
        )
        return BitmapUtil.computeIouIsValid(rect, intersect, iouThreshold) ||
                BitmapUtil.isRectFullyCovered(rect, anotherRect)
    }

    /**
     * buildClipData
     * 构建剪切板内容
     *
     * @return 剪切板对象
     */
    private fun buildClipData(): ClipData {
        // The constructor needs an item, so item 0 is a blank string and the content starts at
        // item 1. Only the text/plain MIME type is declared, even for image URLs.
        val clipData = ClipData(
            "com.huawei.ixbeto", arrayOf(ClipDescription.MIMETYPE_TEXT_PLAIN),
            ClipData.Item("")
        )
        // Items follow the bean order from splitTextByImages or handleImageClick. Empty beans are
        // skipped, text is trimmed, and images contribute their URL.
        viewModel.getDataListLive().value?.forEach {
            if (it is DragAndDropTextBean && !it.isEmpty()) {
                clipData.addItem(ClipData.Item(it.text.trim()))
            }
            if (it is DragAndDropImageBean && !it.isEmpty()) {
                clipData.addItem(ClipData.Item(it.url))
            }
        }
        return clipData
    }

    /**
     * vibrate
     * 震动
     * @param binding 绑定
     */
    private fun vibrate(binding: LayoutFragmentSelectionBinding) {
        // When isQVersion is true, the named haptic effect plays at VIBRATE_LEVEL. Otherwise a
        // one-shot vibration of VIBRATION_DURATION runs through the application context.
        if (BaseAppUtil.isQVersion()) {
            VibratorEx().setHwVibrator(
                "haptic.common.long_press3", VIBRATE_LEVEL
            )
        } else {
            VibrationManager.setVibrate(true)
            val context = binding.root.context.applicationContext
            VibrationManager.makeDeviceVibrationOneShot(context, VIBRATION_DURATION)
        }
    }

    /**
     * clearSelection
     * 清理所有的选中结果
     */
    private fun clearSelection() {
        // Called on every check, so a press that fails both paths leaves no beans and a null rect
        // for startDrag.
        viewModel.replaceDataList(mutableListOf())
        viewModel.updateRect(null)
    }

    /**
     * createTextBean
     * 创建空的文本实例
     * @return 返回实例
     */
    private fun createTextBean(): DragAndDropTextBean {
        // Each text bean starts with the inverted empty rect as the base for the unions in
        // splitTextByImages; beans that get no line keep it.
        val newTextBean = DragAndDropTextBean()
        newTextBean.rect = createEmptyRect()
        return newTextBean
    }

    /**
     * createEmptyRect
     * 创建空的rect
     * @return 空的矩形
     */
    private fun createEmptyRect(): Rect {
        // Inverted on purpose, so no on-screen point lies inside it before anything is unioned.
        return Rect(
            Int.MAX_VALUE, Int.MAX_VALUE,
            Int.MIN_VALUE, Int.MIN_VALUE
        )
    }

    companion object {
        private const val TAG = "TransferStationController"

        /**
         * 裁剪的框选的区域，向外扩展的dp，以保证能覆盖全部的预期的内容
         *
         */
        private const val CROP_AREA_RADIUS = 48

        /**
         * 震动时间
         *
         */
        private const val VIBRATION_DURATION = 40.toLong()

        /**
         * 震动的等级
         *
         */
        private const val VIBRATE_LEVEL = 35

        /**
         * 点是否在矩形内
         * 提供给外部调用判断选中的坐标是否在矩形的框中。
         * @param rect 大框
         * @param x 选中的点的横坐标
         * @param y 选中的点的纵坐标
         * @return 点是否在矩形内
         */
        @JvmStatic
        fun isPointInRect(rect: Rect, x: Float, y: Float): Boolean {
            // All four edges are inclusive, unlike Rect.contains, which excludes the right and
            // bottom edges; x 600 with right 600 counts as inside.
            return x >= rect.left && x <= rect.right && y >= rect.top && y <= rect.bottom
        }
    }
}
