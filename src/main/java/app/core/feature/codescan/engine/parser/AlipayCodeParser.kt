package app.core.feature.codescan.engine.parser

import qrcode.render.UrlParser

/**
 * A pay code renders as its link, the content the scan gave.
 */
class AlipayCodeParser(uri: String) : UrlParser(uri)
