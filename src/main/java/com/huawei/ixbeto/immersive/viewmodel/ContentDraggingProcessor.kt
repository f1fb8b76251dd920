/*
 * Prepares the items for a drag gesture and cleans up a directory of cached images. doDrag
 * reorders the incoming beans so that text sits around the images it surrounds, then hands them to
 * TransferStationDragStarter. groupDragBlocks does the reordering: it sorts images by position and
 * sorts each text bean into a top, left or trailing block relative to the current image.
 * clearCachedDirectory and saveCopiedImageList share the "img_seg_copied_image" preference, which
 * holds the "|"-joined names of the files found in that directory at the last save.
 */
package com.huawei.ixbeto.immersive.viewmodel

import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect
import android.view.View
import app.log.Logger
import app.dragdrop2.DragAndDropBean
import app.dragdrop2.DragAndDropImageBean
import app.dragdrop2.DragAndDropTextBean
import drag.transfer.TransferStationDragStarter
import app.core.RectUtil
import com.huawei.ixbeto.sheetuikit.adapters.ImageFeatureDataAdapter
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import java.io.File
import java.nio.file.Files
import java.nio.file.attribute.BasicFileAttributes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent

class ContentDraggingProcessor : KoinComponent {
    internal fun doDrag(
        contentSelectionImageView: View,
        backgroundBitmap: Bitmap,
        dragAndDropData: List<DragAndDropBean>,
        relativePosition: Point
    ) {
        Logger.logInfo("ContentDraggingProcessor", "doDrag")
        // The beans are reordered before the drag starts, so the drag receives the grouped list
        // and not the caller's order.
        val list: List<DragAndDropBean> = getCombinedDragAndDropData(dragAndDropData)
        TransferStationDragStarter().startDrag(contentSelectionImageView, backgroundBitmap, list, relativePosition)
    }

    /**
     * When there is no text at all, the caller's list is returned untouched and images are not
     * sorted.
     */
    private fun getCombinedDragAndDropData(list: List<DragAndDropBean>): List<DragAndDropBean> {
        val textBeans: MutableList<DragAndDropTextBean> = ArrayList()
        for (bean in list) {
            if (bean is DragAndDropTextBean) {
                textBeans.add(bean)
            }
        }
        if (textBeans.isEmpty()) {
            Logger.error("ContentDraggingProcessor", "getCombinedDragAndDropData failed: no text")
            return list
        }
        val textBeanList: List<DragAndDropTextBean> =
            ArrayList<DragAndDropTextBean>().apply {
                for (bean in list) {
                    if (bean is DragAndDropTextBean) {
                        add(bean)
                    }
                }
            }.toList()
        // Images are sorted by rect top, then by left. compareBy places null keys before non-null
        // ones, so images without a rect come first.
        val dragAndDropImageBeanList: MutableList<DragAndDropImageBean> =
            ArrayList<DragAndDropImageBean>().apply {
                for (bean in list) {
                    if (bean is DragAndDropImageBean) {
                        add(bean)
                    }
                }
            }.toMutableList()
        dragAndDropImageBeanList.sortWith(compareBy(
            { it.rect?.top },
            { it.rect?.left }
        ))
        // The grouping emits placeholder blocks whether or not any text reached them. Beans whose
        // isEmpty() is true are dropped here.
        return groupDragBlocks(textBeanList, dragAndDropImageBeanList)
            .filter {
                !it.isEmpty()
            }.toList()
    }

    /**
     * Joins the texts in list order with no separator. An empty list yields a block that still has
     * the inverted rect.
     */
    private fun combineBlocks(blocks: List<DragAndDropTextBean>): DragAndDropTextBean {
        var result = createEmptyBlock()

        val iterator: Iterator<DragAndDropTextBean> = blocks.iterator()
        while (iterator.hasNext()) {
            val nextBlock = iterator.next()
            result.text = result.text + nextBlock.text
            val rect = nextBlock.rect
            // The block's own rect object is passed with the running rect and then becomes the
            // running rect, so the block's Rect instance is shared with the result.
            RectUtil.unionInto(rect, result.rect)
            result.rect = rect
        }

        return result
    }

    /**
     * Left and top start at the largest value and right and bottom at the smallest, so a min/max
     * union with the first real rect yields that rect.
     */
    private fun createInvertedRect(): Rect = Rect(Int.MAX_VALUE, Int.MAX_VALUE, Int.MIN_VALUE, Int.MIN_VALUE)
    private fun createEmptyBlock(): DragAndDropTextBean = DragAndDropTextBean().also { block ->
        block.rect = createInvertedRect()
    }

    /**
     * For example, files "a.png" and "b.png" are stored as "a.png|b.png". A missing directory
     * stores "", but a null listing returns without writing anything.
     */
    private fun saveCopiedImageList() {
        var fileName = ""
        val directory = File(ImageFeatureDataAdapter().filePath)
        if (directory.exists() && directory.isDirectory) {
            val copiedImages = directory.list() ?: return
            copiedImages.forEachIndexed { index, copiedImage ->
                fileName = if (index == 0) copiedImage else "$fileName|$copiedImage"
            }
        }
        PreferenceUtil.writeString("img_seg_copied_image", fileName)
    }

    /**
     * Each text bean is compared with the current image and goes into one of three blocks. Top
     * holds text above the image or beside it, left holds text overlapping it, and last holds text
     * below the final image. Example: one image spans top 100 to bottom 200 and left 0 to right
     * 100. Text ending at 50 goes to top, text at 120–180 starting at x 150 also goes to top, and
     * text at 120–180 starting at x 50 goes to left. Text starting at 250 emits top, left and the
     * image, then goes to last.
     */
    private fun groupDragBlocks(
        textBeans: List<DragAndDropTextBean>,
        imageBeans: List<DragAndDropImageBean>
    ): List<DragAndDropBean> {
        val groupedList = mutableListOf<DragAndDropBean>()
        val addedImages = mutableListOf<DragAndDropImageBean>()
        // The index may jump ahead when text below an image pulls the following images into the list.
        var imageIndex = 0
        while (imageIndex <= imageBeans.size - 1) {
            var topMergedTextBean = createEmptyBlock()
            var leftMergedTextBean = createEmptyBlock()
            val lastMergedTextBean = createEmptyBlock()
            // An image whose rect is null is passed over, and the next index is tried.
            var currentImageTextBean = imageBeans[imageIndex]
            var currentImageRect = currentImageTextBean.rect
            if (currentImageRect != null) {
                for (textBean in textBeans) {
                    if (currentImageRect == null) {
                        Logger.error("ContentDraggingProcessor", "rect is invalid")
                        continue
                    }
                    val textRect = textBean.rect
                    val isNeedTop = textRect.bottom < currentImageRect.top
                    val isNeedBottom = textRect.top > currentImageRect.bottom
                    val isWithinHorizontal = textRect.top >= currentImageRect.top && textRect.bottom <= currentImageRect.bottom
                    val isTextAvoidImage = textRect.right < currentImageRect.left || textRect.left > currentImageRect.right
                    // This is recomputed for each text, because an earlier text below an image may
                    // already have advanced imageIndex.
                    val hasNext = imageIndex < imageBeans.size - 1

                    if (isNeedTop) {
                        topMergedTextBean.text =
                            topMergedTextBean.text + textBean.text
                        RectUtil.unionInto(textRect, topMergedTextBean.rect)
                        topMergedTextBean.rect = textRect
                    } else if (isNeedBottom) {
                        // The blocks collected so far are closed off. Every image lying wholly
                        // above this text is then emitted in sorted order, and this text starts a
                        // fresh top block for the image that follows.
                        if (hasNext) {
                            groupedList.add(topMergedTextBean)
                            groupedList.add(leftMergedTextBean)
                            // Emit every image that lies above this text
                            while (textRect.top > currentImageRect!!.bottom) {
                                Logger.debug("ContentDraggingProcessor", "adding image: $imageIndex")
                                groupedList.add(currentImageTextBean)
                                addedImages.add(currentImageTextBean)
                                // The last image is emitted even when the text is below it, and
                                // the index then stays on it.
                                if (imageIndex >= imageBeans.size - 1) {
                                    break
                                }
                                imageIndex++
                                currentImageTextBean = imageBeans[imageIndex]
                                currentImageRect = currentImageTextBean.rect
                            }
                            topMergedTextBean = createEmptyBlock()
                            leftMergedTextBean = createEmptyBlock()
                            topMergedTextBean.text =
                                topMergedTextBean.text + textBean.text
                            RectUtil.unionInto(textRect, topMergedTextBean.rect)
                            topMergedTextBean.rect = textRect
                        } else {
                            // No image follows, so every image not yet emitted goes out now. This
                            // text and later text below it collect in lastMergedTextBean, which
                            // comes after everything else.
                            groupedList.add(topMergedTextBean)
                            groupedList.add(leftMergedTextBean)
                            topMergedTextBean = createEmptyBlock()
                            leftMergedTextBean = createEmptyBlock()
                            for (index in imageIndex until imageBeans.size) {
                                val imgBean = imageBeans[index]
                                if (!addedImages.contains(imgBean)) {
                                    Logger.debug("ContentDraggingProcessor", "adding image: $index")
                                    groupedList.add(imgBean)
                                    addedImages.add(imgBean)
                                }
                            }
                            currentImageTextBean = imageBeans[imageIndex]
                            currentImageRect = currentImageTextBean.rect
                            lastMergedTextBean.text =
                                lastMergedTextBean.text + textBean.text
                            RectUtil.unionInto(textRect, lastMergedTextBean.rect)
                            lastMergedTextBean.rect = textRect
                        }
                    } else if (isWithinHorizontal) {
                        // Text inside the image's vertical span but clear of it on the left or
                        // right joins the top block, not the left one.
                        if (isTextAvoidImage) {
                            topMergedTextBean.text =
                                topMergedTextBean.text + textBean.text
                            RectUtil.unionInto(textRect, topMergedTextBean.rect)
                            topMergedTextBean.rect = textRect
                        } else {
                            leftMergedTextBean.text =
                                leftMergedTextBean.text + textBean.text
                            RectUtil.unionInto(textRect, leftMergedTextBean.rect)
                            leftMergedTextBean.rect = textRect
                        }
                    } else {
                        // Text that only partly overlaps the image vertically is treated as
                        // overlapping and goes to the left block.
                        leftMergedTextBean.text =
                            leftMergedTextBean.text + textBean.text
                        RectUtil.unionInto(textRect, leftMergedTextBean.rect)
                        leftMergedTextBean.rect = textRect
                    }
                }
                // The text loop runs only once, for the first image that has a rect.
                groupedList.add(topMergedTextBean)
                // Images from the current index on go between the top block and the left block,
                // unless already recorded as added. All text is placed, so no further pass runs.
                for (index in imageIndex until imageBeans.size) {
                    val imgBean = imageBeans[index]
                    if (!addedImages.contains(imgBean)) {
                        groupedList.add(imgBean)
                        addedImages.add(imgBean)
                    }
                }
                // Setting the index to the last position makes the increment below end the outer
                // loop.
                imageIndex = imageBeans.size - 1
                groupedList.add(leftMergedTextBean)
                groupedList.add(lastMergedTextBean)
            }
            imageIndex++
        }
        // This happens when there are no images, or none of them has a rect; all text is then
        // merged into one block.
        if (groupedList.isEmpty()) {
            groupedList.add(combineBlocks(textBeans))
        }
        return groupedList
    }

    /**
     * Must be called from a coroutine. It deletes every file in the image directory except those
     * listed in the preference that are younger than one day, then records the files that remain.
     */
    suspend fun clearCachedDirectory() {
        Logger.logInfo("ContentDraggingProcessor", "clearCachedDirectory")
        val directory = File(ImageFeatureDataAdapter().filePath)
        // Without the directory, the preference is reset to "".
        if (!directory.exists() || !directory.isDirectory) {
            saveCopiedImageList()
            return
        }
        // These are the names stored by the previous save, so a file that has appeared since then
        // is not in the list.
        val readString = PreferenceUtil.readString("img_seg_copied_image", "")
        val list = readString.split("|").toList()
        val fileNames = directory.list() ?: return
        // forEach is inline, so the suspending withContext call below is allowed inside the
        // lambda.
        fileNames.forEach { fileName ->
            val file = File(ImageFeatureDataAdapter().filePath + fileName)
            // Copied images are kept for one day, everything else is removed
            val timeInterval = when {
                list.contains(fileName) && file.exists() -> {
                    // Reading file attributes is blocking I/O, so it runs on Dispatchers.IO.
                    val millis = withContext(Dispatchers.IO) { Files.readAttributes(file.toPath(), BasicFileAttributes::class.java) }.creationTime().toMillis()
                    System.currentTimeMillis() - millis
                }
                else -> 86400000L + 1L
            }
            // 86400000 ms is 24 hours. Unlisted files get one millisecond more, so they are always
            // deleted. A failed delete is only logged.
            if (timeInterval < 86400000L || File(directory, fileName).delete()) {} else {
                Logger.debug("ContentDraggingProcessor", "delete failed, file:$fileName")
            }
        }
        // The list is saved after deletion, so it names only the files that survived.
        saveCopiedImageList()
    }
}
