/*
 * Renders the Context tab for one selected room by wiring AiccContextVM and AiccRoomsVM into
 * AiccContextHost. AiccContextContent attaches the Context VM while it is composed and pushes
 * inputs into it through keyed effects: layout, shared card, selection and window focus. It then
 * reads the VM's state back and answers two of its signals, a refresh counter and a resolved party
 * room, by driving the rooms list VM. ContextNoticeEffect shows each VM notice once, as a toast or
 * as the moved overlay, and then reports it shown. AiccContextScreen wraps the same content in a
 * page with a back header.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.rooms.AiccRelatedNotice
import com.norravan.softphone.kmp.presentation.screens.contactCenter.aiccServerText
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.AiccRoomSelection
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.AiccRoomsVM
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.AiccSharedRoomCard
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import com.norravan.softphone.kmp.presentation.screens.matrix.LocalMatrixCopyNotice
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.adaptive.LocalWindowLayout
import com.norravan.superapp.designsystem.adaptive.WindowLayout
import com.norravan.superapp.designsystem.components.HeaderIconButton
import com.norravan.superapp.designsystem.icons.BackofficeIcons
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import com.norravan.superapp.designsystem.toTextStyle
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_chat_matrix_unavailable
import torbeto.composeapp.generated.resources.aicc_context_back
import torbeto.composeapp.generated.resources.aicc_context_contacts_call_failed
import torbeto.composeapp.generated.resources.aicc_context_related_room_missing
import torbeto.composeapp.generated.resources.aicc_context_title
import torbeto.composeapp.generated.resources.call_already_in_progress
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

/**
 * The Context tab content: the right-pane context of the selected room.
 */
@Composable
fun AiccContextContent(
    selection: AiccRoomSelection,
    modifier: Modifier = Modifier,
    sharedCard: AiccSharedRoomCard? = null,
    viewModel: AiccContextVM = koinViewModel(),
    // the rooms list VM: served flag, list refresh and party-room selection
    roomsViewModel: AiccRoomsVM = koinViewModel(),
) {
    // The VM's state snapshot. Every read of vmState below recomposes or restarts effects when the
    // matching field changes.
    val vmState by viewModel.state.collectAsState()
    // only re-emit when the served flag actually changes, not on every rooms state update
    val servedByCentral by remember(roomsViewModel) {
        // Tri-state: null when unidentified is null, false when it is an empty collection, true
        // when it has entries. The initial value is computed from the current state, so the first
        // frame already shows the right flag.
        roomsViewModel.state.map { treeState -> treeState.unidentified?.isNotEmpty() }.distinctUntilChanged()
    }.collectAsState(roomsViewModel.state.value.unidentified?.isNotEmpty())
    // Compared against WindowLayout.Compact only; every other layout counts as not compact.
    val compact = LocalWindowLayout.current == WindowLayout.Compact
    // re-read the stories bot whenever the window gains focus
    val windowFocused = LocalWindowInfo.current.isWindowFocused

    // attach the VM while this content is in composition
    DisposableEffect(viewModel) {
        // Paired with detach in onDispose, so leaving composition or getting a different viewModel
        // instance always detaches the old one.
        viewModel.attach()
        onDispose { viewModel.detach() }
    }
    // Each of these effects restarts only when its own key changes. A new selection calls open
    // again, but setCompact and setSharedCard are not re-sent unless their values change.
    LaunchedEffect(viewModel, compact) { viewModel.setCompact(compact) }
    LaunchedEffect(viewModel, sharedCard) { viewModel.setSharedCard(sharedCard) }
    LaunchedEffect(viewModel, selection) { viewModel.open(selection) }
    LaunchedEffect(viewModel, windowFocused) {
        // Runs on the first composition if already focused and on each change to focused. Losing
        // focus does nothing.
        if (windowFocused) viewModel.refreshStoriesBot()
    }

    // roomsRefresh works as a request counter where 0 means no request. Each change to a positive
    // value, such as 0 to 1 or 1 to 2, triggers one rooms list refresh. A value that is already
    // positive on first composition also triggers one.
    LaunchedEffect(roomsViewModel, vmState.roomsRefresh) { if (vmState.roomsRefresh > 0) roomsViewModel.refresh() }
    // open the party's room in the rooms list once the VM has resolved it
    LaunchedEffect(roomsViewModel, vmState.partyRoom) {
        // A null partyRoom ends the effect without touching either VM.
        val room = vmState.partyRoom ?: return@LaunchedEffect
        // Acknowledges the room to the Context VM before the rooms list is told to select it by
        // roomId and contragentId.
        viewModel.partyRoomTaken()
        roomsViewModel.select(AiccRoomSelection(roomId = room.roomId, contragentId = room.contragentId))
    }
    // the «Перемещён» notice, shown as an overlay until dismissed
    var movedNotice by remember { mutableStateOf<AiccContextNotice?>(null) }
    // Read once here and handed to ContextNoticeEffect, which decides between a toast and the
    // overlay.
    val notice = vmState.notice

    // stable across recompositions, so the children's remember keys don't change every frame
    val actions = remember(viewModel) {
        // The callbacks are method references and lambdas bound to this viewModel instance, so a
        // new instance rebuilds them. In the contracts group, the retry variants differ from the
        // seen and open variants only by passing force = true. Only the callbacks that take a
        // relativeId map an empty one to null.
        AiccContextActions(
            onSideView = viewModel::toggleSideView,
            onCloseSide = viewModel::closeSideView,
            onPair = viewModel::togglePair,
            onClosePair = viewModel::closePair,
            onRevealPair = viewModel::revealPair,
            onResizeStacked = viewModel::resizeStacked,
            onResetStacked = viewModel::resetStacked,
            onRetryRoom = viewModel::retryRoom,
            onReidentify = viewModel::reidentify,
            onRetryCounterparty = viewModel::retryCounterparty,
            onRetryContracts = viewModel::retryContracts,
            onRetryDialogs = viewModel::retryDialogs,
            contracts = AiccContractsActions(
                // An empty entity key stands for the client's own accounts.
                onServicesSeen = { accountId, relativeId -> viewModel.requestServices(accountId, relativeId = relativeId.ifEmpty { null }) },
                onRetryServices = { accountId, relativeId -> viewModel.requestServices(accountId, force = true, relativeId = relativeId.ifEmpty { null }) },
                onToggleAccount = viewModel::toggleAccount,
                onToggleRelative = viewModel::toggleRelative,
                onToggleAllRelatives = viewModel::toggleAllRelatives,
                onRelativeOpen = { contragentId -> viewModel.requestRelativeContracts(contragentId) },
                onRetryRelative = { contragentId -> viewModel.requestRelativeContracts(contragentId, force = true) },
                onAccountView = { accountId, view, relativeId -> viewModel.setAccountView(accountId, view, relativeId.ifEmpty { null }) },
                onRetryStatement = { accountId, relativeId -> viewModel.retryStatement(accountId, relativeId.ifEmpty { null }) },
                onStatementMore = viewModel::showMoreStatement,
            ),
            onToggleType = viewModel::toggleServiceType,
            onToggleAllTypes = viewModel::toggleAllServiceTypes,
            onToggleEvents = viewModel::toggleDialogEvents,
            onRetryEvents = viewModel::retryEvents,
            onStoriesShown = viewModel::storiesShown,
            onLoadEarlier = viewModel::loadEarlierStories,
            onRetryAnalysis = viewModel::retryAnalysis,
            stories = AiccStoriesActions(
                loadEarlierPage = viewModel::loadEarlierStoriesPage,
                onRetry = viewModel::retryStories,
                threadOf = viewModel::storiesThread,
                onToggleReaction = viewModel::toggleStoriesReaction,
                onPickReaction = viewModel::pickStoriesReaction,
                onResend = viewModel::resendStories,
                onRetryForward = viewModel::retryStoriesForward,
                onDelete = viewModel::requestStoriesDelete,
                onCancelDelete = viewModel::cancelStoriesDelete,
                onConfirmDelete = viewModel::confirmStoriesDelete,
                download = viewModel::download,
            ),
            contacts = AiccContactsActions(
                onShown = viewModel::contactsShown,
                onAll = viewModel::setContactsAll,
                onRetry = viewModel::retryContacts,
                onSearch = viewModel::setContactsSearch,
                onCall = viewModel::callContact,
            ),
            related = AiccRelatedActions(
                onMakeMain = viewModel::requestMakeMain,
                onMove = viewModel::requestMove,
                onCancel = viewModel::cancelRelated,
                onConfirm = viewModel::confirmRelated,
                onOpenParty = viewModel::openParty,
            ),
            onStoriesBot = viewModel::setStoriesBot,
            knowledge = AiccKnowledgeSearchActions(
                onSlice = viewModel::setKnowledgeSlice,
                onText = viewModel::setKnowledgeText,
                onRetry = viewModel::retryKnowledge,
                onOpen = viewModel::openKnowledgeArticle,
                onClose = viewModel::closeKnowledgeArticle,
            ),
        )
    }

    // turns the VM's notice into a toast; «Перемещён» goes to the [movedNotice] overlay instead
    ContextNoticeEffect(notice, viewModel::dismissNotice) { movedNotice = it }

    // The overlay is declared after the host, so it draws on top of it. Its dismiss clears
    // movedNotice only when the shown serial still matches, so a newer moved notice that replaced
    // it is not lost.
    Box(modifier = modifier) {
        // servedByCentral comes from the rooms VM. Everything else the host shows comes from the
        // Context VM state.
        AiccContextHost(vmState, actions, Modifier.fillMaxSize(), servedByCentral = servedByCentral)
        // the «Перемещён» overlay at the bottom of the host
        movedNotice?.let { moved ->
            AiccRelatedMovedNotice(
                moved,
                onOpen = viewModel::openParty,
                onDismiss = { if (movedNotice?.serial == moved.serial) movedNotice = null },
                modifier = Modifier.align(Alignment.BottomCenter),
            )
        }
    }

    // the group «Переместить» / «Сделать основным» confirm
    vmState.related.confirm?.let { confirm ->
        AiccRelatedConfirmDialog(confirm, viewModel::cancelRelated, viewModel::confirmRelated)
    }
}

/**
 * Shows the Context VM's notice as a toast through the Matrix copy-notice, once per notice serial.
 * A «Перемещён» notice is not a toast: it is handed to [onMoved].
 */
@Composable
private fun ContextNoticeEffect(
    notice: AiccContextNotice?,
    onShown: () -> Unit,
    onMoved: (AiccContextNotice) -> Unit,
) {
    // May be null. In that case no toast is shown, but onShown still runs, so the notice is still
    // reported as shown.
    val notices = LocalMatrixCopyNotice.current
    // Non-null only for a RELATED notice whose related value is MOVED; every other notice falls
    // through to the toast path.
    val relatedMoved = notice?.let { current ->
        if (current.kind == AiccContextNoticeKind.RELATED && current.related == AiccRelatedNotice.MOVED) current else null
    }
    if (relatedMoved != null) {
        // Keyed by serial, so a given moved notice is forwarded once across recompositions.
        // onMoved runs before onShown, so the overlay holds its own copy before the VM is told the
        // notice was shown.
        LaunchedEffect(relatedMoved.serial) {
            onMoved(relatedMoved)
            onShown()
        }
        // Skips the toast path entirely for a moved notice.
        return
    }
    // A null notice returns here, so no effect is launched and nothing is reported.
    val text = when (notice?.kind ?: return) {
        // Maps the chat failure through aiccChatFailureText and prefers the server text for its
        // msg, falling back to reason. If there is no failure or the chain yields null, the
        // generic matrix-unavailable string is used.
        AiccContextNoticeKind.STORIES_ACTION_FAILED ->
            notice.chatFailure?.let(::aiccChatFailureText)?.let { aiccServerText(it.msg) ?: it.reason }
                ?: stringResource(Res.string.aicc_chat_matrix_unavailable)
        AiccContextNoticeKind.CALL_BUSY -> stringResource(Res.string.call_already_in_progress)
        AiccContextNoticeKind.CALL_FAILED -> stringResource(Res.string.aicc_context_contacts_call_failed)
        // MADE_MAIN and REASSIGNED name the party in their text; the others take no argument
        AiccContextNoticeKind.RELATED -> {
            // A RELATED notice without a related value is shown as FAILED.
            val related = notice.related ?: AiccRelatedNotice.FAILED
            if (related == AiccRelatedNotice.MADE_MAIN || related == AiccRelatedNotice.REASSIGNED) {
                // Only MADE_MAIN and REASSIGNED pass the party, with an empty string when party is
                // null.
                stringResource(aiccRelatedNoticeRes(related), notice.party ?: "")
            } else {
                stringResource(aiccRelatedNoticeRes(related))
            }
        }
        AiccContextNoticeKind.ROOM_MISSING -> stringResource(Res.string.aicc_context_related_room_missing)
    }
    // Marks the toast as a success only for RELATED notices whose related value has ok true.
    // RELATED with no related value and every other kind give false.
    val success = notice.kind == AiccContextNoticeKind.RELATED && notice.related?.ok == true
    // Keyed by serial, so the toast captures the text from the composition in which this serial
    // first appeared. Later recompositions with the same serial neither re-show nor update it.
    LaunchedEffect(notice.serial) {
        notices?.show(text, success)
        onShown()
    }
}

/**
 * The Context content as its own page: a back header, then the same content as the right pane.
 */
@Composable
fun AiccContextScreen(
    selection: AiccRoomSelection,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    sharedCard: AiccSharedRoomCard? = null,
) {
    // The same label serves as both the tooltip and the button's content description.
    val backLabel = stringResource(Res.string.aicc_context_back)
    Column(
        modifier = modifier.fillMaxSize().background(SuperAppTheme.colors.background),
    ) {
        // A single-line header with the back button and a title that is ellipsized rather than
        // wrapped.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            BackofficeTooltip(backLabel) {
                HeaderIconButton(icon = BackofficeIcons.ArrowBack, contentDescription = backLabel, onClick = onBack)
            }
            Text(
                text = stringResource(Res.string.aicc_context_title),
                color = SuperAppTheme.colors.textPrimary,
                style = TypographyTokens.ds16Semibold.toTextStyle(),
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
            )
        }
        // weight(1f) gives the content all the column height left below the header. The content
        // gets its VMs from koinViewModel defaults, as in the pane.
        AiccContextContent(selection, modifier = Modifier.weight(1f).fillMaxWidth(), sharedCard = sharedCard)
    }
}
