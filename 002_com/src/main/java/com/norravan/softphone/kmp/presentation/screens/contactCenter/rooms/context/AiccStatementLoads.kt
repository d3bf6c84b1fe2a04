/*
 * Loads statements for each account of the current client through the repository and records
 * progress as AiccCtxLoad entries in an AiccStatementsState, which it reaches only through the
 * read and write lambdas. Successful lookups are cached by client key, relative id and account,
 * and served without a fetch while younger than 300_000 clock units. Each account has at most one
 * tracked job, and a new request cancels the previous one.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccStatementLookup
import com.norravan.softphone.core.repository.AiccClientContextRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The statement sub-view's load engine. [request] keeps one job per account, drops any result
 * whose client key changed while it was in flight, and serves fresh [cache] hits inline.
 */
internal class AiccStatementLoads(
    private val scope: CoroutineScope,
    private val context: AiccClientContextRepository,
    private val clock: () -> Long,
    private val currentKey: () -> String?,
    private val read: () -> AiccStatementsState,
    private val write: ((AiccStatementsState) -> AiccStatementsState) -> Unit,
) {
    private val jobs = HashMap<Long, Job>()
    private val cache = HashMap<String, Pair<Long, AiccStatementLookup>>()

    fun choose(accountId: Long, view: AiccAccountView, relativeId: String?) {
        write { it.copy(views = it.views + (accountId to view)) }
        if (view == AiccAccountView.STATEMENT) {
            request(accountId, relativeId, force = false)
        }
    }

    fun more(accountId: Long) = write {
        // Starts from shownOf, so the first call on an account raises ten to twenty.
        it.copy(shown = it.shown + (accountId to (it.shownOf(accountId) + 10)))
    }

    /** Fetches an account's statement unless a cached copy is still fresh; [force] refetches and retries failures. */
    fun request(accountId: Long, relativeId: String?, force: Boolean) {
        val key = currentKey() ?: return
        val load = read().loads[accountId]
        // A fetch already in flight for this account absorbs repeat calls, even forced ones.
        if (load is AiccCtxLoad.Loading) return
        // A failure stays shown until a forced request retries it.
        if (!force && load is AiccCtxLoad.Failed) return

        val cacheKey = "$key|${relativeId.orEmpty()}|$accountId"
        val cached = cache[cacheKey]
        // For example, a lookup cached at 1_000 is served at 250_000 (249_000 old) but refetched
        // at 400_000.
        if (!force && cached != null && clock() - cached.first < 300_000L) {
            if (load !is AiccCtxLoad.Ready) set(accountId, AiccCtxLoad.Ready(cached.second))
            return
        }
        // A Ready account keeps its old statement on screen while the refresh runs.
        if (load !is AiccCtxLoad.Ready) set(accountId, AiccCtxLoad.Loading)

        jobs[accountId]?.cancel()
        jobs[accountId] = scope.launch {
            val outcome = try {
                if (relativeId == null) context.accountStatement(key, accountId)
                else context.relativeAccountStatement(key, relativeId, accountId)
            } catch (cancelled: CancellationException) {
                // Rethrown so a cancelled job ends instead of recording a Network failure.
                throw cancelled
            } catch (thrown: Exception) {
                AiccResult.Failure(AiccFailure.Network(thrown.message))
            }
            // The client changed while fetching, so this result belongs to someone else.
            if (currentKey() != key) return@launch
            when (outcome) {
                is AiccResult.Success -> {
                    cache[cacheKey] = clock() to outcome.value
                    set(accountId, AiccCtxLoad.Ready(outcome.value))
                }
                is AiccResult.Failure -> set(accountId, AiccCtxLoad.Failed(outcome.failure))
            }
        }
    }

    fun cancel() {
        jobs.values.forEach { it.cancel() }
        jobs.clear()
    }

    /**
     * Unlike cancel, this also clears the cache, so every later request fetches again.
     */
    fun forget() {
        cancel()
        cache.clear()
    }

    private fun set(accountId: Long, load: AiccCtxLoad<AiccStatementLookup>) = write {
        it.copy(loads = it.loads + (accountId to load))
    }
}
