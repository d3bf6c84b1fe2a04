/*
 * Builds the app's top-level navigation graph from type-safe routes, starting at the splash
 * screen, and hosts the signed-in bottom-navigation shell as one of its destinations. A single
 * NavController and the Koin-provided NavigationManager are shared by every destination and by a
 * logout collector that clears the client context cache and do-not-disturb state and, unless the
 * WhatsNew screen is showing, runs a session reset. The LK main and bottom-navigation destinations
 * each collect their own signal flow from NavigationManager and answer it with fetch requests. A
 * private helper turns a QR-code string into an auth token, or null.
 */
package com.norravan.softphone.kmp.navigation.rootNavHost

import com.norravan.softphone.kmp.presentation.screens.operatorSoftphone.OperatorSoftphone
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute
import com.norravan.softphone.core.model.access.Capability
import com.norravan.softphone.core.model.access.ClientAccessMessage
import com.norravan.softphone.core.model.access.ClientContextCache
import com.norravan.softphone.core.model.access.ClientContextState
import com.norravan.softphone.core.model.access.capabilityEntry
import com.norravan.softphone.core.model.app.StartAppModes
import com.norravan.softphone.core.model.auth.AuthStates
import com.norravan.softphone.core.service.profile.DoNotDisturbController
import com.norravan.softphone.core.utils.log
import com.norravan.softphone.kmp.infrastructure.webView.ChromeWebScreen
import com.norravan.softphone.kmp.navigation.NavigationManager
import com.norravan.softphone.kmp.navigation.authGraph.authGraph
import com.norravan.softphone.kmp.navigation.bottomNavigationNavHost.BottomNavigationNavHost
import com.norravan.softphone.kmp.navigation.mainGraph.PaymentRoute
import com.norravan.softphone.kmp.navigation.mainGraph.PaymentWebViewRoute
import com.norravan.softphone.kmp.navigation.moreGraph.AboutRoute
import com.norravan.softphone.kmp.navigation.moreGraph.DevRoute
import com.norravan.softphone.kmp.navigation.moreGraph.EsiaRoute
import com.norravan.softphone.kmp.navigation.moreGraph.ProfileNameRoute
import com.norravan.softphone.kmp.navigation.moreGraph.ProfileRoute
import com.norravan.softphone.kmp.navigation.moreGraph.PushDiagnosticsRoute
import com.norravan.softphone.kmp.navigation.moreGraph.QrAuthConfirmRoute
import com.norravan.softphone.kmp.navigation.moreGraph.RoamingCalcRoute
import com.norravan.softphone.kmp.presentation.access.ClientAccessMessages
import com.norravan.softphone.kmp.presentation.access.ShellAccessGate
import com.norravan.softphone.kmp.presentation.screens.about.About
import com.norravan.softphone.kmp.presentation.screens.betaWarning.BetaWarning
import com.norravan.softphone.kmp.presentation.screens.defaultStartApp.DefaultStartAppScreen
import com.norravan.softphone.kmp.presentation.screens.esia.Esia
import com.norravan.softphone.kmp.presentation.screens.payment.Payment
import com.norravan.softphone.kmp.presentation.screens.profileNew.Profile
import com.norravan.softphone.kmp.presentation.screens.profileNew.name.ProfileNameDestination
import com.norravan.softphone.kmp.presentation.screens.pushDiagnostics.PushDiagnosticsScreen
import com.norravan.softphone.kmp.presentation.screens.qrAuth.QrAuthConfirm
import com.norravan.softphone.kmp.presentation.screens.roamingCalc.RoamingCalc
import com.norravan.softphone.kmp.presentation.screens.splash.Splash
import com.norravan.softphone.kmp.presentation.screens.whatsNew.WhatsNew
import com.norravan.softphone.presentation.screens.dev.Dev
import io.ktor.http.Url
import kotlinx.coroutines.flow.StateFlow
import org.koin.compose.koinInject

/**
 * The deeplink flow and its consume callback are only passed on to BottomNavigationNavHost, so
 * deeplinks are handled inside the signed-in shell.
 */
@Composable
fun RootNavHost(
    deeplink: StateFlow<String?>,
    onConsumeDeeplink: () -> Unit,
) {
    val navController = rememberNavController()
    val nav: NavigationManager = koinInject()
    val cache: ClientContextCache = koinInject()
    val doNotDisturb: DoNotDisturbController = koinInject()

    // Keyed on Unit, this collector starts once and lives as long as RootNavHost stays in
    // composition, so logout is handled whichever destination is current.
    LaunchedEffect(Unit) {
        nav.logoutEvent.collect {
            // Сбрасываем состояние клиента после выхода
            cache.clear()
            // runCatching stops an exception from follow(null) from cancelling this collector,
            // which would end logout handling for the rest of the composition.
            runCatching { doNotDisturb.follow(null) }
            // If there is no current entry or route, the safe-call chain yields null, and "!=
            // true" counts that as not WhatsNew, so the reset still runs.
            if (navController.currentBackStackEntry?.destination?.route
                    ?.contains("WhatsNew") != true
            ) {
                // A new collector is built for each logout event and given a single Unit.
                SessionResetCollector(cache, doNotDisturb, nav, navController).emit(Unit)
            }
        }
    }

    // SplashRoute is the root of the back stack, and the start-app completion handler pops
    // everything up to it.
    NavHost(
        navController = navController,
        startDestination = SplashRoute,
    ) {
        composable<SplashRoute> {
            Splash(navController)
        }
        composable<BetaWarningRoute> { entry ->
            val route = entry.toRoute<BetaWarningRoute>()
            // The route carries the auth state in raw form, and AuthStates.from converts it before
            // BetaWarning gets it.
            BetaWarning(navController, AuthStates.from(route.authState))
        }
        composable<OperatorSoftphonRoute> {
            OperatorSoftphone()
        }
        composable<WhatsNewRoute> {
            // Keyed on navController, the remembered lambda stays the same object across
            // recompositions, so WhatsNew is not recomposed only because its callback changed.
            val onNewDismiss = remember(navController) {
                {
                    // launchSingleTop stops a second shell entry from being stacked on top of an
                    // existing one. The inclusive popUpTo removes WhatsNew, so Back cannot return
                    // to it.
                    navController.navigate(BottomNavigationHostRoute) {
                        launchSingleTop = true
                        popUpTo(WhatsNewRoute) { inclusive = true }
                    }
                }
            }
            WhatsNew(onNewDismiss)
        }
        composable<LkMainRoute> {
            LaunchedEffect(Unit) {
                // ModeChangedEffect always requests GsmStatusTlsRequest. SocketStatusChanged
                // requests it only when its mobile flag is true, so a change with mobile = false
                // sends no fetch.
                nav.lkMainEntrySignals.collect { ev ->
                    when (ev) {
                        LkMainEntrySignal.ModeChangedEffect ->
                            nav.fetch(GsmStatusTlsRequest)
                        is LkMainEntrySignal.SocketStatusChanged ->
                            if (ev.mobile) nav.fetch(GsmStatusTlsRequest)
                    }
                }
            }
            // The personal cabinet lives in the bottom navigation host: this route starts the
            // runtime and hands over to it.
            LaunchedEffect(Unit) { BottomNavigationRedirect(nav, navController)(this) }
        }
        composable<PaymentRoute> { entry ->
            val route = entry.toRoute<PaymentRoute>()
            val accessMessages: ClientAccessMessages = koinInject()
            // The gate receives a selector that reads the TOP_UP capability entry from the client
            // context state. onLeave first leaves the screen and then shows SERVICE_UNAVAILABLE,
            // so the message appears over the previous screen.
            ShellAccessGate(
                entry = remember { { s: ClientContextState -> s.capabilityEntry(Capability.TOP_UP) } },
                onLeave = remember(navController, accessMessages) {
                    {
                        navController.navigateUp()
                        accessMessages.show(ClientAccessMessage.SERVICE_UNAVAILABLE)
                    }
                },
            ) { Payment(navController, route.amountToTopUp) }
        }
        composable<PaymentWebViewRoute> { backStackEntry ->
            val args = backStackEntry.toRoute<PaymentWebViewRoute>()
            // Dismissing the web view pops it off the back stack, returning to the screen that
            // opened it.
            val onWebViewBack: () -> Unit = remember(navController) {
                { navController.popBackStack() }
            }

            ChromeWebScreen(
                url = args.paymentUrl,
                isDarkTheme = args.isDarkTheme,
                onDismiss = onWebViewBack,
            )
        }
        composable<ProfileRoute> {
            Profile(navController)
        }
        composable<ProfileNameRoute> {
            // Back uses navigateUp and save uses popBackStack. Both leave the name editor, but
            // they come from separate remembered lambdas.
            val onBack: () -> Unit = remember(navController) {
                { navController.navigateUp() }
            }
            val onSave: () -> Unit = remember(navController) {
                { navController.popBackStack() }
            }

            ProfileNameDestination(
                onBack = onBack,
                onDone = onSave,
            )
        }
        composable<EsiaRoute> { entry ->
            val route = entry.toRoute<EsiaRoute>()
            Esia(
                navController,
                route.contragentId,
            )
        }
        composable<RoamingCalcRoute> { entry ->
            val route = entry.toRoute<RoamingCalcRoute>()
            RoamingCalc(navController, route.countryCode)
        }
        composable<AboutRoute> {
            About(navController)
        }
        composable<PushDiagnosticsRoute> {
            PushDiagnosticsScreen(navController)
        }
        composable<DevRoute> {
            Dev(navController)
        }
        composable<QrAuthConfirmRoute> { entry ->
            val route = entry.toRoute<QrAuthConfirmRoute>()
            val onQrAuthClose = remember(navController) {
                { navController.popBackStack() }
            }
            QrAuthConfirm(
                token = route.token,
                onNavigateUp = onQrAuthClose,
            )
        }
        composable<SelectDefaultStartAppRoute> {
            // With isMandatoryAtStartup set to false, this screen runs as an optional settings
            // flow. The chosen mode picks the next destination: LK_MOBILE opens LkMainRoute, and
            // any other mode opens the bottom-navigation shell. Both pop up to SplashRoute
            // inclusively, so Back cannot return to the picker or to the splash screen.
            DefaultStartAppScreen(
                navController = navController,
                isMandatoryAtStartup = false,
                onComplete = remember(navController) {
                    { mode: StartAppModes ->
                        if (mode == StartAppModes.LK_MOBILE) {
                            navController.navigate(LkMainRoute) {
                                popUpTo(SplashRoute) { inclusive = true }
                            }
                        } else {
                            navController.navigate(BottomNavigationHostRoute) {
                                popUpTo(SplashRoute) { inclusive = true }
                            }
                        }
                    }
                },
            )
        }

        // The auth destinations are added to this same graph, so they share navController with the
        // routes above.
        authGraph(navController)
        composable<BottomNavigationHostRoute> {
            // The signed-in shell is up: the runtime's services (notifications, sockets) start.
            LaunchedEffect(Unit) { RuntimeActivator(nav)(this) }
            // Only ModeChangedEffect exists for this signal type, and each one requests
            // GetBalancePending.
            LaunchedEffect(Unit) {
                nav.bottomNavigationEntrySignals.collect {
                    when (it) {
                        BottomNavigationEntrySignal.ModeChangedEffect ->
                            nav.fetch(GetBalancePending)
                    }
                }
            }

            BottomNavigationNavHost(
                deeplink = deeplink,
                onConsumeDeeplink = onConsumeDeeplink,
            )
        }
    }
}

/**
 * Returns null for null or blank input, so parsing is attempted only on non-empty text.
 */
private fun extractQrAuthToken(qrCodeString: String?): String? {
    if (qrCodeString.isNullOrBlank()) return null
    // runCatching is inline, so the "return null" inside it returns from extractQrAuthToken
    // itself, not from the lambda.
    return runCatching {
        val url = Url(qrCodeString)
        // Only the scheme "mcnapp" with host "external-auth" is accepted. Any other well-formed
        // URL gives null without logging.
        if (url.protocol.name != "mcnapp" || url.host != "external-auth") {
            return null
        }

        val token = url.parameters["token"]
        val dst = url.parameters["dst"]
        val src = url.parameters["src"]

        token.takeUnless { token.isNullOrBlank() || dst.isNullOrBlank() || src.isNullOrBlank() }
    }.getOrElse { error ->
        log.e("LKRootGraph") { "Invalid QR payload: ${error::class.simpleName}" }
        null
    }
}
