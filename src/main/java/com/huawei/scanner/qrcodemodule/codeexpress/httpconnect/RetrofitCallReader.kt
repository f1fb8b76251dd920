package com.huawei.scanner.qrcodemodule.codeexpress.httpconnect

import retrofit2.Call

/**
 * Reads the full response of a Retrofit call synchronously
 *
 * @param T Type of response in body
 */
open class RetrofitCallReader<T  >() {

    /**
     * Carries the status code, the message and a body that may be null.
     */
    class ReaderResponse<T>(val code:Int, val message:String, val data:T?){

        val isSuccessful:Boolean
            get() = code in 200..299

    }

    fun syncFullRead(retrofitCall: Call<T>): ReaderResponse<T> {
        val response = retrofitCall.execute()
        return ReaderResponse(response.code(), response.message(), response.body())
    }

}
