/*
 * Holds the contact-center tag screen's state in one StateFlow and changes it from user actions
 * and background refreshes. The repository catalog is mirrored into that state, and actions update
 * it synchronously before launching repository calls on the root scope. Every repository call goes
 * through guarded, which turns non-cancellation exceptions into a network failure, so outcomes
 * land as toasts or inline failures. onShown starts a poll loop and, when a live feed exists,
 * per-account feed work; onHidden and onCleared cancel both. An account watcher resets the
 * repository and clears selection and modals when the account id changes.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.tags

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.live.AiccLiveFeed
import com.norravan.softphone.core.model.aicc.tags.AiccTag
import com.norravan.softphone.core.model.aicc.tags.AiccTagsLib
import com.norravan.softphone.core.repository.AiccSessionAccounts
import com.norravan.softphone.core.repository.AiccTagsRepository

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Tag library plus the selection, create, rename/recolour and delete state of
 * the contact-center tags screen.
 *
 * [onShown] starts polling and, with a live feed, holds the channel scope while
 * shown; [onHidden] cancels all of it.
 */
class AiccTagsVM(
    internal val repository: AiccTagsRepository,
    private val accounts: AiccTagsAccountSource,
    scope: CoroutineScope? = null,
    private val pause: suspend (Long) -> Unit = { kotlinx.coroutines.delay(it) },
    private val live: AiccLiveFeed? = null,
) : ViewModel(), AiccTagsActions {

    // Adapts AiccSessionAccounts into an AiccTagsAccountSource through a lambda; scope and pause
    // keep their defaults, so jobs run on viewModelScope with a real delay.
    constructor(
        repository: AiccTagsRepository,
        accounts: AiccSessionAccounts,
        live: AiccLiveFeed,
    ) : this(repository, AiccTagsAccountSource { accounts.accounts() }, live = live)

    // With an injected scope, onCleared still cancels the poll and live jobs through onHidden, but
    // the catalog mirror, account watcher and launched actions keep running on that scope.
    private val rootScope = scope ?: viewModelScope

    // Seeded from the current catalog value so the state is filled before the mirroring collector
    // first runs.
    internal val _state = MutableStateFlow(AiccTagsState(catalog = repository.catalog.value))
    val state: StateFlow<AiccTagsState> = _state.asStateFlow()

    private var pollJob: Job? = null
    private var liveJob: Job? = null
    // Read by the poll loop on every pass to pick its interval; onHidden resets it to false.
    internal var channelLive = false
    private var eventRefresh: Job? = null
    // Set when an event arrives while an event refresh is running, asking that refresh to run one
    // more time.
    private var eventAgain = false

    init {
        // Mirror the repository catalog into the screen state.
        rootScope.launch {
            repository.catalog.collect { catalog ->
                _state.update { it.copy(catalog = catalog) }
            }
        }
        rootScope.launch { watchAccount() }
    }

    /**
     * Flushes the stale library and closes transient modals when the account
     * changes, so nothing runs against the previous account's ids.
     */
    private suspend fun watchAccount() {
        // The first emission is only recorded as the baseline, so opening the screen never flushes
        // the library for the initial account.
        var sawFirst = false
        var last: Any? = null
        try {
            accounts.accountIds().distinctUntilChanged().collect { accountId ->
                if (!sawFirst) {
                    sawFirst = true
                    last = accountId
                    return@collect
                }
                // Repeats the duplicate check that distinctUntilChanged already applies to
                // consecutive values.
                if (accountId == last) return@collect
                last = accountId
                // Only selection and the create and delete modals are cleared; the query and any
                // toast survive the account switch.
                repository.reset()
                _state.update {
                    it.copy(
                        selected = emptySet(),
                        create = null,
                        deletion = null,
                    )
                }
            }
        } catch (e: CancellationException) {
            // Rethrown so the watcher stops with its scope instead of being swallowed by the catch
            // below.
            throw e
        } catch (_: Exception) {
            // A failing account source ends the watch quietly.
        }
    }

    // --- Screen lifecycle ----------------------------------------------------

    fun onShown() {
        // Makes repeated onShown calls a no-op while the loop is active, so a second live
        // collector is never started beside it.
        if (pollJob?.isActive == true) return
        startPoll()
        val liveFeed = live ?: return
        liveJob = rootScope.launch {
            // collectLatest cancels the feed work for the previous account as soon as a different
            // account id arrives.
            accounts.accountIds().distinctUntilChanged().collectLatest { account -> onShownFeed(account, liveFeed) }
        }
    }

    /** Stop polling and drop the live scope. */
    fun onHidden() {
        pollJob?.cancel()
        pollJob = null
        liveJob?.cancel()
        liveJob = null
        channelLive = false
    }

    /** Refreshes right away, then every 60 s while the live channel is up and every 20 s otherwise. */
    internal fun startPoll() {
        // Cancels any earlier loop so only one poll runs at a time.
        pollJob?.cancel()
        pollJob = rootScope.launch {
            while (true) {
                guarded { repository.refresh() }
                // Refresh failures are ignored and the loop continues, waiting 60 000 or 20 000 ms
                // depending on channelLive at that moment.
                pause(if (channelLive) 60_000L else 20_000L)
            }
        }
    }

    // --- Refresh coalescing --------------------------------------------------

    override fun refresh() {
        // Unlike refreshOnEvent, each call launches its own refresh with no coalescing.
        rootScope.launch {
            guarded { repository.refresh() }
        }
    }

    internal fun refreshOnEvent() {
        // Events during a running refresh collapse into one follow-up: for three events in quick
        // succession, the first starts a refresh, the next two only set the flag, and the loop
        // runs exactly one more refresh.
        if (eventRefresh?.isActive == true) {
            eventAgain = true
            return
        }
        eventRefresh = rootScope.launch {
            do {
                eventAgain = false
                guarded { repository.refresh() }
            } while (eventAgain)
        }
    }

    // --- Search + selection --------------------------------------------------

    override fun onQueryChange(query: String) = _state.update { it.copy(query = query) }.let {}

    override fun toggleSelected(id: String, on: Boolean) =
        _state.update {
            // Adding an id already selected, or removing one that is absent, leaves the set
            // unchanged.
            it.copy(selected = if (on) it.selected + id else it.selected - id)
        }.let {}

    // --- Create --------------------------------------------------------------

    override fun openCreate() = _state.update { it.copy(create = AiccTagCreateState()) }.let {}

    override fun dismissCreate() {
        // The dialog cannot be closed while a create request is in flight.
        if (_state.value.create?.pending == true) return
        _state.update { it.copy(create = null) }
    }

    // Names are cut to 100 characters, and any earlier failure is cleared as soon as the user
    // edits.
    override fun onCreateName(name: String) = updateCreate { it.copy(name = name.take(100), failure = null) }

    override fun onCreateColor(color: String) =
        updateCreate {
            // Choosing the current colour again clears it, for example "red" then "red" leaves no
            // colour.
            it.copy(color = if (it.color == color) null else color, failure = null)
        }

    // Does nothing when the create dialog is closed.
    private fun updateCreate(transform: (AiccTagCreateState) -> AiccTagCreateState) =
        _state.update { s -> s.create?.let { s.copy(create = transform(it)) } ?: s }.let {}

    override fun submitCreate() {
        val create = _state.value.create ?: return
        val color = create.color ?: return
        // The pending check blocks a second submit while the first request is running.
        if (!create.ready || create.pending) return
        _state.update { s -> s.create?.let { s.copy(create = it.copy(pending = true, failure = null)) } ?: s }
        rootScope.launch {
            // Sends the name and colour captured at submit time, not any later edits.
            when (val result = guarded { repository.create(create.name, color) }) {
                is AiccResult.Success -> _state.update {
                    withToast(it.copy(create = null), AiccTagsToast.Done(AiccTagsToastKind.CREATED))
                }

                is AiccResult.Failure -> _state.update { s ->
                    s.create?.let {
                        // Keeps the state unchanged if the dialog is gone when the failure
                        // arrives.
                        s.copy(create = it.copy(pending = false, failure = result.failure))
                    } ?: s
                }
            }
        }
    }

    // --- Inline rename / recolour --------------------------------------------

    override fun rename(tag: AiccTag, name: String) {
        // An empty or unchanged cleaned name makes no call; bumping revision makes the field
        // redraw with the stored name.
        val next = AiccTagsLib.cleanName(name)
        if (next.isEmpty() || next == tag.name) {
            _state.update { it.copy(revision = it.revision + 1) } // snap back the field
            return
        }
        save { repository.update(tag.id, name = next) }
    }

    override fun recolor(tag: AiccTag, color: String) {
        if (color == tag.color) return
        save { repository.update(tag.id, color = color) }
    }

    private fun save(call: suspend () -> AiccResult<AiccTag>) {
        rootScope.launch {
            // On failure, revision is bumped so edited fields return to the stored values, and a
            // failure toast is shown.
            when (val result = guarded(call)) {
                is AiccResult.Success -> _state.update { withToast(it, AiccTagsToast.Done(AiccTagsToastKind.UPDATED)) }
                is AiccResult.Failure -> _state.update { s ->
                    withToast(s.copy(revision = s.revision + 1), AiccTagsToast.Failed(result.failure))
                }
            }
        }
    }

    // --- Delete --------------------------------------------------------------

    override fun openDelete() {
        val count = _state.value.selected.size
        // With nothing selected, no confirmation dialog opens.
        if (count == 0) return
        _state.update { it.copy(deletion = AiccTagsDeletion(count)) }
    }

    override fun dismissDelete() {
        if (_state.value.deletion?.pending == true) return
        _state.update { it.copy(deletion = null) }
    }

    override fun confirmDelete() {
        val deletion = _state.value.deletion ?: return
        if (deletion.pending) return
        // The ids are taken when deletion is confirmed, so later selection changes do not alter
        // the request.
        val ids = _state.value.selected.toList()
        _state.update { it.copy(deletion = deletion.copy(pending = true, failure = null)) }
        rootScope.launch {
            when (val result = guarded { repository.delete(ids) }) {
                is AiccResult.Success -> _state.update {
                    withToast(
                        it.copy(selected = emptySet(), deletion = null),
                        AiccTagsToast.Done(AiccTagsToastKind.DELETED),
                    )
                }
                is AiccResult.Failure -> _state.update { s ->
                    s.copy(deletion = s.deletion?.copy(pending = false, failure = result.failure))
                }
            }
        }
    }

    override fun dismissToast() = _state.update { it.copy(toast = null) }.let {}

    override fun onCleared() {
        onHidden()
    }

    // toastSerial rises with every toast, so two identical UPDATED toasts in a row, with serials 4
    // and 5, still count as separate events.
    private fun withToast(state: AiccTagsState, toast: AiccTagsToast) =
        state.copy(toast = toast, toastSerial = state.toastSerial + 1)

    private suspend fun <T> guarded(block: suspend () -> AiccResult<T>): AiccResult<T> =
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any exception other than cancellation becomes a network failure carrying its
            // message, which may be null.
            AiccResult.Failure(AiccFailure.Network(e.message))
        }
}
