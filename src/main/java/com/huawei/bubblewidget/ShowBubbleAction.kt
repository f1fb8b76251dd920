/*
 * Shows the given presenter's bubble when invoked; does nothing for null.
 */
package com.huawei.bubblewidget

import app.bubble.BubblePresenter

class ShowBubbleAction(
        private val bubblePresenter: BubblePresenter?) {
    suspend operator fun invoke() {
        bubblePresenter?.show()
    }
}
