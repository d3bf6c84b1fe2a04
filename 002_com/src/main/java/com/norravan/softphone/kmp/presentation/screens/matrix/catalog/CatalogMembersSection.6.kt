package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import androidx.compose.foundation.clickable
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
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixAvatar
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bo_cat_agent_badge
import org.jetbrains.compose.resources.stringResource

// Draws one selectable member candidate: avatar, name, user id and an optional agent badge.

@Composable
private fun CandidateRow(
    candidate: MemberCandidate,
    enabled: Boolean,
    onPick: () -> Unit,
) {
    val colors = SuperAppTheme.colors
    // Clip comes before clickable so the press ripple keeps the 8 dp rounded corners, and padding
    // comes after it so the padded area is still part of the tap target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .clickable(enabled = enabled, role = Role.Button, onClick = onPick)
            .padding(8.dp),
        // Avatar centers against the two-line (name + user id) label.
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The border uses the background color.
        MatrixAvatar(
            name = candidate.displayName,
            userId = candidate.matrixUserId,
            size = 32.dp,
            borderColor = colors.background,
        )
        // The weight gives the label only the width left after the avatar and badge, so a long
        // name is cut off with an ellipsis instead of pushing the badge out of the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = candidate.displayName,
                style = TypographyTokens.ds14Regular.toTextStyle(),
                color = colors.basicTextPrimary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            CatalogHint(text = candidate.matrixUserId)
        }
        // Non-agent rows draw no badge, and the label takes that width.
        if (candidate.isAgent) {
            CatalogHint(text = stringResource(Res.string.bo_cat_agent_badge))
        }
    }
}
