package com.huawei.hag.abilitykit.proguard

/**
 * The feedback screen's two reports: a function abnormality (with problem type and time) and a
 * suggestion; each keeps its own text.
 */
interface ProblemRepository {
    fun getAbnormalContent(): FeedbackContent

    fun getSuggestionContent(): FeedbackContent

    fun setAbnormalInput(input: String)

    fun setSuggestionInput(input: String)

    fun setProblemType(problemType: String)

    fun setTime(time: Long)

    fun setPackageName(packageName: String)
}
