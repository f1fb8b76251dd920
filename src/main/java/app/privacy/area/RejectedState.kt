package app.privacy.area

/**
 * 已拒绝状态
 */
class RejectedState : PrivacyState()
