package com.norravan.softphone.kmp.navigation.moreGraph

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.toRoute
import com.norravan.softphone.core.model.contract.ContractUserRoles
import com.norravan.softphone.kmp.navigation.utils.slideExitTransition
import com.norravan.softphone.kmp.navigation.utils.slidePopEnterTransition
import com.norravan.softphone.kmp.presentation.screens.about.About
import com.norravan.softphone.kmp.presentation.screens.ai.dialogs.DialogDetailScreen
import com.norravan.softphone.kmp.presentation.screens.ai.dialogs.DialogsScreen
import com.norravan.softphone.kmp.presentation.screens.ai.dialogs.DialogsVM
import com.norravan.softphone.kmp.presentation.screens.contactDevelopers.ContactDevelopers
import com.norravan.softphone.kmp.presentation.screens.more.More
import com.norravan.softphone.kmp.presentation.screens.notificationSettings.NotificationSettings
import com.norravan.softphone.kmp.presentation.screens.permissions.Permissions
import com.norravan.softphone.kmp.presentation.screens.redirection.Redirection
import com.norravan.softphone.kmp.presentation.screens.roamingCalc.RoamingCalc
import com.norravan.softphone.kmp.presentation.screens.telecomModeSettings.TelecomModeSettings
import com.norravan.softphone.kmp.presentation.screens.telephony.Telephony
import org.koin.compose.viewmodel.koinViewModel

// Transitions and composable screen builders for the more-section navigation graph.

private fun moreExitTransition(
    scope: AnimatedContentTransitionScope<NavBackStackEntry>,
): ExitTransition = slideExitTransition(scope)

/**
 * Used when returning to a screen, as the counterpart of moreExitTransition, so back navigation
 * slides in the reverse direction.
 */
private fun moreBackEnterTransition(
    scope: AnimatedContentTransitionScope<NavBackStackEntry>,
): EnterTransition = slidePopEnterTransition(scope)

/**
 * The root of the section, and the only screen here that gets the bottom navigation padding and
 * back-office tabs.
 */
@Composable
private fun AnimatedContentScope.MoreScreen(
    navController: NavController,
    bottomNavigationPadding: PaddingValues,
    backOfficeTabs: List<com.norravan.softphone.core.model.contract.ContractBackOfficeTabs>,
) {
    More(
        navController = navController,
        bottomNavigationPadding = bottomNavigationPadding,
        backOfficeTabs = backOfficeTabs,
    )
}

@Composable
private fun AnimatedContentScope.RoamingCalcScreen(
    navController: NavController,
    backStackEntry: NavBackStackEntry,
) {
    // Reads the countryCode stored in RoamingCalcRoute when this destination was navigated to.
    val args = backStackEntry.toRoute<RoamingCalcRoute>()
    RoamingCalc(
        navController = navController,
        countryCode = args.countryCode,
    )
}

@Composable
private fun AnimatedContentScope.DialogsScreenContent(
    navController: NavController,
    backStackEntry: NavBackStackEntry,
) {
    // Scoping the view model to this entry ties it to the list's lifetime, and DialogDetailContent
    // reuses this same instance.
    val vm: DialogsVM = koinViewModel(viewModelStoreOwner = backStackEntry)
    // Passes zero padding instead of the bottom navigation inset that MoreScreen receives.
    DialogsScreen(
        vm = vm,
        bottomNavigationPadding = PaddingValues(),
        onDialogClick = { dialogId -> navController.navigate(DialogDetailRoute(dialogId)) },
        onNavigateUp = { navController.navigateUp() },
    )
}

@Composable
private fun AnimatedContentScope.DialogDetailContent(
    navController: NavController,
    backStackEntry: NavBackStackEntry,
) {
    // toRoute rebuilds DialogDetailRoute from this entry's arguments, so the entry must have been
    // created from that route type.
    val args = backStackEntry.toRoute<DialogDetailRoute>()
    // Reuse DialogsVM from the parent DialogsRoute back stack entry.
    val parentEntry = navController.getBackStackEntry(DialogsRoute)
    // getBackStackEntry throws if DialogsRoute is not on the back stack, so this screen must be
    // opened from the dialog list. Both screens then share one DialogsVM, which lives as long as
    // the list entry rather than this detail entry.
    val vm: DialogsVM = koinViewModel(viewModelStoreOwner = parentEntry)
    DialogDetailScreen(
        dialogId = args.dialogId,
        vm = vm,
        onNavigateUp = navController::navigateUp,
    )
}

@Composable
private fun AnimatedContentScope.RedirectionScreen(
    navController: NavController,
    backStackEntry: NavBackStackEntry,
) {
    Redirection(navController)
}

@Composable
private fun AnimatedContentScope.TelephonyScreen(
    navController: NavController,
    backStackEntry: NavBackStackEntry,
) {
    val args = backStackEntry.toRoute<TelephonyRoute>()
    Telephony(
        navController = navController,
        coreUserRole = args.coreUserRole?.let { ContractUserRoles.from(it) },
    )
}

@Composable
private fun AnimatedContentScope.AboutScreen(
    navController: NavController,
    backStackEntry: NavBackStackEntry,
) {
    About(navController)
}

@Composable
private fun AnimatedContentScope.ContactDevelopersScreen(
    navController: NavController,
    backStackEntry: NavBackStackEntry,
) {
    ContactDevelopers(navController)
}

@Composable
private fun AnimatedContentScope.NotificationSettingsScreen(
    navController: NavController,
    backStackEntry: NavBackStackEntry,
) {
    NotificationSettings(navController)
}

@Composable
private fun AnimatedContentScope.TelecomModeSettingsScreen(
    navController: NavController,
    backStackEntry: NavBackStackEntry,
) {
    TelecomModeSettings(navController)
}

@Composable
private fun AnimatedContentScope.PermissionsScreen(
    navController: NavController,
    backStackEntry: NavBackStackEntry,
) {
    Permissions(navController)
}
