package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.runtime.internal.StabilityInferred
import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccAnalysisRoomOpen
import com.norravan.softphone.core.model.aicc.rooms.AiccChannels
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import com.norravan.softphone.core.repository.AiccChatRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock

@StabilityInferred(parameters = 0)
class AiccContextController(
    private val scope: CoroutineScope,
    private val chat: AiccChatRepository,
    private val clock: () -> Long = { Clock.System.now().toEpochMilliseconds() },
) {
    private val _state = MutableStateFlow(AiccContextState())
    val state: StateFlow<AiccContextState> = _state
    private var generation = 0

    // Separates "no account yet reported" from a reported null account.
    private var accountKnown = false
    private var storiesMounted: Boolean = false
    private var storiesRoom: String? = null


    private var loadedClientKey: String? = null
    private var dialogStamp: String? = null
    private var analysisAskedKey: String? = null
    private var contactsKey: String? = null
    private var relatedKey: String? = null









    private var roomJob: Job? = null
    private var counterpartyJob: Job? = null
    private var contractsJob: Job? = null
    private var dialogsJob: Job? = null
    private var analysisJob: Job? = null
    private var storiesJob: Job? = null
    private var contactsJob: Job? = null
    private var relatedJob: Job? = null
    private val serviceJobs: HashMap<Long, Job> = HashMap()
    // Generation is passed as a lambda so statement loads read the current value, not the one at
    // construction.
    private val statements = AiccStatementLoads(scope, chat, { _state }, { _state.update(it) }) { generation }
    private val eventJobs: HashMap<String, Job> = HashMap()
    // Maps analysis key to the failure time in millis and the failure; resetRoomScope leaves it
    // intact, so entries survive room switches.
    private val analysisFailures: HashMap<String, Pair<Long, AiccFailure>> = HashMap()

    /** Открывает чат анализа контрагента комнаты; неудачи запоминаются на пять минут. */
    private fun loadAnalysis(room: AiccRoom, retry: Boolean = false) {
        val key = analysisKeyOf(room)
        // The same key is asked at most once until resetRoomScope clears analysisAskedKey.
        if (analysisAskedKey == key) return
        analysisAskedKey = key
        analysisJob?.cancel()
        val contragent = AiccChannels.counterpartyOf(viewKeyOf(room)) ?: run {
            _state.update { it.copy(analysis = AiccAnalysisState.None) }
            syncStories()
            return
        }
        // Неудача в пределах пяти минут отдаётся из кэша без нового запроса.
        val cached = analysisFailures[key]?.takeIf { clock() - it.first < 300_000L }
        if (cached != null) {
            _state.update { it.copy(analysis = AiccAnalysisState.Failed(cached.second)) }
            syncStories()
            return
        }
        val gen = generation
        _state.update { it.copy(analysis = AiccAnalysisState.Loading) }
        analysisJob = scope.launch {
            val res = safe { chat.analysisRoom(room.roomId, contragent, retry = retry) }
            // Drops the result if the room scope was reset meanwhile or another room is now
            // selected.
            if (gen != generation || _state.value.selection?.roomId != room.roomId) return@launch
            val next = when (res) {
                is AiccResult.Success -> when (val opened = res.value) {
                    is AiccAnalysisRoomOpen.Found ->
                        AiccAnalysisState.Found(opened.room.roomId, opened.room.name)
                    AiccAnalysisRoomOpen.Refused -> AiccAnalysisState.None
                }
                is AiccResult.Failure -> {
                    val f = res.failure
                    analysisFailures[key] = clock() to f
                    AiccAnalysisState.Failed(f)
                }
            }
            // Ответ на устаревший ключ анализа не применяем.
            if (analysisAskedKey != key) return@launch
            _state.update { it.copy(analysis = next) }
            syncStories()
        }
    }

    /**
     * Подписывается на таймлайн чата анализа, когда контроллер прикреплён ([getAttached]),
     * сторис смонтированы и чат анализа найден; в остальных случаях подписка снимается.
     */
    private fun syncStories() {
        val found = _state.value.analysis as? AiccAnalysisState.Found
        val target = if (getAttached() && storiesMounted && found != null) found.roomId else null
        // An unchanged target keeps the running subscription instead of restarting it.
        if (target == storiesRoom) return
        storiesJob?.cancel()
        storiesJob = null
        storiesRoom = target
        // Stories are cleared before resubscribing so the previous chat's stories never show under
        // the new one.
        _state.update { it.copy(stories = null, storiesLoad = null) }
        if (target == null) return
        val gen = generation
        storiesJob = scope.launch {
            chat.timeline(target, null, true, false).collect { event ->
                if (gen != generation) return@collect
                handleStory(event)
            }
        }
    }

    /** Полный сброс области выбранной комнаты: отменяет её задачи и возвращает состояние к исходному. */
    private fun resetRoomScope() {
        // Bumped first so coroutines already in flight compare their captured generation, see a
        // mismatch and drop their results, even ones that outlive cancel().
        generation++
        listOf(
            roomJob, counterpartyJob, contractsJob, dialogsJob, analysisJob, storiesJob, contactsJob, relatedJob,
        ).forEach { it?.cancel() }
        relatedJob = null
        relatedKey = null
        roomJob = null
        counterpartyJob = null
        contractsJob = null
        dialogsJob = null
        analysisJob = null
        storiesJob = null
        contactsJob = null
        serviceJobs.values.forEach { it.cancel() }
        serviceJobs.clear()
        statements.cancel()
        cancelRelatives()
        eventJobs.values.forEach { it.cancel() }
        eventJobs.clear()
        loadedClientKey = null
        dialogStamp = null
        analysisAskedKey = null
        storiesRoom = null
        // After a reset, stories stay unsubscribed until they are mounted again.
        storiesMounted = false
        contactsKey = null

        _state.update {
            it.copy(
                counterpartyLoad = AiccCtxLoad.Idle,
                clientLoad = AiccCtxLoad.Idle,
                contacts = it.contacts.copy(load = AiccCtxLoad.Idle, searchOpen = false, query = ""),
                contractsLoad = AiccCtxLoad.Idle,
                serviceById = emptyMap(),
                serviceLoadBy = emptyMap(),
                dialogsLoad = AiccCtxLoad.Idle,
                loadingEvents = emptySet(),
                events = emptyMap(),
                service = null,
                statements = AiccStatementsState(),
                analysis = AiccAnalysisState.Unknown,
                relatives = AiccRelativesState(),
                related = AiccRelatedState(),
                dialogDispatches = emptyMap(),
                stories = null,
                storiesLoad = null,
            )
        }
    }

    /** Принимает текущий аккаунт; смена уже известного аккаунта сбрасывает область. */
    fun onAccount(accountId: String?) {
        val previous = _state.value.accountId
        // Первое значение или переход null → аккаунт только фиксируем, без сброса области.
        if (!accountKnown || (previous == null && accountId != null)) {
            accountKnown = true
            _state.update { it.copy(accountId = accountId) }
            return
        }
        // A repeated account id is a no-op; only a real switch resets the room scope.
        if (accountId == previous) return
        resetForAccount(accountId)
    }
}
