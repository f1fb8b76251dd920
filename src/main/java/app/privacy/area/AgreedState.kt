package app.privacy.area

/**
 * 已同意状态
 */
class AgreedState : PrivacyState()
