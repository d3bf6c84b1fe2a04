package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.matrix.BackofficeRoomGroup
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.KitSearchField
import com.norravan.superapp.designsystem.components.Spinner
import com.norravan.superapp.designsystem.components.TextButton
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import kotlinx.coroutines.CoroutineScope
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bo_cat_no_matches
import torbeto.composeapp.generated.resources.bo_cat_search_room
import torbeto.composeapp.generated.resources.bo_grp_manage_add
import torbeto.composeapp.generated.resources.bo_grp_manage_empty
import torbeto.composeapp.generated.resources.bo_grp_manage_first_place
import torbeto.composeapp.generated.resources.bo_grp_manage_rooms
import torbeto.composeapp.generated.resources.bo_grp_share_remove
import torbeto.composeapp.generated.resources.bo_grp_shared_everyone
import org.jetbrains.compose.resources.stringResource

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
    // The empty hint replaces the list visually; forEach below then iterates nothing.
    if (rows.isEmpty()) CatalogHint(stringResource(Res.string.bo_grp_manage_empty), Modifier.fillMaxWidth())
    rows.forEach { row ->
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The weight(1f) lets the name take the remaining width and ellipsize, so the trailing
            // control keeps its size.
            Text(
                row.room.name,
                color = SuperAppTheme.colors.basicTextPrimary,
                style = TypographyTokens.ds14Regular.toTextStyle(),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f),
            )
            // There is no else branch, so a room already in the group shows no trailing control
            // when live.canManage is false.
            when {
                // Already in the group and the caller may manage it → Remove control.
                row.isAdded && live.canManage -> {
                    // This shares the same addingRoomId check as the candidate rows, so Remove is
                    // disabled while any add is pending.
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

    // Permission comes from live, while addRoomToGroup receives group, so the two can differ.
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
                // The spinner appears only on the candidate whose id equals addingRoomId, even
                // though every row is disabled.
                if (addingRoomId.value == option.room.id) {
                    Spinner(modifier = Modifier.size(24.dp), strokeWidth = 2.dp)
                }
            }
        }
    }
    // This hint is shown regardless of canManage.
    CatalogHint(stringResource(Res.string.bo_grp_shared_everyone))
    // The failure text comes last and only while failure holds a value.
    failure.value?.let { CatalogHint(catalogFailureText(it), isError = true) }
}
