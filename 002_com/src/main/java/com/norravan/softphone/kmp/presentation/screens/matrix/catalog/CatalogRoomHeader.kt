/*
 * Picks the catalog row that matches the room open in the Matrix panel and draws two header pieces
 * for that row: a favorite star and a banner for archived rooms with a restore button. Both
 * composables read an optional controller from LocalBackofficeCatalog. Each one hides itself or
 * its action when there is no controller or when catalogActionsOf(room) does not allow the action.
 * Favorite state comes only from the room's favoriteSortKey, while restore progress is held in
 * local state keyed by room id.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Star
import androidx.compose.material.icons.rounded.StarBorder
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.matrix.BackofficeArchive
import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementSub
import com.norravan.superapp.designsystem.rowDivider
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.ButtonSecondary
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import kotlinx.coroutines.launch
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bo_cat_favorite_add
import torbeto.composeapp.generated.resources.bo_cat_favorite_remove
import torbeto.composeapp.generated.resources.bo_cat_restore
import torbeto.composeapp.generated.resources.bo_head_archived
import org.jetbrains.compose.resources.stringResource

/**
 * The 20 dp icon is centered in a 28 dp tap box, which leaves 4 dp on each side.
 */
private const val STAR_BUTTON_DP = 28
private const val STAR_ICON_DP = 20

/**
 * Catalog entry for a room currently open in the Matrix panel.
 *
 * Active catalog rows win. When no active row exists, a matching row from the archive is returned,
 * marked as archived.
 */
internal fun catalogEntryForOpenRoom(
    matrixRoomId: String?,
    rooms: List<BackofficeMatrixRoom>,
    archive: BackofficeArchive?,
): BackofficeMatrixRoom? {
    // A null or blank id returns null before any search, so a row whose id is blank can never
    // match.
    if (matrixRoomId.isNullOrBlank()) return null
    // The first active row with an equal id is returned at once, so the archive is never searched
    // when an active row exists; if ids repeat, the earlier row wins.
    rooms.firstOrNull { it.matrixRoomId == matrixRoomId }?.let { return it }
    // A row found in the archive is copied with isArchived set only when it is not already
    // flagged. As a result, every hit from the archive reaches the banner as archived, and a null
    // archive or no match gives null.
    return archive?.rooms
        ?.firstOrNull { it.matrixRoomId == matrixRoomId }
        ?.let { if (it.isArchived) it else it.copy(isArchived = true) }
}

/**
 * Favorite toggle rendered at the right edge of the Matrix panel top bar.
 *
 * Uses the shared [BackofficeCatalogController] exposed through [LocalBackofficeCatalog]; nothing is
 * shown when no controller is present or the room cannot be toggled.
 */
@Composable
internal fun CatalogRoomFavoriteStar(
    room: BackofficeMatrixRoom?,
    modifier: Modifier = Modifier,
) {
    // With no controller provided, nothing is composed, so the star cannot appear without
    // something to handle the toggle.
    val catalog = LocalBackofficeCatalog.current ?: return
    if (room == null || !catalogActionsOf(room).canToggleFavorite) return

    // A room counts as a favorite when it has a sort key. For example, a null key gives the "add"
    // label, the StarBorder icon and the elementSub tint.
    val isFavorite = room.favoriteSortKey != null
    val label = stringResource(
        if (isFavorite) Res.string.bo_cat_favorite_remove else Res.string.bo_cat_favorite_add,
    )
    BackofficeTooltip(label) {
        val tint = when {
            isFavorite -> SuperAppTheme.colors.warning
            else -> SuperAppTheme.elementSub
        }
        Box(
            modifier = modifier
                .size(STAR_BUTTON_DP.dp)
                .clip(RoundedCornerShape(8.dp))
                .clickable(onClickLabel = label, role = Role.Button) { catalog.toggleFavorite(room.id) }
                .semantics { contentDescription = label },
            contentAlignment = Alignment.Center,
        ) {
            // The description is null because the Box semantics already carry the label, so screen
            // readers do not announce it twice.
            Icon(
                imageVector = if (isFavorite) Icons.Rounded.Star else Icons.Rounded.StarBorder,
                contentDescription = null,
                modifier = Modifier.size(STAR_ICON_DP.dp),
                tint = tint,
            )
        }
    }
}

/**
 * Banner above the panel for archived rooms, with a restore action when the catalog allows it.
 */
@Composable
internal fun CatalogArchivedRoomBanner(room: BackofficeMatrixRoom?, modifier: Modifier = Modifier) {
    val catalog = LocalBackofficeCatalog.current
    // A null room or a room that is not archived composes nothing.
    val keyedRoom = room?.takeIf { it.isArchived } ?: return
    val canRestore = catalog != null && catalogActionsOf(keyedRoom).canRestore
    // Keying by room id resets the flag to false when a different room is shown, so a restore
    // still running for one room does not disable the button for the next.
    var restoring by remember(keyedRoom.id) { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        HorizontalDivider(color = SuperAppTheme.rowDivider)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(SuperAppTheme.colors.basicBackgroundSecondary)
                .padding(horizontal = 24.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(Res.string.bo_head_archived),
                modifier = Modifier.weight(1f),
                color = SuperAppTheme.colors.basicTextSecondary,
                style = TypographyTokens.ds14Regular.toTextStyle(),
            )
            // canRestore already implies a controller, but the explicit null check lets the
            // compiler treat catalog as non-null inside the click handler.
            if (canRestore && catalog != null) {
                ButtonSecondary(
                    text = stringResource(Res.string.bo_cat_restore),
                    onClick = {
                        restoring = true
                        scope.launch {
                            // restoring becomes false again only after restore returns. Until then
                            // the button is disabled and shows loading, which blocks a second tap.
                            catalog.restore(keyedRoom)
                            restoring = false
                        }
                    },
                    enabled = !restoring,
                    loading = restoring,
                )
            }
        }
    }
}
