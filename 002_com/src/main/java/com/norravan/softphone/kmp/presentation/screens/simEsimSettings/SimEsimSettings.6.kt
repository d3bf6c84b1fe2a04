package com.norravan.softphone.kmp.presentation.screens.simEsimSettings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.simCard.SimTypes
import com.norravan.superapp.designsystem.DsIcon
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.resources.Res as DsRes
import com.norravan.superapp.designsystem.resources.ic_ds_expand_more
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_ic_simesim_sim_card
import torbeto.composeapp.generated.resources.sa_sim_numbers_row_esim
import torbeto.composeapp.generated.resources.sa_sim_numbers_row_sim
import org.jetbrains.compose.resources.stringResource

internal data class LinkedCard(
    val id: String,
    val kind: SimTypes,
    val operator: String? = null,
)

internal data class NumberRow(
    val number: String,
)

internal sealed interface SimSettingsRow {
    data class Section(val title: String) : SimSettingsRow
    data class Card(val card: LinkedCard) : SimSettingsRow
    data class Number(val row: NumberRow, val deletable: Boolean) : SimSettingsRow
    data class Empty(val text: String) : SimSettingsRow
}

@Composable
private fun CardBox(
    card: LinkedCard,
    busy: Boolean,
    onPick: (() -> Unit)?,
    modifier: Modifier = Modifier,
) {
    val colors = SuperAppTheme.colors
    val shape = RoundedCornerShape(8.dp)
    // A null onPick leaves the row without any click handling. While busy, the row stays clickable
    // in style but ignores taps.
    val tap = if (onPick != null) {
        Modifier.clickable(enabled = !busy, role = Role.Button, onClick = onPick)
    } else Modifier
    // Order matters: clip comes before background and the click so the ripple stays inside the
    // rounded shape, and padding comes after the click so the padded area is also tappable.
    Row(
        modifier = modifier
            .heightIn(min = 48.dp)
            .clip(shape)
            .background(colors.basicBackgroundPrimary)
            .border(1.dp, colors.basicBorderPrimary, shape)
            .then(tap)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Only physical SIM cards get the leading icon, so eSIM rows start with text.
        if (card.kind == SimTypes.SIM) {
            DsIcon(
                resource = Res.drawable.sa_ic_simesim_sim_card,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = colors.buttonTextAccent,
            )
        }
        // Only ESIM selects the eSIM label. Every other kind falls back to the SIM label, and
        // card.id fills the format argument.
        val label = stringResource(
            if (card.kind == SimTypes.ESIM) Res.string.sa_sim_numbers_row_esim
            else Res.string.sa_sim_numbers_row_sim,
            card.id,
        )
        // weight(1f) lets the label take the leftover width and pushes the chevron to the end.
        // Long labels are cut to one line.
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            style = TypographyTokens.ds16Regular.toTextStyle(),
            color = colors.basicTextPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        // The chevron appears only when the row can be picked, so it marks the row as tappable.
        if (onPick != null) {
            // The 16dp box centres the 14dp icon.
            Box(Modifier.size(16.dp), contentAlignment = Alignment.Center) {
                DsIcon(
                    resource = DsRes.drawable.ic_ds_expand_more,
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = colors.basicTextPrimary,
                )
            }
        }
    }
}
