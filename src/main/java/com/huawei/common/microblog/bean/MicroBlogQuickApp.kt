/*
 * Quick-app jump target whose url may be null.
 */
package com.huawei.common.microblog.bean

class MicroBlogQuickApp(url: String?): MicroBlogJumpUrl(url)
