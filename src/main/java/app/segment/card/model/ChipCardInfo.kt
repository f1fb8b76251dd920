package app.segment.card.model

data class ChipCardInfo(
    val cardType: String,  // 卡片类型
    val extraInfo: String = ""  // 其他信息
) {
    /**
     * Prints the name CardInfo rather than ChipCardInfo, replacing the data-class default.
     */
    override fun toString(): String {
        return "CardInfo(cardType=$cardType, extraInfo=$extraInfo)"
    }
}
