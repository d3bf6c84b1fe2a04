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

/**
 * Root of the bottom navigation: wires the view models, the navigation controller,
 * the remote config and the shell destinations together.
 */
@Composable
fun BottomNavigationNavHost(
    deeplink: StateFlow<String>,
    onConsumeDeeplink: () -> Unit,
    bottomNavigationNavController: NavHostController = rememberNavController()
) {
    val mainViewModel: MainVM = koinViewModel<MainVM>()

    // Run runtime effects for all platforms
    MainRuntimeEffects(mainViewModel)

    // MatrixVM only when the rooms feature is enabled, null otherwise
    val matrixViewModel: MatrixVM?  = if (AppFeatures.contains(AppFeature.ROOMS)) {
        koinViewModel<MatrixVM>()
    } else {
        null
    }

    val navigationManager: NavigationManager = koinInject<NavigationManager>()
    val getRemoteConfig = koinInject<GetRemoteConfigUseCase>()
    // getRemoteConfig() is read once as the initial value and again on every emission of
    // remoteConfigFetchingStatus. The status value itself is ignored; each emission only triggers
    // a fresh read. Keying on getRemoteConfig restarts the collector if a different use case
    // instance is injected.
    val remoteConfig by produceState(getRemoteConfig(), getRemoteConfig) {
        getRemoteConfig().remoteConfigFetchingStatus.collect {
            value = getRemoteConfig()
        }
    }
    // Tabs are first resolved from the remote config and then reduced to the features enabled in
    // AppFeatures. Access filtering happens separately.
    val backOfficeTabs = allowedBy(
        resolveBackOfficeTabs(false, remoteConfig, false).tabs,
        AppFeatures.enabled,
    )

    val clientContext = koinInject<ClientContextCache>()
    val clientState by clientContext.state.collectAsState()

    val doNotDisturb = koinInject<DoNotDisturbController>()

    val accessMessages = koinInject<ClientAccessMessages>()
    // clientContext is activated when this enters composition and deactivated when it leaves. A
    // new clientContext instance deactivates the old one before activating the new one.
    DisposableEffect(clientContext) { clientContext.activate(); onDispose { clientContext.deactivate() } }

    // Keep do-not-disturb in sync with the client context.
    val doNotDisturbKey = doNotDisturbKey(clientState)
    // The effect restarts whenever doNotDisturbKey changes. If follow suspends, the previous call
    // is cancelled first.
    LaunchedEffect(doNotDisturbKey) { doNotDisturb.follow(doNotDisturbKey) }

    // This narrows backOfficeTabs further by the current client state. Both lists are passed on to
    // the content.
    val accessTabs = allowedByAccess(backOfficeTabs, clientState)
    val leaveUnavailable: () -> Unit = { leaveAsUnavailable(bottomNavigationNavController, accessMessages) }

    val superAppDestination by navigationManager.superAppDestination.collectAsState()

    val focusManager = LocalFocusManager.current

    val navBackStackEntry by bottomNavigationNavController.currentBackStackEntryAsState()

    // This value is read directly rather than as state, so it refreshes only when something else
    // recomposes. The back-stack state collected above provides that recomposition.
    val previousBackStackEntry = bottomNavigationNavController.previousBackStackEntry

    val previousState = previousBackStackEntry?.destination

    val currentDestination = navBackStackEntry?.destination


    // Routes are matched by class through hasRoute, so adding a route class here hides the bar for
    // every instance of that route regardless of its arguments.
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
        // Each branch calls consumeSuperAppDestination after navigating. Because
        // superAppDestination comes from a StateFlow, a repeated request for the same value would
        // not re-emit, so resetting it lets the same destination fire again. The reset also
        // re-runs this effect with null, which does nothing.
        when (superAppDestination) {
            SuperAppDestination.PROFILE -> {
                // On desktop, switch to the PROFILE shell section
                if (com.norravan.softphone.kmp.platform.isDesktop()) {
                    bottomNavigationNavController.navigateToShellSection(ShellSection.PROFILE)
                } else {
                    bottomNavigationNavController.navigate(ProfileRoute)
                }
                navigationManager.consumeSuperAppDestination()
            }
            SuperAppDestination.PAYMENT -> {
                bottomNavigationNavController.navigate(PaymentRoute())
                navigationManager.consumeSuperAppDestination()
            }
            SuperAppDestination.ABOUT -> {
                bottomNavigationNavController.navigate(AboutRoute)
                navigationManager.consumeSuperAppDestination()
            }
            SuperAppDestination.ROAMING -> {
                bottomNavigationNavController.navigate(RoamingCalcRoute())
                navigationManager.consumeSuperAppDestination()
            }
            SuperAppDestination.ESIM_MANAGEMENT -> {
                bottomNavigationNavController.navigate(EsimManagementRoute)
                navigationManager.consumeSuperAppDestination()
            }
            SuperAppDestination.CONFERENCE -> {
                if (com.norravan.softphone.kmp.platform.isDesktop()) {
                    bottomNavigationNavController.navigateToShellSection(ShellSection.CONFERENCES)
                } else {
                    // launchSingleTop avoids stacking a second copy of the conference graph when
                    // it is already on top.
                    bottomNavigationNavController.navigate(ConferenceGraphRoute) {
                        launchSingleTop = true
                    }
                }
                navigationManager.consumeSuperAppDestination()
            }
            null -> { /* No pending navigation */ }
        }
    }

    val isUpdatedDesignNav = LocalUpdatedDesignEnabled.current

    // Primary shell destinations allowed for the current client context.
    val primaryShellDestinations = remember(accessTabs, clientState) { shellPrimaryDestinations(accessTabs) { module -> clientState.allowsModule(module) } }

    // rememberUpdatedState lets the long-lived collector that handles shellSectionRequests read
    // the latest destination list without restarting whenever that list changes.
    val shellDestinations = rememberUpdatedState(primaryShellDestinations + shellSecondaryDestinations)

    val shellSection = shellSection(currentDestination, shellOrigin(bottomNavigationNavController))

    // Adaptive layout configuration (use desktop content width after subtracting rail).
    val baseLayoutConfig = LocalLayoutConfiguration.current
    val windowLayout = LocalWindowLayout.current

    // Desktop navigation rail - only on desktop, non-compact width, and not in PiP mode
    val isDesktop = baseLayoutConfig.isDesktop() && windowLayout != WindowLayout.Compact
    val isInPictureInPictureMode = LocalIsInPictureInPictureMode.current
    // The comparison with true turns a null destination into false.
    val onPaymentWebViewDestination = currentDestination?.let { destination ->
        destination.hasRoute(PaymentWebViewRoute::class)
    } == true
    val useDesktopNavigation = isDesktop && !isInPictureInPictureMode

    // The bar needs all of the following: not in PiP, a known destination, and a route absent from
    // screensWithoutBottomNavigation. With the desktop rail active, the bar also shows only in the
    // SOFTPHONE section and off the payment web view. For example, desktop navigation on
    // PaymentWebViewRoute in SOFTPHONE hides it, while mobile navigation on the same route shows
    // it.
    val showBottomBar = !isInPictureInPictureMode &&
        (!useDesktopNavigation || (shellSection == ShellSection.SOFTPHONE && !onPaymentWebViewDestination)) &&
        currentDestination != null &&
        screensWithoutBottomNavigation.none { route -> currentDestination.hasRoute(route) }
    // Sections are reported again each time the allowed primary destinations change.
    LaunchedEffect(primaryShellDestinations) { navigationManager.reportAvailableShellSections(primaryShellDestinations.map(ShellDestination::section)) }
    LaunchedEffect(shellSection) { navigationManager.reportShellSection(shellSection) }
    // This effect is keyed only on the controller, so it keeps collecting across recompositions. A
    // requested section that is not in the current shellDestinations is silently dropped.
    LaunchedEffect(bottomNavigationNavController) { navigationManager.shellSectionRequests.collect { section -> shellDestinations.value.firstOrNull { destination -> destination.section == section }?.let { destination -> bottomNavigationNavController.navigateToShellSection(destination.section) } } }

    val navigationExpandedState = navigationManager.railExpanded.collectAsState()
    val shellUnreadCountState = navigationManager.shellUnreadCount.collectAsState()
    // The rail can be expanded only in an Expanded window with the desktop rail in use; the
    // railExpanded flag alone is not enough.
    val navigationExpanded = useDesktopNavigation && windowLayout == WindowLayout.Expanded && navigationExpandedState.value
    // The rail width is subtracted from the screen width before layout is calculated. For example,
    // a screen width of 1280 with the rail expanded gives content 1040, and with it collapsed
    // gives 1200. Without the desktop rail, nothing is subtracted.
    val navigationWidth = when { !useDesktopNavigation -> 0; navigationExpanded -> 240; else -> 80 }
    // The third argument is fixed to true only on the desktop rail path. Otherwise the base
    // configuration is used unchanged.
    val layoutConfig =
        if (useDesktopNavigation) LayoutConfiguration.calculate(baseLayoutConfig.screenWidth - navigationWidth, baseLayoutConfig.screenHeight, true, baseLayoutConfig.shouldUseSideBySide)
        else baseLayoutConfig

    // Layout info for the updated design
    val layoutInfo = rememberUpdatedDesignLayoutInfo(isUpdatedDesignNav && showBottomBar)

    // Always provide the layout info
    CompositionLocalProvider(
        LocalUpdatedDesignLayoutInfo provides layoutInfo
    ) {
        bottomNavigationNavHostContent(useDesktopNavigation, bottomNavigationNavController, primaryShellDestinations, navigationExpanded, windowLayout, navigationManager, shellUnreadCountState, focusManager, isUpdatedDesignNav, showBottomBar, layoutConfig, leaveUnavailable, backOfficeTabs, deeplink, mainViewModel, previousState, accessTabs, matrixViewModel, clientState)
    }
}
