package com.norravan.softphone.kmp.presentation.screens.activeCall

import androidx.compose.foundation.Image
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SoftphoneTooltip
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.call_backspace
import torbeto.composeapp.generated.resources.sa_sp_dialpad_backspace
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Single-line row showing the entered DTMF tones with a backspace control.
 */
@Composable
private fun DtmfToneDisplay(
    tones: String,
    onBackspace: () -> Unit,
    onClear: () -> Unit,
) {
    val colors = SuperAppTheme.colors
    // One label serves as both the tooltip text and the content description.
    val backspaceLabel = stringResource(Res.string.sa_sp_dialpad_backspace)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 56.dp)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Spacer that balances the backspace slot so the tones stay centred
        Box(modifier = Modifier.size(40.dp))
        // StartEllipsis cuts from the front, so on overflow the latest tones stay visible.
        // weight(1f) fills the space between the two 40dp boxes, which keeps the centring
        // symmetric.
        Text(
            text = tones,
            modifier = Modifier.weight(1f),
            color = colors.textPrimary,
            textAlign = TextAlign.Center,
            style = TypographyTokens.medium24.toTextStyle(),
            overflow = TextOverflow.StartEllipsis,
            maxLines = 1,
        )
        // This slot is laid out even when empty, so the text does not shift sideways when the
        // backspace icon appears or disappears.
        Box(
            modifier = Modifier.size(40.dp),
            contentAlignment = Alignment.Center,
        ) {
            // Backspace is shown only when there is at least one tone to remove.
            if (tones.isNotEmpty()) {
                SoftphoneTooltip(backspaceLabel) {
                    // A tap calls onBackspace and a long press calls onClear.
                    Image(
                        painter = painterResource(Res.drawable.call_backspace),
                        contentDescription = backspaceLabel,
                        modifier = Modifier.size(32.dp).combinedClickable(
                            onClick = onBackspace,
                            onLongClick = onClear,
                        ),
                        colorFilter = ColorFilter.tint(colors.white),
                    )
                }
            }
        }
    }
}
