package call.api;

import android.content.Context;
import android.os.Bundle;

import java.util.Optional;

/**
 * 内部调用接口，用于实现设置系统属性的接口。
 *
 */
public interface PropertyCallApi {
    /**
     * 调用此方法进行系统属性信息设置
     *
     * @param context 调用方包上下文
     * @param key 请求方的key值
     * @param args 请求方请求信息
     * @return 设置结果
     */
    Optional<Bundle> setProperty(Context context, String key, Bundle args);


    /**
     * 调用此方法进行系统属性信息查询
     *
     * @param context 调用方包上下文
     * @param key 请求方的key值
     * @param args 请求方请求信息
     * @return 当前的系统属性
     */
    Optional<Bundle> getProperty(Context context, String key, Bundle args);
}
