package com.norravan.softphone.kmp.navigation.moreGraph

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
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
