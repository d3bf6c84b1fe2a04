package com.norravan.softphone.kmp.presentation.screens.simEsimSettings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.simCard.SimCardDid
import com.norravan.softphone.core.model.simCard.SimTypes
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.kitBackgroundSecondary
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_sim_numbers_add_esim
import torbeto.composeapp.generated.resources.sa_sim_numbers_add_sim
import org.jetbrains.compose.resources.stringResource

/**
 * One expandable block per number. The head always shows, while card rows and add buttons appear
 * only when expanded. onAdd receives a card type, and onRemove receives the linked card's id, not
 * the number's.
 */
@Composable
private fun SimNumberAccordion(
    number: SimCardDid,
    isExpanded: Boolean,
    busy: Boolean,
    esimAddingEnabled: Boolean,
    onToggle: () -> Unit,
    onAdd: (SimTypes) -> Unit,
    onRemove: (String) -> Unit,
) {
    // Cards can only be added to a number once the backend has assigned it an id.
    // Unlinking is independent and lives on each card.
    val hasPersistedId = number.id != null

    // Rows list every SIM card first, then every eSIM card, each in its source list order.
    val cards = buildList {
        number.linkedSimCards.forEach { add(LinkedCard(it.id, SimTypes.SIM)) }
        number.linkedESimCards.forEach { add(LinkedCard(it.id, SimTypes.ESIM)) }
    }
    // With no persisted id neither add button appears, even when no card is linked.
    val canAddSim = hasPersistedId && !number.hasSim
    // Adding an eSIM is additionally gated by esimAddingEnabled.
    val canAddEsim = hasPersistedId && !number.hasEsim && esimAddingEnabled
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(SuperAppTheme.kitBackgroundSecondary, RoundedCornerShape(8.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        AccordionHead(number, isExpanded, onToggle)
        if (isExpanded) {
            // One row per linked SIM/eSIM card, each with its unlink button.
            cards.forEach { card ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // Picking a card calls onAdd with that card's own kind. Without a persisted id
                    // no handler is passed at all.
                    CardBox(
                        card,
                        busy,
                        modifier = Modifier.weight(1f),
                        onPick = if (hasPersistedId) { { onAdd(card.kind) } } else null,
                    )
                    UnlinkButton(busy, { onRemove(card.id) })
                }
            }
            // While busy the add buttons stay shown but disabled.
            if (canAddSim) {
                ButtonPrimary(
                    text = stringResource(Res.string.sa_sim_numbers_add_sim),
                    onClick = { onAdd(SimTypes.SIM) },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !busy,
                )
            }
            if (canAddEsim) {
                ButtonPrimary(
                    text = stringResource(Res.string.sa_sim_numbers_add_esim),
                    onClick = { onAdd(SimTypes.ESIM) },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !busy,
                )
            }
        }
    }
}
