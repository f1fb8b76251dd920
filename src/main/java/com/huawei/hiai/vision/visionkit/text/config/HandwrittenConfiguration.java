/*
 * Builds and reads a vision-module configuration carried in an Android Bundle, reusing the generic
 * builder and parameter storage of VisionConfiguration. fromBundle maps five bundle keys onto
 * builder setters, and toBundle hands back the parent's parameter bundle.
 */
package com.huawei.hiai.vision.visionkit.text.config;

import android.os.Bundle;

import com.huawei.hiai.vision.visionkit.common.VisionConfiguration;

/**
 * 模块配置相关，该类主要参数包括appType,clientPkgName等
 */
public class HandwrittenConfiguration extends VisionConfiguration {
    private HandwrittenConfiguration(Builder builder) {
        super(builder);
    }

    /**
     * 从bundle中解析配置参数
     *
     * @param bundle {@link Bundle} 模块配置参数bundle
     * @return {@link HandwrittenConfiguration} 配置文件
     */
    public static HandwrittenConfiguration fromBundle(Bundle bundle) {
        // A null bundle yields a configuration with only the builder's defaults; for a present
        // bundle, absent int keys read as 0 and absent string keys as null, per Bundle's getters.
        if (bundle == null) {
            return new Builder().build();
        } else {
            return new Builder().setAppType(bundle.getInt("app_type"))
                    .setProcessMode(bundle.getInt("process_mode"))
                    .setClientPkgName(bundle.getString("client_pkg_name"))
                    .setClientState(bundle.getInt("client_state"))
                    .setClientVersion(bundle.getString("client_version"))
                    .build();
        }
    }

    /**
     * 转换成bundle
     *
     * @return {@link Bundle} 配置信息bundle
     */
    public Bundle toBundle() {
        return super.getParam();
    }

    /**
     * 配置信息builder类
     */
    public static class Builder extends VisionConfiguration.Builder<Builder> {
        /**
         * Supplies this instance as the generic parameter type, which keeps the setter chain in
         * fromBundle typed as this Builder so it can end in build().
         */
        @Override
        protected Builder self() {
            return this;
        }

        /**
         * The only way to create an instance, since the constructor is private.
         */
        public HandwrittenConfiguration build() {
            return new HandwrittenConfiguration(this);
        }
    }
}
