/*
 * Connects a BackofficeCatalogController to a Compose screen. rememberBackofficeCatalogController
 * builds it from Koin-injected repositories, a department use case and a safety switch.
 * CatalogDialogHost renders whichever dialog the controller currently holds and forwards its
 * notices to the copy-notice toast. CatalogOpenRequests passes open requests to the screen's
 * callback, and CatalogUndoBar shows the pending undo until a timer clears it. All three must
 * receive the same controller instance so they observe one shared set of dialog, notice,
 * open-request and undo state.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core.model.matrix.MatrixRoom
import com.norravan.softphone.core.repository.BackofficeCatalogManageRepository
import com.norravan.softphone.core.repository.BackofficeRoomGroupsRepository
import com.norravan.softphone.core.repository.BackofficeWebhooksRepository
import com.norravan.softphone.core.safety.SafetySwitch
import com.norravan.softphone.core.useCase.matrix.GetBackofficeOrganizationDepartmentsUseCase
import com.norravan.softphone.kmp.infrastructure.safety.rememberSafetySwitch
import com.norravan.softphone.kmp.presentation.screens.matrix.LocalMatrixCopyNotice
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixVM
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import kotlinx.coroutines.delay

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bo_cat_undo

import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject

/**
 * The controller exposed through [LocalBackofficeCatalog]. Manageable surfaces read it
 * from the composition; without a provider it is null.
 */
internal val LocalBackofficeCatalog = staticCompositionLocalOf<BackofficeCatalogController?> {
    // A null default means any surface outside a provider gets null and must handle it; as a
    // static local, changing the provided value recomposes the whole provided subtree instead of
    // tracking individual reads.
    null
}

/**
 * Builds the per-screen controller from the injected repositories, remembered so
 * [CatalogDialogHost] and [CatalogUndoBar] share one instance.
 */
@Composable
fun rememberBackofficeCatalogController(viewModel: MatrixVM): BackofficeCatalogController {
    // The three repositories and the switch state are remember keys below, so a change in any of
    // them builds a fresh controller and drops the old one with whatever dialog and undo state it
    // held.
    val catalog = koinInject<BackofficeCatalogManageRepository>()
    val groups = koinInject<BackofficeRoomGroupsRepository>()
    val webhooks = koinInject<BackofficeWebhooksRepository>()
    // The use case is not a remember key, so the loadDepartments lambda keeps the instance
    // captured when the controller was built.
    val departments = koinInject<GetBackofficeOrganizationDepartmentsUseCase>()
    val treeEditing = rememberSafetySwitch(SafetySwitch.BACKOFFICE_TREE_EDITING)
    return remember(viewModel, catalog, groups, webhooks, treeEditing) {
        BackofficeCatalogController(
            host = MatrixVmCatalogHost(viewModel),
            repository = catalog,
            groupsRepository = groups,
            webhooksRepository = webhooks,
            treeEditing = treeEditing,
            loadDepartments = { departments() },
        )
    }
}

// Shows the open catalog dialog and relays controller notices to the copy-notice toast.
@Composable
fun CatalogDialogHost(controller: BackofficeCatalogController) {
    val copyNotice = LocalMatrixCopyNotice.current
    // Collection restarts whenever the controller or the toast holder changes; while no toast
    // holder is provided, notices are still collected but simply discarded.
    LaunchedEffect(controller, copyNotice) {
        controller.notices.collect { notice ->
            copyNotice?.show(catalogNoticeText(notice), notice.isSuccess)
        }
    }
    // Each dialog variant maps to one composable, and a new dialog appears as soon as the
    // controller's dialog property changes.
    when (val dialog = controller.dialog) {
        // No dialog is open, so nothing is drawn.
        null -> Unit
        is CatalogDialog.RoomForm -> CatalogRoomFormDialog(controller, dialog)
        is CatalogDialog.CreateTopic -> CatalogCreateTopicDialog(controller, dialog.parent)
        is CatalogDialog.Archive -> CatalogArchiveDialog(controller, dialog.room)
        is CatalogDialog.Purge -> CatalogPurgeDialog(controller, dialog.room)
        is CatalogDialog.MoveTopic -> CatalogTopicPlaceDialog(
            controller = controller,
            mode = TopicPlaceMode.MOVE,
            topic = dialog.topic,
            room = null,
            onDismiss = { controller.closeDialog() },
            onDone = { controller.closeDialog() },
        )
        is CatalogDialog.AddTopic -> CatalogTopicPlaceDialog(
            controller = controller,
            mode = TopicPlaceMode.ADD,
            topic = dialog.topic,
            room = null,
            onDismiss = { controller.closeDialog() },
            onDone = { controller.closeDialog() },
        )
        is CatalogDialog.ManageTopics -> CatalogManageTopicsDialog(controller, dialog.room)
        is CatalogDialog.Members -> CatalogMembersDialog(controller, dialog.room)
        is CatalogDialog.GroupForm -> CatalogGroupFormDialog(controller, dialog)
        is CatalogDialog.ArchiveGroup -> CatalogArchiveGroupDialog(controller, dialog.group)
        is CatalogDialog.PurgeGroup -> CatalogPurgeGroupDialog(controller, dialog.group)
        is CatalogDialog.ManageGroup -> CatalogManageGroupDialog(controller, dialog.group)
        is CatalogDialog.MoveGroup -> CatalogMoveDialog(controller, CatalogMoveSubject.Folder(dialog.group))
        is CatalogDialog.MoveRoomPlace -> CatalogMoveDialog(
            controller,
            CatalogMoveSubject.RoomPlace(dialog.room, dialog.fromGroupId),
        )
        is CatalogDialog.RemoveFromGroup -> CatalogRemoveFromGroupDialog(
            controller = controller,
            room = dialog.room,
            group = dialog.group,
            onCancel = { controller.closeDialog() },
            onDone = { controller.closeDialog() },
        )
        is CatalogDialog.Webhooks -> CatalogWebhooksDialog(controller, dialog.room)
    }
}

/**
 * Routes the catalog's "open this room/chat" intent to the screen's own open callback.
 */
@Composable
fun CatalogOpenRequests(
    controller: BackofficeCatalogController,
    onOpenRoom: (MatrixRoom) -> Unit,
) {
    // rememberUpdatedState lets the long-running collector below call the newest callback without
    // restarting collection each time the caller passes a new lambda.
    val currentOpen by rememberUpdatedState(onOpenRoom)
    LaunchedEffect(controller) {
        // Requests whose toOpenTarget yields null are ignored rather than forwarded.
        controller.openRequests.collect { open ->
            open.toOpenTarget()?.let { currentOpen(it) }
        }
    }
}

/**
 * Undo toast: a rounded pill naming the pending action with an underlined Undo link.
 * Renders only while an action awaits undo; auto-dismisses after [UNDO_VISIBLE_MS] unless undone.
 */
@Composable
fun CatalogUndoBar(
    controller: BackofficeCatalogController,
    modifier: Modifier = Modifier,
) {
    // With nothing pending, the function returns early, so neither the timer nor the pill exists.
    val undo = controller.undo ?: return
    // Keying on the undo instance restarts the timer for each new pending action, and leaving
    // composition cancels the delay.
    LaunchedEffect(undo) {
        // For example, if undo A appears at 0 s and undo B replaces it at 2 s, A's timer is
        // cancelled and B is cleared at 8 s unless it is undone first.
        delay(UNDO_VISIBLE_MS)
        // Only clear if this exact undo is still pending (not superseded by a newer one).
        if (controller.undo === undo) controller.dismissUndo()
    }
    // The colors are inverted: the fill uses textPrimary and the text uses the background color,
    // so the pill stands out against the screen.
    val colors = SuperAppTheme.colors
    // A polite live region lets accessibility services announce the pill when it appears without
    // interrupting current speech.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .background(colors.textPrimary)
            .semantics { liveRegion = LiveRegionMode.Polite }
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // The label reuses notice wording by wrapping the pending kind in a CatalogNotice, so undo
        // and result messages stay identical.
        Text(
            text = stringResource(catalogNoticeResource(CatalogNotice(undo.kind))),
            style = TypographyTokens.ds14Medium.toTextStyle(),
            color = colors.background,
        )
        // Clip comes before clickable so the ripple follows the 8 dp corners, and padding comes
        // after it so the padded area is also tappable.
        Text(
            text = stringResource(Res.string.bo_cat_undo),
            style = TypographyTokens.ds14Medium.toTextStyle(),
            color = colors.background,
            textDecoration = TextDecoration.Underline,
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .clickable(role = Role.Button) { controller.runUndo() }
                .padding(horizontal = 4.dp, vertical = 4.dp),
        )
    }
}

/** Milliseconds the Undo affordance stays on screen. */
private const val UNDO_VISIBLE_MS = 6_000L
