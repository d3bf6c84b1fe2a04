package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.input.TextFieldValue
import com.norravan.softphone.core.model.aicc.chat.AiccStoriesAskStore
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import com.norravan.softphone.core.repository.AiccConnectorsRepository
import com.norravan.softphone.core.repository.AiccEmailTemplatesRepository
import com.norravan.softphone.core.repository.AiccGroupsRepository
import com.norravan.softphone.kmp.presentation.screens.contactCenter.markdown.aiccSelectionBounds
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.AiccRoomsState
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.AiccRoomsVM
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.AiccChatReplies
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_composer_mention_room_all
import torbeto.composeapp.generated.resources.aicc_composer_mention_unnamed
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

private const val FIELD_MAX_HEIGHT_DP = 220

private const val KEYS_CORNER_DP = 32

/**
 * Limites da seleção do campo, relativos ao viewport rolado. Nulo quando a
 * seleção está colapsada, o layout está desatualizado ou a seleção está fora
 * da área visível.
 */
private fun aiccBarSelection(
    value: TextFieldValue,
    display: AiccMentionDisplay,
    layout: TextLayoutResult?,
    scroll: Int,
    viewport: Int,
): Rect? {
    // A collapsed selection has no range to bound, so no rect is produced.
    if (layout == null || value.selection.collapsed) return null
    // Layout de um texto anterior: os índices do display não batem com ele.
    if (layout.layoutInput.text.text != display.display) return null
    // Selection offsets index the raw field text, while the layout was built from the display
    // text, so both ends are mapped before measuring.
    val start = display.toDisplay(value.selection.min)
    val end = display.toDisplay(value.selection.max)
    val rect = aiccSelectionBounds(layout, start, end) ?: return null
    if (!AiccComposerRules.selectionVisible(rect.top, rect.bottom, scroll, viewport)) return null
    // Shifting up by scroll makes the rect relative to the visible viewport top, e.g. top 500 with
    // scroll 420 gives 80.
    return rect.translate(0f, -scroll.toFloat())
}

private fun listedRoom(state: AiccRoomsState, roomId: String): AiccRoom? =
    state.loaded?.firstOrNull { it.roomId == roomId } ?: state.extraCards[roomId]

/**
 * Campo composer do detalhe da sala. [assistant] adiciona a faixa de teclas
 * do assistente de IA.
 */
@Composable
fun AiccSessionComposer(
    roomId: String,
    sessionRootId: String?,
    modifier: Modifier = Modifier,
    /** Thread de serviço: o controller é marcado como service e a faixa do
     * assistente não é mostrada. */
    service: Boolean = false,
    /**
     * Faixa de teclas do assistente. Quando nula, usa o
     * `LocalAiccComposerAssistant` fornecido pelo host.
     */
    assistant: (@Composable (AiccComposerAssistantScope) -> Unit)? = null,
) {
    val vm: AiccComposerVM = koinViewModel()
    val roomsVm: AiccRoomsVM = koinViewModel()
    val hub = vm.hub
    // Fontes injetadas que o hub consulta.
    val templatesRepo: AiccEmailTemplatesRepository = koinInject()
    val connectorsRepo: AiccConnectorsRepository = koinInject()
    val storiesStore: AiccStoriesAskStore = koinInject()
    // Fonte de grupos de operadores.
    val groupsRepo: AiccGroupsRepository = koinInject()
    // Runs after every successful composition, so the hub always calls into the currently injected
    // instances; each lambda reads only the first emission when invoked.
    SideEffect {
        hub.templatesSource = { templatesRepo.observeTemplates().first() }
        hub.connectorsSource = { connectorsRepo.observeConnectors().first() }
        // Stories without an agentId are never offered.
        hub.storiesSource = { storiesStore.state.first().stories.filter { it.agentId != null } }
        hub.operatorGroupsSource = { groupsRepo.fetchAgentGroups() }
        hub.supervisorGroupsSource = { groupsRepo.fetchSupervisorGroups() }
    }
    // Um controller por (sala, thread); o modo service é aplicado na criação.
    val controller = remember(hub, roomId, sessionRootId, service) {
        // service is applied only here, but it is also a remember key, so changing it yields a
        // fresh controller rather than mutating the old one.
        hub.controllerFor(roomId, sessionRootId).also { it.service = service }
    }
    DisposableEffect(hub, controller) {
        fun takeOverSession() {
            hub.bindSession(controller)
        }
        // Binds at once if this controller already owns typing; otherwise it waits for a takeover
        // event.
        if (controller.isTypingRoom) takeOverSession()
        val unsubTakeover = hub.addTakeOverListener(controller) { takeOverSession() }
        val unsub = hub.addColleagueTypingListener(controller) { sid, body, room ->
            controller.showInjection(sid, body, room)
        }
        // Listeners are removed before the session is released, so a takeover callback cannot
        // rebind this controller during release.
        onDispose {
            unsub()
            unsubTakeover()
            controller.isTypingRoom = false
            hub.releaseSession(controller)
        }
    }
    // Revalida as stories quando a janela ganha foco.
    val windowFocused = LocalWindowInfo.current.isWindowFocused
    LaunchedEffect(controller, windowFocused) {
        // Keyed on focus, so it reruns on every focus change but refreshes only on gaining focus,
        // including first composition while focused.
        if (windowFocused) controller.refreshStories()
    }
    // Recarrega a lista de salas após um envio.
    LaunchedEffect(hub, roomsVm) {
        hub.setOnRoomSent { roomsVm.refresh() }
    }
    // Sala desta conversa como aparece na lista, emitida só quando muda.
    val listedFlow = remember(roomsVm, roomId) {
        // distinctUntilChanged keeps unrelated room-list updates from restarting the effect that
        // pushes listedRoom.
        roomsVm.state.map { listedRoom(it, roomId) }.distinctUntilChanged()
    }
    // Seeded synchronously from the current state, so the first frame already has the room instead
    // of null.
    val listed by listedFlow.collectAsState(listedRoom(roomsVm.state.value, roomId))
    LaunchedEffect(controller, listed) {
        controller.listedRoom = listed
    }
    val threadView = LocalAiccComposerThreadView.current
    LaunchedEffect(controller, threadView) {
        controller.threadView = threadView
    }
    val unnamed = stringResource(Res.string.aicc_composer_mention_unnamed)
    val roomAll = stringResource(Res.string.aicc_composer_mention_room_all)
    SideEffect {
        controller.unnamedTemplate = unnamed
        controller.roomAllName = roomAll
    }
    // Pedido de resposta vindo do chat para esta sala/thread.
    val replyRequest by (
        remember(roomId, sessionRootId) {
            // The emitted value is ignored; any request change triggers a lookup for this room and
            // thread, and distinctUntilChanged drops repeats.
            AiccChatReplies.requests.map { AiccChatReplies.current(roomId, sessionRootId) }.distinctUntilChanged()
        }
    ).collectAsState(AiccChatReplies.current(roomId, sessionRootId))
    // Reaplica o pedido também quando o modo muda; só é consumido se aceito.
    val state by controller.state.collectAsState()
    // A request rejected in one mode, e.g. LOADING, stays pending and is retried when the mode
    // changes.
    LaunchedEffect(controller, replyRequest, state.mode) {
        val req = replyRequest ?: return@LaunchedEffect
        if (controller.acceptReply(req.eventId)) {
            AiccChatReplies.consume(roomId, sessionRootId)
        }
    }
    // E-mail: resposta pelo dock fornecido pelo host; sem ele, um Box vazio.
    when (state.mode) {
        AiccComposerMode.LOADING, AiccComposerMode.HIDDEN -> Box(modifier)
        AiccComposerMode.EMAIL -> {
            val emailDock = LocalAiccEmailReplyDock.current
            if (emailDock != null) emailDock(AiccEmailReplyRequested(roomId, sessionRootId), modifier)
            else Box(modifier)
        }
        AiccComposerMode.WRITABLE -> {
            // Em thread de serviço não há faixa do assistente.
            val hasSession = !sessionRootId.isNullOrEmpty()
            val scopedAssistant =
                if (service) null else assistant ?: LocalAiccComposerAssistant.current
            AiccComposerBody(controller, state, hasSession, scopedAssistant, modifier)
        }
    }
}
