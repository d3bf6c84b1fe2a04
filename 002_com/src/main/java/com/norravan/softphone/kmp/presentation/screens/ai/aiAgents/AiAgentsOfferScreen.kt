/*
 * Lays out the offer screen as a full-size column: the section header on top, and below it a box
 * that takes the remaining height and holds the purchase offer. Both callbacks pass straight
 * through: onBackClick goes to the header's close action and onBrowseCatalog goes to the offer's
 * action.
 */
package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.norravan.softphone.kmp.presentation.screens.ai.aiAgents.views.AiAgentNotConnectedCanPurchase
import com.norravan.softphone.lk.presentation.components.LkSectionHeader
import com.norravan.superapp.designsystem.SuperAppTheme
import org.jetbrains.compose.resources.stringResource
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_ai_agents_title

/**
 * AI agents section for a client without the service: the section header and the offer, whose
 * action leads to the AI agent showcase through [onBrowseCatalog].
 */
@Composable
fun AiAgentsOfferScreen(
    onBrowseCatalog: () -> Unit,
    onBackClick: (() -> Unit)?,
) {
    // navigationBarsPadding keeps the bottom of the content clear of the system navigation bar.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(SuperAppTheme.colors.background)
            .navigationBarsPadding(),
    ) {
        LkSectionHeader(title = stringResource(Res.string.sa_ai_agents_title), onClose = onBackClick)
        // weight(1f) gives the box all the height left after the header, so the offer, which fills
        // its parent, gets the rest of the screen.
        Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
            AiAgentNotConnectedCanPurchase(onOpenShowcaseAgent = onBrowseCatalog)
        }
    }
}
