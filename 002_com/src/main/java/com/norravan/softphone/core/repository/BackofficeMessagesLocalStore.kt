package com.norravan.softphone.core.repository

/** Key-value storage for string values. */
interface BackofficeMessagesLocalStore {

    /**
     * read may return null, and write also takes a null value.
     */
    suspend fun read(key: String): String?

    suspend fun write(key: String, value: String?)
}
