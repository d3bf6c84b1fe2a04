package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.matrix.BackofficeRoomMember
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixAvatar
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.Spinner
import com.norravan.superapp.designsystem.components.TextButton
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import com.norravan.superapp.designsystem.toTextStyle
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bo_cat_agent_badge
import torbeto.composeapp.generated.resources.bo_cat_members_joined
import torbeto.composeapp.generated.resources.bo_cat_members_remove
import torbeto.composeapp.generated.resources.bo_cat_members_you
import org.jetbrains.compose.resources.stringResource

// A single room member: avatar, name with badges, join date, and either a spinner or a remove action.
@Composable
private fun MemberRow(
    member: BackofficeRoomMember,
    isSelf: Boolean,
    canRemove: Boolean,
    busy: Boolean,
    onRemove: () -> Unit,
) {
    val c = SuperAppTheme.colors
    // A member without joinedAt gets no join-date line; joined stays null and the hint below is
    // skipped.
    val joined = member.joinedAt?.let { formatIsoDate(it) }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // When matrixUserId is empty, the localpart is passed as the avatar's userId instead.
        MatrixAvatar(
            displayName = member.displayName,
            userId = member.matrixUserId.ifEmpty { member.localpart },
            size = 32.dp,
            borderColor = c.background,
        )
        Column(modifier = Modifier.weight(1f)) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The name takes the remaining width and ellipsizes on one line, so the agent and
                // "you" badges after it stay visible for long names.
                Text(
                    text = member.displayName,
                    style = TypographyTokens.ds14Regular.toTextStyle(),
                    color = c.basicTextPrimary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f),
                )
                if (member.isAgent) {
                    CatalogHint(stringResource(Res.string.bo_cat_agent_badge))
                }
                if (isSelf) {
                    CatalogHint(stringResource(Res.string.bo_cat_members_you))
                }
            }
            if (joined != null) {
                CatalogHint(stringResource(Res.string.bo_cat_members_joined, joined))
            }
        }
        when {
            // While busy, the spinner takes the place of the remove button even when removal is
            // allowed, so remove cannot be pressed again until busy clears; with neither flag set
            // the trailing slot stays empty.
            busy -> Spinner(modifier = Modifier.size(24.dp), strokeWidth = 2.dp)
            canRemove ->
                TextButton(
                    text = stringResource(Res.string.bo_cat_members_remove),
                    onClick = onRemove,
                )
        }
    }
}
