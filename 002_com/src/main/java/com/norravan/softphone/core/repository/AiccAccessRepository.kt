package com.norravan.softphone.core.repository

import com.norravan.softphone.core.model.aicc.AiccResult

/**
 * AICC access: cookie host checks, account ids and read probes.
 */
interface AiccAccessRepository {
    /**
     * Returns cookie names only, not their values.
     */
    suspend fun cookieNamesForHost(): List<String>

    /**
     * Tenant id of the AICC cookie for the active login server host, or null when the host is not
     * the allowed AICC host / no recognisable cookie is present.
     */
    suspend fun activeAccountId(): String?

    val host: String?
    val isHostAllowedForCookies: Boolean

    /**
     * Account id the current session is bound to. Distinct from [activeAccountId].
     * Default: null.
     */
    suspend fun sessionAccountId(): String? = null

    /**
     * These probes carry Unit on success, so they report only whether each read succeeded or how
     * it failed.
     */
    suspend fun readHealth(): AiccResult<Unit>
    suspend fun readConnectors(): AiccResult<Unit>
    suspend fun readRooms(): AiccResult<Unit>
}
