package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens

/**
 * Labelled multi-line code entry in a bordered box, using monospace body type so the content reads as code.
 */
@Composable
private fun WebhookCodeField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    enabled: Boolean,
) {
    val colors = SuperAppTheme.colors
    // One shape is shared by the clip and the border so the outline follows the clipped rounded
    // corners.
    val shape = RoundedCornerShape(12.dp)
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The label sits above the bordered box, not inside it.
        CatalogFieldLabel(text = label, modifier = Modifier.padding(bottom = 8.dp))
        // Padding comes after the border so the text sits inside the outline.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(shape)
                .border(
                    width = 1.dp,
                    color = colors.basicBorderPrimary,
                    shape = shape,
                )
                .padding(horizontal = 16.dp, vertical = 12.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // The field keeps at least ten lines even when empty, grows to eighteen, and scrolls
            // inside after that. Disabled text uses the secondary colour. The label is also set as
            // contentDescription because BasicTextField has no label of its own for accessibility.
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                enabled = enabled,
                singleLine = false,
                maxLines = 18,
                minLines = 10,
                textStyle = TypographyTokens.ds14Regular.toTextStyle().copy(
                    color = if (enabled) colors.basicTextPrimary else colors.basicTextSecondary,
                    fontFamily = FontFamily.Monospace,
                ),
                cursorBrush = SolidColor(colors.accentActivePrimaryForeground),
                modifier = Modifier
                    .fillMaxWidth()
                    .semantics { contentDescription = label },
            )
        }
    }
}
