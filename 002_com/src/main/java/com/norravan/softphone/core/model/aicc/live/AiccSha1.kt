package com.norravan.softphone.core.model.aicc.live

import java.security.MessageDigest

/** SHA-1 of bytes as lower-case hex, through the JDK's digest. */
internal object AiccSha1 {
    fun hex(bytes: ByteArray): String =
        MessageDigest.getInstance("SHA-1").digest(bytes).joinToString("") { "%02x".format(it) }
}
