/*
 * Web jump target whose constructor, unlike the quick-app one, demands a non-null url.
 */
package com.huawei.common.microblog.bean

class MicroBlogWebUrl(url: String): MicroBlogJumpUrl(url)
