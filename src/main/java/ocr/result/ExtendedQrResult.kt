package ocr.result

/**
 * The constructor is protected and the class is final, so only code inside this class can create
 * instances.
 */
class ExtendedQrResult protected constructor() : QrOcrResult("") {
    /** 额外文本内容 | Extra text content */
    var extraText: String = ""
}
