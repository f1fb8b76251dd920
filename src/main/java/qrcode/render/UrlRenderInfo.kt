package qrcode.render

/**
 * 链接二维码数据渲染bean类
 */
class UrlRenderInfo(uri: String) : UrlParser(uri)
