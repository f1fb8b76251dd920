/*
 * Single-method contract for whatever carries out an ImageRequest.
 */
package app.image

/**
 * 对请求进行处理
 *
 */
interface RequestHandler {

    fun handle(request: ImageRequest)

}
