/*
 * Phone-number result contract built on CopyContract, so its presenter keeps the default copy and
 * adds calling, SMS and contact actions.
 */
package com.huawei.scanner.qrcodemodule.contract

import android.content.Context

interface TelContract {
    interface View : CopyContract.View {
        /**
         * 启动页面失败
         */
        fun showStartActivityFailed(tipResId: Int)
    }

    /**
     * Each action takes a nullable Context and phone; isSupportCallPhone and isSupportSendMessage
     * report whether calling and messaging are available.
     */
    interface Presenter : CopyContract.Presenter {
        /**
         * 根据手机号码，拨打电话
         */
        fun callPhone(context: Context?, phone: String?)

        /**
         * 拉起新联系人界面
         */
        fun createNewContact(context: Context?, phone: String?)

        /**
         * 更新已有联系人
         */
        fun saveExitingContact(context: Context?, phone: String?)

        /**
         * 发送短信
         */
        fun sendMessage(context: Context?, phone: String?)

        /**
         * 是否支持拨打电话
         */
        fun isSupportCallPhone(): Boolean

        /**
         * 是否支持发送短信
         */
        fun isSupportSendMessage(): Boolean
    }
}
