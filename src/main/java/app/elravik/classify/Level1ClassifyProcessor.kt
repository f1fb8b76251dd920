/*
 * Narrows the processor to take a BitmapItem and produce a Level2ClassifyResult.
 */
package app.elravik.classify

import app.elravik.classify.level2.Level2ClassifyResult
import d.d.k.x0.fragment.model.BitmapItem

interface Level1ClassifyProcessor : ClassifyProcessor<BitmapItem, Level2ClassifyResult> {
}
