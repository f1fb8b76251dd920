/*
 * Retrofit endpoint that posts the report map with JSON content headers to {root}/{path} under the
 * client's base URL, and emits the HwFeedBackResultBean response as an RxJava 2 Observable.
 */
package com.huawei.scanner.photoreporter;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * 上传图片资源信息
 *
 */
interface PhotoReporterHttpApi {
    @POST("{root}/{path}")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<HwFeedBackResultBean> postPhoto(@Path("root") String root,
            @Path("path") String path, @Body Map<String, String> postPhotoBody);
}
