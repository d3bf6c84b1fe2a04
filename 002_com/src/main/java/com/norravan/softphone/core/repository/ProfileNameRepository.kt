/*
 * Saves one full-name string, reporting the outcome through Result<Unit>.
 */
package com.norravan.softphone.core.repository

interface ProfileNameRepository {
    suspend fun save(fullName: String): Result<Unit>
}
