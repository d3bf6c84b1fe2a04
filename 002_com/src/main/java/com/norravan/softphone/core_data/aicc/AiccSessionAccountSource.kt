package com.norravan.softphone.core_data.aicc

import kotlinx.serialization.json.JsonElement
import com.norravan.softphone.core.model.aicc.AiccSessionAccount
import com.norravan.softphone.core.repository.AiccSessionAccounts
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.withTimeoutOrNull
import com.norravan.softphone.core.model.access.ClientContextCache
import com.norravan.softphone.core.model.aicc.AiccResult
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first

/**
 * Resolves the account the AICC session currently represents ([AiccSessionAccounts]).
 *
 * Two inputs: [appAccounts] is the app's current account id and leads; [switches] marks an account
 * switch. After a switch the session is resolved against the account switched from; while that
 * yields no account, the app's account is emitted after a pause.
 *
 * The resolution runs on [Flow.transformLatest], so a new input interrupts the in-flight query.
 *
 * @param loadSession Reads the session from the repository. Bounded by a timeout here; a timeout
 * counts as no session.
 */
class AiccSessionAccountSource(
    appAccounts: Flow<String?>,
    switches: Flow<Unit>,
    private val loadSession: suspend () -> String?,
    scope: CoroutineScope,
    private val pause: suspend (Long) -> Unit = { delay(it) },
) : AiccSessionAccounts {

    private sealed interface Event {
        /** The app's current account id. */
        data class App(val id: String?) : Event

        /** An account switch. */
        data object Switched : Event
    }

    // State lives inside the flow block, so each upstream restart (after subscribers drop to zero
    // and return) begins with no app account and no pending switch.
    private val shared: Flow<String?> = flow {
        var app: String? = null
        // Separates "no app value received yet" from an app value that is null.
        var appKnown = false
        var switchedFrom: String? = null

        val events = merge(
            appAccounts.distinctUntilChanged().map { Event.App(it) },
            switches.map { Event.Switched },
        )

        emitAll(
            events.transformLatest { event ->
                when (event) {
                    is Event.App -> {
                        app = event.id
                        appKnown = true
                        // The app moved on, so any pending switch no longer applies.
                        switchedFrom = null
                    }

                    Event.Switched -> {
                        // A switch before any app account is known has nothing to switch from.
                        if (!appKnown) return@transformLatest
                        switchedFrom = app
                        // Subscribers see null while the switch is resolved; the outer
                        // distinctUntilChanged drops it if null is already current.
                        emit(null)
                    }
                }

                val current = app
                if (current == null) {
                    emit(null) // no app account → nothing to resolve (login screen)
                    return@transformLatest
                }

                // 5 s bound on the session read; a timeout yields null.
                val session = withTimeoutOrNull(5_000L) { loadSession() }
                val pending = switchedFrom
                val account = AiccSessionAccount.resolve(current, session, pending)
                emit(account)

                // Only an unresolved account during a switch falls back, after a 15 s pause, to the
                // app's account.
                if (account != null || pending == null) return@transformLatest
                // A new event cancels this block during the pause, so the fallback fires only if
                // nothing arrives for 15 s.
                pause(15_000L)
                switchedFrom = null
                emit(current)
            },
        )
    }
        .distinctUntilChanged()
        .shareIn(scope, SharingStarted.WhileSubscribed(), replay = 1)

    // Every caller shares one upstream collection and gets the latest value replayed on subscribe.
    override fun accounts(): Flow<String?> = shared
}

private const val SESSION_ACCOUNT_MARGIN_MS = 1000L

/**
 * Any result other than Success gives null, so callers cannot tell a failed call from a missing
 * account.
 */
suspend fun AiccApi.sessionAccount(): String? =
    (me() as? AiccResult.Success<JsonElement>)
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
