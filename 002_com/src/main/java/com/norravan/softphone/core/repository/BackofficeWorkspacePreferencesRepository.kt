/*
 * Suspend string key-value store; write accepts a null value.
 */
package com.norravan.softphone.core.repository

interface BackofficeWorkspacePreferencesRepository {
    suspend fun read(key: String): String?
    suspend fun write(key: String, value: String?)
}
