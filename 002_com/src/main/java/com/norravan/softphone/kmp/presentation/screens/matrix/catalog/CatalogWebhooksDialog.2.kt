package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.matrix.BackofficeRoomWebhook
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.TextButton
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bo_hook_copy
import torbeto.composeapp.generated.resources.bo_hook_delete
import torbeto.composeapp.generated.resources.bo_hook_rotate
import torbeto.composeapp.generated.resources.bo_hook_transformation
import torbeto.composeapp.generated.resources.bo_hook_transformation_badge
import org.jetbrains.compose.resources.stringResource

// One webhook card: name with optional transformation badge, a copyable value and action buttons.
@Composable
private fun WebhookItem(
    webhook: BackofficeRoomWebhook,
    enabled: Boolean,
    onTransformation: () -> Unit,
    onRotate: () -> Unit,
    onDelete: () -> Unit,
    onCopy: () -> Unit,
) {
    val colors = SuperAppTheme.colors
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(colors.textFieldContainer)
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight with fill = false lets a long name shrink and ellipsize so the badge stays
            // visible, while a short name keeps its natural width and the badge sits right after
            // it.
            Text(
                text = webhook.name,
                style = TypographyTokens.ds14Medium.toTextStyle(),
                color = colors.basicTextPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier = Modifier.weight(1f, fill = false),
            )
            // A blank or whitespace-only transformation counts as none, so no badge is shown.
            if (webhook.transformation.isNotBlank()) {
                Text(
                    text = stringResource(Res.string.bo_hook_transformation_badge),
                    style = TypographyTokens.ds12Regular.toTextStyle(),
                    color = SuperAppTheme.elementBrand,
                    maxLines = 1,
                )
            }
        }

        // Selectable value with copy button
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the value all width left after the copy button, so a long value
            // wraps and ellipsizes at two lines instead of pushing the button out of the row.
            SelectionContainer(modifier = Modifier.weight(1f)) {
                // A blank link falls back to the webhook id, so the card never shows an empty
                // value.
                Text(
                    text = webhook.link.ifBlank { webhook.id },
                    style = TypographyTokens.ds12Regular.toTextStyle(),
                    color = colors.basicTextSecondary,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // Copy does not take enabled, so it stays usable while the other actions are disabled.
            TextButton(
                text = stringResource(Res.string.bo_hook_copy),
                onClick = onCopy,
            )
        }

        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // enabled gates only these three actions.
            TextButton(
                text = stringResource(Res.string.bo_hook_transformation),
                onClick = onTransformation,
                enabled = enabled,
            )
            TextButton(
                text = stringResource(Res.string.bo_hook_rotate),
                onClick = onRotate,
                enabled = enabled,
            )
            TextButton(
                text = stringResource(Res.string.bo_hook_delete),
                onClick = onDelete,
                enabled = enabled,
            )
        }
    }
}
