package com.norravan.softphone.kmp.platform

import java.security.KeyStore

/**
 * Checks whether the platform supports a platform-backed secure keystore.
 */
fun hasSecureKeystore(): Boolean {
    // Any failure to create or load the default keystore counts as unsupported.
    return try {
        val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
        // Loading with null initialises an empty keystore without reading a file.
        keyStore.load(null)
        true
    } catch (e: Exception) {
        false
    }
}
