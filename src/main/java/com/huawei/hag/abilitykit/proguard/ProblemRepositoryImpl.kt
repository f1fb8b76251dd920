package com.huawei.hag.abilitykit.proguard

class ProblemRepositoryImpl : ProblemRepository {
    private val abnormalContent = FeedbackContent()
    private val suggestionContent = FeedbackContent()

    override fun getAbnormalContent(): FeedbackContent = abnormalContent

    override fun getSuggestionContent(): FeedbackContent = suggestionContent

    override fun setAbnormalInput(input: String) {
        abnormalContent.description = input
    }

    override fun setSuggestionInput(input: String) {
        suggestionContent.description = input
    }

    override fun setProblemType(problemType: String) {
        abnormalContent.problemType = problemType
    }

    override fun setTime(time: Long) {
        abnormalContent.time = time
    }

    override fun setPackageName(packageName: String) {
        abnormalContent.triggerPackage = packageName
        suggestionContent.triggerPackage = packageName
    }
}
