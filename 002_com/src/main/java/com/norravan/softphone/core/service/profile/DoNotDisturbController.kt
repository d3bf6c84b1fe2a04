package com.norravan.softphone.core.service.profile

import com.norravan.softphone.core.repository.ProfileStatusRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Spremlja stanje "ne moti" za izbrani kljuc in ga preklaplja.
 *
 * Poizve strezniku, preslika v DndState in ga pokaze; ob napaki pokaze Unknown,
 * ce stanje se ni Ready.
 */
class DoNotDisturbController(
    private val repository: ProfileStatusRepository,
    private val scope: CoroutineScope,
) {
    private val _state = MutableStateFlow<DndState>(DndState.Loading)
    val state: StateFlow<DndState> = _state.asStateFlow()

    /**
     * One buffer slot lets tryEmit succeed without suspending while a collector is still busy.
     */
    private val _changeFailures = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val changeFailures: SharedFlow<Unit> = _changeFailures.asSharedFlow()

    private var followed: Long? = null
    private var readJob: Job? = null
    private var changeJob: Job? = null

    // Predpomnilnik sistemskih statusov po imenu; sprazni se ob reset().
    private var ids: Map<String, Long>? = null

    fun follow(key: Long?) {
        // A repeated key is ignored, so repeated calls don't cancel an in-flight read or change.
        if (key == followed) return
        followed = key
        // Cancels the old key's jobs and drops cached ids before any read for the new key can
        // start.
        reset()
        if (key != null) {read()}
    }

    fun reread() {
        if (followed != null) {read()}
    }

    fun toggle() {
        // Toggling needs a known state and is refused while a change is still pending.
        val current = _state.value as? DndState.Ready ?: return
        if (followed == null || current.pending) return
        val target = !current.on
        _state.value = DndState.Ready(on = target, pending = true)

        // Ob neuspehu vrne prejsnje stanje in sporoci napako.
        changeJob = scope.launch {
            val accepted = change(target)
            // Clears pending. On failure, this restores the value that was shown before the
            // toggle.
            _state.value = DndState.Ready(on = if (accepted) target else current.on)
            if (!accepted) _changeFailures.tryEmit(Unit)
        }
    }

    private fun reset() {
        readJob?.cancel()
        readJob = null
        changeJob?.cancel()
        changeJob = null
        ids = null
        _state.value = DndState.Loading
    }

    private fun read() {
        readJob?.cancel()
        readJob = scope.launch {
            repository.current().fold(
                onSuccess = { show(it.toState()) },
                onFailure = { if (_state.value !is DndState.Ready) show(DndState.Unknown) },
            )
        }
    }

    /** Prebrano stanje ne povozi spremembe, ki je se v teku. */
    private fun show(read: DndState) {
        _state.update { previous -> if (previous is DndState.Ready && previous.pending) previous else read }
    }

    // Sistemska statusa "dnd" in "online" se poiscejo po imenu.
    private suspend fun change(target: Boolean): Boolean {
        val key = if (target) "dnd" else "online"
        var id = ids?.get(key)
        if (id == null) {
            // A failed lookup leaves ids null, so the next change retries it.
            val sis = repository.selectable().getOrNull()?.systemIds()
            if (sis != null) {
                ids = sis
                id = sis[key]
            }
        }
        // A missing system status counts as a rejected change.
        if (id == null) return false

        return repository.select(id).isSuccess
    }
}
