package com.norravan.softphone

import com.norravan.softphone.core.utils.Encryption

/** Stores values as they are: the data stores' encryption for tests that have no key store. */
internal object PlainEncryption : Encryption {
    override fun encrypt(data: String, allowUnencrypted: Boolean): String = data
    override fun decrypt(encryptedData: String): String = encryptedData
    override fun deleteKey(alias: String): Boolean = true
    override fun isKeyStoreAvailable(): Boolean = true
    override fun getKeyInfo(alias: String): String? = null
}
