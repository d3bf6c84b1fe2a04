/*
 * Builds the chat pane for a contact-center room from three Koin view models: the rooms list, the
 * chat and the unidentified-contacts block. The selection flows into the chat VM (open, queue
 * room, shared card) and into the unidentified VM, which opens on the resolved room. Counters and
 * serials in their states flow back to refresh the rooms list or change the selection. Local state
 * holds the open modal dialog, whether the panel is maximized, and a map from session id to thread
 * root that is used when a session is rebound. Toasts and a delayed owner notice are shown by a
 * separate effect.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.LifecycleStartEffect
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomThread
import com.norravan.softphone.core.model.aicc.unidentified.AiccDialogContact
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentified
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.assistant.AiccAssistantProviders
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.AiccChatScreen
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.AiccChatVM
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.AiccSharedRoomCard
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.LocalAiccContactTitles
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.unidentified.AiccUnidentifiedActions
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.unidentified.AiccUnidentifiedDialog
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.unidentified.AiccUnidentifiedDialogActions
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.unidentified.AiccUnidentifiedDialogHost
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.unidentified.AiccUnidentifiedMessage
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.unidentified.AiccUnidentifiedState
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.unidentified.AiccUnidentifiedVM
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.unidentified.AiccAnonRoomTools
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.unidentified.AiccUnidentifiedPanel
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.unidentified.aiccOwnerNoticeText
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.unidentified.aiccUnidentifiedToastText
import com.norravan.softphone.kmp.presentation.screens.matrix.LocalMatrixCopyNotice
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

/** Лимит высоты блока несопоставленных (доля от высоты панели ленты). */
private const val UNIDENTIFIED_MAX_FRACTION = 0.4f

/** Пауза перед уведомлением о владельце (мс). */
private const val UNIDENTIFIED_FOLLOW_UP_MS = 1700L

/** Пейн чата комнаты: лента, блок несопоставленных и его модальные окна. */
@Composable
fun AiccChatPane(
    selection: AiccRoomSelection,
    modifier: Modifier = Modifier,
    sharedCard: AiccSharedRoomCard? = null,
) {
    // koinViewModel returns the same instance across recompositions for the owning
    // ViewModelStoreOwner, so the VM-keyed effects and remembered callbacks below run once, not on
    // every recomposition.
    val roomsVm: AiccRoomsVM = koinViewModel()
    val chatVm: AiccChatVM = koinViewModel()
    val unidentifiedVm: AiccUnidentifiedVM = koinViewModel()
    val roomsState by roomsVm.state.collectAsState()
    val chatState by chatVm.state.collectAsState()
    val unidentifiedState by unidentifiedVm.state.collectAsState()
    // Актуальное выделение для callback'ов, мемоизированных по стабильным VM.
    val current = rememberUpdatedState(selection)
    // The key compares the whole selection by equals, so a change to any field, not only roomId,
    // calls open again.
    LaunchedEffect(chatVm, selection) {
        chatVm.open(selection)
    }
    // closeRoom runs only when the pane leaves composition or the VM instance changes; switching
    // selection reopens through open without closing first.
    DisposableEffect(chatVm) {
        onDispose { chatVm.closeRoom() }
    }
    // Видимость чата по жизненному циклу экрана.
    LifecycleStartEffect(chatVm) {
        // Visibility follows ON_START/ON_STOP, so a backgrounded screen reports itself hidden
        // while the room stays open.
        chatVm.setVisible(true)
        onStopOrDispose { chatVm.setVisible(false) }
    }
    // Комната очереди по выбранному roomId из стейта списков.
    val queueRoom =
        remember(roomsState.loaded, roomsState.extraCards, selection.roomId) {
            // Recomputed only when loaded, extraCards or roomId change; other roomsState updates
            // reuse the cached result, which is null when no queue room has the selected roomId.
            aiccQueueRooms(roomsState).firstOrNull { it.roomId == selection.roomId }
        }
    // Keying on chatState.roomId pushes the same queue room and shared card again after the chat
    // VM switches room, even if these values did not change.
    LaunchedEffect(chatVm, queueRoom, chatState.roomId) { chatVm.setQueueRoom(queueRoom) }
    LaunchedEffect(chatVm, sharedCard, chatState.roomId) { chatVm.setSharedCard(sharedCard) }
    // Запрос обновления очереди из чата -> обновляем списки.
    LaunchedEffect(chatState.queueRefresh) {
        // queueRefresh works as a counter: each new positive value triggers one refresh, and the
        // initial 0 triggers none.
        if (chatState.queueRefresh > 0) roomsVm.refresh()
    }
    // Смена сессии в чате -> обновляем списки один раз на serial.
    val sessionChange = chatState.sessionChange
    // Seeded with the serial already present at first composition, so a change that was in state
    // before the pane appeared is not replayed.
    var sessionChangeDone by remember { mutableStateOf(sessionChange?.serial) }
    LaunchedEffect(sessionChange) {
        val change = sessionChange ?: return@LaunchedEffect
        // A new object with an already handled serial is skipped; for example, with 5 done, serial
        // 5 is ignored and serial 6 refreshes with its roomId and finished flag.
        if (change.serial != sessionChangeDone) {
            sessionChangeDone = change.serial
            roomsVm.refreshAfterSessionChange(change.roomId, change.finished)
        }
    }
    // Блок несопоставленных: VM подключается на время жизни пейна.
    DisposableEffect(unidentifiedVm) {
        // attach and detach are paired with the pane's lifetime, so the block receives updates
        // only while the pane is composed.
        unidentifiedVm.attach()
        onDispose { unidentifiedVm.detach() }
    }
    // A shared card's room is used only when it belongs to the selected room; otherwise the queue
    // room is used, which may be null.
    val openRoom = sharedCard?.room?.takeIf { it.roomId == selection.roomId } ?: queueRoom
    LaunchedEffect(unidentifiedVm, openRoom) { unidentifiedVm.open(openRoom) }
    // Запрос обновления списков от блока несопоставленных.
    LaunchedEffect(unidentifiedState.roomsRefresh) {
        // This uses the same counter pattern as queueRefresh: only a new positive value refreshes
        // the lists.
        if (unidentifiedState.roomsRefresh > 0) roomsVm.refresh()
    }
    // dismissToast is passed as the shown callback, so each toast is cleared from state right
    // after it is shown.
    UnidentifiedToastEffect(unidentifiedState, unidentifiedVm::dismissToast)
    // Активное модальное окно блока несопоставленных и развёрнутость панели.
    var dialog by remember { mutableStateOf<AiccUnidentifiedDialog?>(null) }
    // A maximized flag while the panel is hidden has no effect on the layout; showFeed checks
    // both.
    var maximized by remember { mutableStateOf(false) }
    // Другой клиент -> панель сворачивается.
    LaunchedEffect(unidentifiedState.clientKey) { maximized = false }
    // sessionId -> rootEventId карточки сессии, для реакции на ребаунд.
    var sessionRoots by remember { mutableStateOf<Map<String, String>>(emptyMap()) }
    // Remembered only by the VM, and it writes the delegated dialog state, so later calls still
    // open the dialog for the current pane; the search is cleared before the Bind dialog appears.
    val openBind =
        remember(unidentifiedVm) {
            { contact: AiccDialogContact ->
                unidentifiedVm.clearSearch()
                dialog = AiccUnidentifiedDialog.Bind(contact)
            }
        }
    // Пере-привязка сессии треда: диалог Rebind по текущей комнате, корень сессии запоминается.
    val openRebind =
        remember(chatState, selection, unidentifiedVm) {
            { thread: AiccRoomThread ->
                val room = chatState.roomId ?: selection.roomId
                // Threads with an empty interactionId are ignored and no dialog opens.
                if (thread.interactionId.isNotEmpty()) {
                    unidentifiedVm.clearSearch()
                    // The root is stored under the session id so that a later rebound for this
                    // session can be matched to the thread shown in the feed.
                    sessionRoots = sessionRoots + (thread.interactionId to thread.rootEventId)
                    dialog =
                        AiccUnidentifiedDialog.Rebind(
                            roomId = room,
                            sessionId = thread.interactionId,
                            contact = AiccDialogContact(thread.participantKey),
                        )
                }
            }
        }
    // Создание контрагента по сессии треда: секция сессии раскрывается, корень запоминается.
    val openSessionCreate =
        remember(chatState, selection, chatVm) {
            { thread: AiccRoomThread ->
                val room = chatState.roomId ?: selection.roomId
                // This also ignores threads without an interactionId; the session section is
                // expanded before the dialog opens.
                if (thread.interactionId.isNotEmpty()) {
                    chatVm.setSessionExpanded(thread.rootEventId, true)
                    sessionRoots = sessionRoots + (thread.interactionId to thread.rootEventId)
                    // The dialog's contact name prefers contactPerson and falls back to
                    // participantName.
                    dialog =
                        AiccUnidentifiedDialog.SessionCreate(
                            roomId = room,
                            sessionId = thread.interactionId,
                            contact =
                                AiccUnidentified.sessionDialogContact(
                                    thread.participantKey,
                                    thread.contactPerson ?: thread.participantName,
                                ),
                        )
                }
            }
        }
    // Ребаунд сессии, открытой в ленте, -> сбрасываем threadRootId.
    LaunchedEffect(unidentifiedState.rebound) {
        // The effect is keyed only on rebound, so the selection is read through current to see its
        // latest value rather than the one at launch.
        val rebound = unidentifiedState.rebound ?: return@LaunchedEffect
        val root = sessionRoots[rebound.sessionId]
        // For example, with sessionRoots {s1 to r9}, a rebound of s1 clears threadRootId only if
        // the feed shows thread r9; a selection on r3, or an unknown session, is left as it is.
        if (root != null && current.value.threadRootId == root) {
            roomsVm.select(current.value.copy(threadRootId = null))
        }
    }
    val unidentifiedActions =
        remember(unidentifiedVm) {
            // Built once per VM; the lambdas read current.value rather than selection, so they
            // never copy a stale selection.
            AiccUnidentifiedActions(
                onGroup = unidentifiedVm::selectGroup,
                onFilter = unidentifiedVm::setContactFilter,
                // Фильтр по ключу: сворачиваем панель и сбрасываем режим заявки.
                onSelect = { key: String? ->
                    maximized = false
                    roomsVm.select(current.value.copy(participantKey = key, sessionId = null))
                },
                onMove = unidentifiedVm::setGroup,
                onSpam = unidentifiedVm::markSpam,
                onUnmark = unidentifiedVm::unmarkDomain,
                onRename = unidentifiedVm::rename,
                onBind = { contact ->
                    openBind(contact)
                },
                onCreate = { contact ->
                    dialog = AiccUnidentifiedDialog.Create(contact, false)
                },
                onIdentifyAgain = { contact ->
                    dialog = AiccUnidentifiedDialog.IdentifyAgain(contact)
                },
                onMoveToRoom = unidentifiedVm::moveToRoom,
            )
        }
    val dialogCallbacks =
        remember(unidentifiedVm) {
            // Each dialog action forwards directly to the matching VM method; closing the dialog
            // is handled separately by the host.
            AiccUnidentifiedDialogActions(
                onQuery = unidentifiedVm::searchContragents,
                onBind = unidentifiedVm::bind,
                onCreate = unidentifiedVm::create,
                onIdentifyAgain = unidentifiedVm::identifyAgain,
                onRebind = unidentifiedVm::rebind,
                onSessionCreate = unidentifiedVm::createForSession,
            )
        }
    // Кнопки привязки/создания в шапке диалога для анонимного контакта текущей комнаты.
    val anonContact =
        unidentifiedState.anonContact?.takeIf {
            // The anonymous contact counts only when the unidentified state belongs to the
            // selected room; otherwise headTools is null and the header shows no extra buttons.
            unidentifiedState.roomId == selection.roomId
        }
    val headTools: (@Composable () -> Unit)? =
        anonContact?.let { contact ->
            @Composable {
                // transferring stays true while the contact's participantKey is in busy.
                AiccAnonRoomTools(
                    transferring =
                        unidentifiedState.busy.contains(
                            contact.participantKey,
                        ),
                    onLink = { openBind(contact) },
                    onCreate = { dialog = AiccUnidentifiedDialog.Create(contact, true) },
                )
            }
        }
    // Assistant providers wrap the whole pane, and contact titles from the unidentified state are
    // exposed to the feed through LocalAiccContactTitles.
    AiccAssistantProviders(chatVm) {
        CompositionLocalProvider(LocalAiccContactTitles provides unidentifiedState.names) {
            // Панель несопоставленных над лентой не выше доли высоты; развёрнутая занимает место ленты.
            BoxWithConstraints(modifier) {
                // For example, a maxHeight of 800.dp caps the collapsed panel at 320.dp.
                val maxPanelHeight = maxHeight * UNIDENTIFIED_MAX_FRACTION
                Column(Modifier.fillMaxSize()) {
                    val panelVisible =
                        unidentifiedState.shown &&
                            unidentifiedState.roomId == selection.roomId
                    // The feed is hidden only when the panel is both visible and maximized.
                    val showFeed = !(panelVisible && maximized)
                    if (panelVisible) {
                        AiccUnidentifiedPanel(
                            state = unidentifiedState,
                            actions = unidentifiedActions,
                            modifier =
                                if (!showFeed) {
                                    // When maximized, weight(1f) lets the panel fill the whole
                                    // column in place of the feed.
                                    Modifier
                                        .fillMaxWidth()
                                        .weight(1f)
                                } else {
                                    // When collapsed, the panel wraps its content up to the cap,
                                    // and the feed below takes the remaining height.
                                    Modifier
                                        .fillMaxWidth()
                                        .heightIn(max = maxPanelHeight)
                                },
                            activePublicId = selection.participantKey,
                            maximized = !showFeed,
                            onToggleMaximize = { maximized = !maximized },
                        )
                    }
                    if (showFeed) {
                        // Every callback selects through roomsVm with a copy of current.value, so
                        // the new selection returns here as a parameter and drives the effects
                        // above.
                        AiccChatScreen(
                            vm = chatVm,
                            onFilterContragent = { filter ->
                                roomsVm.select(
                                    current.value.copy(
                                        participantKey = filter.visitor,
                                        connectorId = filter.connector,
                                        // Фильтр из заголовка сбрасывает режим заявки.
                                        sessionId = null,
                                        contragentId = filter.contragent,
                                    ),
                                )
                            },
                            onShowSession = { root ->
                                roomsVm.select(current.value.copy(threadRootId = root))
                            },
                            modifier = Modifier.weight(1f).fillMaxWidth(),
                            onOpenQueueRoom = { interactionId ->
                                roomsVm.select(
                                    current.value.copy(
                                        sessionId = interactionId,
                                        // Новый клик — новый запрос связанной, даже на ту же комнату.
                                        relatedAsk = current.value.relatedAsk + 1,
                                    ),
                                )
                            },
                            headTools = headTools,
                            onRebind = openRebind,
                            onSessionCreate = openSessionCreate,
                        )
                    }
                }
            }
        }
    }
    // Модальные окна блока поверх пейна.
    AiccUnidentifiedDialogHost(
        dialog = dialog,
        state = unidentifiedState,
        actions = dialogCallbacks,
        onClose = { dialog = null },
    )
}

/**
 * Shows each toast once, keyed by its serial, through the copy-notice local, then reports it as
 * shown.
 */
@Composable
private fun UnidentifiedToastEffect(state: AiccUnidentifiedState, onShown: () -> Unit) {
    val notice = LocalMatrixCopyNotice.current
    // The scope is created before the early return, so it stays in composition when the toast is
    // cleared; it is cancelled only when this composable leaves.
    val followUps = rememberCoroutineScope()
    // With no toast, nothing below runs and no effect is composed.
    val toast = state.toast ?: return
    val text = aiccUnidentifiedToastText(toast.message)
    // Only Create messages carry an owner, so other messages produce a single notice.
    val owner = (toast.message as? AiccUnidentifiedMessage.Create)?.owner
    val ownerText = owner?.let { aiccOwnerNoticeText(it) }
    LaunchedEffect(toast.serial) {
        // If no notice is provided, nothing is shown, but onShown is still called.
        notice?.show(text, toast.ok)
        // Уведомление о владельце — отдельной корутиной с паузой, вне жизни этого эффекта.
        if (owner != null && ownerText != null) {
            followUps.launch {
                delay(UNIDENTIFIED_FOLLOW_UP_MS)
                // The owner notice is shown as successful unless owner.warning is set.
                notice?.show(ownerText, !owner.warning)
            }
        }
        // Clearing the toast removes this effect from composition and cancels it, which is why the
        // delayed notice runs in followUps.
        onShown()
    }
}
