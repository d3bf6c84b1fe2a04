/*
 * Drives one chat composer, for a room's main timeline or one thread, by merging the hub's data
 * streams and the user's input into a single AiccComposerUiState flow. start() subscribes to the
 * chat snapshot and the hub lists, and each emission re-runs refresh methods that recompute mode
 * and access, mention and template suggestions, and the service-mode addressee. Typing goes
 * through update or setText, which run trigger detection, draft saving and typing notices. submit
 * clears the field at once and sends in the hub scope; restoreFailed puts unsent text and files
 * back. resume and park switch the active flag that gates requests, stories asks and the insert
 * target, and dispose parks, then cancels uploads and the controller's own scope.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.chat.AiccChatMessage
import com.norravan.softphone.core.model.aicc.chat.AiccChatResult
import com.norravan.softphone.core.model.aicc.chat.AiccChatSessionStatus
import com.norravan.softphone.core.model.aicc.chat.AiccChatSnapshot
import com.norravan.softphone.core.model.aicc.chat.AiccMassMention
import com.norravan.softphone.core.model.aicc.chat.AiccMention
import com.norravan.softphone.core.model.aicc.chat.AiccMatrixFile
import com.norravan.softphone.core.model.aicc.chat.AiccOrgDepartment
import com.norravan.softphone.core.model.aicc.chat.AiccStoriesAsk
import com.norravan.softphone.core.model.aicc.chat.AiccStoriesBotChoice
import com.norravan.softphone.core.model.aicc.chat.AiccTypingNotice
import com.norravan.softphone.core.model.aicc.chat.AiccTimerScheduler
import com.norravan.softphone.core.model.aicc.chat.AiccCancellable
import com.norravan.softphone.core.model.aicc.chat.authorLabel
import com.norravan.softphone.core.model.aicc.chat.mainTimeline
import com.norravan.softphone.core.model.aicc.chat.threadTimeline
import com.norravan.softphone.core.model.aicc.chat.storiesAddressee
import com.norravan.softphone.core.model.aicc.chat.storiesBotState
import com.norravan.softphone.core.model.aicc.chat.storiesMentionOf
import com.norravan.softphone.core.model.aicc.chat.storiesThreadBot
import com.norravan.softphone.core.model.aicc.chat.draftWithStoriesQuote
import com.norravan.softphone.core.model.aicc.chat.roomCandidates
import com.norravan.softphone.core.model.aicc.chat.departmentCandidates
import com.norravan.softphone.core.model.aicc.chat.groupCandidates
import com.norravan.softphone.core.model.aicc.chat.draftMassMentions
import com.norravan.softphone.core.model.aicc.chat.hasGroupMention
import com.norravan.softphone.core.model.aicc.chat.groupMembers
import com.norravan.softphone.core.model.aicc.chat.messageChanges
import com.norravan.softphone.core.model.aicc.chat.messageDraft
import com.norravan.softphone.core.model.aicc.rooms.AiccFileUpload
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomThreads
import com.norravan.softphone.core.model.aicc.rooms.AiccStoredFiles
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeLocalFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update

/**
 * Контроллер композера одной комнаты или ветки.
 */
class AiccComposerController(
    val roomId: String,
    sessionRootId: String?,
    internal val hub: AiccComposerHub,
) {
    /** `null` или пусто — основной таймлайн, иначе — корень ветки. */
    val sessionRootId: String? = sessionRootId

    /** Ключ композера для черновиков, правок, заявок и истории. */
    val key: String = AiccComposerRules.draftKey(roomId, sessionRootId)

    /** Собственный scope контроллера, дочерний к scope хаба. */
    private val job = SupervisorJob(hub.scope.coroutineContext[Job])
    /**
     * The scope combines the hub's context with a SupervisorJob whose parent is the hub's Job.
     * Cancelling the hub therefore cancels it, while job.cancel() in dispose stops only this
     * controller's coroutines, and one failed child does not cancel its siblings.
     */
    private val local = CoroutineScope(hub.scope.coroutineContext + job)

    /**
     * Every mutation of the UI state goes through _state.update, and most refresh methods compare
     * against the current value first so that an unchanged result causes no emission.
     */
    private val _state = MutableStateFlow(AiccComposerUiState())
    val state: StateFlow<AiccComposerUiState> = _state.asStateFlow()

    // ─── Строки из ресурсов ───
    /** Шаблон имени для участника без имени. */
    var unnamedTemplate: String = "Пользователь #%1\$s"

    /** Надпись пункта «все в комнате» в подсказке `#`. */
    var roomAllName: String = "Все в комнате"

    /** Карточка комнаты из списка, если она там есть. */
    internal var listedRoom: AiccRoom? = null

    /** Открыт ли просмотр ветки. */
    internal var threadView: Boolean = false

    /**
     * Starts from the snapshot's current value, so refreshes that run before start() delivers an
     * emission already see real data. user stays null until a snapshot carries a selfId.
     */
    private var snapshot: AiccChatSnapshot = hub.chat.snapshot.value
    private var user: String? = null

    /** Байты вложений по id элемента лотка, вне состояния UI. */
    private val bytes = HashMap<String, ByteArray>()

    /**
     * Running upload jobs keyed by tray item id. removeFile, resetForAccount and dispose cancel
     * them, and a finished upload removes its own entry.
     */
    private val uploads = HashMap<String, Job>()

    // ─── Набор текста ───
    private var typingEnabled: Boolean = false

    // ─── История ввода ───
    private var historyIndex: Int = -1

    // ─── Триггеры и режим ───
    private var dismissed: Boolean = false
    /**
     * Stories service mode. It changes only through setService, because switching it must also
     * restart the stories collectors.
     */
    internal var service: Boolean = false
    /**
     * Non-null exactly while this composer is registered in hub.targets; calling it unregisters.
     */
    private var unregisterTarget: (() -> Unit)? = null

    // ─── Редактирование ───
    /** Текст, с которого ушли в редактирование: вернётся при выходе. */
    private var beforeEdit: String = ""

    /** Цель правки на случай, если сообщение пропадёт из таймлайна. */
    private var editTarget: AiccChatMessage? = null
    /**
     * Starts true, so a new controller accepts requests before any resume(). park sets it to false
     * and resume sets it back to true.
     */
    private var active: Boolean = true
    /**
     * Once set by dispose it is never cleared. Background sends check it before touching the UI
     * state.
     */
    private var disposed: Boolean = false

    /**
     * Typing notices call hub.chat.typing with a 30_000 ms value. Their timers run in the local
     * scope, so they stop together with the controller.
     */
    private val typing =
        AiccTypingNotice(
            { on -> hub.chat.typing(roomId, on, 30_000L) },
            hub.clock,
            object : AiccTimerScheduler {
                override fun schedule(delayMs: Long, action: () -> Unit): AiccCancellable {
                    // Each timer is a coroutine that waits delayMs and then runs the action.
                    // Cancelling the returned handle cancels the coroutine before the action
                    // fires.
                    val timer = local.launch {
                        delay(delayMs)
                        action()
                    }
                    return AiccCancellable {
                        timer.cancel()
                    }
                }
            },
        )

    /**
     * Call this once after construction. Each hub stream gets its own collector in the local
     * scope, and every emission re-runs only the refresh methods that depend on that stream.
     */
    fun start() {
        local.launch { hub.chat.snapshot.collect { onSnapshot(it) } }
        local.launch {
            // Hub cards matter only when no listed room is set, because refreshAccess prefers
            // listedRoom over the hub card.
            hub.cards.collect {
                if (listedRoom == null) refreshAccess()
            }
        }
        local.launch { hub.employees.collect { refreshMentionList() } }
        local.launch {
            // The addressee depends on the bot list only in service mode. The mention list uses
            // bots for '@' candidates in every mode.
            hub.bots.collect {
                if (service) refreshAddressee()
                refreshMentionList()
            }
        }
        local.launch { hub.templates.collect { refreshTemplateList() } }
        local.launch { hub.groups.collect { refreshMentionList() } }
        local.launch { hub.departments.collect { refreshMentionList() } }
        local.launch { hub.replyModes.commentRooms.collect { refreshComment() } }
        local.launch {
            // Reacts as soon as a request for this key appears. consumeRequest still checks that
            // the composer is active and writable before it takes the request.
            hub.requests.pending.collect { pending ->
                if (pending.containsKey(key)) consumeRequest()
            }
        }
    }

    /**
     * When no listed room is set outside service mode, the hub is asked for the room's card.
     * refreshAccess then uses listedRoom or the hub card.
     */
    fun setListedRoom(room: AiccRoom?) {
        listedRoom = room
        if (room == null && !service) hub.ensureCard(roomId)
        refreshAccess()
    }

    // ─── Служебный режим «Историй» ───

    private var storiesJobs: List<Job> = emptyList()

    /** Выбранный бот «Историй». */
    internal var storiesChoice: AiccStoriesBotChoice? = null

    /** Запрос в «Истории», ожидающий, пока композер сможет его принять. */
    internal var pendingAsk: AiccStoriesAsk? = null

    /** Включить или выключить служебный режим «Историй». */
    fun setService(value: Boolean) {
        // Does nothing when the mode is unchanged. Otherwise it cancels the old stories collectors
        // and clears the bot choice and the pending ask before starting new ones, so no state from
        // the previous mode survives.
        if (service == value) return
        service = value
        storiesJobs.forEach { it.cancel() }
        storiesChoice = null
        pendingAsk = null
        storiesJobs = if (value) startStories() else emptyList()
        refreshAccess()
        refreshAddressee()
    }

    /**
     * The bot choice is collected for every composer. Stories asks are collected only on the main
     * timeline (sessionRootId null or empty), so thread composers never take asks.
     */
    private fun startStories(): List<Job> {
        hub.requestBots()
        val choice = local.launch {
            hub.chat.storiesBotChoice().collect {
                storiesChoice = it
                refreshAddressee()
            }
        }
        if (!sessionRootId.isNullOrEmpty()) return listOf(choice)
        val requests = local.launch { collectAsks() }
        return listOf(choice, requests)
    }

    /** Перезапросить ботов и выбор бота «Историй», пока композер в служебном режиме. */
    fun refreshStories() {
        // Runs only in service mode and before dispose. resume() calls it on every resume.
        if (!service || disposed) return
        hub.requestBots()
        hub.chat.refreshStoriesBot()
    }

    /**
     * Thread view takes part in AiccComposerRules.mode, so any change re-runs the access refresh.
     */
    fun setThreadView(value: Boolean) {
        if (threadView == value) return
        threadView = value
        refreshAccess()
    }

    /**
     * Order matters. active is set first, because consumeRequest and consumeAsk return early while
     * it is false, and syncTarget re-registers the insert target before queued inserts arrive.
     */
    fun resume() {
        active = true
        syncTarget()
        consumeRequest()
        refreshStories()
        consumeAsk()
    }

    /**
     * Stops the typing notice, writes the pending draft out through hub.drafts.flush, and
     * unregisters the insert target, since syncTarget now sees active as false.
     */
    fun park() {
        active = false
        typing.stop()
        typingEnabled = false
        hub.drafts.flush(key)
        syncTarget()
    }

    /**
     * Repeated calls do nothing. park runs first so the draft is flushed. Tray items that had
     * finished uploading have their server files deleted through forget, and the local scope is
     * cancelled last.
     */
    fun dispose() {
        if (disposed) return
        park()
        disposed = true
        hub.edits.clear(key)
        uploads.values.forEach { it.cancel() }
        uploads.clear()
        _state.value.tray.mapNotNull { it.file }.forEach { forget(it) }
        bytes.clear()
        job.cancel()
    }

    /**
     * When a known account changes to a different one, the composer is reset. A draft is loaded on
     * the first selfId and after each switch. Example: user null and self "a" loads a's draft with
     * no reset; user "a" and self "b" resets and then loads b's draft; a null selfId leaves user
     * unchanged.
     */
    internal fun onSnapshot(next: AiccChatSnapshot) {
        snapshot = next
        val self = next.selfId
        if (self != null && user != null && self != user) resetForAccount()
        if (self != null && user != self) {
            user = self
            loadDraft(self)
        }
        refreshAccess()
        refreshQuote()
        dropRemovedEdit()
    }

    /** Следить за запросами «Историй» для этой комнаты. */
    private suspend fun collectAsks() {
        // collectLatest drops the previous store's inner collection whenever a new store arrives.
        // A null store clears the pending ask.
        hub.storiesAsks.collectLatest { store ->
            if (store == null) {
                pendingAsk = null
                return@collectLatest
            }
            store.pendingAsk(roomId).collectLatest { pending ->
                if (pending == null) {
                    // The pending ask is cleared only when it is set, which avoids a needless
                    // write.
                    if (pendingAsk != null) pendingAsk = null
                    return@collectLatest
                }
                pendingAsk = pending
                consumeAsk()
            }
        }
    }

    /** Принять отложенный запрос «Историй», если композер активен и в служебном режиме. */
    internal fun consumeAsk() {
        // Guards run in order: an ask and a store must exist, and the composer must be active, not
        // disposed and in service mode. An ask that fails a guard stays pending, and the next
        // refreshAccess or resume tries again.
        val ask = pendingAsk ?: return
        val store = hub.storiesAsks.value ?: return
        if (!active || disposed || !service) return
        val canWrite = _state.value.canWrite

        // Без права писать запрос принимается только при ошибке сессии, чтобы показать проблему.
        if (!canWrite && snapshot.status != AiccChatSessionStatus.ERROR) return
        // Without write access the ask stays pending unless the session status is ERROR.
        // takeStoriesAsk yielding null leaves everything unchanged.
        val taken = store.takeStoriesAsk(ask.id) ?: return
        pendingAsk = null
        // The taken id is published through hub.storiesAskTaken before the ask is handled.
        hub.storiesAskTaken.value = taken.id

        if (!canWrite) {
            // Reached only on a session error. The ask is used up and reported as ForwardFailed,
            // carrying sendProblem of the snapshot's error, or null when there is no error.
            _state.update { it.copy(problem = AiccComposerProblem.ForwardFailed(snapshot.error?.let(AiccComposerRules::sendProblem))) }
            return
        }
        // Any edit ends first, so the quote or the reply goes into the normal draft and not into
        // the message being edited.
        cancelEdit()
        _state.update { it.copy(problem = null) }

        // Текст цитируется в черновик, вложение пересылается сразу.
        if (taken.message.file == null) {
            // A text message clears any reply and is quoted into the current draft with the caret
            // at the end. Because userDriven is true, the draft is saved and a typing notice is
            // sent.
            _state.update { it.copy(replyTo = null, reply = null) }
            val quoted = draftWithStoriesQuote(_state.value.text, taken.message.senderName, taken.message.body)
            setText(quoted, quoted.length, userDriven = true, focus = true)
            refreshAddressee()
            return
        }
        // A file is forwarded in hub.scope, not the local scope, so the forward completes even if
        // the controller is disposed meanwhile; only then is the result dropped.
        hub.scope.launch {
            val result = hub.chat.askInStories(roomId, taken)
            if (!disposed) forwarded(result)
        }
    }

    /** Итог пересылки: при успехе ответить на пересланное сообщение или оставить заявку. */
    private fun forwarded(result: AiccChatResult<String>) {
        // On success the composer replies to the forwarded event. If acceptReply refuses
        // (inactive, disposed or not writable), a Reply request is posted under this key, and
        // consumeRequest takes it once the composer can.
        when (result) {
            is AiccChatResult.Success ->
                if (!acceptReply(result.value)) {
                    hub.requests.post(key, AiccComposerRequest.Reply(result.value))
                }
            is AiccChatResult.Failure ->
                _state.update {
                    it.copy(problem = AiccComposerProblem.ForwardFailed(AiccComposerRules.sendProblem(result.failure)))
                }
        }
    }

    /** Адресат письма в служебном режиме: бот из цитаты, ветки или выбранный. */
    private fun addresseeFor(text: String, replyTo: String?): AiccMention? {
        // Returns null outside service mode. Up to three candidates go to storiesAddressee along
        // with the text and selfId: the bot that sent the replied-to message, the bot of the
        // thread timeline for thread composers, and the chosen stories bot.
        if (!service) return null
        val bots = hub.bots.value
        val names = snapshot.sync.names
        val quoted = replyTo?.let { messageOf(it) }?.let { storiesMentionOf(it.sender, bots, names) }
        val threadBot = sessionRootId?.takeIf { it.isNotEmpty() }?.let { root ->
            storiesThreadBot(threadTimeline(snapshot.sync.joined[roomId]?.messages ?: emptyList(), root))?.let {
                storiesMentionOf(it, bots, names)
            }
        }
        return storiesAddressee(
            text,
            quoted,
            snapshot.selfId,
            threadBot,
            storiesBotState(bots, storiesChoice).bot,
        )
    }

    internal fun refreshAddressee() {
        val replyTo = state.value.replyTo
        // A fixed placeholder text is used here, unlike submit, which passes the real draft. The
        // state changes only when the result differs.
        val value = addresseeFor("…", replyTo)
        if (value != _state.value.answering) _state.update { it.copy(answering = value) }
    }

    /** Выйти из правки, если сообщение удалено. */
    private fun dropRemovedEdit() {
        // Leaves the edit when the event id is in the room's removed set or the message is flagged
        // deleted. If the room is not in the snapshot, the edit stays.
        val editingId = _state.value.editing ?: return
        val room = snapshot.sync.joined[roomId] ?: return
        if (editingId in room.removed || room.messages.any { it.id == editingId && it.deleted }) cancelEdit()
    }

    /** Пересчитать режим и доступ композера. */
    internal fun refreshAccess() {
        // A listed room wins over the hub card. Mode, connection, preview, service flag and selfId
        // are written in one update, and only if any of them changed.
        val card = listedRoom ?: hub.cards.value[roomId]
        val mode = AiccComposerRules.mode(card, sessionRootId, threadView, service)
        val connected = AiccComposerRules.connected(snapshot, roomId)
        val preview = AiccComposerRules.preview(snapshot, roomId, sessionRootId)
        val current = _state.value
        if (current.mode != mode ||
            current.connected != connected ||
            current.preview != preview ||
            current.service != service ||
            current.selfId != snapshot.selfId
        ) {
            _state.update { it.copy(mode = mode, connected = connected, selfId = snapshot.selfId, service = service, preview = preview) }
        }
        // A writable thread composer outside service mode asks the hub for channels.
        // editCapabilities later reads them from hub.channels.
        if (mode == AiccComposerMode.WRITABLE && !service) {
            if (!sessionRootId.isNullOrEmpty()) hub.requestChannels()
        }
        // Access may have just opened or closed. The insert target, the typing notice, queued
        // requests and stories asks are all re-checked.
        syncTarget()
        refreshTyping(false)
        consumeRequest()
        consumeAsk()
    }

    /** Регистрирует композер целью для вставки текста, пока в него можно писать. */
    private fun syncTarget() {
        // Registers at most once while writing is possible, and unregisters as soon as any
        // condition fails. Inserts from hub.targets go through insertText.
        val next = active && !disposed && !service && _state.value.canWrite
        if (next && unregisterTarget == null) {
            unregisterTarget = hub.targets.register(key) { insertText(it) }
        } else if (!next) {
            unregisterTarget?.invoke()
            unregisterTarget = null
        }
    }

    /** Отметить композер как получивший фокус. */
    fun focused() {
        hub.targets.markFocused(key)
    }

    internal fun refreshComment() {
        // The comment flag mirrors hub.replyModes for this room. The typing notice is refreshed
        // because comment mode can change canWrite or staffOnly.
        val next = hub.replyModes.modeOf(roomId) == AiccReplyMode.COMMENT
        if (next == _state.value.commentMode) return
        _state.update { it.copy(commentMode = next) }
        refreshTyping(false)
    }

    /** Переключить режим комментария для комнаты; недоступно при правке и в служебном режиме. */
    fun toggleComment() {
        // Refused while editing, in service mode or without write access. Only the hub's reply
        // mode is switched here; commentMode follows through the commentRooms collector.
        // focusSerial is bumped so the view refocuses the field.
        val current = _state.value
        if (current.editing != null || current.service || !current.canWrite) return
        hub.replyModes.set(roomId, if (current.commentMode) AiccReplyMode.CLIENT else AiccReplyMode.COMMENT)
        _state.update { it.copy(focusSerial = it.focusSerial + 1) }
    }

    /** Сбросить ввод, вложения и правку при смене аккаунта. */
    private fun resetForAccount() {
        // Drops everything tied to the previous account: uploads, bytes, typing, history position,
        // the dismissed flag, edit state and the hub edit marker. The new state keeps only mode,
        // connection, focus, service and preview; onSnapshot's following refreshAccess writes
        // selfId back.
        uploads.values.forEach { it.cancel() }
        uploads.clear()
        bytes.clear()
        typing.stop()
        typingEnabled = false
        historyIndex = -1
        dismissed = false
        beforeEdit = ""
        editTarget = null
        hub.edits.clear(key)
        _state.update {
            // revision is incremented so the view replaces its field content with the now empty
            // text.
            AiccComposerUiState(
                mode = it.mode,
                connected = it.connected,
                revision = it.revision + 1,
                focusSerial = it.focusSerial,
                service = it.service,
                preview = it.preview,
            )
        }
    }

    /** Загрузить сохранённый черновик, если поле ещё пусто и аккаунт не сменился. */
    private fun loadDraft(self: String) {
        // Reading runs asynchronously. The result is dropped when the saved draft is empty, when
        // the account changed meanwhile, or when the user has already typed something.
        local.launch {
            val saved = hub.drafts.read(self, key)
            if (saved.isEmpty()) return@launch
            if (user != self) return@launch
            if (_state.value.text.isEmpty()) {
                _state.update { it.copy(text = saved, caret = saved.length, revision = it.revision + 1) }
            }
        }
    }

    // ─── Ввод ───

    fun update(text: String, selectionStart: Int, selectionEnd: Int) {
        val current = _state.value
        // Input is ignored without write access, so the state keeps the previous text.
        if (!current.canWrite) return
        // reconcileEdit may correct the text or the selection. When it does, revision is bumped so
        // the view takes the corrected value instead of keeping its own.
        val edit = AiccComposerRules.reconcileEdit(current.text, text, selectionStart, selectionEnd)
        val rewritten =
            edit.text != text ||
                edit.selectionStart != selectionStart ||
                edit.selectionEnd != selectionEnd
        val textChanged = edit.text != current.text
        // A text change or a caret move clears dismissed, so suggestion popups can open again.
        // Only a text change leaves history navigation.
        if (textChanged || edit.selectionEnd != current.caret) dismissed = false
        if (textChanged) historyIndex = -1
        _state.update {
            it.copy(
                text = edit.text,
                caret = edit.selectionEnd,
                revision = if (rewritten) it.revision + 1 else it.revision,
            )
        }
        // Triggers are looked for only when the selection is collapsed; a range selection clears
        // all popups.
        detectTriggers(collapsed = edit.selectionStart == edit.selectionEnd)
        if (textChanged) {
            saveDraft()
            refreshTyping(true)
        }
    }

    /** Программная подстановка текста; [focus] запрашивает фокус поля. */
    private fun setText(
        text: String,
        caret: Int,
        userDriven: Boolean,
        focus: Boolean = false,
        keepHistory: Boolean = false,
    ) {
        // The caret is clamped into the text; for example, caret 10 with a 4-character text
        // becomes 4. revision is always bumped because the change came from code. userDriven
        // false, used when loading or leaving an edit, skips draft saving and typing notices.
        if (!keepHistory) historyIndex = -1
        dismissed = false
        _state.update {
            it.copy(
                text = text,
                caret = caret.coerceIn(0, text.length),
                revision = it.revision + 1,
                focusSerial = if (focus) it.focusSerial + 1 else it.focusSerial,
            )
        }
        detectTriggers(collapsed = true)
        if (userDriven) {
            saveDraft()
            refreshTyping(true)
        }
    }

    /** Определить триггер под курсором: упоминание, затем шаблон, затем эмодзи. */
    private fun detectTriggers(collapsed: Boolean) {
        // Priority is mention, then template, then emoji, so at most one trigger is set. Mentions
        // also need a known selfId. dismissed suppresses all three until the text or caret
        // changes.
        val current = _state.value
        val allowed = collapsed && !dismissed
        val mention =
            if (allowed && current.selfId != null) {
                AiccComposerRules.mentionTrigger(current.text, current.caret)
            } else {
                null
            }
        val template =
            if (allowed && mention == null) {
                AiccComposerRules.templateTrigger(current.text, current.caret)
            } else {
                null
            }
        val emoji =
            if (allowed && mention == null && template == null) {
                AiccComposerRules.emojiTrigger(current.text, current.caret)
            } else {
                null
            }
        // A trigger counts as fresh when none was shown before or its sigil or start position
        // differs, so typing more characters of the same trigger doesn't refetch departments or
        // groups.
        val fresh = mention != null && (current.mention == null ||
                current.mention.sigil != mention.sigil ||
                current.mention.start != mention.start)
        when (mention?.sigil) {
            '@' -> {
                // '@' asks for employees and bots on every detection, not only when fresh.
                hub.requestEmployees()
                hub.requestBots()
            }

            // Отделы и группы запрашиваются только при новом триггере.
            '*' -> if (fresh) hub.requestDepartments()
            '&' -> {
                if (fresh) {
                    hub.requestGroups()
                    hub.requestEmployees()
                }
            }
        }
        // Templates are requested only when a template trigger first appears.
        if (template != null && current.template == null) hub.requestTemplates()
        // When the sigil or the query changes, the highlighted index goes back to 0. For example,
        // "@iv" becoming "@iva" resets mentionActive to 0.
        val sameMention =
            (mention == null) == (current.mention == null) &&
                mention?.query == current.mention?.query &&
                mention?.sigil == current.mention?.sigil
        val sameTemplate = (template == null) == (current.template == null) && template?.query == current.template?.query
        _state.update {
            it.copy(
                mention = mention,
                emoji = emoji,
                template = template,
                mentionActive = if (sameMention) it.mentionActive else 0,
                templateActive = if (sameTemplate) it.templateActive else 0,
            )
        }
        refreshMentionList()
        refreshTemplateList()
    }

    /** Список подсказок: `@` — сотрудники и боты, `#` — комната, `*` — отделы, прочие — группы. */
    internal fun refreshMentionList() {
        // Non-'@' sigils produce a mass list: '#' uses room candidates labelled with roomAllName,
        // '*' uses departments, and other sigils use groups. An empty match or a failed load gives
        // null, which hides the list. '@' produces a mention list that also has a Failed state.
        val current = _state.value
        val mentionTrigger = current.mention
        val masses =
            mentionTrigger?.takeIf { it.sigil != '@' }?.let { trigger ->
                val ready =
                    when (trigger.sigil) {
                        '#' ->
                            roomCandidates(trigger.query, roomAllName).takeIf { it.isNotEmpty() }?.let(AiccMassList::Items)
                        '*' ->
                            when (val state = hub.departments.value) {
                                // Idle and Loading both show a loading row; the load itself is
                                // started by detectTriggers.
                                AiccOrgDepartmentsState.Idle, AiccOrgDepartmentsState.Loading -> AiccMassList.Loading
                                AiccOrgDepartmentsState.Failed -> null
                                is AiccOrgDepartmentsState.Loaded ->
                                    departmentCandidates(state.departments, trigger.query).takeIf { it.isNotEmpty() }?.let(AiccMassList::Items)
                            }
                        else ->
                            when (val state = hub.groups.value) {
                                AiccOperatorGroupsState.Idle, AiccOperatorGroupsState.Loading -> AiccMassList.Loading
                                AiccOperatorGroupsState.Failed -> null
                                is AiccOperatorGroupsState.Loaded ->
                                    groupCandidates(state.groups, current.selfId, trigger.query).takeIf { it.isNotEmpty() }?.let(
                                        AiccMassList::Items,
                                    )
                            }
                    }
                ready
            }
        val next =
            mentionTrigger?.takeIf { it.sigil == '@' }?.let { trigger ->
                when (val state = hub.employees.value) {
                    AiccEmployeesState.Idle,
                    AiccEmployeesState.Loading,
                    -> AiccMentionList.Loading

                    AiccEmployeesState.Failed -> AiccMentionList.Failed
                    is AiccEmployeesState.Loaded ->
                        AiccMentionList.Items(
                            AiccComposerRules.mentionCandidates(
                                state.employees,
                                current.selfId,
                                trigger.query,
                                unnamedTemplate,
                                hub.bots.value ?: emptyList(),
                            ),
                        )
                }
            }
        // count comes from whichever list holds Items, and is 0 otherwise.
        val count = (next as? AiccMentionList.Items)?.items?.size ?: (masses as? AiccMassList.Items)?.items?.size ?: 0
        // Also updates when the highlighted index falls out of range. Example: mentionActive 3
        // with 2 items resets to 0. maxOf keeps index 0 valid when count is 0.
        if (next != current.mentionList || masses != current.massList || current.mentionActive >= maxOf(count, 1)) {
            _state.update {
                it.copy(
                    mentionList = next,
                    massList = masses,
                    mentionActive = if (it.mentionActive < count) it.mentionActive else 0,
                )
            }
        }
    }

    /**
     * A non-null mass list takes precedence, matching how pickMention chooses its candidate set.
     */
    private fun AiccComposerUiState.suggestCount(): Int = when {
        massList != null -> massCandidates.size
        else -> mentionCandidates.size
    }

    /**
     * Same pattern as the mention list: templates come from hub.templates, filtered by the trigger
     * query. A Failed state carries bridgeProblem of the failure.
     */
    internal fun refreshTemplateList() {
        val current = _state.value
        val trigger = current.template
        val next =
            trigger?.let {
                when (val state = hub.templates.value) {
                    AiccTemplatesState.Idle,
                    AiccTemplatesState.Loading,
                    -> AiccTemplateList.Loading

                    is AiccTemplatesState.Failed -> AiccTemplateList.Failed(AiccComposerRules.bridgeProblem(state.failure))
                    is AiccTemplatesState.Loaded ->
                        AiccTemplateList.Items(AiccComposerRules.templateMatches(state.choices, it.query))
                }
            }
        // Out-of-range templateActive is reset to 0, with the same rule as the mention list.
        val count = (next as? AiccTemplateList.Items)?.items?.size ?: 0
        if (next != current.templateList || current.templateActive >= maxOf(count, 1)) {
            _state.update {
                it.copy(
                    templateList = next,
                    templateActive = if (it.templateActive < count) it.templateActive else 0,
                )
            }
        }
    }

    fun moveMention(step: Int) {
        // Does nothing when there are no candidates. The new index comes from
        // AiccComposerRules.moved.
        val count = _state.value.suggestCount()
        if (count != 0) {
            _state.update { it.copy(mentionActive = AiccComposerRules.moved(it.mentionActive, count, step)) }
        }
    }

    fun moveTemplate(step: Int) {
        val count = _state.value.templateChoices.size
        if (count != 0) {
            _state.update { it.copy(templateActive = AiccComposerRules.moved(it.templateActive, count, step)) }
        }
    }

    /**
     * An index outside the current template choices is ignored.
     */
    fun setTemplateActive(index: Int) {
        val count = _state.value.templateChoices.size
        if (index in 0..<count) _state.update { it.copy(templateActive = index) }
    }

    /** Подставить выбранный шаблон вместо триггера. */
    fun pickTemplate(index: Int) {
        // dismissPopups runs after setText, because setText clears dismissed and re-detects
        // triggers at the new caret; this keeps the popups closed after the pick.
        val current = _state.value
        val choice = current.templateChoices.getOrNull(index) ?: return
        val trigger = current.template ?: return
        val (text, caret) = AiccComposerRules.insertTemplate(current.text, trigger, choice)
        setText(text, caret, userDriven = true, focus = true)
        dismissPopups()
    }

    /**
     * Клавиши списков подсказок (упоминания или шаблоны).
     * Возвращает true, когда клавиша обработана.
     */
    fun onSuggestKey(input: AiccComposerKey): Boolean {
        // The mention popup counts as shown only when a trigger and a mention or mass list exist.
        // Otherwise the template popup is used. With neither, the method returns false so the key
        // falls through to the field.
        val current = _state.value
        val mentionShown = current.mention != null && (current.mentionList != null || current.massList != null)
        if (!mentionShown && current.template == null) return false
        val count = if (mentionShown) current.suggestCount() else current.templateChoices.size
        // settled is true only when the active list holds Items, not Loading or Failed, and
        // suggestKey receives it together with the count.
        val settled = if (!mentionShown) {
            current.templateList is AiccTemplateList.Items
        } else if (current.massList != null) {
            current.massList is AiccMassList.Items
        } else {
            current.mentionList is AiccMentionList.Items
        }
        val action = AiccComposerRules.suggestKey(input, count, settled) ?: return false
        when (action) {
            is AiccComposerKeyAction.Move -> if (mentionShown) moveMention(action.step) else moveTemplate(action.step)
            AiccComposerKeyAction.Pick ->
                if (mentionShown) {
                    // The index is read from the state captured at entry.
                    pickMention(current.mentionActive)
                } else {
                    pickTemplate(current.templateActive)
                }

            AiccComposerKeyAction.Hold -> Unit
            AiccComposerKeyAction.Close -> dismissPopups()
        }
        return true
    }

    /**
     * An index outside the current suggestion count is ignored.
     */
    fun setMentionActive(index: Int) {
        val count = _state.value.suggestCount()
        if (index in 0..<count) _state.update { it.copy(mentionActive = index) }
    }

    /** Подставить выбранного кандидата вместо триггера упоминания. */
    fun pickMention(index: Int) {
        val current = _state.value
        val trigger = current.mention ?: return
        // A mass list selects insertMass over insertMention. No explicit dismiss follows, so
        // setText re-detects triggers at the caret after the inserted text.
        val (text, caret) =
            if (current.massList != null) {
                val candidate = current.massCandidates.getOrNull(index) ?: return
                AiccComposerRules.insertMass(current.text, trigger, candidate)
            } else {
                val mention = current.mentionCandidates.getOrNull(index) ?: return
                AiccComposerRules.insertMention(current.text, trigger, mention)
            }
        setText(text, caret, userDriven = true, focus = true)
    }

    /** Заменить триггер эмодзи выбранным эмодзи с пробелом. */
    fun pickEmojiSuggestion(emoji: String) {
        val current = _state.value
        val trigger = current.emoji ?: return
        // The trigger range from start to end is replaced by the emoji plus a trailing space, and
        // the caret is placed after that space.
        val (text, caret) = AiccComposerRules.replaceRange(current.text, trigger.start, trigger.end, "$emoji ")
        setText(text, caret, userDriven = true, focus = true)
    }

    fun dismissPopups() {
        // dismissed stays set until update sees a text or caret change, or setText runs.
        dismissed = true
        _state.update {
            it.copy(
                mention = null,
                emoji = null,
                template = null,
                mentionList = null,
                massList = null,
                templateList = null,
                mentionActive = 0,
                templateActive = 0,
            )
        }
    }

    /** Вставить текст вместо выделенного фрагмента. */
    fun insertAt(insert: String, selectionStart: Int, selectionEnd: Int) {
        val current = _state.value
        if (!current.canWrite) return
        // Reversed selections are normalized with min and max before snapping; for example, (7, 3)
        // becomes start 3 and end 7.
        val start = AiccComposerRules.snapCaret(current.text, minOf(selectionStart, selectionEnd))
        val end = AiccComposerRules.snapCaret(current.text, maxOf(selectionStart, selectionEnd))
        val (text, caret) = AiccComposerRules.replaceRange(current.text, start, end, insert)
        setText(text, caret, userDriven = true, focus = true)
    }

    /** Дописать текст в конец черновика. */
    fun insertText(text: String): Boolean {
        // Returns false without write access, so the caller registered through hub.targets knows
        // the text was not taken.
        val current = _state.value
        if (!current.canWrite) return false
        val next = AiccComposerRules.appendToDraft(current.text, text)
        setText(next, next.length, userDriven = true, focus = true)
        return true
    }

    // ─── История ───

    fun recall(direction: Int): Boolean {
        // Refused with no history or while editing. inHistory is true only if the field still
        // shows the entry at historyIndex unchanged, so editing a recalled entry ends navigation.
        val entries = hub.history(key)
        if (entries.isEmpty() || _state.value.editing != null) return false
        val current = _state.value
        val inHistory = historyIndex >= 0 && current.text == entries.getOrNull(historyIndex)
        // A positive direction starts at entry 0 from an empty field, or steps to the next entry.
        // Past the last entry it changes nothing and returns true only while navigating. Example
        // with [a, b]: positive gives a, then b, then no change.
        if (direction > 0) {
            if (current.text.isNotEmpty() && !inHistory) return false
            val next = (if (inHistory) historyIndex + 1 else 0)
            if (next >= entries.size) return inHistory
            historyIndex = next
            setText(entries[next], entries[next].length, userDriven = true, keepHistory = true, focus = false)
            return true
        }
        if (!inHistory) return false
        // A non-positive direction steps back. Leaving entry 0 sets the index to -1, getOrNull
        // returns null, and the field becomes empty, which ends navigation.
        historyIndex--
        val text = entries.getOrNull(historyIndex).orEmpty()
        setText(text, text.length, userDriven = true, keepHistory = true, focus = false)
        return true
    }

    // ─── Черновики ───

    /** Черновик сохраняется для текущего аккаунта и не во время редактирования. */
    private fun saveDraft() {
        // No draft is scheduled before an account is known or while editing, so an edited
        // message's text never replaces the stored draft; beforeEdit holds that draft instead.
        val owner = user ?: return
        if (_state.value.editing != null) return
        hub.drafts.schedule(owner, key, _state.value.text)
    }

    // ─── Набор текста ───

    /** Пустой ввод снимает статус «печатает…». */
    private fun refreshTyping(textChanged: Boolean) {
        val current = _state.value
        // Typing is allowed only when the composer is active, writable and not editing, and also
        // either in service mode or not staffOnly.
        val next = active && current.canWrite && (service || !current.staffOnly) && current.editing == null
        // Without a text change, the notice is touched only when the allowed state flips.
        // typing.input receives true only for non-blank text.
        if (!textChanged && next == typingEnabled) return
        typingEnabled = next
        typing.input(next && current.text.isNotBlank())
    }

    // ─── Заявки ───

    /** Забрать заявку для этого композера, если он активен и доступен для письма. */
    internal fun consumeRequest() {
        // Runs only when the composer is active, not disposed and in WRITABLE mode; otherwise the
        // request stays queued in hub.requests.
        if (!active || disposed || _state.value.mode != AiccComposerMode.WRITABLE) return
        if (!hub.requests.pending.value.containsKey(key)) return
        val request = hub.requests.take(key) ?: return
        when (request) {
            is AiccComposerRequest.Reply -> acceptReply(request.eventId)
            is AiccComposerRequest.Edit -> startEdit(request.eventId)
            AiccComposerRequest.CancelEdit -> cancelEdit()
            AiccComposerRequest.Focus -> _state.update { it.copy(focusSerial = it.focusSerial + 1) }
            is AiccComposerRequest.Insert -> {
                cancelEdit()
                insertText(request.text)
            }
        }
    }

    fun acceptReply(eventId: String): Boolean {
        // Uses the same guard as consumeRequest. An edit is cancelled first because reply and edit
        // don't coexist. refreshQuote then builds the quote and the addressee.
        if (!active || disposed || _state.value.mode != AiccComposerMode.WRITABLE) return false
        cancelEdit()
        _state.update { it.copy(replyTo = eventId, focusSerial = it.focusSerial + 1) }
        refreshQuote()
        return true
    }

    // ─── Редактирование ───

    /** Начать правку сообщения [eventId], если оно есть и не удалено. */
    fun startEdit(eventId: String): Boolean {
        // Refuses unknown and deleted messages.
        if (!active || disposed || _state.value.mode != AiccComposerMode.WRITABLE) return false
        val message = messageOf(eventId) ?: return false
        if (message.deleted) return false
        val current = _state.value
        // beforeEdit is saved only when entering edit mode from the draft, so switching from one
        // edit to another still returns the original draft.
        if (current.editing == null) {
            beforeEdit = current.text
            hub.drafts.flush(key)
        }
        // editTarget keeps the message so saveEdit can work even after it leaves the snapshot.
        editTarget = message
        hub.edits.set(key, eventId)
        val quote = quoteOf(message)
        _state.update {
            it.copy(
                editing = eventId,
                editQuote = quote,
                editingInternal = message.internal,
                replyTo = null,
                reply = null,
                problem = null,
                notSeated = emptyList(),
            )
        }
        refreshAddressee()
        val draft = messageDraft(message)
        // userDriven is false, so the message text is neither saved as a draft nor announced as
        // typing.
        setText(draft, draft.length, userDriven = false, focus = true)
        refreshTyping(false)
        return true
    }

    fun cancelEdit(): Boolean {
        // Returns false when nothing is being edited.
        if (_state.value.editing == null) return false
        val restore = beforeEdit
        beforeEdit = ""
        editTarget = null
        hub.edits.clear(key)
        _state.update { it.copy(editing = null, editQuote = null, editingInternal = false) }
        // The saved draft comes back with the caret at the end, and refreshTyping(true) re-sends
        // the typing state for it.
        setText(restore, restore.length, userDriven = false, focus = true)
        refreshTyping(true)
        return true
    }

    /** Начать правку последнего доступного для правки сообщения, если поле пусто. */
    fun editLast(): Boolean {
        val current = _state.value
        // Works only on an untouched composer: no edit, no reply, empty tray and blank text, with
        // write access.
        val fresh = current.editing == null && current.replyTo == null && current.tray.isEmpty() && current.text.isBlank()
        if (!current.canWrite || !fresh) return false
        val target = lastEditable() ?: return false
        return startEdit(target.id)
    }

    private fun lastEditable(): AiccChatMessage? {
        // The timeline is the main timeline (including detached messages) or the thread timeline.
        // Thread roots listed on the card are skipped. The last message whose messageChanges
        // result allows edit at hub.clock() wins.
        val room = snapshot.sync.joined[roomId]?.messages.orEmpty()
        val timeline =
            if (sessionRootId.isNullOrEmpty()) {
                mainTimeline(room, snapshot.sync.joined[roomId]?.detached.orEmpty())
            } else {
                threadTimeline(room, sessionRootId)
            }
        val card = listedRoom ?: hub.cards.value[roomId]
        val threadRoots = AiccRoomThreads.of(card).mapTo(HashSet()) { it.rootEventId }
        val editCaps = AiccComposerRules.editCapabilities(card, sessionRootId, service, hub.channels.value)
        val now = hub.clock()
        return timeline.lastOrNull { message ->
            message.id !in threadRoots &&
                messageChanges(
                    message,
                    snapshot.selfId,
                    editCaps,
                    now,
                ).edit
        }
    }

    /** Отправить правку сообщения. */
    private fun saveEdit() {
        val current = _state.value
        // Stops unless canSend; sendProblem covers errors reported by the server.
        if (!current.canSend) return
        val editing = current.editing ?: return
        // Falls back to editTarget when the message is no longer in the snapshot.
        val original = messageOf(editing) ?: editTarget ?: return
        val replacement = current.text
        _state.update { it.copy(problem = null) }
        // The edit is closed and the previous draft restored before sending. An unchanged text is
        // dropped only after that exit.
        cancelEdit()
        if (AiccComposerRules.editUnchanged(replacement, original)) return
        val self = user
        // The send runs in hub.scope so it completes after dispose. self is captured before
        // launch, and errors are shown only while the controller is not disposed.
        hub.scope.launch {
            val recipients = recipientsFor(replacement, self)
            if (recipients == null) {
                if (!disposed) _state.update { it.copy(problem = AiccComposerProblem.MentionGroupsFailed) }
                return@launch
            }
            val result = hub.chat.edit(roomId, original, replacement, recipients.groups, recipients.departments)
            if (result is AiccChatResult.Failure && !disposed) {
                _state.update { it.copy(problem = AiccComposerRules.sendProblem(result.failure)) }
            }
        }
    }

    private class Recipients(
        val groups: Map<String, List<AiccMention>>?,
        val departments: List<AiccOrgDepartment>?,
    )

    /** Получатели массовых упоминаний; `null`, если отделы или группы не загрузились. */
    private suspend fun recipientsFor(
        text: String,
        selfId: String?,
    ): Recipients? {
        /**
         * Departments are fetched only for a department mass mention, and groups only when
         * hasGroupMention is true. A failed fetch of either makes the whole result null, which
         * callers report as MentionGroupsFailed.
         */
        val departments =
            if (draftMassMentions(text).any { it is AiccMassMention.Department }) {
                hub.departmentsForSend() ?: return null
            } else {
                null
            }
        if (!hasGroupMention(text)) return Recipients(null, departments)
        val groups = hub.groupsForSend() ?: return null
        val employees = (hub.employees.value as? AiccEmployeesState.Loaded)?.employees.orEmpty()
        val template = unnamedTemplate
        /**
         * Unnamed group members get unnamedTemplate with %1$s replaced by the value groupMembers
         * passes in.
         */
        return Recipients(
            groupMembers(groups, employees, selfId) { template.replace("%1\$s", it.toString()) },
            departments,
        )
    }

    // ─── Цитата ответа ───

    private fun messageOf(eventId: String): AiccChatMessage? {
        // Searches only the joined room's messages in the current snapshot. It returns null when
        // the room is absent.
        val messages = snapshot.sync.joined[roomId]?.messages ?: return null
        return messages.firstOrNull { it.id == eventId }
    }

    private fun quoteOf(message: AiccChatMessage?): AiccComposerQuote {
        // A null message gives a null author label and whatever quotePreview returns for null.
        val label = message?.let { authorLabel(it.sender, snapshot.sync.names, snapshot.selfId) }
        return AiccComposerQuote(label, AiccComposerRules.quotePreview(message))
    }

    fun cancelReply(): Boolean {
        // Returns false when there is no reply. Otherwise it clears the reply and its quote, and
        // recomputes the addressee that depended on them.
        if (_state.value.replyTo == null) return false
        _state.update { it.copy(replyTo = null, reply = null) }
        refreshAddressee()
        return true
    }

    /** Обновить цитату ответа по текущему снимку. */
    private fun refreshQuote() {
        val eventId = _state.value.replyTo
        // The quote is rebuilt from each snapshot so it follows message edits. A missing message
        // still gives a quote, from quoteOf(null), as long as replyTo is set.
        val next = eventId?.let { quoteOf(snapshot.sync.joined[roomId]?.messages?.firstOrNull { it.id == eventId }) }
        if (next != _state.value.reply) _state.update { it.copy(reply = next) }
        refreshAddressee()
    }

    // ─── Вложения ───

    fun attach(files: List<BackofficeLocalFile>) {
        val current = _state.value
        // Needs canAttach and at least one file.
        if (!current.canAttach || files.isEmpty()) return
        var problem: AiccComposerProblem? = null
        // Не больше 10 вложений в лотке и 100 МБ на файл.
        var room = 10 - current.tray.size
        // Files are taken in order. Example: with 8 items in the tray and 3 files, two are added
        // and the third sets TrayFull and stops the loop. Files over 104_857_600 bytes (100 × 1024
        // × 1024) are skipped with FileTooLarge while the loop continues, and a later problem
        // overwrites an earlier one.
        val added =
            buildList {
                for (file in files) {
                    if (room <= 0) {
                        problem = AiccComposerProblem.TrayFull(10)
                        break
                    }
                    if (file.bytes.size > 104_857_600L) {
                        problem = AiccComposerProblem.FileTooLarge(104_857_600L)
                        continue
                    }
                    // The new id keys both the tray item and its bytes in the bytes map. Preview
                    // bytes are kept only for image MIME types that AiccStoredFiles accepts.
                    val id = hub.newId()
                    bytes[id] = file.bytes
                    val preview = file.takeIf { AiccStoredFiles.isPreviewableImage(it.mimeType) }
                    add(
                        AiccTrayItem(
                            id,
                            file.name,
                            file.mimeType,
                            file.bytes.size.toLong(),
                            AiccTrayStatus.UPLOADING,
                            null,
                            null,
                            preview?.bytes,
                        ),
                    )
                    room--
                }
            }
        // problem is written even when null, which clears an earlier message. Each added item then
        // starts its own upload.
        _state.update { it.copy(tray = it.tray + added, problem = problem) }
        added.forEach { startUpload(it.id) }
    }

    private fun startUpload(id: String) {
        // Returns when the item or its bytes are gone, for example after removeFile.
        val item = _state.value.tray.firstOrNull { it.id == id } ?: return
        val data = bytes[id] ?: return
        val job =
            local.launch {
                // The upload runs in the local scope, so dispose cancels it. The job removes its
                // own entry from uploads when it finishes.
                val result = hub.files.upload(AiccFileUpload(item.name, item.mimeType, data))
                uploads.remove(id)

                // Элемент могли убрать из лотка во время загрузки.
                val stillThere = _state.value.tray.any { it.id == id }
                when (result) {
                    is AiccResult.Success -> {
                        val file =
                            AiccComposerRules.matrixFileOf(
                                result.value,
                                item.name,
                                item.mimeType,
                                item.sizeBytes,
                            )
                        // If the item was removed meanwhile, the uploaded file is deleted on the
                        // server instead of being attached.
                        if (!stillThere) {
                            forget(file)
                            return@launch
                        }
                        updateItem(id) {
                            it.copy(status = AiccTrayStatus.READY, file = file, problem = null)
                        }
                        // focusSerial is bumped after a successful upload so the view refocuses
                        // the field.
                        _state.update { it.copy(focusSerial = it.focusSerial + 1) }
                    }

                    is AiccResult.Failure -> {
                        // Failures of removed items are ignored. Otherwise the problem is stored
                        // on both the item and the composer.
                        if (!stillThere) return@launch
                        val problem = AiccComposerRules.uploadProblem(result.failure)
                        updateItem(id) { it.copy(status = AiccTrayStatus.FAILED, problem = problem) }
                        _state.update { it.copy(problem = problem) }
                    }
                }
            }
        // The job is stored only while it is still running, so one that has already finished is
        // not kept in the map.
        if (job.isActive) uploads[id] = job
    }

    private fun updateItem(
        id: String,
        transform: (AiccTrayItem) -> AiccTrayItem,
    ) {
        // Items are matched by id, and the tray is unchanged when none matches.
        _state.update { current ->
            current.copy(
                tray =
                    current.tray.map {
                        if (it.id == id) {
                            transform(it)
                        } else {
                            it
                        }
                    },
            )
        }
    }

    fun removeFile(id: String) {
        // The upload is cancelled even when the item is no longer in the tray. Bytes and the
        // server file are dropped only for an item that is still present, and only uploaded items
        // have a file.
        uploads.remove(id)?.cancel()
        val item = _state.value.tray.firstOrNull { it.id == id } ?: return
        bytes.remove(id)
        _state.update { it.copy(tray = it.tray.filterNot { entry -> entry.id == id }) }
        item.file?.let { forget(it) }
    }

    fun retryFile(id: String) {
        val item = _state.value.tray.firstOrNull { it.id == id } ?: return
        // Only FAILED items are retried, and only while attaching is allowed. startUpload then
        // needs the bytes kept since attach.
        if (item.status == AiccTrayStatus.FAILED && _state.value.canAttach) {
            updateItem(id) {
                it.copy(
                    status = AiccTrayStatus.UPLOADING,
                    problem = null,
                )
            }
            _state.update { it.copy(problem = null) }
            startUpload(id)
        }
    }

    /** Удалить загруженный файл с сервера в фоне. */
    private fun forget(file: AiccMatrixFile) {
        // Deletion runs in hub.persistScope, not the local scope, so dispose's job.cancel()
        // doesn't cancel deletions started just before it.
        hub.persistScope.launch { hub.files.delete(file.fileId) }
    }

    // ─── Отправка ───

    fun submit() {
        val current = _state.value
        // In edit mode submit saves the edit instead of sending.
        if (current.editing != null) {
            saveEdit()
            return
        }
        if (!current.canSend) return
        val text = current.text
        val comment = current.comment

        // Уходят только загруженные вложения.
        val ready = current.tray.filter { it.status == AiccTrayStatus.READY && it.file != null }
        // Items still uploading or failed stay in the tray; only READY items with a file are sent.
        val quotedReply = current.replyTo
        // Адресат и отправитель фиксируются в момент нажатия.
        val addressee = addresseeFor(text, quotedReply)
        // The addressee uses the real draft text, unlike refreshAddressee. self fixes the account
        // for any later restore.
        val self = user

        // Поле очищается до отправки.
        _state.update {
            // The field, reply, sent items and popups are cleared before sending; tray minus ready
            // removes the sent items by equality. revision is bumped so the view shows the empty
            // field.
            it.copy(
                text = "",
                caret = 0,
                revision = it.revision + 1,
                replyTo = null,
                reply = null,
                tray = it.tray - ready.toSet(),
                problem = null,
                notSeated = emptyList(),
                mention = null,
                mentionList = null,
                massList = null,
                emoji = null,
            )
        }
        // The stored draft is cleared and the text goes into history; history navigation restarts.
        if (self != null) hub.drafts.clear(self, key)
        hub.rememberSent(key, text)
        historyIndex = -1
        refreshTyping(true)
        refreshAddressee()

        // Delivery runs in hub.scope so it isn't cancelled by dispose; restoreFailed deals with a
        // disposed composer.
        hub.scope.launch {
            deliver(
                text,
                ready,
                quotedReply,
                addressee,
                self,
                comment,
            )
        }
    }

    private suspend fun deliver(
        text: String,
        ready: List<AiccTrayItem>,
        replyTo: String?,
        addressee: AiccMention?,
        self: String?,
        comment: Boolean,
    ) {
        // If mass-mention recipients cannot be loaded, nothing is sent and everything goes back as
        // MentionGroupsFailed.
        val recipients = recipientsFor(text, self)
        if (recipients == null) {
            restoreFailed(text, ready, replyTo, AiccComposerProblem.MentionGroupsFailed, self, comment)
            return
        }
        val files = ready.mapNotNull { it.file }
        // sendPlan turns the text and files into steps. Only steps marked withReply carry the
        // reply and the addressee.
        val steps = AiccComposerRules.sendPlan(text, files)
        // Recipients the server did not seat are gathered across steps, keyed by mxid, so
        // duplicates collapse and first-seen order is kept.
        val unseated = LinkedHashMap<String, AiccMention>()
        steps.forEachIndexed { index, step ->
            when (
                val result =
                    hub.chat.send(
                        roomId,
                        step.draft,
                        sessionRootId,
                        step.file,
                        if (step.withReply) replyTo else null,
                        if (step.withReply) addressee else null,
                        recipients.groups,
                        recipients.departments,
                        comment,
                    )
            ) {
                is AiccChatResult.Success ->
                    result.value.notSeated.forEach { unseated[it.mxid] = it }

                is AiccChatResult.Failure -> {
                    // Tray items before the failing index count as delivered and the rest go back.
                    // Example: with 3 items and a failure at index 1, one is kept as sent and two
                    // return. hub.sent runs only when something already went out.
                    val unsent = ready.drop(index)
                    val delivered = ready.take(index)

                    // Отправленные вложения в лоток не возвращаются.
                    delivered.forEach { bytes.remove(it.id) }
                    restoreFailed(text, unsent, replyTo, AiccComposerRules.sendProblem(result.failure), self, comment)
                    if (index > 0) hub.sent(roomId)
                    return
                }
            }
        }
        // After full success the bytes are dropped. notSeated is shown only while the controller
        // is not disposed.
        ready.forEach { bytes.remove(it.id) }
        if (!disposed) _state.update { it.copy(notSeated = unseated.values.toList()) }
        hub.sent(roomId)
    }

    /**
     * Вернуть неотправленное в композер, а если он закрыт или аккаунт сменился —
     * текст в черновик отправителя, загруженные файлы удалить.
     */
    private fun restoreFailed(
        text: String,
        unsent: List<AiccTrayItem>,
        replyTo: String?,
        problem: AiccComposerProblem,
        self: String?,
        comment: Boolean,
    ) {
        // Режим комментария возвращается только тому же аккаунту.
        if (comment && self == user) {
            // Comment mode is set again only when the sending account is still the current one.
            hub.replyModes.set(roomId, AiccReplyMode.COMMENT)
        }
        // When the composer is disposed or the account changed, the text is prepended to the
        // sender's stored draft, and unsent uploaded files are deleted on the server.
        if (disposed || self != user) {
            if (self != null) hub.drafts.prepend(self, key, text)
            unsent.mapNotNull { it.file }.forEach(::forget)
            unsent.forEach { bytes.remove(it.id) }
            return
        }
        val current = _state.value

        // Во время правки неотправленный текст добавляется к тексту, который вернётся после неё.
        if (current.editing != null) {
            // While editing, the failed text is joined before beforeEdit, so it reappears when the
            // edit ends; files go back to the front of the tray.
            beforeEdit = if (beforeEdit.isBlank()) text else "$text\n$beforeEdit"
            _state.update { it.copy(tray = unsent + it.tray, problem = problem) }
            return
        }
        // Text typed since submit is kept. Example: failed "old" and current "new" give "old\nnew"
        // with the caret at 3, the end of "old". A blank field gets the failed text with the caret
        // at its end.
        val restored =
            when {
                current.text.isBlank() -> text
                text.isBlank() -> current.text

                // Написанное за время отправки не затираем, неотправленное ставим впереди.
                else -> "$text\n${current.text}"
            }
        val caret = if (current.text.isBlank()) restored.length else text.length
        // An existing reply wins over the failed one, and unsent files are placed before the
        // current tray.
        _state.update {
            it.copy(
                text = restored,
                caret = caret,
                revision = it.revision + 1,
                replyTo = it.replyTo ?: replyTo,
                tray = unsent + it.tray,
                problem = problem,
            )
        }
        refreshQuote()
        // The draft is saved and typing refreshed only if the visible text actually changed.
        if (restored != current.text) {
            saveDraft()
            refreshTyping(true)
        }
    }
}
