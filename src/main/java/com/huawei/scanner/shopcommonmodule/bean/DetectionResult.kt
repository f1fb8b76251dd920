package com.huawei.scanner.shopcommonmodule.bean

import android.graphics.Rect

/**
 * Detection result information, including the bounding box, name and confidence.
 *
 * @property position Position of the detected object
 * @property category Name of detected object
 * @property confidence Confidence of the detected object
 */
class DetectionResult {
    /**
     * A new result starts with an empty Rect, empty category and zero confidence.
     */
    var position: Rect = Rect()
    var category: String = ""
    var confidence: Float = 0.0f
}
