/*
 * Registers four nested navigation graphs (more, profile, AI agents and shop) and maps each typed
 * route inside them to the screen it shows. moreGraph is the entry point: it opens one navigation
 * block per graph and fills it through moreRoute, profileRoute, aiAgentsRoute or shopRoute. The
 * destination wrappers do three jobs. They decode typed route arguments with toRoute, scope view
 * models to back-stack entries, and wrap some screens in access gates driven by
 * ClientContextState; child screens reach a parent entry with getBackStackEntry so that both share
 * one view model. The LK home content builds its module shortcuts from the client context cache
 * and turns scanned QR codes into an auth token before opening the confirmation screen.
 */
package com.norravan.softphone.kmp.navigation.moreGraph

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navigation
import androidx.navigation.toRoute
import com.norravan.softphone.core.model.access.AiAgentsWay
import com.norravan.softphone.core.model.access.Capability
import com.norravan.softphone.core.model.access.ClientContextCache
import com.norravan.softphone.core.model.access.ClientContextState
import com.norravan.softphone.core.model.access.GatedEntry
import com.norravan.softphone.core.model.access.aiAgentsEntry
import com.norravan.softphone.core.model.access.aiAgentsWay
import com.norravan.softphone.core.model.access.capabilityEntry
import com.norravan.softphone.core.model.aiagent.AiAgent
import com.norravan.softphone.core.model.contract.ContractUserRoles
import com.norravan.softphone.core.model.matrix.BackOfficeTab
import com.norravan.softphone.core.utils.log
import com.norravan.softphone.kmp.navigation.ShellSection
import com.norravan.softphone.kmp.navigation.bottomNavigationNavHost.AiAgentsGraphRoute
import com.norravan.softphone.kmp.navigation.bottomNavigationNavHost.ConferenceGraphRoute
import com.norravan.softphone.kmp.navigation.bottomNavigationNavHost.MainGraphRoute
import com.norravan.softphone.kmp.navigation.bottomNavigationNavHost.MatrixGraphRoute
import com.norravan.softphone.kmp.navigation.bottomNavigationNavHost.MoreGraphRoute
import com.norravan.softphone.kmp.navigation.bottomNavigationNavHost.ProfileGraphRoute
import com.norravan.softphone.kmp.navigation.bottomNavigationNavHost.ShopGraphRoute
import com.norravan.softphone.kmp.navigation.bottomNavigationNavHost.SuperAppContactCenterRoute
import com.norravan.softphone.kmp.navigation.mainGraph.PaymentRoute
import com.norravan.softphone.kmp.navigation.utils.slideComposable
import com.norravan.softphone.kmp.navigation.utils.slideExitTransition
import com.norravan.softphone.kmp.navigation.utils.slidePopEnterTransition
import com.norravan.softphone.kmp.platform.QrCodeScannerTexts
import com.norravan.softphone.kmp.platform.isDesktop
import com.norravan.softphone.kmp.platform.rememberHasCameraFeature
import com.norravan.softphone.kmp.platform.rememberQrCodeScanner
import com.norravan.softphone.kmp.presentation.access.ClientAccessMessages
import com.norravan.softphone.kmp.presentation.access.ShellAccessGate
import com.norravan.softphone.kmp.presentation.access.allowedByAccess
import com.norravan.softphone.kmp.presentation.access.allowsModule
import com.norravan.softphone.kmp.presentation.access.rememberLeaveAsUnavailable
import com.norravan.softphone.kmp.presentation.screens.about.About
import com.norravan.softphone.kmp.presentation.screens.ai.aiAgents.AiAgentDetailScreen
import com.norravan.softphone.kmp.presentation.screens.ai.aiAgents.AiAgentPromptNewScreen
import com.norravan.softphone.kmp.presentation.screens.ai.aiAgents.AiAgentVoiceScreen
import com.norravan.softphone.kmp.presentation.screens.ai.aiAgents.AiAgentsOfferScreen
import com.norravan.softphone.kmp.presentation.screens.ai.aiAgents.AiAgentsScreen
import com.norravan.softphone.kmp.presentation.screens.ai.aiAgents.AiAgentsVM
import com.norravan.softphone.kmp.presentation.screens.ai.dialogs.DialogDetailScreen
import com.norravan.softphone.kmp.presentation.screens.ai.dialogs.DialogsScreen
import com.norravan.softphone.kmp.presentation.screens.ai.dialogs.DialogsVM
import com.norravan.softphone.kmp.presentation.screens.audioSettings.AudioSettings
import com.norravan.softphone.kmp.presentation.screens.callDetail.CallDetailScreen
import com.norravan.softphone.kmp.presentation.screens.callRecordings.CallRecordingsScreen
import com.norravan.softphone.kmp.presentation.screens.contactDevelopers.ContactDevelopers
import com.norravan.softphone.kmp.presentation.screens.defaultStartApp.DefaultStartAppScreen
import com.norravan.softphone.kmp.presentation.screens.esia.Esia
import com.norravan.softphone.kmp.presentation.screens.esimManagement.EsimActivation
import com.norravan.softphone.kmp.presentation.screens.esimManagement.EsimManagement
import com.norravan.softphone.kmp.presentation.screens.experimental.ExperimentalScreen
import com.norravan.softphone.kmp.presentation.screens.main.MainVM
import com.norravan.softphone.kmp.presentation.screens.manualSip.ImportSipAccountsScreen
import com.norravan.softphone.kmp.presentation.screens.manualSip.ManualSipAccounts
import com.norravan.softphone.kmp.presentation.screens.more.More
import com.norravan.softphone.kmp.presentation.screens.notificationSettings.NotificationSettings
import com.norravan.softphone.kmp.presentation.screens.permissions.Permissions
import com.norravan.softphone.kmp.presentation.screens.personalization.Personalization
import com.norravan.softphone.kmp.presentation.screens.postCallTranscription.PostCallTranscriptionScreen
import com.norravan.softphone.kmp.presentation.screens.profileNew.Profile
import com.norravan.softphone.kmp.presentation.screens.profileNew.name.ProfileNameDestination
import com.norravan.softphone.kmp.presentation.screens.pushDiagnostics.PushDiagnosticsScreen
import com.norravan.softphone.kmp.presentation.screens.qrAuth.QrAuthConfirm
import com.norravan.softphone.kmp.presentation.screens.redirection.Redirection
import com.norravan.softphone.kmp.presentation.screens.roamingCalc.RoamingCalc
import com.norravan.softphone.kmp.presentation.screens.showcase.aiAgent.ShowcaseAiAgent
import com.norravan.softphone.kmp.presentation.screens.showcase.all.ShowcaseAll
import com.norravan.softphone.kmp.presentation.screens.showcase.esim.ShowcaseEsimChooseCountry
import com.norravan.softphone.kmp.presentation.screens.showcase.esim.ShowcaseEsimChooseSubscription
import com.norravan.softphone.kmp.presentation.screens.showcase.esim.ShowcaseEsimVM
import com.norravan.softphone.kmp.presentation.screens.showcase.phoneNumbers.ShowcasePhoneNumbers
import com.norravan.softphone.kmp.presentation.screens.showcase.sim.ShowcaseSim
import com.norravan.softphone.kmp.presentation.screens.simEsimSettings.SimEsimSettings
import com.norravan.softphone.kmp.presentation.screens.telecomModeSettings.TelecomModeSettings
import com.norravan.softphone.kmp.presentation.screens.telephony.Telephony
import com.norravan.softphone.kmp.presentation.screens.tickets.NewTicket
import com.norravan.softphone.kmp.presentation.screens.tickets.Tickets
import com.norravan.softphone.kmp.presentation.screens.tickets.TicketsVM
import com.norravan.softphone.kmp.presentation.screens.voiceClone.VoiceCloneScreen
import com.norravan.softphone.kmp.presentation.views.bottomNavigationBar.navigateToShellSection
import com.norravan.softphone.kmp.presentation.views.bottomNavigationBar.rememberOpenInShellSection
import com.norravan.softphone.kmp.presentation.views.bottomNavigationBar.superAppModules
import com.norravan.softphone.lk.presentation.LkHomeScreen
import com.norravan.softphone.lk.presentation.screens.dashboard.SuperAppModule
import com.norravan.softphone.lk.presentation.screens.dashboard.SuperAppModuleActions
import com.norravan.softphone.lk.presentation.superapp.ClientAccessGate
import com.norravan.softphone.presentation.screens.dev.Dev
import com.norravan.superapp.designsystem.adaptive.LocalShellNavigationVisible
import com.norravan.superapp.designsystem.adaptive.localShellNavigationVisible
import io.ktor.http.Url
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.cancel_btn
import torbeto.composeapp.generated.resources.profile_screen_qr_code_scan_prompt
import torbeto.composeapp.generated.resources.qr_desktop_import_message
import torbeto.composeapp.generated.resources.qr_desktop_import_title
import torbeto.composeapp.generated.resources.qr_desktop_invalid_message
import torbeto.composeapp.generated.resources.qr_desktop_invalid_title
import torbeto.composeapp.generated.resources.qr_desktop_option_open_image
import torbeto.composeapp.generated.resources.qr_desktop_option_paste_capture

// Builds the navigation subgraphs reachable from the more tab.
fun NavGraphBuilder.moreGraph(
    navController: NavController,
    bottomNavigationPadding: PaddingValues,
    previousDestination: NavDestination?,
    mainViewModel: MainVM,
    backOfficeTabs: List<BackOfficeTab>
) {
    // Navigating to MoreGraphRoute lands on MoreRoute, the graph's start destination; every
    // destination registered by moreRoute lives inside this graph, and that is what its
    // isCurrentGraph checks test for.
    navigation<MoreGraphRoute>(startDestination = MoreRoute) {
        moreRoute(
            navController = navController,
            bottomNavigationPadding = bottomNavigationPadding,
            previousDestination = previousDestination,
            backOfficeTabs = backOfficeTabs
        )
    }

    // The MainVM given here is the caller's instance and is handed straight to Profile, so the
    // profile screen shares it with whoever built the graph rather than getting one scoped to a
    // back-stack entry.
    navigation<ProfileGraphRoute>(startDestination = ProfileRoute) {
        profileRoute(
            navController = navController,
            mainViewModel = mainViewModel,
            backOfficeTabs = backOfficeTabs
        )
    }

    // AiAgentsRoute is both the start destination and the entry that the detail, prompt and voice
    // screens look up to share AiAgentsVM, so it has to stay on the back stack beneath them.
    navigation<AiAgentsGraphRoute>(startDestination = AiAgentsRoute) {
        aiAgentsRoute(navController = navController)
    }

    // ShowcaseAllRoute is also the route that the LK home's shop shortcut pushes when shell
    // navigation is hidden, so both paths open the same gated showcase screen.
    navigation<ShopGraphRoute>(startDestination = ShowcaseAllRoute) {
        shopRoute(navController = navController)
    }
}

// Returns the token of an external-auth QR payload, or null when the payload
// is malformed or lacks any of token, dst and src.
private fun extractQrAuthToken(qrCodeString: String?): String? {
    // Null, empty and whitespace-only input return null here, so Url is never built from blank
    // text.
    if (qrCodeString.isNullOrBlank()) return null
    // Parsing errors from Url and any failure in the checks below end in the catch block, so every
    // kind of rejection reaches the caller as the same null.
    return try {
        val url = Url(qrCodeString)
        val expectedScheme = "mcnapp"
        if (url.protocol.name != expectedScheme) return null
        // Only the host is compared; any path after it is not examined.
        if (url.host != "external-auth") return null
        val token = url.parameters["token"]
        val dst = url.parameters["dst"]
        val src = url.parameters["src"]
        if (token.isNullOrBlank() || dst.isNullOrBlank() || src.isNullOrBlank()) return null
        token
    } catch (error: Throwable) {
        // Only the exception's class name is logged, so the scanned payload text does not reach
        // the log.
        log.e("LKMoreGraph") { "Invalid QR payload: ${error::class.simpleName}" }
        null
    }
}

// Registers the destinations of the more-tab navigation graph on the given builder.
// Sliding destinations only get an exit transition while the current destination
// belongs to the more graph.
internal fun NavGraphBuilder.moreRoute(
    previousDestination: NavDestination?,
    navController: NavController,
    bottomNavigationPadding: PaddingValues,
    backOfficeTabs: List<BackOfficeTab>
) {
    // The exit transition is decided once, when this builder runs, from previousDestination. It
    // slides out only if the previous destination was MoreRoute itself; otherwise null leaves the
    // exit to the NavHost's default. The pop-enter transition always slides back in.
    composable<MoreRoute>(
        exitTransition = if (previousDestination != null && previousDestination.hasRoute<MoreRoute>()) {
            { moreExitTransition(this) }
        } else {
            null
        },
        popEnterTransition = { moreBackEnterTransition(this) }
    ) {
        MoreScreen(navController, bottomNavigationPadding, backOfficeTabs)
    }
    // isCurrentGraph is evaluated when moreRoute runs, not on each navigation. hierarchy yields
    // the current destination and all its parents, so the check is true for any destination nested
    // in MoreGraphRoute, and "== true" turns a null currentDestination into false. Every
    // destination below repeats the same expression.
    slideComposable<RoamingCalcRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        RoamingCalcScreen(navController, it)
    }
    // The DialogsRoute entry owns the DialogsVM that DialogDetailRoute later borrows, so the
    // detail screen can only be opened while this entry is still on the back stack.
    slideComposable<DialogsRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        DialogsScreenContent(navController, it)
    }
    // Opened from the dialogs list with a dialogId argument; see DialogDetailContent for the
    // back-stack requirement.
    slideComposable<DialogDetailRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        DialogDetailContent(navController, it)
    }
    slideComposable<RedirectionRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        RedirectionScreen(navController, it)
    }
    slideComposable<TelephonyRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        TelephonyScreen(navController, it)
    }
    slideComposable<AboutRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        AboutScreen(navController, it)
    }
    slideComposable<ContactDevelopersRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        ContactDevelopersScreen(navController, it)
    }
    slideComposable<NotificationSettingsRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        NotificationSettingsScreen(navController, it)
    }
    slideComposable<TelecomModeSettingsRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        TelecomModeSettingsScreen(navController, it)
    }
    slideComposable<PermissionsRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        PermissionsScreen(navController, it)
    }
    // From here on, most destinations go through plain composable functions that receive the
    // AnimatedContentScope as an argument instead of as an extension receiver.
    slideComposable<PersonalizationRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        personalizationScreen(navController, this, it)
    }
    // SIM/eSIM settings and eSIM management both sit behind a ShellAccessGate; see
    // simEsimSettingsRoute.
    slideComposable<SimEsimSettingsRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        simEsimSettingsRoute(navController, this, it)
    }
    slideComposable<EsimManagementRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        esimManagementRoute(navController, this, it)
    }
    slideComposable<EsimActivationRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        esimActivationRoute(navController, this, it)
    }
    slideComposable<EsiaRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        esiaRoute(navController, this, it)
    }
    slideComposable<AudioSettingsRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        audioSettingsRoute(navController, this, it)
    }
    slideComposable<DevRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        devRoute(navController, this, it)
    }
    slideComposable<PushDiagnosticsRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        pushDiagnosticsRoute(navController, this, it)
    }
    slideComposable<ManualSipAccountsRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        manualSipAccountsRoute(navController, this, it)
    }
    slideComposable<ImportSipAccountsRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        importSipAccountsRoute(navController, this, it)
    }
    slideComposable<ExperimentalRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        experimentalRoute(navController, this, it)
    }
    slideComposable<VoiceCloneRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        voiceCloneRoute(navController, this, it)
    }
    slideComposable<DefaultStartAppRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        defaultStartAppRoute(navController, this, it)
    }
    // LkMainMoreRoute renders the LK home screen, including QR scanning and the super-app module
    // shortcuts.
    slideComposable<LkMainMoreRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        MoreGraphContent(navController, it)
    }
    slideComposable<CallRecordingsRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        callRecordingsDestination(navController, it)
    }
    slideComposable<PostCallTranscriptionRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        postCallTranscriptionDestination(navController, it)
    }
    slideComposable<CallDetailRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        callDetailDestination(navController, it)
    }
    // handleQrCode navigates here, carrying the token extracted from a scanned payload.
    slideComposable<QrAuthConfirmRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        qrAuthConfirmDestination(navController, it)
    }
    // Tickets is the only destination in this list that receives the bottom navigation padding;
    // the others get none or an empty PaddingValues.
    slideComposable<TicketsRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        ticketsDestination(navController, bottomNavigationPadding, it)
    }
    // NewTicketRoute borrows the TicketsVM owned by the TicketsRoute entry, so it has to be pushed
    // on top of the tickets list.
    slideComposable<NewTicketRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<MoreGraphRoute>() } == true
    ) {
        newTicketDestination(navController, it)
    }
}

// Transitions and composable screen builders for the more-section navigation graph.

private fun moreExitTransition(
    scope: AnimatedContentTransitionScope<NavBackStackEntry>,
): ExitTransition = slideExitTransition(scope)

/**
 * Used as MoreRoute's popEnterTransition, so returning to the More screen slides it back in
 * through the shared slide helper.
 */
private fun moreBackEnterTransition(
    scope: AnimatedContentTransitionScope<NavBackStackEntry>,
): EnterTransition = slidePopEnterTransition(scope)

/**
 * Forwards the tab's bottom padding and back-office tabs unchanged to the More screen.
 */
@Composable
private fun AnimatedContentScope.MoreScreen(
    navController: NavController,
    bottomNavigationPadding: PaddingValues,
    backOfficeTabs: List<BackOfficeTab>,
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
    // toRoute decodes the arguments stored in the entry. countryCode is null when the calculator
    // is opened with RoamingCalcRoute(), as the LK home does, and carries the chosen code when the
    // eSIM subscription flow opens it.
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
    // The DialogsVM is scoped to this back-stack entry, so it lives while DialogsRoute stays on
    // the back stack and is cleared once that entry is popped. The list gets an empty
    // PaddingValues instead of the tab padding.
    val vm: DialogsVM = koinViewModel(viewModelStoreOwner = backStackEntry)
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
    // navController.getBackStackEntry throws IllegalArgumentException when DialogsRoute is not on
    // the back stack, so this screen must be reached from the dialogs list, as onDialogClick does.
    val args = backStackEntry.toRoute<DialogDetailRoute>()
    // Reuse DialogsVM from the parent DialogsRoute back stack entry.
    val parentEntry = navController.getBackStackEntry(DialogsRoute)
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
    // coreUserRole is optional. When it is null, Telephony receives null; when it is present, it
    // is converted through ContractUserRoles.from.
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

@Composable
private fun personalizationScreen(
    navController: NavController,
    animatedScope: AnimatedContentScope,
    it: NavBackStackEntry
) {
    Personalization(navController)
}

// The screen is shown only while the client has the MANAGE_SIM_ESIM
// capability; otherwise the shell leaves it as unavailable.
@Composable
private fun simEsimSettingsRoute(
    navController: NavController,
    animatedScope: AnimatedContentScope,
    it: NavBackStackEntry
) {
    // The entry function is remembered without keys, so the gate gets the same lambda instance on
    // every recomposition. rememberLeaveAsUnavailable supplies what the gate calls when it leaves.
    ShellAccessGate(
        entry = remember { { state: ClientContextState -> simEsimCapabilityEntry(state) } },
        onLeave = rememberLeaveAsUnavailable(navController)
    ) {
        SimEsimSettings(navController)
    }
}

/**
 * simEsimCapabilityEntry and esimManagementCapabilityEntry check the same
 * Capability.MANAGE_SIM_ESIM, so the settings screen and the management screen open for exactly
 * the same clients.
 */
private fun simEsimCapabilityEntry(
    state: ClientContextState
): GatedEntry = state.capabilityEntry(Capability.MANAGE_SIM_ESIM)

@Composable
private fun esimManagementRoute(
    navController: NavController,
    animatedScope: AnimatedContentScope,
    it: NavBackStackEntry
) {
    ShellAccessGate(
        entry = remember { { state: ClientContextState -> esimManagementCapabilityEntry(state) } },
        onLeave = rememberLeaveAsUnavailable(navController)
    ) {
        EsimManagement(navController)
    }
}

private fun esimManagementCapabilityEntry(
    state: ClientContextState
): GatedEntry = state.capabilityEntry(Capability.MANAGE_SIM_ESIM)

@Composable
private fun esimActivationRoute(
    navController: NavController,
    animatedScope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry
) {
    // serviceId is read from the route and passed through, so whoever pushes EsimActivationRoute
    // decides which service gets activated.
    val args = backStackEntry.toRoute<EsimActivationRoute>()
    EsimActivation(
        navController = navController,
        serviceId = args.serviceId
    )
}

@Composable
private fun esiaRoute(
    navController: NavController,
    animatedScope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry
) {
    // contragentId is taken from the route arguments and passed straight to Esia.
    val args = backStackEntry.toRoute<EsiaRoute>()
    Esia(
        navController = navController,
        contragentId = args.contragentId
    )
}

@Composable
private fun audioSettingsRoute(
    navController: NavController,
    animatedScope: AnimatedContentScope,
    it: NavBackStackEntry
) {
    AudioSettings(navController)
}

@Composable
private fun devRoute(
    navController: NavController,
    animatedScope: AnimatedContentScope,
    it: NavBackStackEntry
) {
    Dev(navController)
}

@Composable
private fun pushDiagnosticsRoute(
    navController: NavController,
    animatedScope: AnimatedContentScope,
    it: NavBackStackEntry
) {
    PushDiagnosticsScreen(navController)
}

@Composable
private fun manualSipAccountsRoute(
    navController: NavController,
    animatedScope: AnimatedContentScope,
    it: NavBackStackEntry
) {
    ManualSipAccounts(navController)
}

@Composable
private fun importSipAccountsRoute(
    navController: NavController,
    animatedScope: AnimatedContentScope,
    it: NavBackStackEntry
) {
    ImportSipAccountsScreen(navController)
}

@Composable
private fun experimentalRoute(
    navController: NavController,
    animatedScope: AnimatedContentScope,
    it: NavBackStackEntry
) {
    ExperimentalScreen(navController)
}

@Composable
private fun voiceCloneRoute(
    navController: NavController,
    animatedScope: AnimatedContentScope,
    it: NavBackStackEntry
) {
    VoiceCloneScreen(navController)
}

@Composable
private fun defaultStartAppRoute(
    navController: NavController,
    animatedScope: AnimatedContentScope,
    it: NavBackStackEntry
) {
    DefaultStartAppScreen(navController)
}

/**
 * Called from the scanner's onScanned callback in MoreGraphContent. A payload rejected by
 * extractQrAuthToken causes neither navigation nor a message here.
 */
private fun handleQrCode(navController: NavController, qrCode: String) {
    val token = extractQrAuthToken(qrCode)
    // Only codes carrying a usable auth token lead to the confirmation screen
    if (!token.isNullOrBlank()) {
        navController.navigate(QrAuthConfirmRoute(token))
    }
}

private fun handleSectionOrRoute(
    sectioned: Boolean,
    navController: NavController,
    section: ShellSection,
    route: Any
) {
    // When sectioned is true, the shell switches to the given section; otherwise the route is
    // pushed on this controller. For example, open(ShellSection.ROOMS, MatrixGraphRoute) with
    // sectioned false navigates to MatrixGraphRoute.
    if (sectioned) navController.navigateToShellSection(section) else navController.navigate(route)
}

private fun clientStateValue(clientState: State<ClientContextState>): ClientContextState {
    return clientState.value
}

@Composable
private fun AnimatedContentScope.callRecordingsDestination(
    navController: NavController,
    backStackEntry: NavBackStackEntry,
) {
    // A tap on a call group opens CallDetailRoute with its groupId. The transcription callback
    // passes trackType by its name string, which PostCallTranscriptionRoute stores and
    // postCallTranscriptionDestination reads back as args.trackType.
    CallRecordingsScreen(
        navController = navController,
        onCallGroupClick = { groupId -> navController.navigate(CallDetailRoute(groupId)) },
        onPostCallTranscriptionClick = { groupId, trackType ->
            navController.navigate(PostCallTranscriptionRoute(groupId, trackType.name))
        }
    )
}

@Composable
private fun AnimatedContentScope.postCallTranscriptionDestination(
    navController: NavController,
    backStackEntry: NavBackStackEntry,
) {
    // The navigate call in callRecordingsDestination sets only groupId and trackType, so when the
    // screen is opened from there, callLogId holds whatever default PostCallTranscriptionRoute
    // gives it.
    val args = backStackEntry.toRoute<PostCallTranscriptionRoute>()
    PostCallTranscriptionScreen(
        navController = navController,
        groupId = args.groupId,
        trackType = args.trackType,
        callLogId = args.callLogId,
    )
}

@Composable
private fun AnimatedContentScope.callDetailDestination(
    navController: NavController,
    backStackEntry: NavBackStackEntry,
) {
    val args = backStackEntry.toRoute<CallDetailRoute>()
    CallDetailScreen(navController = navController, groupId = args.groupId)
}

@Composable
private fun AnimatedContentScope.qrAuthConfirmDestination(
    navController: NavController,
    backStackEntry: NavBackStackEntry,
) {
    // The token comes from the route that handleQrCode built after validating the scanned payload;
    // navigating up leaves the confirmation screen.
    val args = backStackEntry.toRoute<QrAuthConfirmRoute>()
    QrAuthConfirm(token = args.token, onNavigateUp = { navController.navigateUp() })
}

@Composable
private fun AnimatedContentScope.ticketsDestination(
    navController: NavController,
    bottomNavigationPadding: PaddingValues,
    backStackEntry: NavBackStackEntry,
) {
    // The TicketsVM is scoped to this entry, and newTicketDestination reuses it. isFirstScreen is
    // fixed to true here, and closing the module simply navigates up.
    val vm: TicketsVM = koinViewModel(viewModelStoreOwner = backStackEntry)
    Tickets(
        navController = navController,
        bottomNavigationPadding = bottomNavigationPadding,
        viewModel = vm,
        isFirstScreen = true,
        onCloseModule = { navController.navigateUp() },
        onNavigateToNewTicket = { navController.navigate(NewTicketRoute) }
    )
}

@Composable
private fun AnimatedContentScope.newTicketDestination(
    navController: NavController,
    backStackEntry: NavBackStackEntry,
) {
    // Shares the view model scoped to the tickets list entry
    val parentEntry = navController.getBackStackEntry(TicketsRoute)
    // getBackStackEntry throws IllegalArgumentException if TicketsRoute is not on the back stack,
    // so NewTicketRoute must be pushed above the tickets list, as onNavigateToNewTicket does.
    val vm: TicketsVM = koinViewModel(viewModelStoreOwner = parentEntry)
    NewTicket(navController = navController, viewModel = vm)
}

@Composable
private fun AnimatedContentScope.MoreGraphContent(
    navController: NavController,
    backStackEntry: NavBackStackEntry,
) {
    val hasCameraFeature = rememberHasCameraFeature()
    // On desktop, scanning is always offered; on other platforms it depends on the camera feature.
    // When canUseQrScanner is false, onScanQRClick below becomes null.
    val canUseQrScanner = isDesktop() || hasCameraFeature
    val qrCodeScanPrompt = stringResource(Res.string.profile_screen_qr_code_scan_prompt)
    // Remembered with navController as the key, so the scanner gets a stable callback that is
    // rebuilt only if the controller changes.
    val onQrCode = remember<(String) -> Unit>(navController) {
        {
            handleQrCode(
                navController = navController,
                qrCode = it,
            )
        }
    }
    // All scanner texts, including the desktop import and invalid-image dialogs, are resolved from
    // string resources during composition and handed to the platform scanner in one
    // QrCodeScannerTexts.
    val qrCodeScanner = rememberQrCodeScanner(
        onScanned = onQrCode,
        // A cancelled scan leaves the More screen as it is.
        onCancelled = {},
        texts = QrCodeScannerTexts(
            scanPrompt = qrCodeScanPrompt,
            desktopImportTitle = stringResource(Res.string.qr_desktop_import_title),
            desktopImportMessage = stringResource(Res.string.qr_desktop_import_message),
            desktopOptionPasteCapture = stringResource(Res.string.qr_desktop_option_paste_capture),
            desktopOptionOpenImage = stringResource(Res.string.qr_desktop_option_open_image),
            desktopInvalidTitle = stringResource(Res.string.qr_desktop_invalid_title),
            desktopInvalidMessage = stringResource(Res.string.qr_desktop_invalid_message),
            cancel = stringResource(Res.string.cancel_btn),
        ),
    )
    // The shell navigation visibility decides whether module taps switch a shell section or push a
    // route on this controller.
    val sectioned = LocalShellNavigationVisible.current
    // open closes over sectioned, so it is keyed on it. When visibility flips, open is rebuilt,
    // and so is every callback below that is remembered with open as its key.
    val open = remember<(ShellSection, Any) -> Unit>(sectioned, navController) {
        { section, route ->
            handleSectionOrRoute(
                sectioned = sectioned,
                navController = navController,
                section = section,
                route = route,
            )
        }
    }
    val clientCache = koinInject<ClientContextCache>()
    // Each new ClientContextState emitted by the cache recomposes this screen and, because
    // lkMoreModules is keyed on clientState, recomputes the module list.
    val clientState by clientCache.state.collectAsState()
    // Модули «Ещё» с учётом доступа клиента.
    val lkMoreModules = remember(clientState) {
        // Back-office tabs are first filtered by the client's access, and each module is then
        // checked with allowsModule, so a module missing from either check does not appear in
        // lkMoreModules.
        superAppModules(
            tabs = BackOfficeTab.entries.allowedByAccess(clientState),
            allowed = clientState::allowsModule,
        )
    }
    // The actions object itself is rebuilt on every recomposition, while its callbacks stay
    // remembered. Each has flag is plain membership in lkMoreModules; for example, if AI_AGENTS
    // was filtered out, hasAiAgents is false. When not sectioned, AI agents opens AiAgentsRoute
    // rather than the graph route.
    val moreModuleActions = SuperAppModuleActions(
        onOpenSoftphone = remember(open) { { open(ShellSection.SOFTPHONE, MainGraphRoute) } },
        onOpenRooms = remember(open) { { open(ShellSection.ROOMS, MatrixGraphRoute) } },
        onOpenConferences = remember(open) { { open(ShellSection.CONFERENCES, ConferenceGraphRoute) } },
        onOpenBackOffice = remember(open) { { open(ShellSection.CONTACT_CENTER, SuperAppContactCenterRoute) } },
        onOpenAiAgents = remember(open) { { open(ShellSection.AI_AGENTS, AiAgentsRoute) } },
        onOpenShop = remember(open) { { open(ShellSection.SHOP, ShowcaseAllRoute) } },
        hasRooms = SuperAppModule.ROOMS in lkMoreModules,
        hasConferences = SuperAppModule.CONFERENCES in lkMoreModules,
        hasBackOffice = SuperAppModule.CONTACT_CENTER in lkMoreModules,
        hasAiAgents = SuperAppModule.AI_AGENTS in lkMoreModules,
        hasShop = SuperAppModule.SHOP in lkMoreModules,
    )
    // The null case passes no callback at all, so LkHomeScreen can tell whether scanning is
    // available.
    val onScanQRClick: (() -> Unit)? = if (canUseQrScanner) {
        remember(qrCodeScanner) { { qrCodeScanner.launch() } }
    } else {
        null
    }
    // The bound show reference is remembered per ClientAccessMessages instance, so LkHomeScreen
    // keeps receiving the same callback as long as the injected object stays the same.
    val messageHandler = koinInject<ClientAccessMessages>().let { messages ->
        remember(messages) { messages::show }
    }
    // Softphone and profile go through open and respect the shell sections. Top-up, about and the
    // roaming calculator are always pushed on this controller, whatever the value of sectioned.
    LkHomeScreen(
        onOpenSoftphone = remember(open) { { open(ShellSection.SOFTPHONE, MainGraphRoute) } },
        onScanQRClick = onScanQRClick,
        onOpenProfile = remember(open) { { open(ShellSection.PROFILE, ProfileRoute) } },
        onOpenTopup = remember(navController) { { navController.navigate(PaymentRoute()) } },
        onAboutApp = remember(navController) { { navController.navigate(AboutRoute) } },
        onOpenRoamingCalculator = remember(navController) {
            { navController.navigate(RoamingCalcRoute()) }
        },
        modules = moreModuleActions,
        onActionRequired = messageHandler,
    )
}

// Registers the profile and profile-name destinations.
internal fun NavGraphBuilder.profileRoute(
    navController: NavController,
    mainViewModel: MainVM,
    backOfficeTabs: List<BackOfficeTab>
) {
    // The exit transition only applies while the profile graph is the current one.
    slideComposable<ProfileRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<ProfileGraphRoute>() } ?: false
    ) {
        // Profile receives the shared MainVM and the back-office tabs passed into moreGraph.
        Profile(
            navHostController = navController,
            viewModel = mainViewModel,
            backOfficeTabs = backOfficeTabs
        )
    }
    slideComposable<ProfileNameRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<ProfileGraphRoute>() } ?: false
    ) {
        // Both callbacks pop one entry. The trailing Unit makes each lambda return Unit instead of
        // the Boolean that popBackStack returns.
        val onBack = remember(navController) { { navController.popBackStack(); Unit } }
        val onDone = remember(navController) {
            { navController.popBackStack(); Unit }
        }
        ProfileNameDestination(
            onBack = onBack,
            onDone = onDone
        )
    }
}

// Destinations of the AI agents graph; the exit transition is only used while the graph is current.
internal fun NavGraphBuilder.aiAgentsRoute(navController: NavController) {
    // Like the other graphs, isCurrentGraph is computed when this builder runs; "== true" maps a
    // null current destination to false.
    slideComposable<AiAgentsRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<AiAgentsGraphRoute>() } == true,
    ) { backStackEntry ->
        aiAgentsScreen(navController, backStackEntry)
    }
    slideComposable<AiAgentDetailRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<AiAgentsGraphRoute>() } == true,
    ) {
        AiAgentDetailSlide(navController, this, it)
    }
    slideComposable<AiAgentPromptNewRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<AiAgentsGraphRoute>() } == true,
    ) {
        AiAgentPromptNewSlide(navController, this, it)
    }
    slideComposable<AiAgentVoiceRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<AiAgentsGraphRoute>() } == true,
    ) {
        AiAgentVoiceSlide(navController, this, it)
    }
}

@Composable
private fun AnimatedContentScope.aiAgentsScreen(
    navController: NavController,
    backStackEntry: NavBackStackEntry
) {
    val clientContextCache = koinInject<ClientContextCache>()
    val clientState = clientContextCache.state.collectAsState()
    // Despite its name, this local holds the shell navigation visibility, not the platform check
    // that MoreGraphContent uses for QR scanning.
    val isDesktop = LocalShellNavigationVisible.current
    // No close action while the shell navigation is visible.
    val onClose: (() -> Unit)? = if (isDesktop) null else {
        remember<() -> Unit>(navController) { { navController.navigateUp() } }
    }
    // openInSection is handed to the list as onOpen, so the offer screen's catalog button can
    // switch to the shop section.
    val openInSection = rememberOpenInShellSection(navController)
    // The gate entry is recomputed from the current client state on every recomposition. The State
    // object itself is passed down so that AiAgentsListSlide reads its value on its own.
    ClientAccessGate(
        clientState.value.aiAgentsEntry(),
        rememberLeaveAsUnavailable(navController),
    ) {
        AiAgentsListSlide(
            onOpen = openInSection,
            onClose = onClose,
            backStackEntry = backStackEntry,
            nav = navController,
            clientState = clientState,
        )
    }
}

// Composable content of the AI agents destinations: the agents list or offer,
// the agent detail, the new prompt and the voice screen.

@Composable
private fun AiAgentsListSlide(
    nav: NavController,
    onOpen: (ShellSection, Any) -> Unit,
    onClose: (() -> Unit)?,
    backStackEntry: NavBackStackEntry,
    clientState: State<ClientContextState>,
) {
    // Clients without AI agents get the offer, which leads to the showcase.
    if (clientState.value.aiAgentsWay() == AiAgentsWay.OFFER) {
        // Browsing the catalog opens ShowcaseAiAgentRoute through onOpen with ShellSection.SHOP;
        // the callback is remembered with onOpen as its key.
        AiAgentsOfferScreen(
            onBrowseCatalog = remember(onOpen) {
                { onOpen(ShellSection.SHOP, ShowcaseAiAgentRoute) }
            },
            onBackClick = onClose,
        )
    } else {
        // The view model is scoped to this back-stack entry.
        val vm: AiAgentsVM = koinViewModel(viewModelStoreOwner = backStackEntry)
        // Both callbacks push AiAgentDetailRoute, which carries no arguments. The tapped AiAgent
        // is dropped, so anything the detail screen shows comes through the AiAgentsVM it shares
        // with this list.
        AiAgentsScreen(
            vm = vm,
            bottomNavigationPadding = PaddingValues(),
            onNavigateToAgent = remember(nav) {
                { _: AiAgent -> nav.navigate(AiAgentDetailRoute) }
            },
            onNavigateToCreateAgent = remember(nav) {
                { nav.navigate(AiAgentDetailRoute) }
            },
            onClose = onClose,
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
    // getBackStackEntry throws IllegalArgumentException if AiAgentsRoute is not on the back stack,
    // so the detail screen has to be pushed above the list.
    val vm: AiAgentsVM = koinViewModel(viewModelStoreOwner = parent)

    AiAgentDetailScreen(
        vm = vm,
        onNavigateToPrompt = remember(navController) {
            { navController.navigate(AiAgentPromptNewRoute) }
        },
        onNavigateToVoice = remember(navController) {
            { navController.navigate(AiAgentVoiceRoute) }
        },
        onNavigateBack = remember(navController) {
            { navController.popBackStack() }
        },
    )
}

@Composable
private fun AiAgentPromptNewSlide(
    navController: NavController,
    animatedContentScope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry,
) {
    // Uses the same AiAgentsVM owned by the AiAgentsRoute entry, so AiAgentsRoute must still be on
    // the back stack below the prompt screen.
    val parent = navController.getBackStackEntry(AiAgentsRoute)
    val vm: AiAgentsVM = koinViewModel(viewModelStoreOwner = parent)
    AiAgentPromptNewScreen(
        vm = vm,
        onNavigateBack = remember(navController) {
            { navController.popBackStack() }
        },
    )
}

@Composable
private fun AiAgentVoiceSlide(
    navController: NavController,
    animatedContentScope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry,
) {
    // The voice screen shares the list's view model the same way, with the same back-stack
    // requirement; going back pops only this entry.
    val parent = navController.getBackStackEntry(AiAgentsRoute)
    val vm: AiAgentsVM = koinViewModel(viewModelStoreOwner = parent)
    AiAgentVoiceScreen(
        vm = vm,
        onNavigateBack = remember(navController) {
            { navController.popBackStack() }
        },
    )
}

// Showcase screens of the more graph: the gated and plain showcase entries and the
// navigation actions they use.
internal fun NavGraphBuilder.shopRoute(navController: NavController) {
    // The whole showcase sits behind the BUY_NUMBER capability gate in showcaseAllRoute.
    slideComposable<ShowcaseAllRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<ShopGraphRoute>() } == true,
    ) { showcaseAllRoute(navController) }

    slideComposable<ShowcasePhoneNumbersRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<ShopGraphRoute>() } == true,
    ) {
        phoneNumbersRoute(navController, this, it)
    }

    // The SIM and AI agent showcases are registered without an access gate, unlike ShowcaseAll and
    // the phone numbers showcase.
    slideComposable<ShowcaseSimCardRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<ShopGraphRoute>() } == true,
    ) {
        simRoute(navController, this, it)
    }

    slideComposable<ShowcaseAiAgentRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<ShopGraphRoute>() } == true,
    ) {
        aiAgentRoute(navController, this, it)
    }

    // The choose-country entry owns the ShowcaseEsimVM that the subscription step borrows, so the
    // two screens have to be visited in that order.
    slideComposable<ShowcaseEsimChooseCountryRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<ShopGraphRoute>() } == true,
    ) {
        esimChooseCountryRoute(navController, this, it)
    }
    slideComposable<ShowcaseEsimChooseSubscriptionRoute>(
        isCurrentGraph = navController.currentDestination?.hierarchy?.any { it.hasRoute<ShopGraphRoute>() } == true,
    ) {
        esimChooseSubscriptionRoute(navController, this, it)
    }
}

@Composable
private fun showcaseAllRoute(navController: NavController) {
    // The gate function is remembered without keys, so ShellAccessGate always receives the same
    // instance, which checks Capability.BUY_NUMBER.
    val gate = remember<(ClientContextState) -> GatedEntry> { { it.capabilityEntry(Capability.BUY_NUMBER) } }
    ShellAccessGate(
        entry = gate,
        onLeave = rememberLeaveAsUnavailable(navController),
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
    // The same BUY_NUMBER check as ShowcaseAll, so a client who can open the showcase can also
    // open the phone numbers list.
    val gate = remember<(ClientContextState) -> GatedEntry> { { it.capabilityEntry(Capability.BUY_NUMBER) } }
    ShellAccessGate(
        entry = gate,
        onLeave = rememberLeaveAsUnavailable(navController),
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
    // The ShowcaseEsimVM is scoped to this entry and shared with the subscription step that
    // follows.
    val vm = koinViewModel<ShowcaseEsimVM>(viewModelStoreOwner = backStackEntry)

    val onBack = remember(navController) { { navController.popBackStack() } }
    // Ending with Unit gives onContinue a Unit result, while onBack keeps the Boolean that
    // popBackStack returns.
    val onContinue = remember(navController) {
        { navController.navigate(ShowcaseEsimChooseSubscriptionRoute); Unit }
    }

    ShowcaseEsimChooseCountry(
        vm = vm,
        onGoBack = onBack,
        onNavigateToChooseSubscription = onContinue,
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
    // getBackStackEntry throws IllegalArgumentException if the choose-country entry is not on the
    // back stack, so the subscription screen must follow it.
    val vm = koinViewModel<ShowcaseEsimVM>(viewModelStoreOwner = parentEntry)

    val isSectioned = localShellNavigationVisible.current
    val onBack = remember(navController) { { navController.popBackStack() } }
    // The country code may be null and is passed unchanged as RoamingCalcRoute's countryCode.
    val onPickRoaming =
        remember(navController) { { code: Int? ->
            navController.navigate(RoamingCalcRoute(countryCode = code))
            Unit
        }
        }
    // popBackStack(MoreRoute, inclusive = false) removes every entry above MoreRoute, keeps
    // MoreRoute and returns true. If MoreRoute is not on the back stack, nothing is popped and it
    // returns false. In that case, with shell navigation visible, the shell switches to SETTINGS;
    // without shell navigation, nothing happens.
    val onCloseFlow = remember(navController, isSectioned) {
        {
            val backToMore = navController.popBackStack(MoreRoute, inclusive = false)
            if (!backToMore && isSectioned) navController.navigateToShellSection(ShellSection.SETTINGS)
            Unit
        }
    }

    // The chosen amount string is forwarded as amountToTopUp on the payment route.
    val onContinuePayment = remember(navController) {
        { amount: String -> navController.navigate(PaymentRoute(amountToTopUp = amount)); Unit }
    }

    ShowcaseEsimChooseSubscription(
        onGoBack = onBack,
        onNavigateToRoamingCalc = onPickRoaming,
        onNavigateToMore = onCloseFlow,
        onNavigateToPayment = onContinuePayment,
        vm = vm,
    )
}
