package com.norravan.softphone.kmp.presentation.screens.activeCall

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.app.Languages
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_sp_rt_auto
import org.jetbrains.compose.resources.stringResource

@Composable
private fun LanguageChipRow(
    selected: String,
    showAuto: Boolean,
    onSelect: (String) -> Unit,
) {
    // Chips scroll sideways when they overflow instead of wrapping.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        if (showAuto) {
            // A blank selection also highlights the auto chip, so an unset value reads as
            // automatic detection. Tapping the chip always reports "auto", never blank.
            LanguageChip(
                label = stringResource(Res.string.sa_sp_rt_auto),
                isSelected = selected == "auto" || selected.isBlank(),
                onClick = { onSelect("auto") },
            )
        }
        // Each chip is matched by code. With showAuto false and a blank or "auto" selection, no
        // chip shows as selected.
        Languages.entries.forEach { lang ->
            LanguageChip(
                label = lang.localName,
                isSelected = selected == lang.code,
                onClick = { onSelect(lang.code) },
            )
        }
    }
}

@Composable
private fun LanguageChip(
    label: String,
    isSelected: Boolean,
    onClick: () -> Unit,
) {
    val colors = SuperAppTheme.colors
    // A 50 percent corner radius turns the box into a pill at any size.
    val shape = RoundedCornerShape(50)
    // Clipping comes first so the fill and the click ripple stay inside the pill. Padding comes
    // after clickable so the whole padded area responds to taps.
    Box(
        modifier = Modifier
            .clip(shape)
            .background(
                if (isSelected) colors.buttonPrimaryContainer else colors.chipContainer,
            )
            .border(
                width = 1.dp,
                color = if (isSelected) Color.Transparent else colors.divider,
                shape = shape,
            )
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = label,
            style = TypographyTokens.medium12.toTextStyle(),
            color = if (isSelected) colors.buttonPrimaryContent else colors.chipContent,
        )
    }
}
