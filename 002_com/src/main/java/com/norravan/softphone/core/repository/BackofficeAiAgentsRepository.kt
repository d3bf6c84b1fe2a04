/*
 * Declares suspending operations on AI agents addressed by slug: listing by archived state,
 * creation, token issuing, duty policy, and the archive, restore and purge lifecycle. Results are
 * plain values, so failures surface only as exceptions.
 */
package com.norravan.softphone.core.repository

import com.norravan.softphone.core.model.matrix.BackofficeAiAgentToken
import com.norravan.softphone.core.model.matrix.BackofficeManagedAiAgent

interface BackofficeAiAgentsRepository {
    suspend fun list(archived: Boolean): List<BackofficeManagedAiAgent>
    suspend fun create(slug: String, displayName: String): BackofficeAiAgentToken
    suspend fun issueToken(slug: String): BackofficeAiAgentToken
    suspend fun setDuty(slug: String, policy: String)
    suspend fun unsetDuty(slug: String)
    suspend fun archive(slug: String)
    suspend fun restore(slug: String)
    suspend fun purge(slug: String)
}
