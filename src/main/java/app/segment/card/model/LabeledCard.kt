package app.segment.card.model

/**
 * 基本卡片 = 卡片基类 + 标题
 */
open class LabeledCard : CardBase(){
    /**
     * 标题
     */
    lateinit var label : String
}
