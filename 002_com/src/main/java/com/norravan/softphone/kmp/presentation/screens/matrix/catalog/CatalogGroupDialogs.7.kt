package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.matrix.BackofficeRoomGroup
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.launch
import torbeto.composeapp.generated.resources.Res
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
import org.jetbrains.compose.resources.stringResource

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
    // Without group operations the dialog renders nothing.
    val ops = controller.groups ?: return
    // Seeding with the current snapshot keeps the first frame from drawing an empty roster before
    // the flow emits.
    val snap = controller.snapshots.collectAsState(controller.snapshot())
    val scope = rememberCoroutineScope()
    val view = remember { mutableStateOf<ManageGroupView>(ManageGroupView.Overview) }
    val addQuery = remember { mutableStateOf("") }
    // Holds the id of the room being added while the add is in flight; while non-null, dismiss and
    // Done do nothing, so the dialog cannot close mid-add.
    val addingId = remember { mutableStateOf<String?>(null) }
    val error = remember { mutableStateOf<String?>(null) }

    // Re-read the group so a rename lands in this dialog's title too.
    val live = snap.value.groups.firstOrNull { it.id == group.id } ?: group
    // The roster is keyed on rooms and the group id only, so a rename of the group alone does not
    // rebuild it.
    val roster = remember(snap.value.rooms, group.id) {
        groupRoomRows(
            snapshot = snap.value.rooms,
            groupId = group.id,
        )
    }
    // This is recomputed on every keystroke in the search box and capped at the first 8 matches.
    val candidates = remember(snap.value.rooms, snap.value.groups, group.id, addQuery.value) {
        shareCandidates(
            snapshot = snap.value.rooms,
            groups = snap.value.groups,
            groupId = group.id,
            query = addQuery.value,
        ).take(8)
    }

    // The Remove drilldown replaces the overview entirely; both cancelling and finishing a removal
    // return to the overview rather than closing.
    when (val v = view.value) {
        is ManageGroupView.Remove -> CatalogRemoveFromGroupDialog(
            controller = controller,
            target = v.room,
            group = live,
            onDismiss = remember { { view.value = ManageGroupView.Overview } },
            onRemoved = remember { { view.value = ManageGroupView.Overview } },
        )

        ManageGroupView.Overview -> CatalogDialogScaffold(
            title = stringResource(Res.string.bo_grp_manage_title) + ": " + live.name,
            onDismiss = remember(controller) {
                { if (addingId.value == null) controller.manageGroup.value = null }
            },
            submit = {
                DialogButton(
                    text = stringResource(Res.string.bo_grp_g_done_ok),
                    onClick = { if (addingId.value == null) controller.manageGroup.value = null },
                    testTag = DialogTestTags.CATALOG_GRP_G_DONE_OK,
                    modifier = Modifier.weight(weight = 1f),
                    style = DialogStyle.Primary,
                )
            },
        ) {
            val count = roster.size
            val roomsSummary = if (count == 0) {
                // A group with no rooms left.
                stringResource(Res.string.bo_grp_g_summary_empty)
            } else {
                // The second argument is a plural suffix: 1 room gives "", 3 rooms give "s".
                stringResource(Res.string.bo_grp_g_summary, count, if (count == 1) "" else "s")
            }
            val noMatches = stringResource(Res.string.bo_grp_m_add_empty)
            val addLabel = stringResource(Res.string.bo_grp_m_add)
            val removeLabel = stringResource(Res.string.bo_grp_m_remove)
            val wipedLabel = stringResource(Res.string.bo_act_remove_label)
            CatalogDrilldownHead(
                title = live.name,
                summary = roomsSummary,
                typical = stringResource(Res.string.bo_grp_g_summary_typical),
            )
            Text(
                text = stringResource(Res.string.bo_grp_m_roster),
                style = CatalogLabel,
                color = SofialitColors.onSurfaceSubtle,
            )
            CatalogEditBox(
                state = addQuery,
                testTag = DialogTestTags.CATALOG_GRP_M_ADD_INPUT,
                modifier = Modifier.fillMaxWidth(),
                limit = ROOM_NAME_LIMIT,
                placeholder = stringResource(Res.string.bo_grp_m_add_placeholder),
                icon = Icons.Outlined.Search,
            )
            if (addingId.value != null) {
                JumpingDots(
                    color = SofialitColors.primary,
                    dotSize = 4.dp,
                    modifier = Modifier.testTag(tag = DialogTestTags.CATALOG_GRP_M_ADDING),
                )
            }
            CatalogPickRows(
                items = candidates,
                emptyText = noMatches,
                listTag = DialogTestTags.CATALOG_GRP_M_ADD_LIST,
                idOf = { it.id },
                titleOf = { it.name },
                metaOf = { it.meta },
                trailingOf = { addLabel },
                trailingTag = { DialogTestTags.CATALOG_GRP_M_ADD_PICK },
                onPick = { pick ->
                    scope.launch {
                        // Mark the add as pending first, and clear any earlier message so a stale
                        // error does not outlive a new attempt.
                        addingId.value = pick.id
                        error.value = null
                        runCatching {
                            ops.addToGroup(
                                group = group,
                                room = pick.room,
                            )
                        }.onFailure { e ->
                            if (e is CancellationException) {
                                // runCatching would otherwise swallow cancellation of the dialog's
                                // scope and carry on as if the add had failed.
                                throw e
                            }
                            // The message is shown through the roster list's error slot.
                            error.value = orEngineYetToSpeak(e.message)
                        }
                        // Reached after success or an ordinary failure, which unblocks closing and
                        // hides the dots.
                        addingId.value = null
                    }
                },
            )
            // Adding stays in the overview; the roster shows the result.
            AnimatedVisibility(
                visible = roster.isEmpty(),
                enter = fadeIn(animationSpec = androidx.compose.animation.core.tween(220))
                    .plus(expandVertically(animationSpec = androidx.compose.animation.core.tween(220))),
            ) {
                // This repeats the empty summary under the picker, fading and expanding in over
                // 220 ms once the last room leaves.
                Text(
                    text = stringResource(Res.string.bo_grp_g_summary_empty),
                    style = SofialitTypography.labelSmall,
                    color = SofialitColors.onSurfaceDisabled,
                )
            }
            // Only live rows open the Remove drilldown; wiped rows are dimmed, show the wiped
            // label and meta, and do nothing on click.
            CatalogRosterList(
                rows = roster,
                emptyText = stringResource(Res.string.bo_grp_m_empty),
                listTag = DialogTestTags.CATALOG_GRP_M_ROSTER,
                idOf = { it.id },
                error = error.value,
                alive = { it.alive },
                titleOf = { it.room.name },
                metaOf = { row -> if (!row.alive) roomMetaWiped else roomMeta(room = row.room) },
                trailingOf = { row -> if (!row.alive) wipedLabel else removeLabel },
                trailingColor = { row -> if (row.alive) SofialitColors.statusError else SofialitColors.onSurfaceDisabled },
                trailingStyle = { CatalogLabel },
                trailingTag = { row ->
                    if (row.alive) {
                        // Live and wiped rows carry distinct tags so the two cases can be told
                        // apart by tag.
                        DialogTestTags.CATALOG_GRP_M_REMOVE
                    } else {
                        DialogTestTags.CATALOG_GRP_M_REMOVE_WIPED
                    }
                },
                onClick = { row -> if (row.alive) view.value = ManageGroupView.Remove(row.room) },
                dimWhenDead = { row -> !row.alive },
            )
        }
    }
}
