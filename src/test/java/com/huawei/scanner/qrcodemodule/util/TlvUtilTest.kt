package com.huawei.scanner.qrcodemodule.util

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class TlvUtilTest {
    @Test
    fun strToTlv_writesTypeUtf8LengthThenValue_andNothingForEmpty() {
        val tlv = TlvUtil().strToTlv(7, "aé")
        // "é" is two bytes in UTF-8, so the length byte counts bytes, not characters.
        assertArrayEquals(byteArrayOf(7, 3, 0x61, 0xC3.toByte(), 0xA9.toByte()), tlv)
        assertEquals(0, TlvUtil().strToTlv(7, "").size)
    }
}
