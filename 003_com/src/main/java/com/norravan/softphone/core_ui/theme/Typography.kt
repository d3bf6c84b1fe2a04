/*
 * Two fixed text styles wrap Material Text with a typography and a colour from Theme, and callers
 * may override modifier, alignment and colour.
 */
package com.norravan.softphone.core_ui.theme

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign

/** Text presets of the legacy screens: a third-level title and the primary body text. */
object Typography {
    @Composable
    fun TitleThree(
        text: String,
        modifier: Modifier = Modifier,
        textAlign: TextAlign? = null,
        defaultColor: Color = Theme.colors.titleColor,
    ) {
        // The default colour titleColor is read from Theme.colors when the call is made, so it
        // follows whichever palette is current at that point.
        Text(text = text, modifier = modifier, style = Theme.typography.medium20, color = defaultColor, textAlign = textAlign)
    }

    @Composable
    fun PrimaryText(
        text: String,
        modifier: Modifier = Modifier,
        textAlign: TextAlign? = null,
        defaultColor: Color = Theme.colors.primaryTextColor,
    ) {
        // Body text pairs regular16 with primaryTextColor, which resolves to the same base token
        // as titleColor.
        Text(text = text, modifier = modifier, style = Theme.typography.regular16, color = defaultColor, textAlign = textAlign)
    }
}
