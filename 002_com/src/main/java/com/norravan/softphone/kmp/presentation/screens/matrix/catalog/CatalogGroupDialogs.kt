/*
 * Compose dialogs for a backoffice room-group catalog: creating and editing a group, archiving or
 * purging it, moving a folder or a room place, removing a room from a group, and managing which
 * rooms a group holds. Each dialog takes the group operations from the controller and reads the
 * latest catalog snapshot from its snapshots flow. It keeps its own busy and failure values in
 * remembered MutableState holders, which it passes down to action rows, body blocks and plain
 * helper functions. A confirming press sets busy, clears the old failure and launches the suspend
 * operation on the dialog's remembered coroutine scope. CatalogResult.Ok closes the dialog or
 * hands back to the caller, and CatalogResult.Failed stores the failure so the body can show it.
 * While busy, cancel controls are disabled and dismiss requests are ignored.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.norravan.softphone.core.model.matrix.BackofficeFieldPatch
import com.norravan.softphone.core.model.matrix.BackofficeRoomGroupPatch
import com.norravan.softphone.kmp.presentation.screens.tickets.data.FilePickerHelper
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bo_cat_folder_root
import torbeto.composeapp.generated.resources.bo_grp_create
import torbeto.composeapp.generated.resources.bo_grp_edit_title
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import androidx.compose.runtime.getValue
import com.norravan.softphone.core.model.matrix.BackofficeRoomGroup
import torbeto.composeapp.generated.resources.bo_grp_archive_forbidden
import torbeto.composeapp.generated.resources.bo_grp_archive_hidden
import torbeto.composeapp.generated.resources.bo_grp_archive_title
import torbeto.composeapp.generated.resources.bo_grp_purge_title
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import kotlinx.coroutines.launch
import torbeto.composeapp.generated.resources.bo_grp_share_remove
import torbeto.composeapp.generated.resources.bo_grp_share_remove_empty
import torbeto.composeapp.generated.resources.bo_grp_share_remove_from
import torbeto.composeapp.generated.resources.cancel
import torbeto.composeapp.generated.resources.bo_grp_move_shared_only
import torbeto.composeapp.generated.resources.bo_grp_move_title_group
import torbeto.composeapp.generated.resources.bo_grp_move_title_room
import torbeto.composeapp.generated.resources.bo_grp_move_with_content
import torbeto.composeapp.generated.resources.bo_grp_move_with_topics
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.KitRadio
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.bo_cat_no_matches
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Search
import androidx.compose.ui.platform.testTag
import kotlin.coroutines.cancellation.CancellationException
import torbeto.composeapp.generated.resources.bo_act_remove_label
import torbeto.composeapp.generated.resources.bo_grp_g_done_ok
import torbeto.composeapp.generated.resources.bo_grp_g_summary
import torbeto.composeapp.generated.resources.bo_grp_g_summary_empty
import torbeto.composeapp.generated.resources.bo_grp_g_summary_typical
import torbeto.composeapp.generated.resources.bo_grp_m_add
import torbeto.composeapp.generated.resources.bo_grp_m_add_empty
import torbeto.composeapp.generated.resources.bo_grp_m_add_placeholder
import torbeto.composeapp.generated.resources.bo_grp_m_empty
import torbeto.composeapp.generated.resources.bo_grp_m_remove
import torbeto.composeapp.generated.resources.bo_grp_m_roster
import torbeto.composeapp.generated.resources.bo_grp_manage_title
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.MutableState
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.components.TextButton
import kotlinx.coroutines.CoroutineScope
import torbeto.composeapp.generated.resources.bo_cat_cancel
import torbeto.composeapp.generated.resources.bo_cat_form_save
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.State
import androidx.compose.ui.text.input.ImeAction
import com.norravan.superapp.designsystem.components.ButtonTone
import com.norravan.superapp.designsystem.components.TextInput
import torbeto.composeapp.generated.resources.bo_cat_archive
import torbeto.composeapp.generated.resources.bo_cat_form_name_required
import torbeto.composeapp.generated.resources.bo_grp_name
import torbeto.composeapp.generated.resources.bo_grp_name_hint
import torbeto.composeapp.generated.resources.bo_grp_parent_hint
import torbeto.composeapp.generated.resources.bo_cat_purge
import torbeto.composeapp.generated.resources.bo_grp_archive_message
import torbeto.composeapp.generated.resources.bo_grp_archive_shared
import torbeto.composeapp.generated.resources.bo_grp_archive_summary
import torbeto.composeapp.generated.resources.bo_grp_purge_message
import torbeto.composeapp.generated.resources.bo_grp_shared_everyone
import torbeto.composeapp.generated.resources.bo_cat_move_confirm
import torbeto.composeapp.generated.resources.bo_grp_share_remove_message
import com.norravan.superapp.designsystem.components.KitSearchField
import torbeto.composeapp.generated.resources.bo_cat_done
import torbeto.composeapp.generated.resources.bo_cat_move_from_to
import torbeto.composeapp.generated.resources.bo_cat_move_where
import torbeto.composeapp.generated.resources.bo_grp_move_first
import torbeto.composeapp.generated.resources.bo_grp_move_search
import org.jetbrains.compose.resources.StringResource
import androidx.compose.foundation.clickable
import com.norravan.superapp.designsystem.components.Spinner
import torbeto.composeapp.generated.resources.bo_cat_search_room
import torbeto.composeapp.generated.resources.bo_grp_manage_add
import torbeto.composeapp.generated.resources.bo_grp_manage_empty
import torbeto.composeapp.generated.resources.bo_grp_manage_first_place
import torbeto.composeapp.generated.resources.bo_grp_manage_rooms

// Create and edit dialog for a catalog room group; works out the patch to submit.
@Composable
fun CatalogGroupFormDialog(controller: BackofficeCatalogController, dialog: CatalogDialog.GroupForm) {
    // A null groups value means no group operations are offered; the composable then returns
    // before creating any state and draws nothing.
    val operations = controller.groups ?: return
    // The flow is seeded with controller.snapshot(), so the first frame already has groups for the
    // parent path hint before the flow emits anything.
    val snapshot = controller.snapshots.collectAsState(controller.snapshot())
    // A null editing value means create mode; a group here means edit mode and supplies the
    // starting name and icon below.
    val editing = dialog.editing
    val scope = rememberCoroutineScope()
    val picker = koinInject<FilePickerHelper>()

    // The name starts from the edited group's name, or from an empty string for a new group;
    // remember without keys keeps typed text across recompositions.
    val nameState = remember { mutableStateOf(editing?.name ?: "") }
    val iconState = remember { mutableStateOf(editing?.icon) }
    // Set when a picked icon file is refused or cannot be read; a good pick or a reset clears it
    // again.
    val iconProblemState = remember { mutableStateOf<GroupIconProblem?>(null) }
    // True while the file picker and the byte read run; it blocks submitting and a second pick
    // until the read finishes.
    val readingIconState = remember { mutableStateOf(false) }
    // Becomes true on the first save attempt, so the required-name error is not shown before the
    // user has tried to save.
    val touchedState = remember { mutableStateOf(false) }
    // True from the moment submit launches the request until the result arrives; it disables the
    // inputs and shows Save as loading.
    val busyState = remember { mutableStateOf(false) }
    val failureState = remember { mutableStateOf<CatalogFailure?>(null) }
    // The trimmed name drives validation, the patch and the create call, so "  Team  " is saved as
    // "Team" and a name of only spaces counts as empty.
    val trimmed = nameState.value.trim()
    // Only changed fields go into the patch; the icon may be set to null to clear it.
    val patch = editing?.let { group ->
        BackofficeRoomGroupPatch(
            name = trimmed.takeIf { it != group.name },
            icon = iconState.value.let { icon ->
                if (icon != group.icon) BackofficeFieldPatch.Set(icon) else BackofficeFieldPatch.Unset
            },
        )
    }
    // Saving needs no running request or icon read and a non-blank name; edit mode also needs a
    // patch that is not empty. Example: editing group "Sales" and typing " Sales " with the icon
    // untouched gives a null name and an Unset icon, so Save then depends on patch.isEmpty being
    // false.
    val canSubmit = !busyState.value && !readingIconState.value && trimmed.isNotEmpty() &&
        (editing == null || (patch?.isEmpty == false))
    // Label for the catalog's top level, handed to the path builders used by the form.
    val rootLabel = stringResource(Res.string.bo_cat_folder_root)
    val title = stringResource(if (editing == null) Res.string.bo_grp_create else Res.string.bo_grp_edit_title)
    // Keyed only on controller; busyState is the same remembered holder on every pass, so the
    // lambda reads the current busy value when it is called.
    val onClose = remember(controller) { { closeUnlessBusy(controller, busyState) } }
    CatalogDialogScaffold(
        title = title,
        onDismiss = onClose,
        actions = { CatalogGroupFormActions(controller, canSubmit, scope, editing, operations, trimmed, dialog, patch, busyState, touchedState, failureState) },
    ) {
        // In create mode the body receives an empty patch; submit ignores the patch whenever no
        // group is being edited.
        GroupFormContent(dialog, editing, scope, canSubmit, trimmed, rootLabel, controller, operations, patch ?: BackofficeRoomGroupPatch(), picker, snapshot, iconState, iconProblemState, readingIconState, busyState, failureState, nameState, touchedState)
    }
}

/**
 * Upper bound on the rows GroupTargetList draws; matches beyond it are not shown, so a narrower
 * query is needed to reach them.
 */
private const val MAX_TARGETS = 40

/**
 * Upper bound on the share candidates listed in the manage dialog after they are filtered by the
 * add query.
 */
private const val MAX_CANDIDATES = 8

/**
 * Confirms archiving a group. It shows the group's path, how many rooms and subgroups the archive
 * covers and the places listed in the summary as elsewhere, and a refused archive lists what
 * blocks it. The dialog closes only on success, and dismissing is ignored while the request runs.
 */
@Composable
fun CatalogArchiveGroupDialog(
    controller: BackofficeCatalogController,
    group: BackofficeRoomGroup,
) {
    val operations = controller.groups ?: return
    val snapshotState = controller.snapshots.collectAsState(controller.snapshot())
    // The delegated value feeds the summary keys, while snapshotState itself goes to the body so
    // the body reads the latest groups when it draws the path.
    val snapshot by snapshotState
    val scope = rememberCoroutineScope()
    val busy = remember { mutableStateOf(false) }
    val failure = remember { mutableStateOf<CatalogFailure?>(null) }
    // Recomputed only when the rooms, the groups or the group id change, not on every
    // recomposition of the dialog.
    val summary = remember(snapshot.rooms, snapshot.groups, group.id) {
        groupArchiveSummary(snapshot.rooms, snapshot.groups, group.id)
    }
    val rootLabel = stringResource(Res.string.bo_cat_folder_root)

    CatalogDialogScaffold(
        title = stringResource(Res.string.bo_grp_archive_title),
        onDismiss = remember(controller) { { dismissArchiveDialog(controller, busy) } },
        actions = { ArchiveDialogActions(controller, scope, operations, group, busy, failure) },
    ) {
        CatalogArchiveGroupDialogContent(group, rootLabel, summary, snapshotState, failure)
    }
}

// Explains why an archive was refused, or falls back to the generic failure text.
@Composable
private fun GroupFailureBlock(failure: CatalogFailure) {
    // When the failure carries no group refusal, only the generic failure text is shown and the
    // refusal details below are skipped.
    val refusal = failure.groupRefusal
    if (refusal == null) {
        CatalogHint(catalogFailureText(failure), isError = true)
        return
    }
    CatalogHint(stringResource(Res.string.bo_grp_archive_forbidden), isError = true)
    // The blocking names appear as bullets only when there are some; hidden is a count passed into
    // its own message and shown only when it is above zero, e.g. hidden = 3 fills the message with
    // 3.
    if (refusal.names.isNotEmpty()) CatalogBulletList(refusal.names)
    if (refusal.hidden > 0) {
        CatalogHint(stringResource(Res.string.bo_grp_archive_hidden, refusal.hidden), isError = true)
    }
}

/**
 * Confirms purging a group. Unlike the archive dialog it names the group without its path and
 * shows no summary; cancel and dismiss are blocked while busy, and busy stays set after a
 * successful purge because the dialog closes then.
 */
@Composable
fun CatalogPurgeGroupDialog(
    controller: BackofficeCatalogController,
    group: BackofficeRoomGroup,
) {
    val operations = controller.groups ?: return
    val scope = rememberCoroutineScope()
    val busy = remember { mutableStateOf(false) }
    val failure = remember { mutableStateOf<CatalogFailure?>(null) }

    CatalogDialogScaffold(
        title = stringResource(Res.string.bo_grp_purge_title),
        onDismiss = remember(controller) { { catalogPurgeGroupDismiss(controller, busy) } },
        actions = { CatalogPurgeGroupDialogButtons(controller, scope, operations, group, busy, failure) },
    ) {
        CatalogPurgeGroupDialogContent(group, failure)
    }
}

/**
 * Confirms taking one room out of one group. The caller supplies onDone and onCancel, and this
 * dialog never calls closeDialog itself, so it can stand alone or serve as a step inside the
 * manage dialog, which switches back to its overview.
 */
@Composable
public fun CatalogRemoveFromGroupDialog(
    controller: BackofficeCatalogController,
    room: BackofficeMatrixRoom,
    group: BackofficeRoomGroup,
    onDone: () -> Unit,
    onCancel: () -> Unit,
) {
    // Here groups holds the operations object, not a list of groups; a null value means no
    // operations and nothing is drawn.
    val groups = controller.groups ?: return
    val snapshot = controller.snapshots.collectAsState(controller.snapshot())
    val scope = rememberCoroutineScope()
    val busy = remember { mutableStateOf(false) }
    val failure = remember { mutableStateOf<CatalogFailure?>(null) }
    val rootLabel = stringResource(Res.string.bo_cat_folder_root)

    CatalogDialogScaffold(
        title = stringResource(Res.string.bo_grp_share_remove),
        onDismiss = { catalogRemoveFromGroupDismiss(onCancel, busy) },
        actions = { CatalogRemoveFromGroupDialogButtons(onCancel, scope, groups, group, room, onDone, busy, failure) },
    ) {
        CatalogRemoveFromGroupBody(room, group, rootLabel, snapshot, failure)
    }
}

// Dialog for moving a folder or a room place to another group; shows nothing when the
// controller offers no group operations.
@Composable
internal fun CatalogMoveDialog(
    controller: BackofficeCatalogController,
    subject: CatalogMoveSubject,
) {
    val operations = controller.groups ?: return
    // Delegated, so every read below sees the latest snapshot and the dialog recomposes whenever
    // the flow emits.
    val snapshot by controller.snapshots.collectAsState(controller.snapshot())
    val scope = rememberCoroutineScope()

    // Text typed into the target search field; it is one of the keys of the target computation
    // below.
    val query = remember { mutableStateOf("") }
    // The chosen destination; while it is null the Move button stays disabled and no preview is
    // shown.
    val picked = remember { mutableStateOf<GroupMoveTarget?>(null) }
    val busy = remember { mutableStateOf(false) }
    val failure = remember { mutableStateOf<CatalogFailure?>(null) }
    val rootTitle = stringResource(Res.string.bo_cat_folder_root)

    // Recomputed when the catalog, the subject, the query or the root label change. The subject is
    // looked up again by id in the latest snapshot, falling back to the copy held by the subject,
    // so the targets reflect renames and moves made while the dialog is open.
    val targets =
        remember(snapshot.groups, snapshot.rooms, subject, query.value, rootTitle) {
            when (subject) {
                is CatalogMoveSubject.Folder ->
                    folderMoveTargets(
                        groups = snapshot.groups,
                        group = snapshot.groups.firstOrNull { it.id == subject.group.id } ?: subject.group,
                        query = query.value,
                        rootLabel = rootTitle,
                    )
                is CatalogMoveSubject.RoomPlace ->
                    roomPlaceMoveTargets(
                        room = snapshot.rooms.firstOrNull { it.id == subject.room.id } ?: subject.room,
                        fromGroupId = subject.fromGroupId,
                        groups = snapshot.groups,
                        query = query.value,
                        rootLabel = rootTitle,
                    )
            }
        }
    // Taken from the subject as it was passed in, so the title and the preview keep this name even
    // if the item is renamed while the dialog is open.
    val movingName =
        when (subject) {
            is CatalogMoveSubject.Folder -> subject.group.name
            is CatalogMoveSubject.RoomPlace -> subject.room.name
        }
    // For a folder this is the path of its parent, where the folder sits now; for a room place it
    // is the path of the group the room is moved out of.
    val fromTitle =
        when (subject) {
            is CatalogMoveSubject.Folder ->
                groupPathTitle(subject.group.parentId, snapshot.groups, rootTitle)
            is CatalogMoveSubject.RoomPlace ->
                groupPathTitle(subject.fromGroupId, snapshot.groups, rootTitle)
        }
    // Chooses the consequence line for the preview: a folder moves with its content, and a room
    // place gets the shared-only line when isSharedPlace reports the place as shared, otherwise
    // the line about moving with its topics.
    val consequence =
        when (subject) {
            is CatalogMoveSubject.Folder -> Res.string.bo_grp_move_with_content
            is CatalogMoveSubject.RoomPlace ->
                if (isSharedPlace(subject.room, subject.fromGroupId)) {
                    Res.string.bo_grp_move_shared_only
                } else {
                    Res.string.bo_grp_move_with_topics
                }
        }
    // The title is the localized move title, then ": ", then the moving name; a folder named Sales
    // gives the folder move title followed by ": Sales".
    CatalogDialogScaffold(
        title =
            stringResource(
                when (subject) {
                    is CatalogMoveSubject.Folder -> Res.string.bo_grp_move_title_group
                    is CatalogMoveSubject.RoomPlace -> Res.string.bo_grp_move_title_room
                },
            ) + ": " + movingName,
        onDismiss = { catalogMoveCancel(controller, busy) },
        actions = { CatalogMoveBody(controller, scope, subject, operations, busy, picked, failure) },
    ) {
        // The body gets the computed targets and the shared state holders, so picking, typing and
        // failures all write to the state owned here.
        CatalogMoveDialogBody(targets, query, picked, busy, failure, movingName, fromTitle, consequence)
    }
}

// Lists move targets (at most 40) as selectable radio rows, or a hint when there are none.
@Composable
private fun GroupTargetList(
    targets: List<GroupMoveTarget>,
    selected: GroupMoveTarget?,
    enabled: Boolean,
    onPick: (GroupMoveTarget) -> Unit,
) {
    // An empty target list, for example after a query that matches nothing, shows the no-matches
    // hint instead of an empty column.
    if (targets.isEmpty()) {
        CatalogHint(
            stringResource(Res.string.bo_cat_no_matches),
            Modifier.fillMaxWidth(),
        )
        return
    }
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // Only the first MAX_TARGETS (40) targets are drawn; with 55 matches, targets 41 to 55 are
        // not shown.
        targets.take(MAX_TARGETS).forEach { target ->
            val isSelected = target == selected
            // A row is selected when its target equals the picked one by ==, so the highlight and
            // the radio follow equality rather than identity.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .background(if (isSelected) SuperAppTheme.colors.textFieldContainer else Color.Transparent)
                    .selectable(
                        selected = isSelected,
                        enabled = enabled,
                        role = Role.RadioButton,
                        onClick = remember(onPick, target) { { onPick(target) } },
                    )
                    .padding(horizontal = 8.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The radio only mirrors isSelected; the tap is handled by the selectable modifier
                // on the whole row.
                KitRadio(isSelected)
                Text(
                    text = target.title,
                    modifier = Modifier.weight(1f),
                    color = SuperAppTheme.colors.basicTextPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TypographyTokens.Ds14Regular.toTextStyle(),
                )
            }
        }
    }
}

// Draws a rounded, padded, tinted column and places its content inside it.
@Composable
private fun GroupPreviewFrame(content: @Composable () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(SuperAppTheme.colors.textFieldContainer)
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) { content() }
}

/**
 * Manages the rooms of a group: lists the rooms it holds, shares an
 * existing room into the group, or removes one from it.
 *
 * Overview and a one-room removal drilldown.
 */
@Composable
internal fun CatalogManageGroupDialog(
    controller: BackofficeCatalogController,
    group: BackofficeRoomGroup,
) {
    // Without group operations the manage dialog draws nothing at all.
    val ops = controller.groups ?: return
    val snap = controller.snapshots.collectAsState(controller.snapshot())
    val scope = rememberCoroutineScope()
    // Overview lists and adds rooms; Remove(room) replaces the whole dialog with the remove
    // confirmation for that one room.
    val view = remember { mutableStateOf<ManageGroupView>(ManageGroupView.Overview) }
    val addQuery = remember { mutableStateOf("") }
    // Id of the room whose share is running, or null; it also serves as the busy flag for the
    // Remove buttons, the candidate rows, Done and dismissing.
    val addingId = remember { mutableStateOf<String?>(null) }
    val failure = remember { mutableStateOf<CatalogFailure?>(null) }

    // Re-read the group so a rename lands in this dialog's title too.
    val live = snap.value.groups.firstOrNull { it.id == group.id } ?: group
    // Keyed on the rooms and the group id only, so the roster is rebuilt when rooms change but not
    // when only the groups list changes.
    val roster = remember(snap.value.rooms, group.id) {
        groupRoomRows(
            rooms = snap.value.rooms,
            groupId = group.id,
        )
    }
    // Filtered by the add query and cut to MAX_CANDIDATES (8); clearing the query after a
    // successful share changes a key, so the list is recomputed.
    val candidates = remember(snap.value.rooms, snap.value.groups, group.id, addQuery.value) {
        shareCandidates(
            rooms = snap.value.rooms,
            groups = snap.value.groups,
            groupId = group.id,
            query = addQuery.value,
        ).take(MAX_CANDIDATES)
    }

    // Only one dialog is drawn at a time; the remove step takes the overview's place, and its
    // cancel and done both switch back to the overview.
    when (val v = view.value) {
        is ManageGroupView.Remove -> CatalogRemoveFromGroupDialog(
            controller = controller,
            room = v.room,
            group = live,
            onCancel = remember { { view.value = ManageGroupView.Overview } },
            onDone = remember { { view.value = ManageGroupView.Overview } },
        )

        // The overview title joins the manage title and the live name with ": ", so a rename shows
        // up here while the dialog is open.
        ManageGroupView.Overview -> CatalogDialogScaffold(
            title = stringResource(Res.string.bo_grp_manage_title) + ": " + live.name,
            onDismiss = remember(controller) { { dismissManageGroupDialog(controller, addingId) } },
            actions = { ManageDoneButton(controller, addingId) },
        ) {
            // The body gets both the original group and live; the original supplies the id for
            // sharing and live supplies canManage.
            ManageGroupDialogContent(group, roster, live, candidates, ops, scope, addingId, view, addQuery, failure)
        }
    }
}

/**
 * Cancel and Save for the group form. In create mode Save stays enabled whenever nothing is
 * running, even with a blank name, so a press can mark the name touched and show the required
 * error; in edit mode Save follows canSubmit.
 */
@Composable
private fun RowScope.CatalogGroupFormActions(
    controller: BackofficeCatalogController,
    canSubmit: Boolean,
    scope: CoroutineScope,
    editing: BackofficeRoomGroup?,
    operations: CatalogGroupOperations,
    trimmed: String,
    dialog: CatalogDialog.GroupForm,
    patch: BackofficeRoomGroupPatch?,
    busy: MutableState<Boolean>,
    touched: MutableState<Boolean>,
    failure: MutableState<CatalogFailure?>
) {
    // Cancel calls closeDialog directly and is only disabled while a save runs.
    TextButton(
        text = stringResource(Res.string.bo_cat_cancel),
        onClick = { controller.closeDialog() },
        enabled = !busy.value
    )
    // Both this button and the name field's Done action go through submit, so they share the same
    // checks.
    ButtonPrimary(
        text = stringResource(Res.string.bo_cat_form_save),
        onClick = {
            submit(
                canSubmit, scope, touched, busy, failure,
                editing, operations, trimmed, dialog, patch, controller
            )
        },
        enabled = if (editing == null) !busy.value else canSubmit,
        loading = busy.value
    )
}

/**
 * These small accessors read and write the form's remembered holders, so submit and pickIcon can
 * change state the dialog owns without being composables.
 */
private fun setBusy(busy: MutableState<Boolean>, value: Boolean) { busy.value = value }

private fun getFailure(failure: MutableState<CatalogFailure?>): CatalogFailure? = failure.value

private fun setFailure(failure: MutableState<CatalogFailure?>, value: CatalogFailure?) { failure.value = value }

private fun setTouched(touched: MutableState<Boolean>, value: Boolean) { touched.value = value }

private fun isBusy(busy: MutableState<Boolean>): Boolean = busy.value

private fun isReadingIcon(readingIcon: MutableState<Boolean>): Boolean = readingIcon.value

private fun setReadingIcon(readingIcon: MutableState<Boolean>, value: Boolean) { readingIcon.value = value }

private fun setIcon(icon: MutableState<String?>, value: String?) { icon.value = value }

private fun setIconProblem(iconProblem: MutableState<GroupIconProblem?>, value: GroupIconProblem?) { iconProblem.value = value }

/**
 * Starts a create or an update from the form values; called from the Save button and from the name
 * field's Done action.
 */
private fun submit(
    canSubmit: Boolean, scope: CoroutineScope, touched: MutableState<Boolean>,
    busy: MutableState<Boolean>, failure: MutableState<CatalogFailure?>,
    editing: com.norravan.softphone.core.model.matrix.BackofficeRoomGroup?,
    operations: CatalogGroupOperations, trimmed: String,
    dialog: CatalogDialog.GroupForm, patch: com.norravan.softphone.core.model.matrix.BackofficeRoomGroupPatch?,
    controller: BackofficeCatalogController
) {
    // Touched is set before the check, so even a refused attempt reveals the required-name error
    // under an empty field.
    setTouched(touched, true)
    // canSubmit is the value captured when the caller was composed; when it is false nothing more
    // happens after marking the field touched.
    if (!canSubmit) return
    // Setting busy disables the inputs and shows Save as loading; the old failure is cleared so it
    // does not stay next to the new attempt.
    setBusy(busy, true); setFailure(failure, null)
    scope.launch {
        // Create sends the trimmed name and the dialog's parentId; edit sends only the patch of
        // changed fields, falling back to an empty patch.
        val result = if (editing == null) operations.create(trimmed, dialog.parentId)
        else operations.update(editing, patch ?: com.norravan.softphone.core.model.matrix.BackofficeRoomGroupPatch())
        // Busy is cleared before the result is handled, so after a failure the form becomes
        // editable again with the error shown.
        setBusy(busy, false)
        when (result) {
            is CatalogResult.Ok -> controller.closeDialog()
            is CatalogResult.Failed -> setFailure(failure, result.failure)
        }
    }
}

/**
 * Lets the user pick one file, turns its bytes into an icon through prepareGroupIcon, and stores
 * either a data URL or a problem in the form state.
 */
private fun pickIcon(
    scope: CoroutineScope, readingIcon: MutableState<Boolean>,
    busy: MutableState<Boolean>, picker: FilePickerHelper,
    icon: MutableState<String?>, iconProblem: MutableState<GroupIconProblem?>,
    failure: MutableState<CatalogFailure?>
) {
    // A pick is ignored while another pick is reading or while a save is running.
    if (isReadingIcon(readingIcon) || isBusy(busy)) return
    setReadingIcon(readingIcon, true)
    scope.launch {
        try {
            // A cancelled picker yields no file; the coroutine returns early, and finally still
            // clears the reading flag.
            val picked = picker.pickFiles(allowMultiple = false).firstOrNull()
                ?: return@launch
            val bytes = picked.platformFile.readBytes()
            // Ready stores the data URL as the new icon and clears earlier problems and failures;
            // Refused keeps the current icon and only records the problem.
            when (val result = prepareGroupIcon(bytes)) {
                is GroupIconPick.Ready -> {
                    setIcon(icon, result.dataUrl)
                    setIconProblem(iconProblem, null)
                    setFailure(failure, null)
                }
                is GroupIconPick.Refused -> setIconProblem(iconProblem, result.problem)
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so cancelling the scope still stops this coroutine instead
            // of being reported as a read problem.
            throw e
        } catch (e: Exception) {
            // Any other error while picking or reading the file becomes the READ problem, and the
            // icon is left unchanged.
            setIconProblem(iconProblem, GroupIconProblem.READ)
        } finally {
            // Runs on success, refusal, error and cancellation alike, so the icon field never
            // stays in its loading state.
            setReadingIcon(readingIcon, false)
        }
    }
}

/** Closes the dialog unless an operation is still in flight. */
private fun closeUnlessBusy(
    controller: BackofficeCatalogController,
    busy: MutableState<Boolean>
) {
    if (!busy.value) controller.closeDialog()
}

/**
 * Body of the group form: a parent path hint for a new child group, the icon field when editing,
 * then the name field and the failure text, all sharing the holders created by
 * CatalogGroupFormDialog.
 */
@Suppress("LongMethod", "LongParameterList", "CyclomaticComplexMethod")
@Composable
private fun ColumnScope.GroupFormContent(
    dialog: CatalogDialog.GroupForm,
    editing: BackofficeRoomGroup?,
    scope: CoroutineScope,
    canSubmit: Boolean,
    trimmed: String,
    rootLabel: String,
    controller: BackofficeCatalogController,
    operations: CatalogGroupOperations,
    patch: BackofficeRoomGroupPatch,
    picker: FilePickerHelper,
    snapshot: State<CatalogSnapshot>,
    formIcon: MutableState<String?>,
    formIconProblem: MutableState<GroupIconProblem?>,
    formIconReading: MutableState<Boolean>,
    formBusy: MutableState<Boolean>,
    formFailure: MutableState<CatalogFailure?>,
    formName: MutableState<String>,
    formNameTouched: MutableState<Boolean>,
) {
    // A path hint appears only when a new group is created under a parent; edits and new top-level
    // groups skip it.
    if (editing == null && dialog.parentId != null) {
        // Adding a child group: show the parent's path.
        CatalogHint(
            stringResource(
                Res.string.bo_grp_parent_hint,
                groupPathTitle(dialog.parentId, snapshot.value.groups, rootLabel),
            ),
        )
    }
    // Icon only when editing an existing group; it precedes the name field.
    if (editing != null) {
        // Reset sets the icon to null; when the group had an icon the patch becomes Set(null),
        // which clears it on save, and when it had none the patch stays Unset.
        CatalogGroupIconField(
            icon = formIcon.value,
            problem = formIconProblem.value,
            loading = formIconReading.value,
            enabled = !formBusy.value,
            onPick = remember(scope, picker) { { pickIcon(scope, formIconReading, formBusy, picker, formIcon, formIconProblem, formFailure) } },
            onReset = remember { { formIcon.value = null; formIconProblem.value = null } },
        )
    }
    // Typed text is cut to 255 characters, so pasting 300 keeps the first 255, and each edit
    // clears the last failure.
    TextInput(
        value = formName.value,
        onValueChange = remember { { value: String -> formName.value = value.take(255); formFailure.value = null } },
        label = stringResource(Res.string.bo_grp_name),
        placeholder = stringResource(Res.string.bo_grp_name_hint),
        description = if (formNameTouched.value && trimmed.isEmpty()) {
            stringResource(Res.string.bo_cat_form_name_required)
        } else {
            null
        },
        isError = formNameTouched.value && trimmed.isEmpty(),
        enabled = !formBusy.value,
        imeAction = ImeAction.Done,
        onImeAction = remember(canSubmit, scope, editing, operations, trimmed, dialog, patch, controller) {
            {
                // The keyboard's Done runs the same submit as Save, including touched marking and
                // the canSubmit check.
                submit(canSubmit, scope, formNameTouched, formBusy, formFailure, editing, operations, trimmed, dialog, patch, controller)
            }
        },
        autoFocus = editing == null,
    )
    // Failures of create or update show under the name field until the user edits the name or
    // picks a good icon.
    formFailure.value?.let { failure ->
        CatalogHint(catalogFailureText(failure), isError = true)
    }
}

// Dismissing the archive dialog is ignored while the archive request runs.
private fun dismissArchiveDialog(
    controller: BackofficeCatalogController,
    archiveBusy: MutableState<Boolean>,
) {
    if (!archiveBusy.value) controller.closeDialog()
}

// Action row of the archive dialog: cancel, then archive.
@Suppress("LongParameterList")
@Composable
private fun RowScope.ArchiveDialogActions(
    controller: BackofficeCatalogController,
    scope: CoroutineScope,
    operations: CatalogGroupOperations,
    group: BackofficeRoomGroup,
    archiveBusy: MutableState<Boolean>,
    archiveFailure: MutableState<CatalogFailure?>,
) {
    // Cancel closes the dialog at once and is disabled while the archive request runs.
    TextButton(stringResource(Res.string.bo_cat_cancel), { controller.closeDialog() }, enabled = !archiveBusy.value)
    ButtonPrimary(
        text = stringResource(Res.string.bo_cat_archive),
        onClick = remember(scope, operations, group, controller) {
            {
                // Once busy is set, further presses do nothing; busy is set and the old failure
                // cleared before the coroutine starts.
                if (!archiveBusy.value) {
                    archiveBusy.value = true
                    archiveFailure.value = null
                    scope.launch { performArchive(operations, group, controller, archiveBusy, archiveFailure) }
                }
            }
        },
        loading = archiveBusy.value,
        tone = ButtonTone.Cancel,
    )
}

/** Runs the archive; success closes the dialog, a failure stays shown with the buttons enabled again. */
private suspend fun performArchive(
    operations: CatalogGroupOperations,
    group: BackofficeRoomGroup,
    controller: BackofficeCatalogController,
    archiveBusy: MutableState<Boolean>,
    archiveFailure: MutableState<CatalogFailure?>,
) {
    val result = operations.archive(group)
    // Busy is reset before branching, so after a failure both buttons are enabled again and the
    // archive can be retried.
    archiveBusy.value = false
    when (result) {
        is CatalogResult.Ok -> controller.closeDialog()
        is CatalogResult.Failed -> archiveFailure.value = result.failure
    }
}

/** Body of the archive-group dialog: target path, impact summary and places the rooms stay visible. */
@Composable
private fun ColumnScope.CatalogArchiveGroupDialogContent(
    group: BackofficeRoomGroup,
    rootLabel: String,
    summary: GroupArchiveSummary,
    snapshot: State<CatalogSnapshot>,
    failure: MutableState<CatalogFailure?>,
) {
    CatalogBodyText(stringResource(Res.string.bo_grp_archive_message))
    // Shows the full path of the group itself, built from the latest groups with the root label at
    // its start.
    CatalogEmphasis(groupPathTitle(group.id, snapshot.value.groups, rootLabel))
    // The rooms and subgroups counts from groupArchiveSummary fill the summary message in that
    // order.
    CatalogBodyText(stringResource(Res.string.bo_grp_archive_summary, summary.rooms, summary.subgroups))
    // The list of places elsewhere appears only when the summary has any, under its own
    // explanatory line.
    if (summary.placesElsewhere.isNotEmpty()) {
        CatalogBodyText(stringResource(Res.string.bo_grp_archive_shared))
        CatalogBulletList(summary.placesElsewhere)
    }
    CatalogHint(stringResource(Res.string.bo_grp_shared_everyone))
    // A refusal or failure from the last attempt appears at the end of the body, after the hint.
    failure.value?.let { GroupFailureBlock(it) }
}

/** Dismiss handler of the purge dialog; ignored while a purge is running. */
private fun catalogPurgeGroupDismiss(
    controller: BackofficeCatalogController,
    busy: MutableState<Boolean>,
) {
    if (!busy.value) {
        controller.closeDialog()
    }
}

/**
 * Cancel and Purge for the purge dialog, with the same guard as the archive actions: presses are
 * ignored once busy is set.
 */
@Composable
private fun RowScope.CatalogPurgeGroupDialogButtons(
    controller: BackofficeCatalogController,
    scope: CoroutineScope,
    operations: CatalogGroupOperations,
    group: BackofficeRoomGroup,
    busy: MutableState<Boolean>,
    failure: MutableState<CatalogFailure?>,
) {
    TextButton(
        stringResource(Res.string.bo_cat_cancel),
        remember(controller) { { controller.closeDialog() } },
        enabled = !busy.value,
    )
    ButtonPrimary(
        stringResource(Res.string.bo_cat_purge),
        remember(scope, operations, group, controller) {
            {
                if (!busy.value) {
                    busy.value = true
                    failure.value = null
                    scope.launch { catalogPurgeGroupConfirm(operations, group, controller, busy, failure) }
                }
            }
        },
        loading = busy.value,
        tone = ButtonTone.Cancel,
    )
}

private suspend fun catalogPurgeGroupConfirm(
    operations: CatalogGroupOperations,
    group: BackofficeRoomGroup,
    controller: BackofficeCatalogController,
    busy: MutableState<Boolean>,
    failure: MutableState<CatalogFailure?>,
) {
    // Unlike archive, busy is cleared only on failure; on success the dialog closes while busy is
    // still set, so nothing can be pressed in between.
    when (val result = operations.purge(group)) {
        is CatalogResult.Ok -> controller.closeDialog()
        is CatalogResult.Failed -> {
            failure.value = result.failure
            busy.value = false
        }
    }
}

/**
 * Names the group without its path, then the hint and any refusal or failure from the last
 * attempt.
 */
@Composable
private fun ColumnScope.CatalogPurgeGroupDialogContent(
    group: BackofficeRoomGroup,
    failure: MutableState<CatalogFailure?>,
) {
    CatalogBodyText(stringResource(Res.string.bo_grp_purge_message))
    CatalogEmphasis(group.name)
    CatalogHint(stringResource(Res.string.bo_grp_shared_everyone))
    failure.value?.let { GroupFailureBlock(it) }
}

/** Dismiss handler of the remove-from-group dialog; ignored while the removal is running. */
private fun catalogRemoveFromGroupDismiss(
    onCancel: () -> Unit,
    busy: MutableState<Boolean>,
) {
    if (!busy.value) {
        onCancel()
    }
}

/**
 * Cancel hands control back through onCancel and is disabled while busy; Remove starts the unshare
 * once per idle period.
 */
@Composable
private fun RowScope.CatalogRemoveFromGroupDialogButtons(
    onCancel: () -> Unit,
    scope: CoroutineScope,
    operations: CatalogGroupOperations,
    group: BackofficeRoomGroup,
    room: BackofficeMatrixRoom,
    onDone: () -> Unit,
    busy: MutableState<Boolean>,
    failure: MutableState<CatalogFailure?>,
) {
    TextButton(
        stringResource(Res.string.bo_cat_cancel),
        onCancel,
        enabled = !busy.value,
    )
    ButtonPrimary(
        stringResource(Res.string.bo_grp_share_remove),
        remember(scope, operations, group, room, onDone) {
            {
                if (!busy.value) {
                    busy.value = true
                    failure.value = null
                    scope.launch { catalogRemoveFromGroupConfirm(operations, group, room, onDone, busy, failure) }
                }
            }
        },
        loading = busy.value,
        tone = ButtonTone.Cancel,
    )
}

/**
 * Removes the room from this group by id through unshare; success calls onDone instead of closing,
 * failure shows the error and re-enables the buttons.
 */
private suspend fun catalogRemoveFromGroupConfirm(
    operations: CatalogGroupOperations,
    group: BackofficeRoomGroup,
    room: BackofficeMatrixRoom,
    onDone: () -> Unit,
    busy: MutableState<Boolean>,
    failure: MutableState<CatalogFailure?>,
) {
    when (val result = operations.unshare(group.id, room)) {
        is CatalogResult.Ok -> onDone()
        is CatalogResult.Failed -> {
            failure.value = result.failure
            busy.value = false
        }
    }
}

@Suppress("LongParameterList")
private fun catalogRemoveFromGroupConfirm(
    scope: kotlinx.coroutines.CoroutineScope,
    busy: MutableState<Boolean>,
    failure: MutableState<CatalogFailure?>,
    operations: CatalogGroupOperations,
    group: BackofficeRoomGroup,
    room: BackofficeMatrixRoom,
    onDone: () -> Unit,
) {
    if (busy.value) return
    busy.value = true
    failure.value = null
    scope.launch {
        catalogRemoveFromGroupConfirm(operations, group, room, onDone, busy, failure)
    }
}

/**
 * The message names the room and the group's full path from the latest snapshot, followed by the
 * hint and any failure.
 */
@Composable
private fun ColumnScope.CatalogRemoveFromGroupBody(
    room: BackofficeMatrixRoom,
    group: BackofficeRoomGroup,
    rootLabel: String,
    snapshot: State<CatalogSnapshot>,
    failureState: MutableState<CatalogFailure?>,
) {
    val current = snapshot.value
    CatalogBodyText(
        stringResource(
            Res.string.bo_grp_share_remove_message,
            room.name,
            groupPathTitle(group.id, current.groups, rootLabel),
        ),
    )
    CatalogHint(stringResource(Res.string.bo_grp_shared_everyone))
    failureState.value?.let { failure ->
        CatalogHint(catalogFailureText(failure), isError = true)
    }
}

private fun catalogMoveSnapshotOf(snapshot: State<CatalogSnapshot>): CatalogSnapshot = snapshot.value

/**
 * Accessors over the move dialog's holders, used by the body, the buttons and catalogMoveConfirm
 * so all of them share one query, pick, busy and failure state.
 */
private fun catalogMoveQuery(query: MutableState<String>): String = query.value

private fun setCatalogMoveQuery(
    query: MutableState<String>,
    value: String,
) {
    query.value = value
}

private fun catalogMovePicked(picked: MutableState<GroupMoveTarget?>): GroupMoveTarget? = picked.value

private fun setCatalogMovePicked(
    picked: MutableState<GroupMoveTarget?>,
    value: GroupMoveTarget?,
) {
    picked.value = value
}

private fun catalogMoveBusy(busy: MutableState<Boolean>): Boolean = busy.value

private fun setCatalogMoveBusy(
    busy: MutableState<Boolean>,
    value: Boolean,
) {
    busy.value = value
}

private fun catalogMoveFailure(failure: MutableState<CatalogFailure?>): CatalogFailure? = failure.value

private fun setCatalogMoveFailure(
    failure: MutableState<CatalogFailure?>,
    value: CatalogFailure?,
) {
    failure.value = value
}

// Moves the subject to the picked target; closes the dialog on success, shows the failure otherwise.
@Suppress("LongParameterList")
private fun catalogMoveConfirm(
    scope: kotlinx.coroutines.CoroutineScope,
    picked: MutableState<GroupMoveTarget?>,
    busy: MutableState<Boolean>,
    failure: MutableState<CatalogFailure?>,
    subject: CatalogMoveSubject,
    operations: CatalogGroupOperations,
    controller: BackofficeCatalogController,
) {
    // With nothing picked there is nothing to move, which matches the Move button being disabled
    // in that case.
    val target = catalogMovePicked(picked) ?: return
    // A press while a move runs is ignored; busy is then set and the failure cleared before
    // launching.
    if (catalogMoveBusy(busy)) return
    setCatalogMoveBusy(busy, true)
    setCatalogMoveFailure(failure, null)
    scope.launch {
        // A folder moves under the picked target group; a room place moves from fromGroupId to the
        // target, both taken from the subject passed in.
        val result =
            when (subject) {
                is CatalogMoveSubject.Folder ->
                    operations.moveFolder(subject.group, target.groupId)
                is CatalogMoveSubject.RoomPlace ->
                    operations.moveRoomPlace(subject.room, subject.fromGroupId, target.groupId)
            }
        // Busy is cleared first, so a failure leaves the target list and both buttons usable for
        // another try.
        setCatalogMoveBusy(busy, false)
        when (result) {
            is CatalogResult.Ok -> controller.closeDialog()
            is CatalogResult.Failed -> setCatalogMoveFailure(failure, result.failure)
        }
    }
}

/**
 * Dismiss handler of the move dialog; it closes only when no move is running.
 */
@Suppress("LongParameterList")
private fun catalogMoveCancel(
    controller: BackofficeCatalogController,
    busy: MutableState<Boolean>,
) {
    if (!catalogMoveBusy(busy)) controller.closeDialog()
}

/**
 * Cancel and Move for the move dialog; Move needs a picked target and no running request, and it
 * shows loading while busy.
 */
@Composable
private fun RowScope.CatalogMoveBody(
    controller: BackofficeCatalogController,
    scope: kotlinx.coroutines.CoroutineScope,
    subject: CatalogMoveSubject,
    operations: CatalogGroupOperations,
    busy: MutableState<Boolean>,
    picked: MutableState<GroupMoveTarget?>,
    failure: MutableState<CatalogFailure?>,
) {
    TextButton(
        text = stringResource(Res.string.bo_cat_cancel),
        enabled = !catalogMoveBusy(busy),
        onClick = remember(controller) { { controller.closeDialog() } },
    )
    ButtonPrimary(
        text = stringResource(Res.string.bo_cat_move_confirm),
        enabled = catalogMovePicked(picked) != null && !catalogMoveBusy(busy),
        loading = catalogMoveBusy(busy),
        onClick =
            remember(scope, subject, operations, controller) {
                {
                    catalogMoveConfirm(scope, picked, busy, failure, subject, operations, controller)
                }
            },
    )
}

@Composable
private fun ColumnScope.CatalogMoveDialogBody(
    targets: List<GroupMoveTarget>,
    queryState: MutableState<String>,
    pickedState: MutableState<GroupMoveTarget?>,
    busyState: MutableState<Boolean>,
    failureState: MutableState<CatalogFailure?>,
    subjectName: String,
    fromTitle: String,
    consequence: StringResource,
) {
    CatalogFieldLabel(stringResource(Res.string.bo_cat_move_where))
    // Typing updates the query, which is a key of the target computation in CatalogMoveDialog, so
    // the list refilters on each change.
    KitSearchField(
        value = catalogMoveQuery(queryState),
        onValueChange = { value -> setCatalogMoveQuery(queryState, value) },
        placeholder = stringResource(Res.string.bo_grp_move_search),
    )
    // Rows are disabled while a move runs; picking a target also clears a previous failure, so a
    // new choice starts without the old error.
    GroupTargetList(
        targets = targets,
        selected = catalogMovePicked(pickedState),
        enabled = !catalogMoveBusy(busyState),
        onPick = { target ->
            setCatalogMovePicked(pickedState, target)
            setCatalogMoveFailure(failureState, null)
        },
    )
    // The preview appears only once a target is picked; it fills the from-to line with the moving
    // name, the current path and the target title, then lists the consequence and the move_first
    // note.
    catalogMovePicked(pickedState)?.let { target ->
        GroupPreviewFrame {
            CatalogEmphasis(stringResource(Res.string.bo_cat_move_from_to, subjectName, fromTitle, target.title))
            CatalogBulletList(
                listOf(stringResource(consequence), stringResource(Res.string.bo_grp_move_first)),
            )
        }
    }
    // The hint is always shown, with any move failure under it.
    CatalogHint(stringResource(Res.string.bo_grp_shared_everyone))
    catalogMoveFailure(failureState)?.let { failure ->
        CatalogHint(catalogFailureText(failure), isError = true)
    }
}

private fun readManageSnapshot(snapshot: State<CatalogSnapshot>): CatalogSnapshot = snapshot.value

private fun readManageView(view: MutableState<ManageGroupView>): ManageGroupView = view.value

private fun writeManageView(view: MutableState<ManageGroupView>, value: ManageGroupView) {
    view.value = value
}

private fun readManageQuery(query: MutableState<String>): String = query.value

private fun writeManageQuery(query: MutableState<String>, value: String) {
    query.value = value
}

/**
 * Accessors for the manage dialog's adding id, query and failure, used by addRoomToGroup and the
 * dismiss and Done controls.
 */
private fun readAddingRoomId(addingRoomId: MutableState<String?>): String? = addingRoomId.value

private fun writeAddingRoomId(addingRoomId: MutableState<String?>, value: String?) {
    addingRoomId.value = value
}

private fun readManageFailure(failure: MutableState<CatalogFailure?>): CatalogFailure? = failure.value

private fun writeManageFailure(failure: MutableState<CatalogFailure?>, value: CatalogFailure?) {
    failure.value = value
}

/**
 * Share one room into the group being managed via [operations].share. On success the
 * search query is cleared; on a rejected share the failure surfaces inline.
 * One add in flight at a time, so two shares can't interleave.
 */
private fun addRoomToGroup(
    scope: CoroutineScope,
    addingRoomId: MutableState<String?>,
    failure: MutableState<CatalogFailure?>,
    operations: CatalogGroupOperations,
    group: BackofficeRoomGroup,
    query: MutableState<String>,
    room: BackofficeMatrixRoom,
) {
    if (readAddingRoomId(addingRoomId) != null) return
    // The id set here also tells the candidate list which row shows the spinner while the share
    // runs.
    writeAddingRoomId(addingRoomId, room.id)
    writeManageFailure(failure, null)
    scope.launch {
        val outcome = operations.share(group.id, room)
        // The adding id is cleared before branching, so all controls are enabled again on both
        // outcomes.
        writeAddingRoomId(addingRoomId, null)
        when (outcome) {
            is CatalogResult.Ok -> writeManageQuery(query, "")
            is CatalogResult.Failed -> writeManageFailure(failure, outcome.failure)
        }
    }
}

// Dismissing is ignored while an add is still in flight.
private fun dismissManageGroupDialog(
    controller: BackofficeCatalogController,
    addingRoomId: MutableState<String?>,
) {
    if (readAddingRoomId(addingRoomId) == null) controller.closeDialog()
}

/**
 * Done closes the whole dialog and is disabled while a share is in flight, matching the dismiss
 * handler.
 */
@Composable
private fun RowScope.ManageDoneButton(
    controller: BackofficeCatalogController,
    addingRoomId: MutableState<String?>,
) {
    ButtonPrimary(
        text = stringResource(Res.string.bo_cat_done),
        onClick = remember(controller) {
            { controller.closeDialog() }
        },
        enabled = readAddingRoomId(addingRoomId) == null,
    )
}

// Body of the manage-group dialog: the group's rooms with their remove or hint states, the room
// search field, the addable candidate rooms and the failure hint.
@Composable
private fun ColumnScope.ManageGroupDialogContent(
    group: BackofficeRoomGroup,
    rows: List<GroupRoomRow>,
    live: BackofficeRoomGroup,
    candidates: List<TopicTargetOption>,
    operations: CatalogGroupOperations,
    scope: CoroutineScope,
    addingRoomId: MutableState<String?>,
    view: MutableState<ManageGroupView>,
    query: MutableState<String>,
    failure: MutableState<CatalogFailure?>,
) {
    CatalogFieldLabel(stringResource(Res.string.bo_grp_manage_rooms))
    // An empty roster shows the empty hint; the loop below then draws no rows.
    if (rows.isEmpty()) CatalogHint(stringResource(Res.string.bo_grp_manage_empty), Modifier.fillMaxWidth())
    rows.forEach { row ->
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                row.room.name,
                color = SuperAppTheme.colors.basicTextPrimary,
                style = TypographyTokens.ds14Regular.toTextStyle(),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f),
            )
            // A row already in the group that the caller cannot manage falls through both branches
            // and gets no trailing control.
            when {
                // Already in the group and the caller may manage it → Remove control.
                row.isAdded && live.canManage -> {
                    // Remove is disabled while any share is running; pressing it switches the
                    // dialog to the remove step for this room.
                    val idle = addingRoomId.value == null
                    TextButton(
                        stringResource(Res.string.bo_grp_share_remove),
                        { view.value = ManageGroupView.Remove(row.room) },
                        enabled = idle,
                    )
                }
                // Not yet in the group → an inline hint instead of a control.
                !row.isAdded -> CatalogHint(stringResource(Res.string.bo_grp_manage_first_place))
            }
        }
    }

    // Adding rooms is offered only when live.canManage is true; without it the dialog only lists
    // rooms and offers Done.
    if (live.canManage) {
        CatalogFieldLabel(stringResource(Res.string.bo_grp_manage_add))
        KitSearchField(
            query.value,
            { query.value = it },
            placeholder = stringResource(Res.string.bo_cat_search_room),
        )
        // Only shown when a non-blank query left no candidate rooms.
        if (candidates.isEmpty() && query.value.isNotBlank()) {
            CatalogHint(stringResource(Res.string.bo_cat_no_matches), Modifier.fillMaxWidth())
        }
        // Each candidate is a clickable row that shares its room into the group; every row is
        // disabled while any share runs.
        candidates.forEach { option ->
            val idle = addingRoomId.value == null
            Row(
                modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp))
                    .clickable(
                        enabled = idle, role = Role.Button,
                    ) { addRoomToGroup(scope, addingRoomId, failure, operations, group, query, option.room) }
                    .padding(horizontal = 8.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    option.title,
                    color = SuperAppTheme.colors.basicTextPrimary,
                    style = TypographyTokens.ds14Regular.toTextStyle(),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f),
                )
                // Only the row whose room id matches the running share shows the spinner.
                if (addingRoomId.value == option.room.id) {
                    Spinner(modifier = Modifier.size(24.dp), strokeWidth = 2.dp)
                }
            }
        }
    }
    // The hint is always shown, and a failed share appears under it until the next add attempt
    // clears it.
    CatalogHint(stringResource(Res.string.bo_grp_shared_everyone))
    failure.value?.let { CatalogHint(catalogFailureText(it), isError = true) }
}
