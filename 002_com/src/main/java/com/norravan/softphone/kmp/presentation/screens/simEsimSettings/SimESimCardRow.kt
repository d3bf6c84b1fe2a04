/*
 * Renders one SIM or eSIM entry as a horizontal row. The row holds a rounded, tinted box with a
 * type icon and a "SIM:" or "eSIM:" label carrying the card id, then a delete button. It keeps no
 * state of its own: a tap on delete is only reported through the callback. A preview shows the row
 * with a fixed sample card.
 */
package com.norravan.softphone.kmp.presentation.screens.simEsimSettings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.simCard.SimCard
import com.norravan.softphone.core.model.simCard.SimTypes
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultSpacer
import com.norravan.softphone.core_ui.views.SpacerSizes
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.ic_esim
import torbeto.composeapp.generated.resources.ic_sim
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
fun SimESimCardRow(
    modifier: Modifier = Modifier,
    simCard: SimCard,
    onRemoveSimCard: () -> Unit
) {
    Row(
        modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // weight(1f) gives this box all the width left after the spacer and the delete button, so
        // the button stays at the row's end whatever the length of the id.
        Row(
            modifier = Modifier
                .weight(1f)
                .height(40.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(Theme.colors.primaryBackgroundColor)
                .padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Any simType other than SIM falls to the eSIM icon, not only an eSIM value; the label
            // below uses the same test for its prefix.
            Icon(
                painter = painterResource(if (simCard.simType == SimTypes.SIM) Res.drawable.ic_sim else Res.drawable.ic_esim),
                contentDescription = "SIM",
                tint = Theme.colors.secondaryIconColor
            )

            DefaultSpacer(vertical = false, size = SpacerSizes.TERTIARY)

            // For example, a SIM-type card with id 1234 shows "SIM: 1234", while any other type
            // with that id shows "eSIM: 1234".
            val label = "${if (simCard.simType == SimTypes.SIM) "SIM:" else "eSIM:"} ${simCard.id}"
            Text(
                text = label,
                color = Theme.colors.primaryTextColor,
                overflow = TextOverflow.Ellipsis,
                style = Theme.typography.medium16
            )
        }

        DefaultSpacer(vertical = false, size = SpacerSizes.SECONDARY)

        // The button only forwards the tap; the caller must drop the card from its list so the row
        // disappears on recomposition.
        IconButton(
            onClick = onRemoveSimCard
        ) {
            Icon(
                imageVector = Icons.Default.Delete,
                contentDescription = "SIM",
                tint = Theme.colors.secondaryButtonGray
            )
        }
    }
}

@Composable
@Preview(showBackground = true)
fun PreviewSimESimCardRow() {
    SimESimCardRow(simCard = simCardMock, onRemoveSimCard = {})
}

/**
 * Of this preview-only card, only its simType (SIM) and id shape what the row shows.
 */
private val simCardMock = SimCard(
    "18746237623945623497",
    true,
    60,
    SimTypes.SIM,
    "1234567890"
)
