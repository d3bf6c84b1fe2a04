/*
 * Shows an error message as a full-width, rounded text banner, using the design system's danger
 * colours for the background and the text.
 */
package com.norravan.softphone.kmp.presentation.screens.callRecordings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.kitDangerLight
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens

/** An error of an extra page's form: [message] in the error colour on its pale background. */
@Composable
fun ExtrasErrorBanner(message: String, modifier: Modifier = Modifier) {
    // The caller's modifier comes first. Because background is applied before padding, the pale
    // fill covers the 16 by 12 dp inner margin. If the order were swapped, the colour would hug
    // the text only.
    Text(
        text = message,
        modifier = modifier
            .fillMaxWidth()
            .background(SuperAppTheme.kitDangerLight, RoundedCornerShape(12.dp))
            .padding(horizontal = 16.dp, vertical = 12.dp),
        style = TypographyTokens.ds14Regular.toTextStyle(),
        color = SuperAppTheme.colors.accentErrorPrimary,
    )
}
