/*
 * Builds the app's root navigation shell. It gathers view models, remote config and client access
 * state, works out which shell sections exist and whether a bottom bar or a desktop rail is shown,
 * and hosts every route graph in one NavHost. Values flow down through
 * BottomNavigationNavHostContent, ScaffoldContent and NavHostContent into bottomNavigationGraph,
 * which registers the home, services, contact center and back office routes beside the main,
 * contact, SMS, more, matrix and conference graphs. NavigationManager is the shared hub: the host
 * reports available and current shell sections to it, handles its pending super app destination
 * and section requests, and reads its rail and unread-count flows. SuperAppHomeDestination turns
 * module taps into either a shell section switch or a plain navigate, depending on whether desktop
 * shell navigation is visible.
 */
package com.norravan.softphone.kmp.navigation.bottomNavigationNavHost

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalFocusManager
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import com.norravan.softphone.core.config.AppFeature
import com.norravan.softphone.core.config.AppFeatures
import com.norravan.softphone.core.model.access.ClientContextCache
import com.norravan.softphone.core.model.access.doNotDisturbKey
import com.norravan.softphone.core.model.matrix.allowedBy
import com.norravan.softphone.core.model.matrix.resolveBackOfficeTabs
import com.norravan.softphone.core.service.profile.DoNotDisturbController
import com.norravan.softphone.core.useCase.app.GetRemoteConfigUseCase
import com.norravan.softphone.core_ui.composition.LocalUpdatedDesignEnabled
import com.norravan.softphone.core_ui.composition.LocalUpdatedDesignLayoutInfo
import com.norravan.softphone.core_ui.composition.rememberUpdatedDesignLayoutInfo
import com.norravan.softphone.kmp.navigation.NavigationManager
import com.norravan.softphone.kmp.navigation.ShellSection
import com.norravan.softphone.kmp.navigation.SuperAppDestination
import com.norravan.softphone.kmp.navigation.backOfficeGraph.BackOfficeRoute
import com.norravan.softphone.kmp.navigation.conferenceGraph.ConferenceLobbyRoute
import com.norravan.softphone.kmp.navigation.contactGraph.OneContactRoute
import com.norravan.softphone.kmp.navigation.mainGraph.PaymentRoute
import com.norravan.softphone.kmp.navigation.mainGraph.PaymentWebViewRoute
import com.norravan.softphone.kmp.navigation.matrixGraph.MatrixRoomMessagesRoute
import com.norravan.softphone.kmp.navigation.moreGraph.AboutRoute
import com.norravan.softphone.kmp.navigation.moreGraph.AiAgentDetailRoute
import com.norravan.softphone.kmp.navigation.moreGraph.AiAgentPromptNewRoute
import com.norravan.softphone.kmp.navigation.moreGraph.AiAgentVoiceRoute
import com.norravan.softphone.kmp.navigation.moreGraph.AiAgentsRoute
import com.norravan.softphone.kmp.navigation.moreGraph.ContactDevelopersRoute
import com.norravan.softphone.kmp.navigation.moreGraph.DefaultStartAppRoute
import com.norravan.softphone.kmp.navigation.moreGraph.DevRoute
import com.norravan.softphone.kmp.navigation.moreGraph.DialogDetailRoute
import com.norravan.softphone.kmp.navigation.moreGraph.DialogsRoute
import com.norravan.softphone.kmp.navigation.moreGraph.EsiaRoute
import com.norravan.softphone.kmp.navigation.moreGraph.EsimActivationRoute
import com.norravan.softphone.kmp.navigation.moreGraph.EsimManagementRoute
import com.norravan.softphone.kmp.navigation.moreGraph.ExperimentalRoute
import com.norravan.softphone.kmp.navigation.moreGraph.ImportSipAccountsRoute
import com.norravan.softphone.kmp.navigation.moreGraph.LkMainMoreRoute
import com.norravan.softphone.kmp.navigation.moreGraph.ManualSipAccountsRoute
import com.norravan.softphone.kmp.navigation.moreGraph.NewTicketRoute
import com.norravan.softphone.kmp.navigation.moreGraph.NotificationSettingsRoute
import com.norravan.softphone.kmp.navigation.moreGraph.PermissionsRoute
import com.norravan.softphone.kmp.navigation.moreGraph.PersonalizationRoute
import com.norravan.softphone.kmp.navigation.moreGraph.ProfileNameRoute
import com.norravan.softphone.kmp.navigation.moreGraph.ProfileRoute
import com.norravan.softphone.kmp.navigation.moreGraph.PushDiagnosticsRoute
import com.norravan.softphone.kmp.navigation.moreGraph.QrAuthConfirmRoute
import com.norravan.softphone.kmp.navigation.moreGraph.RedirectionRoute
import com.norravan.softphone.kmp.navigation.moreGraph.RoamingCalcRoute
import com.norravan.softphone.kmp.navigation.moreGraph.ShowcaseAiAgentRoute
import com.norravan.softphone.kmp.navigation.moreGraph.ShowcaseAllRoute
import com.norravan.softphone.kmp.navigation.moreGraph.ShowcaseEsimChooseCountryRoute
import com.norravan.softphone.kmp.navigation.moreGraph.ShowcaseEsimChooseSubscriptionRoute
import com.norravan.softphone.kmp.navigation.moreGraph.ShowcasePhoneNumbersRoute
import com.norravan.softphone.kmp.navigation.moreGraph.ShowcaseSimCardRoute
import com.norravan.softphone.kmp.navigation.moreGraph.SimEsimSettingsRoute
import com.norravan.softphone.kmp.navigation.moreGraph.TelecomModeSettingsRoute
import com.norravan.softphone.kmp.navigation.moreGraph.TelephonyRoute
import com.norravan.softphone.kmp.navigation.moreGraph.TicketsRoute
import com.norravan.softphone.kmp.navigation.smsGraph.SendNewSmsRoute
import com.norravan.softphone.kmp.navigation.smsGraph.SmsMessagesForOneNumberRoute
import com.norravan.softphone.kmp.navigation.utils.BackPressHandler
import com.norravan.softphone.kmp.navigation.utils.DeepLinkHandler
import com.norravan.softphone.kmp.navigation.utils.hasRoute
import com.norravan.softphone.kmp.platform.LocalIsInPictureInPictureMode
import com.norravan.softphone.kmp.presentation.access.ClientAccessMessages
import com.norravan.softphone.kmp.presentation.access.allowedByAccess
import com.norravan.softphone.kmp.presentation.access.allowsModule
import com.norravan.softphone.kmp.presentation.access.leaveAsUnavailable
import com.norravan.softphone.kmp.presentation.screens.main.LayoutConfiguration
import com.norravan.softphone.kmp.presentation.screens.main.LocalLayoutConfiguration
import com.norravan.softphone.kmp.presentation.screens.main.MainRuntimeEffects
import com.norravan.softphone.kmp.presentation.screens.main.MainVM
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixVM
import com.norravan.softphone.kmp.presentation.views.bottomNavigationBar.ShellDestination
import com.norravan.softphone.kmp.presentation.views.bottomNavigationBar.navigateToShellSection
import com.norravan.softphone.kmp.presentation.views.bottomNavigationBar.shellOrigin
import com.norravan.softphone.kmp.presentation.views.bottomNavigationBar.shellPrimaryDestinations
import com.norravan.softphone.kmp.presentation.views.bottomNavigationBar.shellSecondaryDestinations
import com.norravan.softphone.kmp.presentation.views.bottomNavigationBar.shellSection
import com.norravan.superapp.designsystem.adaptive.WindowLayout
import com.norravan.superapp.designsystem.adaptive.LocalWindowLayout
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.StateFlow
import com.norravan.softphone.core.model.access.ClientAccessMessage
import com.norravan.softphone.core.model.matrix.BackOfficeTab
import com.norravan.softphone.kmp.presentation.screens.defaultStartApp.DefaultAppAtLaunch
import com.norravan.softphone.kmp.presentation.views.bottomNavigationBar.superAppModules
import com.norravan.softphone.lk.presentation.LkHomeScreen
import com.norravan.softphone.lk.presentation.screens.dashboard.SuperAppModule
import com.norravan.softphone.lk.presentation.screens.dashboard.SuperAppModuleActions
import com.norravan.superapp.designsystem.adaptive.LocalShellNavigationVisible
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import androidx.navigation.NavDestination
import com.norravan.softphone.core_ui.composition.LocalIsDarkTheme
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.UpdatedDesignBottomNavOverlay
import com.norravan.softphone.kmp.presentation.views.bottomNavigationBar.SuperAppShellRail
import androidx.compose.foundation.layout.PaddingValues
import androidx.navigation.compose.NavHost
import com.norravan.softphone.kmp.presentation.views.bottomNavigationBar.BottomNavigationBar
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.norravan.softphone.core.model.access.ClientContextState
import com.norravan.softphone.core.model.access.GatedEntry
import com.norravan.softphone.core.model.access.MiniAppId
import com.norravan.softphone.core.model.access.miniAppEntry
import com.norravan.softphone.kmp.navigation.conferenceGraph.conferenceGraph
import com.norravan.softphone.kmp.navigation.contactGraph.contactGraph
import com.norravan.softphone.kmp.navigation.mainGraph.mainGraph
import com.norravan.softphone.kmp.navigation.matrixGraph.matrixGraph
import com.norravan.softphone.kmp.navigation.moreGraph.moreGraph
import com.norravan.softphone.kmp.navigation.smsGraph.smsGraph
import com.norravan.softphone.kmp.presentation.access.ShellAccessGate
import com.norravan.softphone.kmp.presentation.screens.contactCenter.ContactCenterWorkspace
import com.norravan.softphone.kmp.presentation.screens.backOffice.BackOffice
import com.norravan.softphone.kmp.presentation.views.bottomNavigationBar.openInShellSection

/**
 * Root of the bottom navigation: wires the view models, the navigation controller,
 * the remote config and the shell destinations together.
 */
@Composable
fun BottomNavigationNavHost(
    deeplink: StateFlow<String?>,
    onConsumeDeeplink: () -> Unit,
    bottomNavigationNavController: NavHostController = rememberNavController()
) {
    // The same MainVM instance is passed down through the content composables to the main and more
    // graph builders, so those screens share it with MainRuntimeEffects.
    val mainViewModel: MainVM = koinViewModel<MainVM>()

    // Run runtime effects for all platforms
    MainRuntimeEffects(mainViewModel)

    // MatrixVM only when the rooms feature is enabled, null otherwise
    val matrixViewModel: MatrixVM?  = if (AppFeatures.contains(AppFeature.ROOMS)) {
        // When this stays null, matrixGraph receives null and the BackOfficeRoute content
        // (shellAccessContent) navigates straight back up instead of rendering.
        koinViewModel<MatrixVM>()
    } else {
        null
    }

    // NavigationManager carries the cross-screen navigation state used below: the pending super
    // app destination, shell section requests, the rail expanded flag and the unread count badge.
    val navigationManager: NavigationManager = koinInject<NavigationManager>()
    val getRemoteConfig = koinInject<GetRemoteConfigUseCase>()
    // Seeds the state with the config available right now. Then every emission of the fetching
    // status reads the whole config again. Keyed on the use case, so a different instance restarts
    // the collection.
    val remoteConfig by produceState(getRemoteConfig(), getRemoteConfig) {
        getRemoteConfig().remoteConfigFetchingStatus.collect {
            value = getRemoteConfig()
        }
    }
    // Not remembered, so the tab list is rebuilt on every recomposition from the latest remote
    // config. Its result is then narrowed to the features enabled in AppFeatures.
    val backOfficeTabs = resolveBackOfficeTabs(false, remoteConfig, false).tabs.allowedBy(
        AppFeatures.enabled,
    )

    // The cache is started and stopped by the DisposableEffect below, and its state drives access
    // filtering for tabs, modules and mini app entries.
    val clientContext = koinInject<ClientContextCache>()
    // The State holder itself is kept and passed down, so the graph builder reads the client state
    // at the moment it runs rather than a snapshot taken here.
    val clientStateHolder = clientContext.state.collectAsState()
    val clientState by clientStateHolder

    // Receives the do-not-disturb key derived from the client state through the LaunchedEffect
    // below.
    val doNotDisturb = koinInject<DoNotDisturbController>()

    val accessMessages = koinInject<ClientAccessMessages>()
    // Start runs when the host enters composition and stop when it leaves. If a different cache
    // instance were injected, the old one is stopped before the new one starts.
    DisposableEffect(clientContext) { clientContext.start(); onDispose { clientContext.stop() } }

    // Keep do-not-disturb in sync with the client context.
    val doNotDisturbKey = clientState.doNotDisturbKey()
    // Each new key cancels the previous effect's coroutine and calls follow with the new key. An
    // unchanged key across recompositions does not call it again.
    LaunchedEffect(doNotDisturbKey) { doNotDisturb.follow(doNotDisturbKey) }

    // accessTabs narrows the feature-filtered tabs further by client access. They feed the primary
    // shell destinations and the more graph. The wider backOfficeTabs still go to the home routes,
    // which filter by access themselves, and to the matrix and conference enable checks.
    val accessTabs = backOfficeTabs.allowedByAccess(clientState)
    // Built fresh on each recomposition. It is handed to the access gates and graphs as their exit
    // when a mini app entry is unavailable.
    val leaveUnavailable: () -> Unit = { bottomNavigationNavController.leaveAsUnavailable(accessMessages) }

    // Pending navigation request from the super app side. It is handled and then consumed by the
    // LaunchedEffect further down.
    val superAppDestination by navigationManager.superAppDestination.collectAsState()

    val focusManager = LocalFocusManager.current

    // Observing the back stack as state makes every navigation recompose this host. That refreshes
    // the current destination, shell section and bottom bar visibility.
    val navBackStackEntry by bottomNavigationNavController.currentBackStackEntryAsState()

    // Read directly rather than observed. It stays current only because the back stack observation
    // above triggers recomposition on each navigation.
    val previousBackStackEntry = bottomNavigationNavController.previousBackStackEntry

    // Passed to the SMS, more, matrix and conference graphs as the destination the user came from.
    val previousState = previousBackStackEntry?.destination

    // Null until the NavHost has set its graph, and that case hides the bottom bar.
    val currentDestination = navBackStackEntry?.destination


    // Route classes on which the bottom bar is hidden, matched against the current destination
    // with hasRoute. The home, services and contact center routes are included, so the bar never
    // appears on them in any layout.
    val screensWithoutBottomNavigation = listOf<KClass<*>>(
        SendNewSmsRoute::class,
        SmsMessagesForOneNumberRoute::class,
        PaymentRoute::class,
        OneContactRoute::class,
        ProfileRoute::class,
        ProfileNameRoute::class,
        EsiaRoute::class,
        AboutRoute::class,
        ContactDevelopersRoute::class,
        TelecomModeSettingsRoute::class,
        NotificationSettingsRoute::class,
        PersonalizationRoute::class,
        PermissionsRoute::class,
        RedirectionRoute::class,
        RoamingCalcRoute::class,
        SuperAppHomeRoute::class,
        SuperAppContactCenterRoute::class,
        SuperAppServicesRoute::class,
        ShowcaseAllRoute::class,
        ShowcaseSimCardRoute::class,
        ShowcaseEsimChooseCountryRoute::class,
        ShowcaseEsimChooseSubscriptionRoute::class,
        ShowcasePhoneNumbersRoute::class,
        TelephonyRoute::class,
        DevRoute::class,
        PushDiagnosticsRoute::class,
        SimEsimSettingsRoute::class,
        EsimManagementRoute::class,
        EsimActivationRoute::class,
        QrAuthConfirmRoute::class,
        MatrixRoomMessagesRoute::class,
        ManualSipAccountsRoute::class,
        ImportSipAccountsRoute::class,
        ExperimentalRoute::class,
        ConferenceLobbyRoute::class,
        DefaultStartAppRoute::class,
        LkMainMoreRoute::class,
        AiAgentsRoute::class,
        AiAgentDetailRoute::class,
        AiAgentVoiceRoute::class,
        AiAgentPromptNewRoute::class,
        DialogsRoute::class,
        DialogDetailRoute::class,
        ShowcaseAiAgentRoute::class,
        TicketsRoute::class,
        NewTicketRoute::class,
        BackOfficeRoute::class,
    )

    // Handle back press
    BackPressHandler(bottomNavigationNavController)

    // handle deeplinks
    DeepLinkHandler(deeplink, bottomNavigationNavController, onConsumeDeeplink)

    // Handle navigation requests from the SuperApp
    LaunchedEffect(superAppDestination) {
        // Each branch navigates and then consumes the request, so the same destination is not
        // handled twice while the effect is keyed on it. A null value means nothing is pending and
        // nothing is consumed.
        when (superAppDestination) {
            // The desktop check here is the platform check alone. It ignores window width and
            // picture-in-picture, unlike useDesktopNavigation.
            SuperAppDestination.PROFILE -> {
                // On desktop, switch to the PROFILE shell section
                if (com.norravan.softphone.kmp.platform.isDesktop()) {
                    // Switching the section shows the profile inside the shell instead of pushing
                    // a full-screen route.
                    bottomNavigationNavController.navigateToShellSection(ShellSection.PROFILE)
                } else {
                    // Pushes the profile route on top of the current back stack.
                    bottomNavigationNavController.navigate(ProfileRoute)
                }
                // Consumed after navigating, so the request stays pending until the navigation
                // call has run.
                navigationManager.consumeSuperAppDestination()
            }
            SuperAppDestination.PAYMENT -> {
                // No launchSingleTop is set here, so a second payment request pushes another copy
                // of the route.
                bottomNavigationNavController.navigate(PaymentRoute())
                navigationManager.consumeSuperAppDestination()
            }
            // About, roaming and eSIM management follow the same pattern: push the route, then
            // consume the request.
            SuperAppDestination.ABOUT -> {
                bottomNavigationNavController.navigate(AboutRoute)
                navigationManager.consumeSuperAppDestination()
            }
            SuperAppDestination.ROAMING -> {
                // RoamingCalcRoute is built with its default arguments.
                bottomNavigationNavController.navigate(RoamingCalcRoute())
                navigationManager.consumeSuperAppDestination()
            }
            SuperAppDestination.ESIM_MANAGEMENT -> {
                // EsimManagementRoute is pushed without launchSingleTop, so repeated requests
                // stack it.
                bottomNavigationNavController.navigate(EsimManagementRoute)
                navigationManager.consumeSuperAppDestination()
            }
            // Conference is the only other request that, like PROFILE, is routed through a shell
            // section on desktop platforms.
            SuperAppDestination.CONFERENCE -> {
                if (com.norravan.softphone.kmp.platform.isDesktop()) {
                    bottomNavigationNavController.navigateToShellSection(ShellSection.CONFERENCES)
                } else {
                    // launchSingleTop keeps a repeated conference request from stacking the graph
                    // again when it is already on top.
                    bottomNavigationNavController.navigate(ConferenceGraphRoute) {
                        launchSingleTop = true
                    }
                }
                // The request is consumed on both the desktop path and the mobile path.
                navigationManager.consumeSuperAppDestination()
            }
            // Nothing pending, so nothing is navigated or consumed.
            null -> { /* No pending navigation */ }
        }
    }

    // Chooses between the classic scaffold bottom bar and the floating updated-design overlay
    // further down.
    val isUpdatedDesignNav = LocalUpdatedDesignEnabled.current

    // Primary shell destinations allowed for the current client context.
    val primaryShellDestinations = remember(accessTabs, clientState) { shellPrimaryDestinations(accessTabs) { module -> clientState.allowsModule(module) } }

    // rememberUpdatedState lets the long-lived section request collector read the latest primary
    // plus secondary list without restarting its collection.
    val shellDestinations = rememberUpdatedState(primaryShellDestinations + shellSecondaryDestinations)

    // Derives the active shell section from the current destination and the controller's shell
    // origin. This value decides bottom bar visibility on desktop and is reported to
    // NavigationManager.
    val shellSection = currentDestination.shellSection(bottomNavigationNavController.shellOrigin())

    // Adaptive layout configuration (use desktop content width after subtracting rail).
    val baseLayoutConfig = LocalLayoutConfiguration.current
    // Together with the layout configuration's desktop flag, this decides whether the desktop rail
    // can appear.
    val windowLayout = LocalWindowLayout.current

    // Desktop navigation rail - only on desktop, non-compact width, and not in PiP mode
    val isDesktop = baseLayoutConfig.isDesktop && windowLayout != WindowLayout.Compact
    // In picture-in-picture mode both the rail and the bottom bar are suppressed.
    val isInPictureInPictureMode = LocalIsInPictureInPictureMode.current
    // The trailing == true turns a null current destination into false.
    val onPaymentWebViewDestination = currentDestination?.let { destination ->
        destination.hasRoute(PaymentWebViewRoute::class)
    } == true
    // True only on a desktop layout with a non-compact window that is not in picture-in-picture.
    val useDesktopNavigation = isDesktop && !isInPictureInPictureMode

    // The bar is shown only when all of these hold: not in picture-in-picture; either mobile
    // navigation, or desktop navigation while in the SOFTPHONE section and not on the payment web
    // view; a destination exists; and it is not one of the excluded routes. For example, desktop
    // in the ROOMS section gives false even on a route that is not excluded.
    val showBottomBar = !isInPictureInPictureMode &&
        (!useDesktopNavigation || (shellSection == ShellSection.SOFTPHONE && !onPaymentWebViewDestination)) &&
        currentDestination != null &&
        screensWithoutBottomNavigation.none { route -> currentDestination.hasRoute(route) }
    // Reports the sections of the allowed primary destinations each time that list changes.
    // Secondary destinations are not included in this report.
    LaunchedEffect(primaryShellDestinations) { navigationManager.reportAvailableShellSections(primaryShellDestinations.map(ShellDestination::section)) }
    // Reports the current shell section every time it changes.
    LaunchedEffect(shellSection) { navigationManager.reportShellSection(shellSection) }
    // One collector per nav controller. A requested section is navigated to only if a current
    // primary or secondary destination has it, so requests for sections the client may not use are
    // dropped silently.
    LaunchedEffect(bottomNavigationNavController) { navigationManager.shellSectionRequests.collect { section -> shellDestinations.value.firstOrNull { destination -> destination.section == section }?.let { destination -> bottomNavigationNavController.navigateToShellSection(destination.section) } } }

    // Both flows are collected as State. The unread count is handed down as a State so only the
    // rail reads its value.
    val navigationExpandedState = navigationManager.railExpanded.collectAsState()
    val shellUnreadCountState = navigationManager.shellUnreadCount.collectAsState()
    // Expanded only with desktop navigation, an Expanded window and the manager's rail flag all
    // true. A Medium desktop window therefore always gets the narrow rail.
    val navigationExpanded = useDesktopNavigation && windowLayout == WindowLayout.Expanded && navigationExpandedState.value
    // Rail width: 0 without desktop navigation, 240 when expanded, otherwise 80.
    val navigationWidth = when { !useDesktopNavigation -> 0; navigationExpanded -> 240; else -> 80 }
    // Content layout is recomputed for the width left beside the rail. For example, a screen width
    // of 1280 with an expanded rail gives 1040, and a collapsed rail gives 1200. Height and
    // side-by-side mode are carried over unchanged.
    val layoutConfig =
        if (useDesktopNavigation) LayoutConfiguration.calculate(baseLayoutConfig.screenWidth - navigationWidth, baseLayoutConfig.screenHeight, true, baseLayoutConfig.shouldUseSideBySide)
        else baseLayoutConfig

    // Layout info for the updated design
    val layoutInfo = rememberUpdatedDesignLayoutInfo(isUpdatedDesignNav && showBottomBar)

    // Always provide the layout info
    CompositionLocalProvider(
        LocalUpdatedDesignLayoutInfo provides layoutInfo
    ) {
        // clientStateHolder is passed as a State, not its value, so the graph builder can read the
        // client state lazily.
        BottomNavigationNavHostContent(useDesktopNavigation, bottomNavigationNavController, primaryShellDestinations, navigationExpanded, windowLayout, navigationManager, shellUnreadCountState, focusManager, isUpdatedDesignNav, showBottomBar, layoutConfig, leaveUnavailable, backOfficeTabs, deeplink, mainViewModel, previousState, accessTabs, matrixViewModel, clientStateHolder)
    }
}

/**
 * Home screen of the super app. It works out which modules the client is offered and wires each
 * home action either to a shell section switch or to a plain navigate.
 */
@Composable
private fun SuperAppHomeDestination(
    bottomNavigationNavController: NavHostController,
    backOfficeTabs: List<BackOfficeTab>,
    openServices: Boolean = false,
    hasPendingDestination: (() -> Boolean)? = null
) {
    // This flag is the useDesktopNavigation value that ScaffoldContent provides, so sectioned
    // means the desktop rail is showing.
    val sectioned = LocalShellNavigationVisible.current
    // Injects and observes the client context itself instead of receiving it, so the offered
    // modules follow live access changes.
    val clientContextCache: ClientContextCache = koinInject()
    val clientState by clientContextCache.state.collectAsState()
    val accessMessages: ClientAccessMessages = koinInject()
    // Modules offered on the home screen, filtered by the client's access.
    val offered = remember(backOfficeTabs, clientState) {
        val allowed = backOfficeTabs.allowedByAccess(clientState)
        superAppModules(allowed) { module ->
            clientState.allowsModule(module)
        }
    }
    // When the shell shows sections, switching goes through navigateToShellSection. Otherwise it is a
    // plain navigate, where launchSingleTop keeps repeated taps from stacking the same
    // destination.
    val open = remember(sectioned, bottomNavigationNavController) {
        { section: ShellSection, route: Any ->
            if (sectioned) bottomNavigationNavController.navigateToShellSection(section)
            else bottomNavigationNavController.navigate(route) { launchSingleTop = true }
        }
    }
    // In sectioned mode the section is switched first and the route opens on top of it.
    val openInside = remember(sectioned, bottomNavigationNavController) {
        { section: ShellSection, route: Any ->
            if (sectioned) bottomNavigationNavController.openInShellSection(section, route)
            else bottomNavigationNavController.navigate(route) { launchSingleTop = true }
        }
    }
    // Only shown when the host passes a pending-destination check.
    hasPendingDestination?.let {
        // Gets the offered modules and the pending-destination check as its skip predicate. Chosen
        // modules go through openModuleSection, and an unavailable choice shows the
        // service-unavailable message.
        DefaultAppAtLaunch(
            offered = offered,
            skip = it,
            onOpen = remember(open) { { module: SuperAppModule -> openModuleSection(open, module) } },
            onUnavailable = remember(accessMessages) { { accessMessages.show(ClientAccessMessage.SERVICE_UNAVAILABLE) } },
        )
    }
    // Remembering the method reference keeps one callback instance across recompositions for as
    // long as accessMessages is unchanged.
    val showAccessMessage = remember(accessMessages) { accessMessages::show }
    // Softphone and profile go through open, so they switch section in sectioned mode. SIM and
    // eSIM settings go through openInside, which opens them within the SETTINGS section. The has
    // flags come from the offered modules list.
    LkHomeScreen(
        onOpenSoftphone = remember(open) { { open(ShellSection.SOFTPHONE, MainGraphRoute) } },
        onOpenProfile = remember(open) { { open(ShellSection.PROFILE, ProfileRoute) } },
        onOpenTopup = remember(bottomNavigationNavController) {
            {
                // Top-up always pushes the payment route, without launchSingleTop and regardless
                // of sectioned mode.
                bottomNavigationNavController.navigate(PaymentRoute())
            }
        },
        modules = SuperAppModuleActions(
            onOpenSoftphone = remember(open) { { open(ShellSection.SOFTPHONE, MainGraphRoute) } },
            onOpenRooms = remember(open) { { open(ShellSection.ROOMS, MatrixGraphRoute) } },
            onOpenConferences = remember(open) { { open(ShellSection.CONFERENCES, ConferenceGraphRoute) } },
            onOpenBackOffice = remember(open) { { open(ShellSection.CONTACT_CENTER, SuperAppContactCenterRoute) } },
            onOpenAiAgents = remember(open) { { open(ShellSection.AI_AGENTS, AiAgentsRoute) } },
            onOpenShop = remember(open) { { open(ShellSection.SHOP, ShowcaseAllRoute) } },
            hasRooms = offered.contains(SuperAppModule.ROOMS), hasConferences = offered.contains(SuperAppModule.CONFERENCES), hasBackOffice = offered.contains(SuperAppModule.CONTACT_CENTER), hasAiAgents = offered.contains(SuperAppModule.AI_AGENTS), hasShop = offered.contains(SuperAppModule.SHOP),
        ),
        openServices = openServices,
        onOpenSimSettings = remember(openInside) { { openInside(ShellSection.SETTINGS, SimEsimSettingsRoute) } },
        onOpenEsimSettings = remember(openInside) { { openInside(ShellSection.SETTINGS, EsimManagementRoute) } },
        onActionRequired = showAccessMessage,
    )
}

// Lays out the desktop rail, the scaffold with its bottom bar and updated-design overlay,
// and the inner screen content.
@Composable
private fun BottomNavigationNavHostContent(
    useDesktopNavigation: Boolean,
    bottomNavigationNavController: NavHostController,
    primaryShellDestinations: List<ShellDestination>,
    expandedDesktopNavigation: Boolean,
    windowLayout: WindowLayout,
    navigationManager: NavigationManager,
    shellUnreadCount: State<Int>,
    focusManager: FocusManager,
    isUpdatedDesignNav: Boolean,
    showBottomBar: Boolean,
    contentLayout: LayoutConfiguration,
    leaveUnavailable: () -> Unit,
    backOfficeTabs: List<BackOfficeTab>,
    deeplink: StateFlow<String?>,
    mainViewModel: MainVM,
    previousDestination: NavDestination?,
    accessTabs: List<BackOfficeTab>,
    matrixViewModel: MatrixVM?,
    clientState: State<ClientContextState>
) {
    // The rail, when present, takes its own width on the left, and the Box takes all remaining
    // width.
    Row(modifier = Modifier.fillMaxSize()) {
        if (useDesktopNavigation) {
            // The rail action is only offered in the expanded window layout
            val onRailAction = if (windowLayout == WindowLayout.Expanded) {
                // Remembered so the rail receives a stable toggle callback. Outside the Expanded
                // layout it gets null, so it offers no expand action.
                remember(navigationManager) { navigationManager::toggleRail }
            } else {
                null
            }
            // The only badge is the ROOMS unread count. Reading its value here subscribes this
            // composable to count changes.
            SuperAppShellRail(
                controller = bottomNavigationNavController,
                primary = primaryShellDestinations,
                expanded = expandedDesktopNavigation,
                onToggleExpanded = onRailAction,
                badges = mapOf(ShellSection.ROOMS to shellUnreadCount.value),
            )
        }
        // weight(1f) gives the content all width left after the rail, matching the width
        // subtracted in the host's layout calculation.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            contentAlignment = Alignment.TopStart,
        ) {
            // Content window insets are zero, so the scaffold's padding comes only from its bottom
            // bar slot.
            Scaffold(
                modifier = Modifier
                    .fillMaxSize()
                    .pointerInput(Unit) {
                        // Any tap on the scaffold clears focus, for example closing the keyboard.
                        // pointerInput is keyed on Unit, so the detector keeps the focus manager
                        // captured when it first started.
                        detectTapGestures(
                            onTap = {
                                focusManager.clearFocus()
                            }
                        )
                    },
                bottomBar = {
                    BottomNavigationBarSlot(
                        isUpdatedDesignNav = isUpdatedDesignNav,
                        showBottomBar = showBottomBar,
                        bottomNavigationNavController = bottomNavigationNavController
                    )
                },
                containerColor = Theme.colors.primaryBackgroundColor,
                contentWindowInsets = WindowInsets(0.dp)
            ) { paddingValues ->
                ScaffoldContent(
                    isUpdatedDesignNav = isUpdatedDesignNav,
                    contentLayout = contentLayout,
                    useDesktopNavigation = useDesktopNavigation,
                    bottomNavigationNavController = bottomNavigationNavController,
                    leaveUnavailable = leaveUnavailable,
                    backOfficeTabs = backOfficeTabs,
                    deeplink = deeplink,
                    mainViewModel = mainViewModel,
                    previousDestination = previousDestination,
                    accessTabs = accessTabs,
                    matrixViewModel = matrixViewModel,
                    clientState = clientState,
                    scaffoldBottomNavPaddings = paddingValues
                )
            }

            // With the updated design the scaffold slot stays empty and this overlay floats over
            // the content at the bottom. That is why ScaffoldContent passes zero bottom padding in
            // this mode.
            if (isUpdatedDesignNav) {
                UpdatedDesignBottomNavOverlay(
                    visible = showBottomBar,
                    isDarkTheme = LocalIsDarkTheme.current,
                    modifier = Modifier.align(Alignment.BottomCenter)
                ) {
                    // Visibility is decided by the overlay's visible flag, not by the bar content.
                    bottomNavigationBarContent(bottomNavigationNavController)
                }
            }
        }
    }
}

/**
 * Fills the scaffold's bottom bar slot, but only for the classic design.
 */
@Composable
private fun BottomNavigationBarSlot(
    isUpdatedDesignNav: Boolean,
    showBottomBar: Boolean,
    bottomNavigationNavController: NavHostController
) {
    // With the updated design nothing is emitted, so the scaffold reserves no bottom space.
    if (!isUpdatedDesignNav) {
        // This slot always passes isFloating = false.
        BottomNavigationBar(
            isVisible = showBottomBar,
            isFloating = false,
            bottomNavigationNavController = bottomNavigationNavController
        )
    }
}

/**
 * Chooses the bottom padding and provides the adjusted layout and shell visibility to every route
 * hosted below.
 */
@Composable
private fun ScaffoldContent(
    isUpdatedDesignNav: Boolean,
    contentLayout: LayoutConfiguration,
    useDesktopNavigation: Boolean,
    bottomNavigationNavController: NavHostController,
    leaveUnavailable: () -> Unit,
    backOfficeTabs: List<BackOfficeTab>,
    deeplink: StateFlow<String?>,
    mainViewModel: MainVM,
    previousDestination: NavDestination?,
    accessTabs: List<BackOfficeTab>,
    matrixViewModel: MatrixVM?,
    clientState: State<ClientContextState>,
    scaffoldBottomNavPaddings: PaddingValues
) {
    // The floating overlay draws over the content, so the scaffold's padding is dropped in the
    // updated design.
    val bottomNavPaddings = if (isUpdatedDesignNav) {
        PaddingValues(0.dp)
    } else {
        scaffoldBottomNavPaddings
    }
    // Routes read the rail-adjusted layout here. SuperAppHomeDestination reads the shell
    // visibility flag to pick section switching over plain navigation.
    CompositionLocalProvider(
        LocalLayoutConfiguration provides contentLayout,
        LocalShellNavigationVisible provides useDesktopNavigation
    ) {
        NavHostContent(
            bottomNavigationNavController,
            leaveUnavailable,
            useDesktopNavigation,
            backOfficeTabs,
            deeplink,
            bottomNavPaddings,
            mainViewModel,
            previousDestination,
            accessTabs,
            matrixViewModel,
            clientState
        )
    }
}

/**
 * Hosts the single NavHost for all shell routes and delegates graph registration to
 * bottomNavigationGraph.
 */
@Composable
private fun NavHostContent(
    bottomNavigationNavController: NavHostController,
    leaveUnavailable: () -> Unit,
    useDesktopNavigation: Boolean,
    backOfficeTabs: List<BackOfficeTab>,
    deeplink: StateFlow<String?>,
    bottomNavPaddings: PaddingValues,
    mainViewModel: MainVM,
    previousDestination: NavDestination?,
    accessTabs: List<BackOfficeTab>,
    matrixViewModel: MatrixVM?,
    clientState: State<ClientContextState>
) {
    // The super app home route is the start destination, so the back stack always begins there.
    NavHost(
        navController = bottomNavigationNavController,
        startDestination = SuperAppHomeRoute,
        modifier = Modifier.fillMaxSize()
    ) {
        // Passing the NavGraphBuilder explicitly lets a plain function register all routes and
        // graphs.
        bottomNavigationGraph(
            navController = bottomNavigationNavController,
            bottomNavPaddings = bottomNavPaddings,
            mainViewModel = mainViewModel,
            previousDestination = previousDestination,
            accessTabs = accessTabs,
            matrixViewModel = matrixViewModel,
            backOfficeTabs = backOfficeTabs,
            onLeaveUnavailableMiniApp = leaveUnavailable,
            useDesktopNavigation = useDesktopNavigation,
            deeplink = deeplink,
            clientStateDelegate = clientState,
            builder = this
        )
    }
}

// Builds the route graph for the bottom tabs.
private fun bottomNavigationGraph(
    navController: NavHostController,
    bottomNavPaddings: PaddingValues,
    mainViewModel: MainVM,
    previousDestination: NavDestination?,
    accessTabs: List<BackOfficeTab>,
    matrixViewModel: MatrixVM?,
    backOfficeTabs: List<BackOfficeTab>,
    onLeaveUnavailableMiniApp: () -> Unit,
    useDesktopNavigation: Boolean,
    deeplink: StateFlow<String?>,
    clientStateDelegate: State<ClientContextState>,
    builder: NavGraphBuilder
) {
    // Contact center route, which checks the feature flag and the client access gate before
    // showing the workspace.
    builder.composable<SuperAppContactCenterRoute> {
        contactCenterRouteContent(
            navController = navController,
            onLeaveUnavailableMiniApp = onLeaveUnavailableMiniApp,
            useDesktopNavigation = useDesktopNavigation,
        )
    }
    // Home route whose launch module picker is held back while a deeplink is pending.
    builder.composable<SuperAppHomeRoute> {
        homeDestinationWithDeeplink(
            bottomNavigationNavController = navController,
            backOfficeTabs = backOfficeTabs,
            deeplink = deeplink,
        )
    }
    // Same home screen with the services view opened, and without the launch module picker.
    builder.composable<SuperAppServicesRoute> {
        homeDestinationOpenServices(bottomNavigationNavController = navController, backOfficeTabs = backOfficeTabs)
    }
    // The main graph shares the MainVM created by the host.
    builder.mainGraph(
        navController = navController,
        bottomNavigationPadding = bottomNavPaddings,
        mainViewModel = mainViewModel,
    )
    builder.contactGraph(
        navController = navController,
        bottomNavigationPadding = bottomNavPaddings,
    )
    // The SMS, more, matrix and conference graphs also receive the previous destination.
    builder.smsGraph(
        navController = navController,
        bottomNavigationPadding = bottomNavPaddings,
        previousDestination = previousDestination,
    )
    // The more graph gets the access-narrowed tabs, not the feature-filtered list.
    builder.moreGraph(
        navController = navController,
        bottomNavigationPadding = bottomNavPaddings,
        previousDestination = previousDestination,
        mainViewModel = mainViewModel,
        backOfficeTabs = accessTabs,
    )
    // isEnabled is evaluated once, when this graph is built. It is true only when the CHAT tab
    // is present and the backoffice mini app entry is not LEAVE. A later change in client state
    // does not update it unless the graph is rebuilt.
    builder.matrixGraph(
        navController = navController,
        viewModel = matrixViewModel,
        bottomNavigationPadding = bottomNavPaddings,
        previousDestination = previousDestination,
        isEnabled = BackOfficeTab.CHAT in backOfficeTabs &&
            clientStateDelegate.value.miniAppEntry(MiniAppId.BACKOFFICE) != GatedEntry.LEAVE,
        onUnavailable = onLeaveUnavailableMiniApp,
    )
    // The conference graph's isEnabled follows the same rule as the matrix one above, using the CONFERENCES tab and
    // mini app. It is also fixed when the graph is built.
    builder.conferenceGraph(
        navController = navController,
        bottomNavigationPadding = bottomNavPaddings,
        previousDestination = previousDestination,
        isEnabled = BackOfficeTab.CONFERENCES in backOfficeTabs &&
            clientStateDelegate.value.miniAppEntry(MiniAppId.CONFERENCES) != GatedEntry.LEAVE,
        onUnavailable = onLeaveUnavailableMiniApp,
    )
    // Back office route, shown only when a matrix view model exists and the BACKOFFICE mini app
    // entry allows it.
    builder.composable<BackOfficeRoute> {
        shellAccessContent(
            matrixViewModel = matrixViewModel,
            bottomNavigationNavController = navController,
            onUnavailable = onLeaveUnavailableMiniApp,
            bottomPadding = bottomNavPaddings,
        )
    }
}

/**
 * Contact center route: leaves the route when the feature is off, otherwise shows
 * the workspace behind the client access gate.
 */
@Composable
private fun contactCenterRouteContent(
    navController: NavHostController,
    onLeaveUnavailableMiniApp: () -> Unit,
    useDesktopNavigation: Boolean,
) {
    // Feature is off: move away from this route.
    if (!AppFeatures.contains(AppFeature.CONTACT_CENTER)) {
        // Runs the redirect once for this entry, and the early return leaves the route with no
        // content.
        LaunchedEffect(Unit) { redirectFromContactCenter(navController) }
        return
    }
    // The gate reads the CONTACT_CENTER mini app entry from the client context and calls onLeave
    // when that entry requires leaving.
    ShellAccessGate(
        entry = { it.miniAppEntry(MiniAppId.CONTACT_CENTER) },
        onLeave = onLeaveUnavailableMiniApp,
    ) {
        // Desktop navigation gets no back action.
        val navigateBack = if (useDesktopNavigation) null else remember(navController) {
            { navController.navigateUp(); Unit }
        }
        // navigateUp's Boolean result is discarded, so onBack is a plain action.
        ContactCenterWorkspace(onBack = navigateBack)
    }
}

/**
 * Leaves the contact center route when the feature is off.
 */
private fun redirectFromContactCenter(navController: NavHostController) {
    // navigateUp returns false when there is nothing to go back to. In that case home is opened
    // instead, with launchSingleTop so it is not stacked twice.
    if (!navController.navigateUp()) {
        navController.navigate(SuperAppHomeRoute) { launchSingleTop = true }
    }
}

// Destination content and helpers for the bottom navigation host and the super app home destination.
private fun navigateUpFrom(bottomNavigationNavController: NavHostController) {
    bottomNavigationNavController.navigateUp()
}

/**
 * Home destination tied to the deeplink flow.
 */
@Composable
private fun homeDestinationWithDeeplink(
    bottomNavigationNavController: NavHostController,
    deeplink: StateFlow<*>,
    backOfficeTabs: List<BackOfficeTab>,
) {
    // The predicate reads the deeplink's value each time it is invoked, so it reflects the flow at
    // that moment, not at composition.
    SuperAppHomeDestination(
        bottomNavigationNavController = bottomNavigationNavController,
        backOfficeTabs = backOfficeTabs,
        // A pending deeplink means another destination is about to be opened
        hasPendingDestination = { deeplink.value != null },
    )
}

/**
 * Home destination opened on its services view.
 */
@Composable
private fun homeDestinationOpenServices(
    bottomNavigationNavController: NavHostController,
    backOfficeTabs: List<BackOfficeTab>,
) {
    // No pending-destination check is passed, so DefaultAppAtLaunch is not composed on this route.
    SuperAppHomeDestination(
        bottomNavigationNavController = bottomNavigationNavController,
        backOfficeTabs = backOfficeTabs,
        openServices = true,
    )
}

@Composable
private fun shellAccessContent(
    matrixViewModel: MatrixVM?,
    bottomNavigationNavController: NavHostController,
    onUnavailable: () -> Unit,
    bottomPadding: PaddingValues,
) {
    // The effect runs once per entry into this state, and the early return renders nothing while
    // navigating up.
    if (matrixViewModel == null) {
        // Without a matrix view model the back office cannot be shown, so leave the screen
        LaunchedEffect(Unit) {
            bottomNavigationNavController.navigateUp()
        }
        return
    }
    // The BACKOFFICE entry decides access, and onUnavailable is the host's leave action.
    ShellAccessGate(
        { context -> context.miniAppEntry(MiniAppId.BACKOFFICE) },
        onUnavailable,
    ) {
        // BackOffice receives the scaffold bottom padding, the non-null matrix view model and a
        // back action that navigates up.
        BackOffice(
            bottomPadding,
            matrixViewModel,
            { bottomNavigationNavController.navigateUp() },
        )
    }
}

@Composable
private fun bottomNavigationBarContent(bottomNavigationNavController: NavHostController) {
    // Both flags are passed as true. Showing or hiding in the updated design is handled by the
    // overlay's visible flag instead.
    BottomNavigationBar(
        true,
        true,
        bottomNavigationNavController,
    )
}

// Sectioned layouts switch the shell section; otherwise the route is opened directly.
private fun navigateToSectionOrRoute(
    sectioned: Boolean,
    bottomNavigationNavController: NavHostController,
    section: ShellSection,
    route: Any,
) {
    if (sectioned) {
        bottomNavigationNavController.navigateToShellSection(section)
    } else {
        bottomNavigationNavController.navigate(route)
    }
}

private fun openInSectionOrRoute(
    sectioned: Boolean,
    bottomNavigationNavController: NavHostController,
    section: ShellSection,
    route: Any,
) {
    if (sectioned) {
        bottomNavigationNavController.openInShellSection(section, route)
    } else {
        bottomNavigationNavController.navigate(route)
    }
}

/**
 * Maps a module chosen at launch to its shell section and root route, and passes the pair to the
 * supplied opener.
 */
private fun openModuleSection(
    openSectionRoute: (ShellSection, Any) -> Unit,
    module: SuperAppModule,
) {
    // Only SOFTPHONE, ROOMS, CONFERENCES and CONTACT_CENTER are mapped. Any other module, such as
    // SHOP or AI_AGENTS, falls to the else branch and opens nothing.
    when (module) {
        SuperAppModule.SOFTPHONE -> openSectionRoute(
            ShellSection.SOFTPHONE,
            MainGraphRoute,
        )

        SuperAppModule.ROOMS -> openSectionRoute(
            ShellSection.ROOMS,
            MatrixGraphRoute,
        )

        SuperAppModule.CONFERENCES -> openSectionRoute(
            ShellSection.CONFERENCES,
            ConferenceGraphRoute,
        )

        // CONTACT_CENTER opens the super app contact center route, which still goes through the
        // feature and access checks in contactCenterRouteContent.
        SuperAppModule.CONTACT_CENTER -> openSectionRoute(
            ShellSection.CONTACT_CENTER,
            SuperAppContactCenterRoute,
        )

        else -> Unit
    }
}
