package com.norravan.softphone.kmp.navigation.moreGraph

import androidx.compose.foundation.layout.PaddingValues
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.norravan.softphone.kmp.navigation.bottomNavigationNavHost.MoreGraphRoute
import com.norravan.softphone.kmp.navigation.utils.slideComposable

// Registers the destinations of the more-tab navigation graph on the given builder.
// Sliding destinations only get an exit transition while the current destination
// belongs to the more graph.
private fun NavGraphBuilder.addMoreGraphDestinations(
    previousDestination: NavDestination?,
    navController: NavController,
    bottomNavigationPadding: PaddingValues,
    backOfficeTabs: List<*>
) {
    // The condition is evaluated once, when this builder runs, so the exit transition is fixed
    // until the graph is built again. It is attached only when the previous destination is itself
    // MoreRoute. A null previous destination counts as not matching.
    composable<MoreRoute>(
        exitTransition = if (previousDestination != null && previousDestination.hasRoute<MoreRoute>()) {
            { moreGraphLambda0_0(this) }
        } else {
            // A null transition here leaves the exit animation to the transition set on the
            // enclosing NavHost.
            null
        },
        popEnterTransition = { moreGraphLambda0_1(this) }
    ) {
        // MoreRoute is one of only two destinations in this graph that receive the bottom
        // navigation padding, and the only one that receives backOfficeTabs.
        moreGraphLambda0_2(navController, bottomNavigationPadding, backOfficeTabs, this, it)
    }
    // The `== true` turns a null current destination, or a null hierarchy, into false. When
    // nothing is on screen yet, sliding destinations are therefore treated as outside the more
    // graph. The check runs when this builder runs, not on each transition, and every
    // slideComposable below repeats the same expression.
    slideComposable<RoamingCalcRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        // Each sliding destination gets the NavController so its screen can navigate onward or pop
        // back inside the same controller.
        moreGraphLambda0_4(navController, this, it)
    }
    slideComposable<DialogsRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        moreGraphLambda0_6(navController, this, it)
    }
    slideComposable<DialogDetailRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        moreGraphLambda0_8(navController, this, it)
    }
    slideComposable<RedirectionRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        moreGraphLambda0_10(navController, this, it)
    }
    slideComposable<TelephonyRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        moreGraphLambda0_12(navController, this, it)
    }
    slideComposable<AboutRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        moreGraphLambda0_14(navController, this, it)
    }
    slideComposable<ContactDevelopersRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        moreGraphLambda0_16(navController, this, it)
    }
    slideComposable<NotificationSettingsRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        moreGraphLambda0_18(navController, this, it)
    }
    slideComposable<TelecomModeSettingsRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        moreGraphLambda0_20(navController, this, it)
    }
    slideComposable<PermissionsRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        moreGraphLambda0_22(navController, this, it)
    }
    slideComposable<PersonalizationRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        moreGraphLambda0_24(navController, this, it)
    }
    slideComposable<SimEsimSettingsRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        moreGraphLambda0_26(navController, this, it)
    }
    slideComposable<EsimManagementRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        moreGraphLambda0_28(navController, this, it)
    }
    slideComposable<EsimActivationRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        moreGraphLambda0_30(navController, this, it)
    }
    slideComposable<EsiaRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        moreGraphLambda0_32(navController, this, it)
    }
    slideComposable<AudioSettingsRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        moreGraphLambda0_34(navController, this, it)
    }
    slideComposable<DevRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        moreGraphLambda0_36(navController, this, it)
    }
    slideComposable<PushDiagnosticsRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        moreGraphLambda0_38(navController, this, it)
    }
    slideComposable<ManualSipAccountsRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        moreGraphLambda0_40(navController, this, it)
    }
    slideComposable<ImportSipAccountsRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        moreGraphLambda0_42(navController, this, it)
    }
    slideComposable<ExperimentalRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        moreGraphLambda0_44(navController, this, it)
    }
    slideComposable<VoiceCloneRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        moreGraphLambda0_46(navController, this, it)
    }
    slideComposable<DefaultStartAppRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        // DefaultStartAppRoute is registered like any other sliding destination. Nothing in this
        // graph makes it the start destination.
        moreGraphLambda0_48(navController, this, it)
    }
    slideComposable<LkMainMoreRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        moreGraphLambda0_50(navController, this, it)
    }
    slideComposable<CallRecordingsRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        moreGraphLambda0_52(navController, this, it)
    }
    slideComposable<PostCallTranscriptionRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        moreGraphLambda0_54(navController, this, it)
    }
    // CallDetailRoute is registered in this graph with the same isCurrentGraph rule as the other
    // sliding destinations. The rule does not depend on where the navigation to it came from.
    slideComposable<CallDetailRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        moreGraphLambda0_56(navController, this, it)
    }
    slideComposable<QrAuthConfirmRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        moreGraphLambda0_58(navController, this, it)
    }
    slideComposable<TicketsRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        // TicketsRoute is the only sliding destination that receives bottomNavigationPadding. Its
        // content has to leave room for the bottom navigation bar, which the other sliding screens
        // here do not account for.
        moreGraphLambda0_60(navController, bottomNavigationPadding, this, it)
    }
    slideComposable<NewTicketRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        // NewTicketRoute does not receive the padding, even though TicketsRoute does.
        moreGraphLambda0_62(navController, this, it)
    }
}
