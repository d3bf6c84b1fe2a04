package com.norravan.softphone.kmp.presentation.screens.simEsimSettings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.simCard.SimCardDid
import com.norravan.superapp.designsystem.DsIcon
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.kitTextTertiary
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.resources.ic_ds_expand_more
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_sim_numbers_collapsed
import torbeto.composeapp.generated.resources.sa_sim_numbers_esim
import torbeto.composeapp.generated.resources.sa_sim_numbers_expanded
import torbeto.composeapp.generated.resources.sa_sim_numbers_sim
import torbeto.composeapp.generated.resources.sa_sim_numbers_sim_plus_esim
import org.jetbrains.compose.resources.stringResource

/**
 * Accordion row header: the phone number, an optional SIM / eSIM caption and the
 * expand/collapse chevron. The whole row toggles the accordion.
 */
@Composable
private fun AccordionHead(number: SimCardDid, isExpanded: Boolean, onToggle: () -> Unit) {
    val palette = SuperAppTheme.colors
    val textStyle = TypographyTokens.ds14Medium.toTextStyle()
    // Screen readers get the expanded or collapsed state from this text through stateDescription
    // on the row, because the chevron icon has no content description.
    val openness = stringResource(
        if (isExpanded) {
            Res.string.sa_sim_numbers_expanded
        } else {
            Res.string.sa_sim_numbers_collapsed
        },
    )
    // Caption naming the card type the number is bound to, if any.
    val deviceLine: String? = when {
        // The combined case must come first: `when` takes the first true branch, so a number on
        // both cards would otherwise show only the SIM caption.
        number.hasSim && number.hasEsim -> stringResource(Res.string.sa_sim_numbers_sim_plus_esim)
        number.hasSim -> stringResource(Res.string.sa_sim_numbers_sim)
        number.hasEsim -> stringResource(Res.string.sa_sim_numbers_esim)
        else -> null
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                role = Role.Button,
                onClick = onToggle,
            )
            .semantics { stateDescription = openness },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // Falls back to the raw did when the formatted form is blank, so the row never shows an
        // empty number.
        Text(
            text = number.didFormatted.ifBlank { number.did },
            color = palette.basicTextPrimary,
            style = textStyle,
            maxLines = 1,
        )
        if (deviceLine != null) {
            // Weight with fill = false lets the caption shrink and ellipsize when space runs out,
            // while the unweighted number keeps its full width.
            Text(
                text = deviceLine,
                color = SuperAppTheme.kitTextTertiary,
                style = textStyle,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f, fill = false),
            )
        }
        // Takes the leftover width so the chevron sits at the row's end.
        Spacer(Modifier.weight(1f))
        // Chevron rotates 180° when expanded.
        val rotation = if (isExpanded) 180f else 0f
        Box(modifier = Modifier.size(16.dp), contentAlignment = Alignment.Center) {
            // Decorative only; the row's semantics already announce the state.
            DsIcon(
                res = com.norravan.superapp.designsystem.resources.Res.drawable.ic_ds_expand_more,
                contentDescription = null,
                modifier = Modifier.size(14.dp).rotate(rotation),
                tint = palette.basicTextPrimary,
            )
        }
    }
}
