package com.norravan.softphone.kmp.navigation.moreGraph

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import com.norravan.softphone.core.model.access.Capability
import com.norravan.softphone.core.model.access.ClientContextState
import com.norravan.softphone.core.model.access.GatedEntry
import com.norravan.softphone.core.model.access.capabilityEntry
import com.norravan.softphone.kmp.navigation.ShellSection
import com.norravan.softphone.kmp.navigation.mainGraph.PaymentRoute
import com.norravan.softphone.kmp.presentation.access.ShellAccessGate
import com.norravan.softphone.kmp.presentation.access.rememberLeaveAsUnavailable
import com.norravan.softphone.kmp.presentation.screens.showcase.aiAgent.ShowcaseAiAgent
import com.norravan.softphone.kmp.presentation.screens.showcase.all.ShowcaseAll
import com.norravan.softphone.kmp.presentation.screens.showcase.esim.ShowcaseEsimChooseCountry
import com.norravan.softphone.kmp.presentation.screens.showcase.esim.ShowcaseEsimChooseSubscription
import com.norravan.softphone.kmp.presentation.screens.showcase.esim.ShowcaseEsimVM
import com.norravan.softphone.kmp.presentation.screens.showcase.phoneNumbers.ShowcasePhoneNumbers
import com.norravan.softphone.kmp.presentation.screens.showcase.sim.ShowcaseSim
import com.norravan.softphone.kmp.presentation.views.bottomNavigationBar.navigateToShellSection
import com.norravan.superapp.designsystem.adaptive.localShellNavigationVisible
import org.koin.compose.viewmodel.koinViewModel

// Showcase screens of the more graph: the gated and plain showcase entries and the
// navigation actions they use.
internal fun NavGraphBuilder.showcaseAll(navController: NavController) {
    slideComposable<ShowcaseAllRoute> { showcaseAllRoute(navController) }

    slideComposable<ShowcasePhoneNumberRoute> {
        phoneNumbersRoute(navController, this, it)
    }

    slideComposable<ShowcaseSimRoute> {
        simRoute(navController, this, it)
    }

    slideComposable<ShowcaseAiAgentRoute> {
        aiAgentRoute(navController, this, it)
    }

    slideComposable<ShowcaseEsimChooseCountryRoute> {
        esimChooseCountryRoute(navController, this, it)
    }
    slideComposable<ShowcaseEsimChooseSubscriptionRoute> {
        esimChooseSubscriptionRoute(navController, this, it)
    }
}

@Composable
private fun showcaseAllRoute(navController: NavController) {
    // remember keeps one gate lambda across recompositions, so ShellAccessGate is not handed a new
    // gate each time.
    val gate = remember<(ClientContextState) -> GatedEntry> { { capabilityEntry(it, Capability.BUY_NUMBER) } }
    ShellAccessGate(
        gate = gate,
        fallback = rememberLeaveAsUnavailable(navController),
    ) {
        ShowcaseAll(navController = navController)
    }
}

@Composable
private fun phoneNumbersRoute(
    navController: NavController,
    scope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry,
) {
    // Same BUY_NUMBER capability as the showcase list, so both screens are gated alike.
    val gate = remember<(ClientContextState) -> GatedEntry> { { capabilityEntry(it, Capability.BUY_NUMBER) } }
    ShellAccessGate(
        gate = gate,
        fallback = rememberLeaveAsUnavailable(navController),
    ) {
        ShowcasePhoneNumbers(navController = navController)
    }
}

@Composable
private fun simRoute(
    navController: NavController,
    scope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry,
) {
    // Unlike the number screens, this route has no access gate.
    ShowcaseSim(navController = navController)
}

@Composable
private fun aiAgentRoute(
    navController: NavController,
    scope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry,
) {
    ShowcaseAiAgent(navController = navController)
}

@Composable
private fun esimChooseCountryRoute(
    navController: NavController,
    scope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry,
) {
    // Scoped to this back stack entry, so the view model lives until the country screen is popped
    // and the subscription step can reuse it.
    val vm = koinViewModel<ShowcaseEsimVM>(viewModelStoreOwner = backStackEntry)

    // Keyed on navController so the callbacks keep their identity across recompositions.
    val onBack = remember(navController) { { navController.popBackStack(); Unit } }
    val onContinue = remember(navController) {
        { navController.navigate(ShowcaseEsimChooseSubscriptionRoute); Unit }
    }

    ShowcaseEsimChooseCountry(
        viewModel = vm,
        onBack = onBack,
        onContinue = onContinue,
    )
}

@Composable
private fun esimChooseSubscriptionRoute(
    navController: NavController,
    scope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry,
) {
    // The view model is shared with the choose-country entry.
    val parentEntry = navController.getBackStackEntry(ShowcaseEsimChooseCountryRoute)
    // getBackStackEntry throws if no choose-country entry is on the back stack, so this screen
    // must be reached from that entry, as its onContinue does.
    val vm = koinViewModel<ShowcaseEsimVM>(viewModelStoreOwner = parentEntry)

    val isSectioned = localShellNavigationVisible.current
    val onBack = remember(navController) { { navController.popBackStack(); Unit } }
    val onPickRoaming =
        remember(navController) { { code: Int? ->
            navController.navigate(RoamingCalcRoute(preselectedCountryCode = code))
            Unit
        }
        }
    // isSectioned is a key so the callback is rebuilt when shell navigation visibility changes,
    // instead of keeping a stale captured value.
    val onCloseFlow = remember(navController, isSectioned) {
        {
            // popBackStack returns false when MoreRoute is not on the stack. Then, only while
            // shell navigation is visible, the flow falls back to the settings section; otherwise
            // nothing is popped.
            val backToMore = navController.popBackStack(MoreRoute, inclusive = false)
            if (!backToMore && isSectioned) navController.navigateToShellSection(ShellSection.SETTINGS)
            Unit
        }
    }

    val onContinuePayment = remember(navController) {
        { amount: String -> navController.navigate(PaymentRoute(amount = amount)); Unit }
    }

    ShowcaseEsimChooseSubscription(
        onBack = onBack,
        onPickRoaming = onPickRoaming,
        onCloseFlow = onCloseFlow,
        onContinuePayment = onContinuePayment,
        viewModel = vm,
    )
}
