package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccClientContacts
import com.norravan.softphone.core.model.aicc.rooms.AiccContractsLookup
import com.norravan.softphone.core.model.aicc.rooms.AiccContragentGroups
import com.norravan.softphone.core.model.aicc.rooms.AiccServicesLookup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AiccContextController(
    private val scope: CoroutineScope,
    private val clock: () -> Long,
    private val dialer: AiccContactDialer?,
    /**
     * Клиентские данные по контрагентам.
     */
    private val relationships: AiccRelationshipsManager,
) {

    private val _state = MutableStateFlow(AiccContextState())

    private var generation = 0

    private var partySerial = 0

    private var loadedClientKey: String? = null

    private val relativeJobs = HashMap<String, Job>()

    /** Кэш договоров связанных контрагентов: ключ "клиент|контрагент" -> (время загрузки, результат). */
    private val relativeContractsCache = HashMap<String, Pair<Long, AiccContractsLookup>>()

    /**
     * Загрузить договоры связанного контрагента.
     */
    fun requestRelativeContracts(contragentId: String, force: Boolean = false) {
        // Nothing is loaded until a client is loaded; the key is captured for the job.
        val clientKey = loadedClientKey ?: return
        val current = _state.value.relatives.contracts[contragentId]
        // A load already in flight is never duplicated, and a failure stays shown until a forced
        // retry.
        if (current is AiccCtxLoad.Loading) return
        if (!force && current is AiccCtxLoad.Failed) return
        // The cache is keyed per client, so client "c1" and contragent "42" give "c1|42" and
        // another client never sees these contracts.
        val cacheKey = "$clientKey|$contragentId"
        // A cached lookup younger than 60 s is reused unless forced; for example, a lookup stamped
        // at 1 000 000 ms is served until 1 059 999 ms.
        relativeContractsCache[cacheKey]?.let { (stamp, lookup) ->
            if (!force && clock() - stamp < 60_000L) {
                if (current !is AiccCtxLoad.Ready) {
                    setRelativeContracts(contragentId, AiccCtxLoad.Ready(lookup))
                }
                return
            }
        }
        // A forced reload over Ready data keeps the old contracts on screen instead of flashing
        // Loading.
        if (current !is AiccCtxLoad.Ready) {
            setRelativeContracts(contragentId, AiccCtxLoad.Loading)
        }
        val gen = generation
        // Only the newest request per contragent may finish; an earlier job for the same id is
        // cancelled.
        relativeJobs[contragentId]?.cancel()
        relativeJobs[contragentId] = scope.launch {
            val result = safe { relationships.requestRelativeContracts(clientKey, contragentId) }
            // Results from a load started before the client or generation changed are dropped, so
            // a slow reply for an earlier client never lands in the current state.
            if (gen != generation || loadedClientKey != clientKey) return@launch
            when (result) {
                is AiccResult.Success -> {
                    // The stamp is taken when the reply arrives, so the 60 s window counts from
                    // completion.
                    relativeContractsCache[cacheKey] = clock() to result.value
                    setRelativeContracts(contragentId, AiccCtxLoad.Ready(result.value))
                }
                is AiccResult.Failure -> setRelativeContracts(
                    contragentId,
                    AiccCtxLoad.Failed(result.failure),
                )
            }
        }
    }

    /**
     * Раскрыть или свернуть вид услуг лицевого счёта.
     */
    fun toggleServiceType(accountId: Long, typeId: Long) {
        val services = (_state.value.services[accountId]?.valueOrNull() as? AiccServicesLookup.Found)?.types
            ?: return
        val current = aiccOpenServiceTypes(services, _state.value.openServiceTypes[accountId])
        setOpenTypes(accountId, aiccToggledServiceType(current, typeId))
    }

    /**
     * Раскрыть все виды услуг лицевого счёта или свернуть их, если все уже раскрыты.
     */
    fun toggleAllServiceTypes(accountId: Long) {
        val services = (_state.value.services[accountId]?.valueOrNull() as? AiccServicesLookup.Found)?.types
            ?: return
        val current = aiccOpenServiceTypes(services, _state.value.openServiceTypes[accountId])
        setOpenTypes(
            accountId,
            if (aiccAllServiceTypesOpen(services, current)) emptySet()
            else services.mapTo(LinkedHashSet()) { it.id },
        )
    }

    /**
     * Открыть/закрыть список обращений диалога.
     */
    fun toggleDialogEvents(interactionId: String) {
        val open = _state.value.eventsOpen
        if (interactionId in open) {
            _state.update { it.copy(eventsOpen = open - interactionId) }
        } else {
            _state.update { it.copy(eventsOpen = open + interactionId) }
            // Only opening the list starts a load; closing it just hides the list.
            loadEvents(interactionId, force = false)
        }
    }

    /**
     * Попробовать загрузить список обращений диалога ещё раз.
     */
    fun retryEvents(interactionId: String) = loadEvents(interactionId, force = true)

    // region телефонная книга
    /**
     * Панель контактов показана: загрузить контакты и коннекторы.
     */
    fun contactsShown() {
        val clientKey = loadedClientKey ?: return
        loadContacts(clientKey, _state.value.contacts.all, force = false)
        loadConnectors()
    }

    /** Переключиться между всеми контактами или только контрагета точки подключения. */
    fun setContactsAll(all: Boolean) {
        // Choosing the current mode again neither changes state nor reloads.
        if (_state.value.contacts.all == all) return
        updateContacts { it.copy(all = all) }
        loadedClientKey?.let { loadContacts(it, all, force = false) }
    }

    /** Попробовать загрузить список ещё раз. */
    fun retryContacts() {
        loadedClientKey?.let { loadContacts(it, _state.value.contacts.all, force = true) }
    }

    /** Искать телефонные контакты по введёным цифрам. */
    fun setContactsSearch(text: String) {
        updateContacts { it.copy(search = text) }
    }

    /**
     * Набрать клиента или точку исходящего подключения
     */
    fun callContact(number: String) {
        val dialer = dialer ?: return
        if (AiccClientContacts.dialable(number) == null) return
        val contacts = _state.value.contacts
        // Only one number is dialed at a time, and numbers in resting are skipped.
        if (!contacts.canCall || contacts.dialing != null || number in contacts.resting) return
        updateContacts { it.copy(dialing = number) }
        scope.launch {
            dialer.dial(number)
            // dialing is reset only after dial returns, which keeps further calls blocked
            // meanwhile.
            updateContacts { it.copy(dialing = null) }
        }
    }
    // endregion

    /**
     * Закрыть сообщение об ошибке.
     */
    fun dismissNotice() = _state.update { it.copy(notice = null) }

    // region связанные стороны диалога
    /**
     * Из списка Related subjects пользователь хочет, чтобы новая сторона была сделана основной.
     */
    fun requestMakeMain(partyId: String, label: String) =
        requestRelated(AiccRelatedActionKind.MAKE_MAIN, partyId, label)

    fun requestMove(partyId: String, label: String) =
        requestRelated(AiccRelatedActionKind.MOVE, partyId, label)

    /**
     * Отменить запрошенное действие со связанной стороной диалога.
     */
    fun cancelRelated() = _state.update { state ->
        state.copy(related = state.related.copy(confirm = null))
    }

    /**
     * Подтвердить запрошенное действие со связанной стороной диалога.
     */
    fun confirmRelated() {
        val confirm = _state.value.related.confirm ?: return
        // The confirmation is cleared before the action runs, so a second confirm finds nothing
        // and returns.
        _state.update { state ->
            state.copy(related = state.related.copy(confirm = null))
        }
        runRelated(confirm) { roomId, partyId ->
            relative(roomId).makeMain(partyId)
                .fold({ AiccRelatedNotice.MadeMain }, { AiccRelatedNotice.PartyFailed })
        }
    }

    /**
     * Открыть комнату связанной стороны диалога.
     */
    fun openParty(partyId: String) {
        scope.launch {
            when (val result = safe { possibles.openPartyRoom(partyId) }) {
                is AiccResult.Success -> {
                    // Each successful open gets a new serial, so reopening the same room still
                    // yields a distinct partyRoom value.
                    partySerial += 1
                    val contragentId = AiccContragentGroups.chosen(result.value, partyId)?.contragentId
                    _state.update {
                        it.copy(partyRoom = AiccPartyRoom(partySerial, result.value.roomId, contragentId))
                    }
                }
                is AiccResult.Failure -> notify(AiccContextNoticeKind.ROOM_MISSING)
            }
        }
    }

    /**
     * потребитель принял во владение сессию диалога, из за которой мы открыли диалог учетной карточки.
     */
    fun partyRoomTaken() = _state.update { it.copy(partyRoom = null) }

    private fun requestRelated(kind: AiccRelatedActionKind, partyId: String, label: String) {
        val roomId = _state.value.selection?.roomId ?: return
        val related = _state.value.related
        val session = related.session ?: return
        // While a related action is busy, new requests are ignored.
        if (related.busy) return
        val confirm = AiccRelatedConfirm(
            kind = kind,
            partyId = partyId,
            partyLabel = label,
            roomId = roomId,
            interactionId = session.interactionId,
        )
        _state.update { it.copy(related = it.related.copy(confirm = confirm)) }
    }
    // endregion

}
