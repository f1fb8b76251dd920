/*
 * Reuses UrlParser's parse unchanged for the given uri and adds nothing.
 */
package qrcode.render

class SimpleUrlParser(uri: String) : UrlParser(uri) {
}
