/*
 * Shows a bottom sheet that lists the given SIM cards so one can be picked. The title is chosen
 * from simType, and the card list is never filtered by it. Tapping a row passes that card to
 * onClick. A final spacer of bottomPadding height ends the list, and a preview renders the sheet
 * with two sample cards.
 */
package com.norravan.softphone.kmp.presentation.screens.simEsimSettings

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core.model.simCard.SimCard
import com.norravan.softphone.core.model.simCard.SimTypes
import com.norravan.softphone.core_ui.views.DefaultBottomSheetContent

import kotlinx.collections.immutable.persistentListOf

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sim_esim_settings_choose_esim_title
import torbeto.composeapp.generated.resources.sim_esim_settings_choose_sim_title

import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
fun SimEsimBottomSheetContent(
    modifier: Modifier = Modifier,
    bottomPadding: Dp,
    simCards: List<SimCard>,
    simType: SimTypes,
    onClick: (SimCard) -> Unit
) {

    // When simType is UNKNOWN the title is an empty string, so the sheet still opens, just without
    // a heading.
    val title = when (simType) {
        SimTypes.SIM -> stringResource(Res.string.sim_esim_settings_choose_sim_title)
        SimTypes.ESIM -> stringResource(Res.string.sim_esim_settings_choose_esim_title)
        SimTypes.UNKNOWN -> ""
    }

    // The caller's modifier styles the whole sheet container, not the LazyColumn inside it.
    DefaultBottomSheetContent(
        modifier = modifier,
        title = title
    ) {

        LazyColumn {
            // Rows keep the list's order. An empty simCards list leaves only the spacer below.
            items(simCards) { simCard ->
                SimEsimItemContent(simCard = simCard, onClick = { onClick(simCard) })
            }


            // The spacer is a list item, so it scrolls with the rows and keeps the last row
            // bottomPadding clear of the sheet's bottom edge.
            item {
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(bottomPadding)
                )
            }
        }

    }

}

@Preview(showBackground = true)
@Composable
fun PreviewSimEsimBottomSheetContent() {

    // The second sample card is ESIM yet still appears under the SIM title, since the rows are not
    // filtered by simType.
    val simCards = persistentListOf(
        SimCard(
            "18746237623945623497",
            true,
            60,
            SimTypes.SIM,
            null
        ),
        SimCard(
            "348723189567278965234",
            true,
            60,
            SimTypes.ESIM,
            null
        ),
    )

    SimEsimBottomSheetContent(
        bottomPadding = 30.dp,
        simCards = simCards,
        simType = SimTypes.SIM,
        onClick = {}
    )
}
