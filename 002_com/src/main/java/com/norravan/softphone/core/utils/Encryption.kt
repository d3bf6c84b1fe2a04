/*
 * Declares string encryption and decryption, key deletion and lookup by alias, and a keystore
 * availability check.
 */
package com.norravan.softphone.core.utils

/**
 * Encryption utility interface for secure storage
 */
interface Encryption {
    fun encrypt(data: String, allowUnencrypted: Boolean = true): String?
    fun decrypt(encryptedData: String): String?
    fun deleteKey(alias: String): Boolean
    fun isKeyStoreAvailable(): Boolean
    fun getKeyInfo(alias: String): String?
}
