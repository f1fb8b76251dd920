/*
 * Passes its jump address unchanged to MicroBlogJumpUrl and adds nothing of its own.
 */
package com.huawei.common.microblog.bean

class MicroBlogDeepLink(
    jumpUrl: String?,
) : MicroBlogJumpUrl(
    jumpUrl
)
