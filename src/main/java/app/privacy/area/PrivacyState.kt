package app.privacy.area

/**
 * 隐私状态（密封抽象类）
 *
 * 包含 AgreedState 和 RejectedState 两种子状态
 */
sealed class PrivacyState
