package com.norravan.softphone.kmp.navigation.moreGraph

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.norravan.softphone.core.model.access.AiAgentsWay
import com.norravan.softphone.core.model.access.aiAgentsWay
import com.norravan.softphone.core.model.aiagent.AiAgent
import com.norravan.softphone.kmp.navigation.ShellSection
import com.norravan.softphone.kmp.presentation.screens.ai.aiAgents.AiAgentDetailScreen
import com.norravan.softphone.kmp.presentation.screens.ai.aiAgents.AiAgentPromptNewScreen
import com.norravan.softphone.kmp.presentation.screens.ai.aiAgents.AiAgentVoiceScreen
import com.norravan.softphone.kmp.presentation.screens.ai.aiAgents.AiAgentsOfferScreen
import com.norravan.softphone.kmp.presentation.screens.ai.aiAgents.AiAgentsScreen
import com.norravan.softphone.kmp.presentation.screens.ai.aiAgents.AiAgentsVM
import org.koin.compose.viewmodel.koinViewModel

// Composable content of the AI agents destinations: the agents list or offer,
// the agent detail, the new prompt and the voice screen.

@Composable
private fun AiAgentsListSlide(
    nav: NavController,
    onOpen: (ShellSection, Any?) -> Unit,
    onClose: () -> Unit,
    backStackEntry: NavBackStackEntry,
    clientState: State<ClientContextState>,
) {
    // Clients without AI agents get the offer, which leads to the showcase.
    if (aiAgentsWay(clientState.value) == AiAgentsWay.OFFER) {
        // The browse callback is remembered per onOpen, so recomposition keeps the same lambda
        // instance.
        AiAgentsOfferScreen(
            onBrowseCatalog = remember(onOpen) {
                { onOpen(ShellSection.SHOP, ShowcaseAiAgentRoute) }
            },
            onBackClick = onClose,
        )
    } else {
        // The view model is scoped to this back-stack entry.
        val vm: AiAgentsVM = koinViewModel(viewModelStoreOwner = backStackEntry)
        // The callbacks are keyed on nav, so they change only when the controller does.
        AiAgentsScreen(
            viewModel = vm,
            contentPadding = PaddingValues(),
            onAgentClick = remember(nav) {
                { _: AiAgent -> nav.navigate(AiAgentDetailRoute) }
            },
            onAddNewClick = remember(nav) {
                { nav.navigate(AiAgentDetailRoute) }
            },
            onBackToMenu = onClose,
        )
    }
}

@Composable
private fun AiAgentDetailSlide(
    navController: NavController,
    animatedContentScope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry,
) {
    // Share the view model scoped to the AI agents list entry.
    val parent = navController.getBackStackEntry(AiAgentsRoute)
    // getBackStackEntry throws if AiAgentsRoute is not on the back stack, so this screen must be
    // reached from the agents list. The list's view model is reused, so detail edits stay in the
    // state the list reads.
    val vm: AiAgentsVM = koinViewModel(viewModelStoreOwner = parent)

    AiAgentDetailScreen(
        viewModel = vm,
        onEditPromptClick = remember(navController) {
            { navController.navigate(AiAgentPromptNewRoute) }
        },
        onChangeVoiceClick = remember(navController) {
            { navController.navigate(AiAgentVoiceRoute) }
        },
        onBackToList = remember(navController) {
            { navController.popBackStack(); Unit }
        },
    )
}

@Composable
private fun AiAgentPromptNewSlide(
    navController: NavController,
    animatedContentScope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry,
) {
    // This throws unless the agents list entry is still below this screen on the back stack.
    val parent = navController.getBackStackEntry(AiAgentsRoute)
    // The list's view model is reused, so a prompt saved here is seen after popping back.
    val vm: AiAgentsVM = koinViewModel(viewModelStoreOwner = parent)
    AiAgentPromptNewScreen(
        viewModel = vm,
        onBackToList = remember(navController) {
            { navController.popBackStack(); Unit }
        },
    )
}

@Composable
private fun AiAgentVoiceSlide(
    navController: NavController,
    animatedContentScope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry,
) {
    // This throws unless the agents list entry is still below this screen on the back stack.
    val parent = navController.getBackStackEntry(AiAgentsRoute)
    // The list's view model is reused, so the chosen voice survives popping back to the detail
    // screen.
    val vm: AiAgentsVM = koinViewModel(viewModelStoreOwner = parent)
    AiAgentVoiceScreen(
        viewModel = vm,
        onBackToDetail = remember(navController) {
            { navController.popBackStack(); Unit }
        },
    )
}
