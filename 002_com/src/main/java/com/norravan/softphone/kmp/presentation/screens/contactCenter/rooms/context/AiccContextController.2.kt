package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.runtime.internal.StabilityInferred
import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccContractsFormat
import com.norravan.softphone.core.model.aicc.rooms.AiccCounterpartyLookup
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomLib
import com.norravan.softphone.core.model.aicc.rooms.AiccServicesLookup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class AiccContextController(
    private val scope: CoroutineScope,
    private val clock: () -> Long,
    private val pause: suspend (Long) -> Unit,
    private val _state: MutableStateFlow<AiccContextState>,
    private val state: StateFlow<AiccContextState>,
    private val statements: AiccStatementLoads,
) {
    /** Поколение сеанса: ответы прежнего поколения отбрасываются. */
    private var generation = 0

    /** Поколение аккаунта: исход reidentify после смены аккаунта отбрасывается. */
    private var accountGeneration = 0

    private var loadedClientKey: String? = null
    private var analysisAskedKey: String? = null

    // Задачи reidentify по roomId и загрузки услуг по accountId.
    private val reidentifyJobs = HashMap<String, Job>()
    private val serviceJobs = HashMap<Long, Job>()

    // Кеши с отметкой времени; услуги живут 5 мин.
    private val counterpartyCache = HashMap<String, Pair<Long, AiccCounterpartyLookup>>()
    private val servicesCache = HashMap<String, Pair<Long, AiccServicesLookup>>()
    private val analysisFailures = HashMap<String, Pair<Long, AiccFailure>>()

    /** «Повторить» справа: перечитать тот же сеанс. */
    fun retryRoom() {
        _state.value.selection?.roomId?.let { loadRoom(it, silent = false) }
    }

    /** «Повторить» в блоке клиента — перечитать ровно то, что грузилось. */
    fun retryCounterparty() {
        // Does nothing when no client key is loaded.
        loadedClientKey?.let { loadCounterparty(it, force = true) }
    }

    fun retryContracts() {
        loadedClientKey?.let { loadContracts(it, force = true) }
    }

    fun retryDialogs() {
        loadedClientKey?.let { loadDialogs(it, silent = false) }
    }

    fun retryAnalysis() {
        val room = _state.value.room.valueOrNull() ?: return
        // Clears both the stored failure for this room and the asked key before asking again with
        // retry = true.
        analysisFailures.remove(analysisKeyOf(room))
        analysisAskedKey = null
        loadAnalysis(room, retry = true)
    }

    // --- Панели ---

    fun toggleSideView(view: AiccSideView) {
        // The rail is read before the update and passed into the panel function.
        val rail = _state.value.rail
        updatePanels { toggleSideViewPanel(view, rail, it) }
    }

    fun closeSideView() = updatePanels { closeSideViewPanel(it) }

    fun togglePair(tab: AiccPairTab) = updatePanels { togglePairPanel(tab, it) }

    fun closePair(tab: AiccPairTab) = updatePanels { closePairPanel(tab, it) }

    fun revealPair(tab: AiccPairTab) = updatePanels { revealPairPanel(tab, it) }

    fun resizeStacked(knowledgeUnits: Int) = updatePanels { resizeStackedPanel(knowledgeUnits, it) }

    fun resetStacked() = updatePanels { resetStackedPanel(it) }

    /**
     * Повторная идентификация выбранной комнаты.
     * Повторный вызов, пока идёт прогон для этой комнаты, игнорируется.
     * По исходу — done или failed; затем тихое обновление комнаты и ещё одно через 2 с.
     */
    fun reidentify() {
        val roomId = _state.value.selection?.roomId ?: return
        // Only one run per room at a time. A room whose state is Done or Failed can be started
        // again.
        if (_state.value.reidentifies[roomId] is AiccReidentifyState.Running) return

        val generationAtStart = accountGeneration
        _state.update {
            it.copy(reidentifies = it.reidentifies + (roomId to AiccReidentifyState.Running(roomId)))
        }
        // Any earlier job for the same room is cancelled, so at most one job per roomId writes the
        // outcome.
        reidentifyJobs[roomId]?.cancel()
        reidentifyJobs[roomId] =
            scope.launch {
                val outcome =
                    safe { reidentifyResult(roomId) }
                // The account may change while the call is in flight. A result started under an
                // earlier account generation is dropped without touching state.
                if (generationAtStart != accountGeneration) {
                    return@launch
                }
                val result =
                    when (outcome) {
                        is AiccResult.Success ->
                            AiccReidentifyState.Done(
                                roomId,
                                AiccRoomLib.reidentifyVerdict(outcome.value.results),
                            )

                        is AiccResult.Failure ->
                            AiccReidentifyState.Failed(roomId, outcome.failure)
                    }
                _state.update {
                    it.copy(reidentifies = it.reidentifies + (roomId to result))
                }
                // This clears the cache for every client, not just this room, so later
                // counterparty loads are read afresh after an identification.
                counterpartyCache.clear()
                if (_state.value.selection?.roomId == roomId) {
                    loadRoom(roomId, silent = true)
                    loadedClientKey?.let { loadCounterparty(it, force = true) }
                }
                // A second silent reload runs 2 s after the first. The generation and selection
                // are checked again because either can change during the pause.
                pause(2_000L)
                if (generationAtStart != accountGeneration) {
                    return@launch
                }
                if (_state.value.selection?.roomId == roomId) {
                    loadRoom(roomId, silent = true)
                }
            }
    }

    /** Услуги по счёту; relativeId выбирает родственника. Ответ кешируется на 5 мин. */
    fun requestServices(
        accountId: Long,
        force: Boolean = false,
        relativeId: String? = null,
    ) {
        // Does nothing until a client key has been loaded.
        val clientKey = loadedClientKey ?: return
        val current = _state.value.services[accountId]
        // force does not override Loading, so a second request for the same account never starts
        // while one is pending.
        if (current is AiccCtxLoad.Loading) return
        // Ошибку сами не повторяем — только через force.
        if (!force && current is AiccCtxLoad.Failed) return

        // A null relativeId and an empty one give the same key. For example, client "c1", no
        // relative and account 42 give "c1||42".
        val cacheKey = "$clientKey|${relativeId.orEmpty()}|$accountId"
        val fresh: AiccServicesLookup? =
            servicesCache[cacheKey]?.takeIf { (cachedAt, _) ->
                !force && clock() - cachedAt < 300_000L
            }?.second
        if (fresh != null) {
            // Ready data is left as is, so a refresh never swaps shown services for a spinner.
            if (current !is AiccCtxLoad.Ready) {
                setServices(accountId, AiccCtxLoad.Ready(fresh))
            }
            return
        }
        if (current !is AiccCtxLoad.Ready) {
            setServices(accountId, AiccCtxLoad.Loading)
        }
        val generationAtStart = generation
        // Jobs are keyed by accountId alone. A request for another relative on the same account
        // cancels the earlier one.
        serviceJobs[accountId]?.cancel()
        serviceJobs[accountId] =
            scope.launch {
                val outcome = safe { loadServicesResult(relativeId, clientKey, accountId) }
                // The result is dropped if the session generation moved on or a different client
                // was loaded meanwhile.
                if (generationAtStart != generation || loadedClientKey != clientKey) {
                    return@launch
                }
                when (outcome) {
                    is AiccResult.Success -> {
                        // The timestamp is taken when the reply arrives, not when the request
                        // started.
                        servicesCache[cacheKey] = clock() to outcome.value
                        setServices(accountId, AiccCtxLoad.Ready(outcome.value))
                    }

                    is AiccResult.Failure ->
                        setServices(accountId, AiccCtxLoad.Failed(outcome.failure))
                }
            }
    }

    /** Выбор вида карточки счёта. */
    fun setAccountView(
        accountId: Long,
        view: AiccAccountView,
        relativeId: String? = null,
    ) {
        statements.choose(accountId, view, relativeId)
    }

    /** «Повторить» выписку по счёту. */
    fun retryStatement(
        accountId: Long,
        relativeId: String? = null,
    ) {
        statements.request(accountId, relativeId, true)
    }

    /** «Ещё» в выписке. */
    fun showMoreStatement(accountId: Long) {
        statements.more(accountId)
    }

    /** Свернуть/развернуть счёт. */
    fun toggleAccount(
        accountId: Long,
        unfolded: Boolean,
    ) {
        val open = aiccAccountOpen(_state.value.accountsOpen[accountId], unfolded)
        // update{} — чтобы две быстрые правки не перезаписали друг друга.
        _state.update {
            it.copy(
                accountsOpen = it.accountsOpen + (accountId to AiccAccountFold(unfolded, !open)),
            )
        }
    }

    /** Свернуть/развернуть родственника. */
    fun toggleRelative(contragentId: String) {
        val mine = relativesList() ?: return
        // A null open set means the default from unfoldedRelatives applies.
        val open =
            _state.value.relatives.open
                ?: AiccContractsFormat
                    .unfoldedRelatives(mine)
        updateRelatives { toggleRelativeOpen(open, contragentId, it) }
    }

    /**
     * «Свернуть всё/Развернуть всё»: действует при числе родственников от 2 до 20.
     */
    fun toggleAllRelatives() {
        val mine = relativesList() ?: return
        // Both bounds are inclusive: 2 and 20 relatives are allowed.
        if (mine.size < 2 || mine.size > 20) return
        val open =
            _state.value.relatives.open
                ?: AiccContractsFormat
                    .unfoldedRelatives(mine)
        val allOpen = mine.all { it.contragentId in open }
        // If every relative is open, all are folded. Otherwise all are opened.
        val next = if (allOpen) emptySet() else mine.mapTo(mutableSetOf()) { it.contragentId }
        updateRelatives { toggleAllRelativesOpen(next, it) }
    }
}
