package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.rooms.AiccAccountServiceType
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementSub
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_context_services_type_unknown
import org.jetbrains.compose.resources.stringResource

// Draws one service type as a clickable header; when open, its tariffs are listed below.
@Composable
private fun AiccServiceType(
    type: AiccAccountServiceType,
    open: Boolean,
    onToggle: () -> Unit,
) {
    val theme = SuperAppTheme
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // The whole header toggles, but the open state belongs to the caller.
        Row(
            Modifier.clickable(onClick = onToggle),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The chevron points right when closed and turns 90° to point down when open; it is
            // decorative, so the text carries the meaning.
            Icon(
                Icons.AutoMirrored.Rounded.KeyboardArrowRight,
                contentDescription = null,
                tint = theme.elementSub,
                modifier = Modifier.size(18.dp).rotate(if (open) 90f else 0f),
            )
            // A null or blank name falls back to the localized unknown-type label with the id
            // filled in; weight(1f) takes the spare width so the count stays at the row's end.
            Text(
                text = type.name?.takeIf { it.isNotBlank() }
                    ?: stringResource(Res.string.aicc_context_services_type_unknown, type.id),
                color = theme.colors.textPrimary,
                style = TypographyTokens.ds14Medium.toTextStyle(),
                modifier = Modifier.weight(1f),
            )
            AiccMutedText("· ${type.count}")
        }
        // Tariff rows exist only while open; a collapsed type composes none of them.
        if (open) {
            Column(
                modifier = Modifier.padding(start = 16.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                type.tariffs.forEach { AiccTariffRow(it) }
            }
        }
    }
}
