/*
 * Returns the SHA-256 digest of a fixed package name as a hex string, logs the name, and gives
 * null if hashing throws.
 */
package com.norravan.softphone.kmp.platform

import com.norravan.softphone.core.utils.log
import java.security.MessageDigest

suspend fun getApplicationHash(): String? {
    return try {
        // Calculate SHA-256 hash of package name
        val packageName = "com.norravan.softphone"
        val digest = MessageDigest.getInstance("SHA-256")
        val hashBytes = digest.digest(packageName.toByteArray())
        // Each byte becomes two lowercase hex digits, so the 32-byte digest gives 64 characters.
        val hash = hashBytes.joinToString("") { "%02x".format(it) }
        log.i("PlatformUtils") { "JVM applicationHash packageName=$packageName" }
        hash
    } catch (e: Exception) {
        log.e("PlatformUtils") { "Error getting JVM application hash: ${e.message}" }
        null
    }
}
