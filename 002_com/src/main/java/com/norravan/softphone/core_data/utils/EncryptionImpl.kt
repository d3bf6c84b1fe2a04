/*
 * Encrypts and decrypts strings with AES-GCM under one key held by a DesktopEncryptionKeyFile, and
 * deletes or describes that key or other alias-named key files. encrypt fetches or creates the key
 * and returns the prefix plus Base64 of the IV followed by ciphertext and tag. decrypt reverses
 * that layout with a key it never creates. Values without the prefix pass through decrypt
 * unchanged, and any decryption failure becomes null, so callers see a missing value rather than
 * an exception.
 */
package com.norravan.softphone.core_data.utils

import com.norravan.softphone.core.utils.Encryption
import com.norravan.softphone.core_data.local.DesktopAppDataStorage
import java.io.File
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * JVM implementation of Encryption interface
 * Uses an AES key stored in the desktop app data directory
 */
class EncryptionImpl : Encryption {

    companion object {
        private const val TAG = "[ENCRYPTION]"
        /**
         * Only this alias routes to defaultKey in deleteKey and getKeyInfo; any other alias maps
         * to "<alias>.key" in keyDirectory.
         */
        private const val KEY_ALIAS = "softphone_encryption_key"
        private const val AES_TRANSFORMATION_GCM = "AES/GCM/NoPadding"
        private const val GCM_TAG_LENGTH = 128
        private const val IV_LENGTH = 12

        /**
         * Marks the output of encrypt; decrypt treats a value without it as plain text.
         */
        private const val ENCRYPTED_PREFIX = "ENC_V1:"

        private const val KEY_FILE_NAME = "encryption.key"
        /**
         * This is a getter, so the app data directory is resolved again on each access.
         */
        private val keyDirectory: File
            get() = DesktopAppDataStorage.appDataDirectory().resolve("keys")

        private val legacyKeyFile: File
            get() = File(
                File(System.getProperty("user.home"), ".softphone"),
                KEY_FILE_NAME
            )
    }

    /**
     * Built once per instance from the key directory as resolved at construction, with the legacy
     * file passed alongside.
     */
    private val defaultKey = DesktopEncryptionKeyFile(
        keyFile = File(keyDirectory, KEY_FILE_NAME),
        legacyKeyFile = legacyKeyFile
    )

    override fun encrypt(data: String, allowUnencrypted: Boolean): String? {
        // Creation is allowed here, so the first encryption may produce a new key; any exception
        // while loading counts as no key.
        val encryptionKey: SecretKey? =
            if (isKeyStoreAvailable()) runCatching { defaultKey.key(createIfMissing = true) }.getOrNull()
            else null

        if (encryptionKey == null) {
            return if (allowUnencrypted) {
                println("$TAG Encryption key not available, returning data without encryption")
                data
            } else {
                println("$TAG Encryption key not available and encryption is required, returning null")
                null
            }
        }
        
        return try {
            val cipher = Cipher.getInstance(AES_TRANSFORMATION_GCM)
            // With no parameters given, the cipher picks a fresh IV on each call, which is then
            // read back from cipher.iv.
            cipher.init(Cipher.ENCRYPT_MODE, encryptionKey)
            val dataBytes = data.toByteArray(Charsets.UTF_8)
            val encryptedBytes = cipher.doFinal(dataBytes)
            val iv = cipher.iv
            // The IV comes first because decrypt splits off the first IV_LENGTH bytes. Encrypting
            // "abc" gives 12 + 3 + 16 tag bytes = 31 bytes, which is 44 Base64 characters after
            // the prefix.
            val combined = iv + encryptedBytes
            val encryptedBase64 = Base64.getEncoder().encodeToString(combined)
            val result = "$ENCRYPTED_PREFIX${encryptedBase64}"
            result
        } catch (e: Exception) {
            if (allowUnencrypted) {
                println("$TAG GCM encryption failed (${e::class.simpleName}), returning data without encryption")
                data
            } else {
                println("$TAG GCM encryption failed (${e::class.simpleName}), returning null")
                null
            }
        }
    }
    
    override fun decrypt(encryptedData: String): String? {
        // Check if data has encryption prefix
        if (!encryptedData.startsWith(ENCRYPTED_PREFIX)) {
            println("$TAG Data doesn't have encryption prefix, returning as-is (unencrypted)")
            return encryptedData
        }
        
        return try {
            // No key is created here, and a missing key turns the value into null.
            val encryptionKey = defaultKey.key(createIfMissing = false)
            if (encryptionKey == null) {
                println("$TAG No encryption key for stored data, value treated as missing")
                return null
            }
            
            // Remove prefix for decryption
            val encryptedBase64 = encryptedData.substring(ENCRYPTED_PREFIX.length)
            val combined = Base64.getDecoder().decode(encryptedBase64)
            
            // This only guards against input shorter than the IV; a missing or short tag still
            // fails in doFinal and lands in the catch.
            if (combined.size < IV_LENGTH) {
                println("$TAG Data too short for GCM decryption, value treated as missing")
                return null
            }
            
            val iv = combined.copyOfRange(0, IV_LENGTH)
            val encryptedBytes = combined.copyOfRange(IV_LENGTH, combined.size)
            
            val cipher = Cipher.getInstance(AES_TRANSFORMATION_GCM)
            val gcmSpec = GCMParameterSpec(GCM_TAG_LENGTH, iv)
            cipher.init(Cipher.DECRYPT_MODE, encryptionKey, gcmSpec)
            
            // doFinal checks the GCM tag, so a wrong key or altered bytes throw instead of
            // yielding garbage.
            val decryptedBytes = cipher.doFinal(encryptedBytes)
            String(decryptedBytes, Charsets.UTF_8)
        } catch (e: Exception) {
            println("$TAG GCM decryption failed (${e::class.simpleName}), value treated as missing")
            null
        }
    }
    
    /**
     * Delete encryption key
     */
    override fun deleteKey(alias: String): Boolean {
        return try {
            val deleted = if (alias == KEY_ALIAS)
                defaultKey.delete()
            else
                File(keyDirectory, "$alias.key").let { it.exists() && it.delete() }
            println("$TAG Key with alias '$alias' ${if (deleted) "deleted" else "not deleted"}")
            deleted
        } catch (e: Exception) {
            println("$TAG Failed to delete key with alias '$alias' (${e::class.simpleName})")
            false
        }
    }

    /**
     * Check if the file system is available for key storage
     */
    override fun isKeyStoreAvailable(): Boolean {
        // encrypt consults this before loading a key, while decrypt does not.
        return defaultKey.isAvailable()
    }

    /**
     * Get information about stored keys
     */
    override fun getKeyInfo(alias: String): String? {
        return try {
            if (alias == KEY_ALIAS) {
                defaultKey.describe()
            } else {
                val keyFile = File(keyDirectory, "$alias.key")
                if (keyFile.exists()) {
                    "Key exists: AES/GCM, size: ${keyFile.length()} bytes"
                } else {
                    "Key with alias '$alias' not found"
                }
            }
        } catch (e: Exception) {
            println("$TAG Failed to get key info for alias '$alias' (${e::class.simpleName})")
            null
        }
    }
}
