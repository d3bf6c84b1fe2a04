/*
 * Holds the catalog's room and topic dialogs, all drawn in the shared scaffold and driven by a
 * BackofficeCatalogController. Each keeps its form in remembered state and recomputes its validity
 * on every recomposition. On submit it sets busy and launches the controller's suspend call in the
 * composition's coroutine scope. When the call returns it clears busy, then either closes or calls
 * onDone on CatalogResult.Ok, or shows the CatalogFailure under the form. While busy, fields,
 * choice rows and Cancel are disabled. The manage-topics dialog swaps itself out for the place
 * dialog while a topic is being moved or added.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core.model.matrix.BackofficeCreateRoomRequest
import com.norravan.softphone.core.model.matrix.BackofficeFieldPatch
import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import com.norravan.softphone.core.model.matrix.BackofficeRoomMode
import com.norravan.softphone.core.model.matrix.BackofficeRoomPatch
import com.norravan.softphone.core.model.matrix.mode
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.components.KitRadio
import com.norravan.superapp.designsystem.components.KitSearchField
import com.norravan.superapp.designsystem.components.TextButton
import com.norravan.superapp.designsystem.components.TextInput
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bo_cat_cancel
import torbeto.composeapp.generated.resources.bo_cat_done
import torbeto.composeapp.generated.resources.bo_cat_edit
import torbeto.composeapp.generated.resources.bo_cat_folder_root
import torbeto.composeapp.generated.resources.bo_cat_form_description
import torbeto.composeapp.generated.resources.bo_cat_form_folder
import torbeto.composeapp.generated.resources.bo_cat_form_mode
import torbeto.composeapp.generated.resources.bo_cat_form_name
import torbeto.composeapp.generated.resources.bo_cat_form_name_required
import torbeto.composeapp.generated.resources.bo_cat_form_save
import torbeto.composeapp.generated.resources.bo_cat_icon
import torbeto.composeapp.generated.resources.bo_cat_mode_open
import torbeto.composeapp.generated.resources.bo_cat_mode_request
import torbeto.composeapp.generated.resources.bo_cat_mode_secret
import torbeto.composeapp.generated.resources.bo_cat_move_confirm
import torbeto.composeapp.generated.resources.bo_cat_move_where
import torbeto.composeapp.generated.resources.bo_cat_no_matches
import torbeto.composeapp.generated.resources.bo_cat_room_create
import torbeto.composeapp.generated.resources.bo_cat_search_room
import torbeto.composeapp.generated.resources.bo_cat_topic_add_to_room
import torbeto.composeapp.generated.resources.bo_cat_topic_create
import torbeto.composeapp.generated.resources.bo_cat_topic_move
import torbeto.composeapp.generated.resources.bo_cat_topic_remove_from_room
import torbeto.composeapp.generated.resources.bo_cat_topics_empty
import torbeto.composeapp.generated.resources.bo_cat_topics_manage
import torbeto.composeapp.generated.resources.bo_cat_topics_take

/**
 * Create or edit a catalog room: name, description, icon, folder and access mode. A new room is
 * created through [BackofficeCatalogController.createRoom]; an edit sends only the changed fields.
 */
@Composable
fun CatalogRoomFormDialog(controller: BackofficeCatalogController, dialog: CatalogDialog.RoomForm) {
    // editing is null when creating. The initial field values, the patch and the create-or-update
    // branch below all key off it.
    val editing = dialog.editing
    // The controller's current snapshot seeds the state, so folder rows render on the first frame
    // before the flow emits.
    val snapshot by controller.snapshots.collectAsState(controller.snapshot())
    val scope = rememberCoroutineScope()
    // Field state is remembered once per dialog instance, so later snapshot changes to the edited
    // room do not overwrite what the user typed.
    var name by remember { mutableStateOf(editing?.name.orEmpty()) }
    var description by remember { mutableStateOf(editing?.description.orEmpty()) }
    var icon by remember { mutableStateOf(editing?.icon.orEmpty()) }
    // Starts from the edited room's folder, and falls back to dialog.groupId when that is null.
    var groupId by remember { mutableStateOf(editing?.groupId ?: dialog.groupId) }
    // Defaults to OPEN when there is no edited room.
    var mode by remember { mutableStateOf(editing?.mode ?: BackofficeRoomMode.OPEN) }
    // touched stays false until the first submit, so an untouched form shows no name-required
    // error.
    var touched by remember { mutableStateOf(false) }
    var busy by remember { mutableStateOf(false) }
    var failure by remember { mutableStateOf<CatalogFailure?>(null) }

    // Validation and the create request both use the trimmed name, so a name of only spaces counts
    // as empty.
    val trimmed = name.trim()
    val iconValue = roomIconCandidate(icon)
    // A blank icon field is never an error. Only non-blank text that roomIconCandidate turns into
    // null blocks saving.
    val iconInvalid = icon.isNotBlank() && iconValue == null
    // The mode is offered on create, and on edit only where the room allows changing it; secret
    // only to those who may choose it.
    val canChangeMode = editing == null || catalogActionsOf(editing, controller.permissions).canChangeMode
    // SECRET is listed if the account may choose it, or if the edited room is already secret. That
    // keeps an existing secret room's current mode selectable.
    val modes = listOfNotNull(
        BackofficeRoomMode.OPEN,
        BackofficeRoomMode.REQUEST,
        BackofficeRoomMode.SECRET.takeIf { controller.permissions.canChooseSecret || editing?.mode == it },
    )
    // A field enters the patch only when it differs from the room. Name, description and mode use
    // null for "unchanged", while icon and folder use Unset. Moving a room to the root therefore
    // sends Set(null) rather than nothing. Description is compared against
    // room.description.orEmpty(), so a room with a null description and an empty field yields no
    // change.
    val patch = editing?.let { room ->
        BackofficeRoomPatch(
            name = trimmed.takeIf { it != room.name },
            description = description.trim().takeIf { it != room.description.orEmpty() },
            icon = if (iconValue != room.icon) BackofficeFieldPatch.Set(iconValue) else BackofficeFieldPatch.Unset,
            mode = mode.takeIf { it != room.mode },
            groupId = if (groupId != room.groupId) BackofficeFieldPatch.Set(groupId) else BackofficeFieldPatch.Unset,
        )
    }
    // Saving needs a non-empty name, a valid icon and, when editing, at least one changed field.
    // For example, reopening a room and pressing Save without edits stays disabled because
    // patch.isEmpty.
    val canSubmit = !busy && trimmed.isNotEmpty() && !iconInvalid && (patch == null || !patch.isEmpty)

    // Marks the form touched before the check, so a rejected press still reveals the name error.
    fun submit() {
        touched = true
        if (!canSubmit) return
        busy = true
        failure = null
        // The coroutine belongs to this dialog's composition scope, so it is cancelled if the
        // dialog leaves the composition before the controller answers.
        scope.launch {
            val result = if (editing == null) {
                // A description that is empty after trimming is sent as null rather than as an
                // empty string.
                val request = BackofficeCreateRoomRequest(
                    name = trimmed,
                    description = description.trim().ifEmpty { null },
                    mode = mode,
                    groupId = groupId,
                )
                // The icon goes to createRoom beside the request, not inside it.
                controller.createRoom(request, iconValue)
            } else {
                // patch is non-null whenever editing is, so the empty fallback only satisfies the
                // type.
                controller.updateRoomResult(editing, patch ?: BackofficeRoomPatch())
            }
            // busy is reset before the result is read, so after a failure the form is editable
            // again and shows the error.
            busy = false
            when (result) {
                is CatalogResult.Ok -> controller.closeDialog()
                is CatalogResult.Failed -> failure = result.failure
            }
        }
    }

    // Title and save path switch on whether a room is being edited. Dismissal is ignored while a
    // request is running.
    CatalogDialogScaffold(
        title = stringResource(if (editing == null) Res.string.bo_cat_room_create else Res.string.bo_cat_edit),
        onDismiss = { if (!busy) controller.closeDialog() },
        actions = {
            TextButton(stringResource(Res.string.bo_cat_cancel), { controller.closeDialog() }, enabled = !busy)
            ButtonPrimary(stringResource(Res.string.bo_cat_form_save), { submit() }, enabled = canSubmit, loading = busy)
        },
    ) {
        // Every edit clears the last failure, so an old error does not linger beside changed
        // input. Autofocus applies only when creating.
        TextInput(
            value = name,
            onValueChange = { name = it; failure = null },
            label = stringResource(Res.string.bo_cat_form_name),
            description = if (touched && trimmed.isEmpty()) stringResource(Res.string.bo_cat_form_name_required) else null,
            isError = touched && trimmed.isEmpty(),
            enabled = !busy,
            autoFocus = editing == null,
        )
        TextInput(
            value = description,
            onValueChange = { description = it; failure = null },
            label = stringResource(Res.string.bo_cat_form_description),
            enabled = !busy,
            singleLine = false,
        )
        // The icon field shows the error colour but no message.
        TextInput(
            value = icon,
            onValueChange = { icon = it; failure = null },
            label = stringResource(Res.string.bo_cat_icon),
            isError = iconInvalid,
            enabled = !busy,
        )
        CatalogFieldLabel(stringResource(Res.string.bo_cat_form_folder))
        val rootLabel = stringResource(Res.string.bo_cat_folder_root)
        // The root choice is selected exactly when groupId is null.
        CatalogChoiceRow(rootLabel, selected = groupId == null, enabled = !busy) { groupId = null }
        // Each folder row is indented two spaces per depth level. A folder at depth 2 therefore
        // reads as four spaces before its name.
        folderOptions(snapshot.groups).forEach { folder ->
            CatalogChoiceRow(
                "  ".repeat(folder.depth) + folder.name,
                selected = groupId == folder.id,
                enabled = !busy,
            ) { groupId = folder.id }
        }
        // When the mode cannot be changed the choices are hidden. mode still holds the room's
        // current value, so the patch leaves it out.
        if (canChangeMode) {
            CatalogFieldLabel(stringResource(Res.string.bo_cat_form_mode))
            modes.forEach { option ->
                CatalogChoiceRow(stringResource(option.label()), selected = mode == option, enabled = !busy) { mode = option }
            }
        }
        // Shows the controller's failure from the last submit until the next edit or submit clears
        // it.
        failure?.let { CatalogHint(catalogFailureText(it), isError = true) }
    }
}

/** Create a topic under [parent]; the created topic opens through the controller. */
@Composable
fun CatalogCreateTopicDialog(controller: BackofficeCatalogController, parent: BackofficeMatrixRoom) {
    val scope = rememberCoroutineScope()
    var name by remember { mutableStateOf("") }
    var description by remember { mutableStateOf("") }
    var touched by remember { mutableStateOf(false) }
    var busy by remember { mutableStateOf(false) }
    var failure by remember { mutableStateOf<CatalogFailure?>(null) }
    val trimmed = name.trim()

    fun submit() {
        touched = true
        // Validity here is only a non-empty trimmed name, the same test that enables the Save
        // button.
        if (busy || trimmed.isEmpty()) return
        busy = true
        failure = null
        scope.launch {
            // A blank description is sent as null.
            val result = controller.createTopic(parent, trimmed, description.trim().ifEmpty { null })
            busy = false
            when (result) {
                is CatalogResult.Ok -> controller.closeDialog()
                is CatalogResult.Failed -> failure = result.failure
            }
        }
    }

    CatalogDialogScaffold(
        title = stringResource(Res.string.bo_cat_topic_create),
        onDismiss = { if (!busy) controller.closeDialog() },
        actions = {
            TextButton(stringResource(Res.string.bo_cat_cancel), { controller.closeDialog() }, enabled = !busy)
            ButtonPrimary(stringResource(Res.string.bo_cat_form_save), { submit() }, enabled = !busy && trimmed.isNotEmpty(), loading = busy)
        },
    ) {
        // The parent's name is shown above the fields to mark where the topic will be created.
        CatalogEmphasis(parent.name)
        TextInput(
            value = name,
            onValueChange = { name = it; failure = null },
            label = stringResource(Res.string.bo_cat_form_name),
            description = if (touched && trimmed.isEmpty()) stringResource(Res.string.bo_cat_form_name_required) else null,
            isError = touched && trimmed.isEmpty(),
            enabled = !busy,
            autoFocus = true,
        )
        TextInput(
            value = description,
            onValueChange = { description = it; failure = null },
            label = stringResource(Res.string.bo_cat_form_description),
            enabled = !busy,
            singleLine = false,
        )
        failure?.let { CatalogHint(catalogFailureText(it), isError = true) }
    }
}

/**
 * Move [topic] to another room ([TopicPlaceMode.MOVE]) or add it to one more room
 * ([TopicPlaceMode.ADD]). With a [room] given, that room is the target; otherwise the user picks
 * one from the rooms the topic may go to.
 */
@Composable
fun CatalogTopicPlaceDialog(
    controller: BackofficeCatalogController,
    mode: TopicPlaceMode,
    topic: BackofficeMatrixRoom,
    room: BackofficeMatrixRoom?,
    onDismiss: () -> Unit,
    onDone: () -> Unit,
) {
    val snapshot by controller.snapshots.collectAsState(controller.snapshot())
    val scope = rememberCoroutineScope()
    var query by remember { mutableStateOf("") }
    // picked starts as the fixed room when one is given, so Confirm works without a choice.
    // Otherwise it is null and Confirm stays disabled until a row is picked.
    var picked by remember { mutableStateOf(room) }
    var busy by remember { mutableStateOf(false) }
    var failure by remember { mutableStateOf<CatalogFailure?>(null) }
    // Targets are recomputed only when the rooms, groups, topic, query or mode change. moveTargets
    // and addTargets do the filtering for their mode.
    val targets = remember(snapshot.rooms, snapshot.groups, topic, query, mode) {
        when (mode) {
            TopicPlaceMode.MOVE -> moveTargets(snapshot.rooms, snapshot.groups, topic, query)
            TopicPlaceMode.ADD -> addTargets(snapshot.rooms, snapshot.groups, topic, query)
        }
    }

    fun confirm() {
        // Does nothing without a target or while a request is running.
        val target = picked ?: return
        if (busy) return
        busy = true
        failure = null
        scope.launch {
            val result = when (mode) {
                TopicPlaceMode.MOVE -> controller.moveTopic(topic, target)
                TopicPlaceMode.ADD -> controller.addTopic(topic, target)
            }
            busy = false
            // On success the caller decides what follows through onDone. This dialog does not call
            // the controller's closeDialog itself.
            when (result) {
                is CatalogResult.Ok -> onDone()
                is CatalogResult.Failed -> failure = result.failure
            }
        }
    }

    CatalogDialogScaffold(
        title = stringResource(if (mode == TopicPlaceMode.MOVE) Res.string.bo_cat_topic_move else Res.string.bo_cat_topic_add_to_room),
        onDismiss = { if (!busy) onDismiss() },
        actions = {
            TextButton(stringResource(Res.string.bo_cat_cancel), onDismiss, enabled = !busy)
            ButtonPrimary(stringResource(Res.string.bo_cat_move_confirm), { confirm() }, enabled = !busy && picked != null, loading = busy)
        },
    ) {
        CatalogEmphasis(topic.name)
        // A given room is shown as plain text with no search, so the target cannot be changed.
        if (room != null) {
            CatalogBodyText(room.name)
        } else {
            CatalogFieldLabel(stringResource(Res.string.bo_cat_move_where))
            KitSearchField(query, { query = it }, placeholder = stringResource(Res.string.bo_cat_search_room))
            // The no-matches hint shows for any empty target list, including when the query is
            // empty.
            if (targets.isEmpty()) CatalogHint(stringResource(Res.string.bo_cat_no_matches))
            targets.forEach { option ->
                CatalogChoiceRow(option.title, selected = picked?.id == option.room.id, enabled = !busy) {
                    picked = option.room
                    failure = null
                }
            }
        }
        failure?.let { CatalogHint(catalogFailureText(it), isError = true) }
    }
}

/**
 * The topics of [room]: those homed here can move, those placed here from elsewhere can be taken
 * out; existing topics can be added and a new one created.
 */
@Composable
fun CatalogManageTopicsDialog(controller: BackofficeCatalogController, room: BackofficeMatrixRoom) {
    val snapshot by controller.snapshots.collectAsState(controller.snapshot())
    var query by remember { mutableStateOf("") }
    // The topic being moved or added, with its mode; shown in place of this dialog.
    var placing by remember { mutableStateOf<Pair<TopicPlaceMode, BackofficeMatrixRoom>?>(null) }
    // live is the room's newest version from the snapshot, or the passed room if the snapshot no
    // longer has it. Title, permissions and takeable topics follow it.
    val live = snapshot.rooms.firstOrNull { it.id == room.id } ?: room
    val actions = catalogActionsOf(live, controller.permissions)
    // Keyed on room.id, which matches live.id, so the list follows snapshot updates but not query
    // changes.
    val topics = remember(snapshot.rooms, room.id) { roomTopics(snapshot.rooms, room.id) }
    val takeable = remember(snapshot.rooms, snapshot.groups, live, query) {
        takeableTopics(snapshot.rooms, snapshot.groups, live, query)
    }

    // While placing is set, only the place dialog is drawn and this function returns early. Both
    // its dismiss and done clear placing, which brings this dialog back. For ADD the target is
    // fixed to this room; for MOVE the user picks one.
    placing?.let { (mode, topic) ->
        CatalogTopicPlaceDialog(
            controller = controller,
            mode = mode,
            topic = topic,
            room = if (mode == TopicPlaceMode.ADD) live else null,
            onDismiss = { placing = null },
            onDone = { placing = null },
        )
        return
    }

    CatalogDialogScaffold(
        title = stringResource(Res.string.bo_cat_topics_manage) + " · " + live.name,
        onDismiss = { controller.closeDialog() },
        actions = {
            if (actions.canCreateTopic) {
                // Create is offered only when the live room's actions allow it.
                TextButton(stringResource(Res.string.bo_cat_topic_create), { controller.open(CatalogDialog.CreateTopic(live)) })
            }
            ButtonPrimary(stringResource(Res.string.bo_cat_done), { controller.closeDialog() })
        },
    ) {
        if (topics.isEmpty()) CatalogHint(stringResource(Res.string.bo_cat_topics_empty))
        topics.forEach { row ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    row.thread.name,
                    color = SuperAppTheme.colors.basicTextPrimary,
                    style = TypographyTokens.ds14Regular.toTextStyle(),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f),
                )
                // A topic placed here from elsewhere can only be removed from this room. A topic
                // homed here shows Move only when canMove is exactly true, so null hides the
                // button.
                if (row.isAdded) {
                    TextButton(
                        stringResource(Res.string.bo_cat_topic_remove_from_room),
                        { controller.removeTopicFromRoom(row.thread.id, live.id) },
                    )
                } else if (row.thread.canMove == true) {
                    TextButton(stringResource(Res.string.bo_cat_topic_move), { placing = TopicPlaceMode.MOVE to row.thread })
                }
            }
        }
        // The take-from-elsewhere search appears only with canManageTopics. Its no-matches hint
        // waits for a non-blank query, unlike the one in the place dialog.
        if (actions.canManageTopics) {
            CatalogFieldLabel(stringResource(Res.string.bo_cat_topics_take))
            KitSearchField(query, { query = it }, placeholder = stringResource(Res.string.bo_cat_search_room))
            if (query.isNotBlank() && takeable.isEmpty()) CatalogHint(stringResource(Res.string.bo_cat_no_matches))
            // Tapping a takeable topic opens the place dialog in ADD mode with this room as the
            // target, rather than adding the topic at once.
            takeable.forEach { option ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(8.dp))
                        .clickable(role = Role.Button) { placing = TopicPlaceMode.ADD to option.room }
                        .padding(horizontal = 8.dp, vertical = 8.dp),
                ) {
                    Text(
                        option.title,
                        color = SuperAppTheme.colors.basicTextPrimary,
                        style = TypographyTokens.ds14Regular.toTextStyle(),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }
    }
}

/** One selectable option row with a radio mark. */
@Composable
private fun CatalogChoiceRow(title: String, selected: Boolean, enabled: Boolean, onClick: () -> Unit) {
    // clip comes before background, so the selected highlight has 8 dp corners. selectable with
    // Role.RadioButton gives the whole row radio semantics.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(if (selected) SuperAppTheme.colors.textFieldContainer else Color.Transparent)
            .selectable(selected = selected, enabled = enabled, role = Role.RadioButton, onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        KitRadio(selected)
        Text(
            title,
            color = SuperAppTheme.colors.basicTextPrimary,
            style = TypographyTokens.ds14Regular.toTextStyle(),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * A when expression with no else branch, so each mode must have a label here for the code to
 * compile.
 */
private fun BackofficeRoomMode.label(): StringResource = when (this) {
    BackofficeRoomMode.OPEN -> Res.string.bo_cat_mode_open
    BackofficeRoomMode.REQUEST -> Res.string.bo_cat_mode_request
    BackofficeRoomMode.SECRET -> Res.string.bo_cat_mode_secret
}
