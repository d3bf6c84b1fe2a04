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
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.matrix.BackofficeRoomWebhook
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.TextButton
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bo_hook_copy
import torbeto.composeapp.generated.resources.bo_hook_example
import org.jetbrains.compose.resources.stringResource

// Example block for a webhook: a label with the hook's name, a copy button
// and a selectable body.
@Composable
private fun WebhookExample(webhook: BackofficeRoomWebhook, onCopy: () -> Unit) {
    val colors = SuperAppTheme.colors
    // Modifier order matters: clip comes before background so the fill follows the rounded
    // corners, and padding comes after background so the 12dp inset is filled too and acts as
    // inner spacing.
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(colors.textFieldContainer)
                .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the label all width the button does not take, so a long hook name
            // wraps or shrinks instead of pushing the copy button out of the row.
            CatalogFieldLabel(
                text = stringResource(Res.string.bo_hook_example) + " · " + webhook.name,
                modifier = Modifier.weight(1f),
            )
            TextButton(text = stringResource(Res.string.bo_hook_copy), onClick = onCopy)
        }
        // SelectionContainer lets the user select part of the JSON by hand, apart from the copy
        // button.
        SelectionContainer {
            // Monospace gives every character the same width, so any indentation in the JSON lines
            // up.
            Text(
                text = webhook.exampleJson,
                style = SuperAppTheme.typography.bodySmall.copy(fontFamily = FontFamily.Monospace),
                color = colors.textPrimary,
            )
        }
    }
}
