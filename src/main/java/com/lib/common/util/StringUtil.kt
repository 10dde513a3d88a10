package com.lib.common.util

import okio.Buffer

object StringUtil {
    /** True when the buffer's first 16 code points are text (no control characters but spaces). */
    @JvmStatic
    fun isPlaintext(buffer: Buffer): Boolean {
        return try {
            val prefix = Buffer()
            buffer.copyTo(prefix, 0, minOf(buffer.size, 64L))
            for (i in 0 until 16) {
                if (prefix.exhausted()) break
                val c = prefix.readUtf8CodePoint()
                if (Character.isISOControl(c) && !Character.isWhitespace(c)) return false
            }
            true
        } catch (e: java.io.EOFException) {
            false
        }
    }
}
