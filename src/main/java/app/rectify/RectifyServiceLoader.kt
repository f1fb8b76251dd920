package app.rectify

import com.alibaba.android.arouter.launcher.ARouter

/**
 * 边框识别服务加载
 */
class RectifyServiceLoader {

    /**
     * 通过 ARouter 路由获取文档矫正服务
     */
    val rectifyService: RectifyService
        get() = ARouter.getInstance().build("/DocCommon/DocumentRectifyModel")
            .navigation() as RectifyService
}
