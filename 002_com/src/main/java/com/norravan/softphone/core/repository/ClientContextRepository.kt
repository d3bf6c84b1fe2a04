/*
 * A single suspend fetch whose outcome callers match against the ClientContextFetch cases.
 */
package com.norravan.softphone.core.repository

interface ClientContextRepository {
    suspend fun fetch(): ClientContextFetch
}
