package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.kitBorderDefault
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens

// Caption label stacked above its content.
@Composable
private fun AiccEmailLabeled(label: String, content: @Composable () -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(
            text = label,
            style = TypographyTokens.medium12.toTextStyle(),
            color = SuperAppTheme.colors.textSecondary,
        )
        content()
    }
}

// Full-width bordered field container with a minimum height.
@Composable
private fun AiccEmailBox(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    // One shape shared by clip and border keeps their 8dp corners matching.
    val shape = RoundedCornerShape(8.dp)
    // Modifier order matters: clip precedes background so the fill follows the rounded corners,
    // and padding comes last so content sits inside the 1dp border. Horizontal inset is 8 + 4 =
    // 12dp. Height is only a 36dp minimum, so multi-line content grows the box.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 36.dp)
            .clip(shape)
            .border(1.dp, SuperAppTheme.kitBorderDefault, shape)
            .background(SuperAppTheme.colors.basicBackgroundPrimary)
            .padding(horizontal = 8.dp + 4.dp, vertical = 8.dp),
        contentAlignment = Alignment.CenterStart,
    ) { content() }
}

/**
 * Same regular12 style as AiccEmailMuted; only the color differs.
 */
@Composable
fun AiccEmailDanger(text: String) {
    Text(text, style = TypographyTokens.regular12.toTextStyle(), color = SuperAppTheme.colors.danger)
}

@Composable
fun AiccEmailMuted(text: String) {
    Text(text, style = TypographyTokens.regular12.toTextStyle(), color = SuperAppTheme.colors.textSecondary)
}
