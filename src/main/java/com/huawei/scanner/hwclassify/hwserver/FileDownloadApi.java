/*
 * Retrofit GET for an absolute URL; @Streaming leaves the response body unbuffered so it can be
 * read as a stream.
 */
package com.huawei.scanner.hwclassify.hwserver;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface FileDownloadApi {
    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String uri);
}
