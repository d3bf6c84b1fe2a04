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
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import com.norravan.softphone.core.model.access.ClientContextCache
import com.norravan.softphone.core.model.matrix.BackOfficeTab
import com.norravan.softphone.kmp.navigation.ShellSection
import com.norravan.softphone.kmp.navigation.bottomNavigationNavHost.ConferenceGraphRoute
import com.norravan.softphone.kmp.navigation.bottomNavigationNavHost.MainGraphRoute
import com.norravan.softphone.kmp.navigation.bottomNavigationNavHost.MatrixGraphRoute
import com.norravan.softphone.kmp.navigation.bottomNavigationNavHost.SuperAppContactCenterRoute
import com.norravan.softphone.kmp.navigation.mainGraph.PaymentRoute
import com.norravan.softphone.kmp.platform.isDesktop
import com.norravan.softphone.kmp.platform.QrCodeScannerTexts
import com.norravan.softphone.kmp.platform.rememberHasCameraFeature
import com.norravan.softphone.kmp.platform.rememberQrCodeScanner
import com.norravan.softphone.kmp.presentation.access.ClientAccessMessages
import com.norravan.softphone.kmp.presentation.access.allowedByAccess
import com.norravan.softphone.kmp.presentation.views.bottomNavigationBar.superAppModules
import com.norravan.softphone.lk.presentation.LkHomeScreen
import com.norravan.softphone.lk.presentation.screens.dashboard.SuperAppModule
import com.norravan.softphone.lk.presentation.screens.dashboard.SuperAppModuleActions
import com.norravan.superapp.designsystem.adaptive.LocalShellNavigationVisible
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.cancel_btn
import torbeto.composeapp.generated.resources.profile_screen_qr_code_scan_prompt
import torbeto.composeapp.generated.resources.qr_desktop_import_message
import torbeto.composeapp.generated.resources.qr_desktop_import_title
import torbeto.composeapp.generated.resources.qr_desktop_invalid_message
import torbeto.composeapp.generated.resources.qr_desktop_invalid_title
import torbeto.composeapp.generated.resources.qr_desktop_option_open_image
import torbeto.composeapp.generated.resources.qr_desktop_option_paste_capture
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import androidx.compose.runtime.State
import com.norravan.softphone.core.model.access.AiAgentsWay
import com.norravan.softphone.core.model.access.aiAgentsWay
import com.norravan.softphone.core.model.aiagent.AiAgent
import com.norravan.softphone.kmp.presentation.screens.ai.aiAgents.AiAgentDetailScreen
import com.norravan.softphone.kmp.presentation.screens.ai.aiAgents.AiAgentPromptNewScreen
import com.norravan.softphone.kmp.presentation.screens.ai.aiAgents.AiAgentVoiceScreen
import com.norravan.softphone.kmp.presentation.screens.ai.aiAgents.AiAgentsOfferScreen
import com.norravan.softphone.kmp.presentation.screens.ai.aiAgents.AiAgentsScreen
import com.norravan.softphone.kmp.presentation.screens.ai.aiAgents.AiAgentsVM
import org.koin.compose.viewmodel.koinViewModel

// Registers the destinations of the more-tab navigation graph on the given builder.
// Sliding destinations only get an exit transition while the current destination
// belongs to the more graph.
internal fun NavGraphBuilder.moreRoute(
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

@Composable
private fun AnimatedContentScope.MoreGraphContent(
    navController: NavController,
    backStackEntry: NavBackStackEntry,
) {
    val hasCameraFeature = rememberHasCameraFeature()
    // Desktop counts as capable even without a camera, since the texts below carry labels for
    // pasting a capture or opening an image.
    val canUseQrScanner = isDesktop() || hasCameraFeature
    val qrCodeScanPrompt = stringResource(Res.string.profile_screen_qr_code_scan_prompt)
    // Keyed on navController so the scanner keeps the same callback across recompositions and only
    // gets a new one when the controller changes.
    val onQrCode = remember<(String) -> Unit>(navController) {
        {
            onQrCodeScanned(
                navController = navController,
                qrCode = it,
            )
        }
    }
    val qrCodeScanner = rememberQrCodeScanner(
        onQrCode = onQrCode,
        texts = QrCodeScannerTexts(
            prompt = qrCodeScanPrompt,
            importTitle = stringResource(Res.string.qr_desktop_import_title),
            importMessage = stringResource(Res.string.qr_desktop_import_message),
            pasteCaptureLabel = stringResource(Res.string.qr_desktop_option_paste_capture),
            openImageLabel = stringResource(Res.string.qr_desktop_option_open_image),
            invalidTitle = stringResource(Res.string.qr_desktop_invalid_title),
            invalidMessage = stringResource(Res.string.qr_desktop_invalid_message),
            cancelLabel = stringResource(Res.string.cancel_btn),
        ),
    )
    val sectioned = LocalShellNavigationVisible.current
    // Keyed on sectioned as well, so onSectionSelected always receives the current shell
    // navigation visibility rather than a stale captured value.
    val open = remember<(ShellSection, Any) -> Unit>(sectioned, navController) {
        { section, route ->
            onSectionSelected(
                sectioned = sectioned,
                navController = navController,
                section = section,
                route = route,
            )
        }
    }
    val clientCache = koinInject<ClientContextCache>()
    val clientState by clientCache.state.collectAsState()
    // Модули «Ещё» с учётом доступа клиента.
    val lkMoreModules = remember(clientState) {
        // clientState::isModuleAllowed binds the current snapshot, which stays correct because the
        // whole list is recomputed on every clientState change.
        superAppModules(
            webTabs = allowedByAccess(BackOfficeTab.entries, clientState),
            pinnedRemoteModulesAllowed = clientState::isModuleAllowed,
        )
    }
    // Rebuilt on each recomposition, but the callbacks are remembered and the show flags change
    // only when lkMoreModules does.
    val moreModuleActions = SuperAppModuleActions(
        onOpenSoftphone = remember(open) { { open(ShellSection.SOFTPHONE, MainGraphRoute) } },
        onOpenRooms = remember(open) { { open(ShellSection.ROOMS, MatrixGraphRoute) } },
        onOpenConferences = remember(open) { { open(ShellSection.CONFERENCES, ConferenceGraphRoute) } },
        onOpenContactCenter = remember(open) { { open(ShellSection.CONTACT_CENTER, SuperAppContactCenterRoute) } },
        onOpenAiAgents = remember(open) { { open(ShellSection.AI_AGENTS, AiAgentsRoute) } },
        onOpenShop = remember(open) { { open(ShellSection.SHOP, ShowcaseAllRoute) } },
        showRooms = SuperAppModule.ROOMS in lkMoreModules,
        showConferences = SuperAppModule.CONFERENCES in lkMoreModules,
        showContactCenter = SuperAppModule.CONTACT_CENTER in lkMoreModules,
        showAiAgents = SuperAppModule.AI_AGENTS in lkMoreModules,
        showShop = SuperAppModule.SHOP in lkMoreModules,
    )
    // The scanner is created above regardless of this flag, so only the click handler depends on
    // it.
    val onScanQRClick: (() -> Unit)? = if (canUseQrScanner) {
        remember(qrCodeScanner) { { qrCodeScanner.launch() } }
    } else {
        null
    }
    // Remembering the bound reference keeps the same function instance for LkHomeScreen until the
    // injected messages object changes.
    val messageHandler = koinInject<ClientAccessMessages>().let { messages ->
        remember(messages) { messages::resolve }
    }
    // Payment, About and the roaming calculator go straight through navController rather than
    // onSectionSelected, so they never switch the shell section.
    LkHomeScreen(
        onOpenSoftphone = remember(open) { { open(ShellSection.SOFTPHONE, MainGraphRoute) } },
        onScanQRClick = onScanQRClick,
        onOpenProfile = remember(open) { { open(ShellSection.PROFILE, ProfileRoute) } },
        onTopUpBalanceClick = remember(navController) { { navController.navigate(PaymentRoute()) } },
        onAboutApp = remember(navController) { { navController.navigate(AboutRoute) } },
        onOpenRoamingCalculator = remember(navController) {
            { navController.navigate(RoamingCalcRoute()) }
        },
        moduleActions = moreModuleActions,
        messages = messageHandler,
    )
}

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
