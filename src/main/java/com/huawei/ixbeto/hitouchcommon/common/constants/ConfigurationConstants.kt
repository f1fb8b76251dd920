/*
 * Groups string constants for resource configuration: two broadcast action names, package and
 * service names of peer components, and short key names such as resid, version, sha256, url and
 * status. Every member is a const val, so its value is copied into each place that uses it, and a
 * changed value reaches callers only when they are rebuilt.
 */
package com.huawei.ixbeto.hitouchcommon.common.constants

object ConfigurationConstants {
    const val RESOURCE_ID = "resid"

    /**
     * action
     */
    const val CONFIGRATION_LOCAL_RESOURCE_UPDATE_ACTION = "com.huawei.hiaction.rulemanager.RESOURCE_UPDATE"

    const val CONFIGRATION_OUTER_RESOURCE_QUICKUPDATE_ACTION = "com.huawei.hiaction.RESOURCE_QuickUpdate"

    /**
     * packageName
     */
    const val CONFIGRATION_DIGEST_PACKAGE_NAME = "com.huawei.hiaction.digest"

    const val CONFIGRATION_EXPRESS_PACKAGE_NAME = "com.huawei.hiaction.express"

    const val CONFIGRATION_GOODS_PACKAGE_NAME = "com.huawei.hiaction.goods"

    const val DECISION_SERVICE = "com.huawei.recsys.RuleExecutorService"

    const val DECISION_PACKAGE_NAME = "com.huawei.recsys"

    const val NLP_PACKAGE_NAME = "com.huawei.nlp"

    const val PACKAGE_NAME_KEY = "packagename"

    const val ACTIVITY_NAME_KEY = "activity"

    const val TYPE = "restype"

    const val URL = "url"

    const val USER_AGREEMENT = "user_agreement"

    const val VERSION = "version"

    const val SHA256 = "sha256"

    const val BASEVERSION = "baseversion"

    const val ISDIFF = "isdiff"

    const val SUPPORTDIFF = "supportdiff"

    const val ISWIFIONLY = "iswifionly"

    const val RESOURCE_PATH = "res_path"

    const val RESOURCE_URL = "res_url"

    const val STATUS = "status"

    /**
     * PACKAGE_NAME and PACKAGE_KEY hold the same string "package", so either name gives the same
     * key; Constants.PACKAGE_NAME is a different string, "pkgName".
     */
    const val PACKAGE_NAME = "package"

    const val PACKAGE_KEY = "package"

    const val CHECK_CYCLE = "cycle_minutes"

    const val CONTENTSENSOR_PACKAGE_NAME = "com.huawei.contentsensor"

    const val PRE_DOWNLOAD = "predownload"

    const val ZIPSHA256 = "zipSha256"
}
