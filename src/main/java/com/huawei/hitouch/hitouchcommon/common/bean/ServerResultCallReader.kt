package com.huawei.hitouch.hitouchcommon.common.bean

import com.huawei.hitouch.hitouchcommon.common.util.RetrofitCallReader

/**
 * Defines a type of RetrofitCallReader with ServerResult as parameter
 *
 */
class ServerResultCallReader : RetrofitCallReader<ServerResult>()
