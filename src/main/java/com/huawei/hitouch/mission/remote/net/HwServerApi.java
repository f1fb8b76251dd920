/*
 * Retrofit endpoint for a JSON POST whose URL is the base URL plus the root and path segments; it
 * sends caller headers and a string map body and emits the parsed RemoteResult as a Flowable.
 */
package com.huawei.hitouch.mission.remote.net;

import com.huawei.hitouch.mission.remote.RemoteResult;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface HwServerApi {
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("{root}/{path}")
    Flowable<RemoteResult> postService(@Path("root") String root, @Path("path") String path, @HeaderMap Map<String, String> headers, @Body Map<String, String> body);
}
