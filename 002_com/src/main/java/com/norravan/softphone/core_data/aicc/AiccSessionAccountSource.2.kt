package com.norravan.softphone.core_data.aicc

import com.norravan.softphone.core.model.access.ClientContextCache
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.AiccSessionAccount
import com.norravan.softphone.core.repository.AiccSessionAccounts
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

private const val SESSION_ACCOUNT_MARGIN_MS = 1000L

/**
 * Any result other than Success gives null, so callers cannot tell a failed call from a missing
 * account.
 */
suspend fun AiccApi.sessionAccount(): String? =
    (me() as? AiccResult.Success)
        ?.value
        ?.let(AiccSessionAccount::accountOf)

/** Emits once each time the cache generation changes, skipping the current generation. */
fun aiccAccountSwitches(cache: ClientContextCache): Flow<Unit> =
    cache.state
        .map { cache.generation }
        .distinctUntilChanged()
        .drop(1)
        .map { }

/** Waits for the first non-null session account, giving up with null after six seconds. */
fun aiccSessionAccountProvider(source: AiccSessionAccounts): suspend () -> String? = {
    withTimeoutOrNull(6_000) {
        // Null emissions are skipped while waiting. If the flow ends before any non-null value
        // arrives, first throws instead of returning null.
        source.accounts().first { it != null }
    }
}
