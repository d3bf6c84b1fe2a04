package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccContragentGroups
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import com.norravan.softphone.core.repository.AiccChatRepository
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.AiccDeleteRequest
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.AiccSharedRoomCard
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.aiccQuotePreview
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The default freshness window spans more than one 5 s poll tick.
 */
internal const val AICC_CTX_SHARED_FRESH_MS: Long = 12_000L

class AiccContextController internal constructor(
    private val scope: CoroutineScope,
    private val aicc: AiccRepositoryBundle?,
    private val tenant: TenantCatalog?,
    private val contactCenter: ContactCenterRepository?,
    private val cards: AiccCardResolver,
    private val lookupProcesses: (suspend (List<Long>) -> AiccResult<List<AiccProcess>>)?,
    internal val chat: AiccChatRepository,
    private val clock: () -> Long,
    internal val pause: suspend (Long) -> Unit,
) {
    internal val _state = MutableStateFlow(AiccContextState())

    internal var draftFallbackJob: Job? = null

    /**
     * Жизненный цикл таймлайна «Записки». [storiesJob] — опрос-синхронизация;
     * [storiesBackfill] — цепочка догрузки истории.
     */
    internal var storiesJob: Job? = null
    internal var storiesBackfill: Job? = null
    private var storiesRoom: String? = null
    internal var storiesLeadId: String? = null

    internal var generation = 0
    internal var clientKey: String? = null

    private var sharedSource = false
    private var lastShared: AiccSharedRoomCard? = null
    private var sharedAt: Long? = null
    internal var activeSession: Long? = null
    private var pollJob: Job? = null
    private var roomJob: Job? = null

    /**
     * Запросить подтверждение удаления записки.
     * Захватываем сообщение из загруженного таймлайна чтобы показать превью в sheet.
     */
    fun requestStoriesDelete(messageId: String) {
        // The lookup map is tried first, then a scan of the messages. The reference is null when
        // no timeline is loaded.
        val messageRef = _state.value.stories?.let { tl ->
            tl.lookup?.get(messageId) ?: tl.messages?.firstOrNull { it.id == messageId }
        }
        _state.update {
            it.copy(storiesDelete = AiccDeleteRequest(messageId, aiccQuotePreview(messageRef)))
        }
    }

    fun cancelStoriesDelete() {
        _state.update { it.copy(storiesDelete = null) }
    }

    /** Подтвердить удаление: [AiccChatRepository.remove]; закрываем sheet. */
    fun confirmStoriesDelete() {
        // Without a pending request or a known stories room, it returns before the sheet is
        // closed.
        val req = _state.value.storiesDelete ?: return
        val roomId = storiesRoom ?: return
        // The sheet is closed before the removal runs, whatever its result.
        _state.update { it.copy(storiesDelete = null) }
        scope.launch {
            chatFailed(chat.remove(roomId, req.messageId))
        }
    }

    // ---------- Activity: poll + stories timeline.

    /**
     * Опрос запущен только пока экран Chat видим (attached) и выбрана сессия.
     */
    private fun refreshActivity() {
        if (attached && _state.value.selection != null) {
            // At most one poll loop runs at a time.
            if (pollJob == null) pollJob = scope.launch { pollLoop() }
        } else {
            pollJob?.cancel()
            pollJob = null
        }
        syncStories()
        syncAskWatch()
    }

    /** Обновление комнаты раз в 5 с — только пока экран видим и сессия выбрана. */
    private suspend fun pollLoop() {
        while (true) {
            // The pause comes first, so the first poll fires 5 s after start. The loop ends only
            // when cancelled.
            pause(5_000L)
            val sel = _state.value.selection ?: continue
            val roomId = sel.roomId ?: continue
            // While a shared card for this room is still fresh, the network poll is skipped.
            if (sharedFresh(roomId)) continue
            loadRoom(roomId, silent = true)
        }
    }

    // ---------- Контекст сессии.

    /**
     * Первичная загрузка контекста комнаты по смене сессии. Если shared-комната
     * уже есть для этого же объекта — сразу рисуем её и НЕ дёргаем дублирующий
     * fetchRoom. В shared-режиме комнату сами не загружаем.
     */
    private fun firstRoomLoad(roomId: String) {
        val pending = lastShared?.takeIf { it.roomId == roomId }
        // When the card cannot be applied, it falls through to the normal path.
        if (pending != null && applyShared(pending)) return
        if (sharedSource) {
            // Пакет ещё не пришёл — честное «Загрузка», fetchRoom не дёргаем.
            _state.update { it.copy(room = AiccCtxLoad.Loading) }
        } else {
            loadRoom(roomId, silent = false)
        }
    }

    /** Свежа ли shared-комната для [roomId] (моложе её freshForMs или [AICC_CTX_SHARED_FRESH_MS]). */
    private fun sharedFresh(roomId: String): Boolean {
        val at = sharedAt ?: return false
        val pending = lastShared ?: return false
        // With sharedAt = 1_000 and no freshForMs, the card is fresh while clock() < 13_000, e.g.
        // 12_500 - 1_000 = 11_500 < 12_000.
        return pending.roomId == roomId && clock() - at < (pending.freshForMs ?: AICC_CTX_SHARED_FRESH_MS)
    }

    /**
     * Применить shared-карточку к локальному состоянию без сети.
     * @return true — применена; false — нечего применять.
     */
    private fun applyShared(card: AiccSharedRoomCard): Boolean {
        val room = card.room
        // Priority is room, then missing (as a 404 failure), then the card's own failure. With
        // none of these, it returns false and the caller loads the room itself.
        val failure = when {
            room != null -> null
            card.missing -> AiccFailure.Unexpected(404)
            else -> card.failure ?: return false
        }
        if (room != null) {
            _state.update { it.copy(room = AiccCtxLoad.Ready(room)) }
            onRoomLoaded(room)
        } else if (failure != null && _state.value.room !is AiccCtxLoad.Ready) {
            // Ошибка карточки не затирает уже показанную комнату.
            _state.update { it.copy(room = AiccCtxLoad.Failed(failure)) }
        }
        return true
    }

    internal fun loadRoom(roomId: String, silent: Boolean) {
        val gen = generation
        // Only the latest fetch may write; the previous one is cancelled before the new one
        // starts.
        roomJob?.cancel()
        // A silent reload never shows Loading. A visible reload shows it only while no room is
        // displayed yet.
        if (!silent && _state.value.room !is AiccCtxLoad.Ready) {
            _state.update { it.copy(room = AiccCtxLoad.Loading) }
        }
        roomJob = scope.launch {
            val result = safe { chat.fetchRoom(roomId) }
            // A fetch that finishes after `generation` has moved on, or after the selection
            // switched to another room, is dropped so it cannot write a stale room into the state.
            if (gen != generation) return@launch
            val sel = _state.value.selection
            if (sel == null || sel.roomId != roomId) return@launch
            when (result) {
                is AiccResult.Success -> {
                    _state.update { it.copy(room = AiccCtxLoad.Ready(result.value)) }
                    onRoomLoaded(result.value)
                }
                is AiccResult.Failure ->
                    if (_state.value.room !is AiccCtxLoad.Ready) {
                        _state.update { it.copy(room = AiccCtxLoad.Failed(result.failure)) }
                    }
            }
        }
    }

    /**
     * Ключ клиента для отображения — по контрагенту, корню треда и сессии выбранной сессии.
     */
    private fun viewKeyOf(room: AiccRoom): AiccProcessClientKey? {
        val sel = _state.value.selection
        return AiccContragentGroups.viewClientKey(
            room, sel?.contragentId, sel?.threadRootId, sel?.sessionId,
        )
    }

    /**
     * "+7 (999) 123" gives "7999123"; input with no digits gives null.
     */
    private fun normalizedPhone(phone: String): String? = phone.filter(Char::isDigit).takeIf { it.isNotEmpty() }
}
