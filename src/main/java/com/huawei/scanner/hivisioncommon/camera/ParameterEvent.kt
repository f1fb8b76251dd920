package com.huawei.scanner.hivisioncommon.camera

/**
 * 相机参数事件,通知某一个相机参数key对应的值发生变化。
 * 相机运行时，一些相机参数的值会由内部逻辑主动修改，比如根据光线情况修改flash灯。其他外部逻辑可以根据这些
 * 参数的值进行逻辑处理，比如判断flash灯是否开启来切换flash灯图标
 * 注意此类的值均是实际的值，而不是将要修改的值。
 * 比如原本flash灯是常亮状态，在暗光情况下flash灯会由internalLogic自动切换成常亮状态
 * 这种变化会通过ParameterEvent通知到外部。
 *
 */
class ParameterEvent<T>(var key: CameraKey<*>, var value: T)
