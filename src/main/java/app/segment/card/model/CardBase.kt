package app.segment.card.model

/**
 * 卡片基类
 */
abstract class CardBase
