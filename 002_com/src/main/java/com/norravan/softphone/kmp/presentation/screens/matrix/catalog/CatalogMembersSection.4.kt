package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.matrix.BackofficeRoomMember
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixAvatar
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.components.TextButton
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import com.norravan.superapp.designsystem.toTextStyle
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bo_cat_requests_approve
import torbeto.composeapp.generated.resources.bo_cat_requests_proposed_by
import torbeto.composeapp.generated.resources.bo_cat_requests_reject
import org.jetbrains.compose.resources.stringResource

// One pending room request card: the requester's avatar, name, proposer, date,
// optional message, and the approve and reject buttons.
@Composable
private fun RequestRow(
    request: BackofficeRoomMember,
    busy: Boolean,
    onApprove: () -> Unit,
    onReject: () -> Unit,
) {
    val colors = SuperAppTheme.colors
    // Proposer line is null when nobody proposed the request or the requester proposed themselves
    // (requestedBy equals localpart). Otherwise the display name is preferred, falling back to the
    // raw requestedBy value.
    val proposedBy = request.requestedBy
        ?.takeIf { it != request.localpart }
        ?.let { request.requestedByName ?: it }
    // No date hint is shown when createdAt is null.
    val date = request.createdAt?.let(::formatIsoDate)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(colors.textFieldContainer)
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The avatar seed falls back to localpart when matrixUserId is empty, so the avatar
            // still gets a non-empty seed.
            MatrixAvatar(
                displayName = request.displayName,
                seed = request.matrixUserId.ifEmpty { request.localpart },
                size = 32.dp,
                backgroundColor = colors.textFieldContainer,
            )
            // weight(1f) gives the name column the space left beside the avatar, so a long name is
            // ellipsized on one line.
            Column(modifier = Modifier.weight(1f)) {
                Text(text = request.displayName, style = TypographyTokens.ds14Medium.toTextStyle(), color = colors.basicTextPrimary, maxLines = 1, overflow = TextOverflow.Ellipsis)
                date?.let { CatalogHint(text = it) }
            }
        }
        proposedBy?.let {
            CatalogHint(text = stringResource(Res.string.bo_cat_requests_proposed_by, it))
        }
        request.message?.let { Text(text = it, style = TypographyTokens.ds14Regular.toTextStyle(), color = colors.basicTextPrimary) }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Both buttons take the same busy flag, so neither approve nor reject can be pressed
            // again until busy clears.
            TextButton(title = stringResource(Res.string.bo_cat_requests_reject), onClick = onReject, enabled = !busy)
            ButtonPrimary(title = stringResource(Res.string.bo_cat_requests_approve), onClick = onApprove, enabled = !busy)
        }
    }
}
