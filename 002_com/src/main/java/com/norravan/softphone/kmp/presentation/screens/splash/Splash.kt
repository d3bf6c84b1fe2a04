/*
 * Drives app startup from the splash screen by turning SplashVM state into navigation. The view
 * model is first asked to start the update check, and the auth check is started only once the
 * update state allows it. When the auth state is known, the code picks the destination from the
 * operator flag, the super-app start mode or the what's-new gate. Every navigation away pops
 * SplashRoute inclusively, so Back does not return to the splash.
 */
package com.norravan.softphone.kmp.presentation.screens.splash

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavController
import com.norravan.softphone.core.enums.ReleaseTypes
import com.norravan.softphone.core.model.app.StartAppModes
import com.norravan.softphone.core.model.auth.AuthStates
import com.norravan.softphone.core.service.update.UpdateStates
import com.norravan.softphone.core.useCase.app.ResolveWhatsNewGateUseCase
import com.norravan.softphone.kmp.navigation.authGraph.LoginRoute
import com.norravan.softphone.kmp.navigation.rootNavHost.LkMainRoute
import com.norravan.softphone.kmp.navigation.rootNavHost.OperatorSoftphonRoute
import com.norravan.softphone.kmp.navigation.rootNavHost.SplashRoute
import com.norravan.softphone.kmp.presentation.screens.auth.superapp.SplashContent
import com.norravan.softphone.kmp.presentation.screens.whatsNew.resolvePostAuthRoute
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun Splash(
    navController: NavController,
    viewModel: SplashVM = koinViewModel()
) {
    // Each new emission recomposes the screen, and the effects below restart when one of their
    // keys differs from the previous composition.
    val viewState by viewModel.state.collectAsState()
    // Koin-injected gate that picks the post-auth route.
    val whatsNewGate: ResolveWhatsNewGateUseCase = koinInject()

    // Keyed on Unit, so InitUpdate is sent once when Splash enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        println("[Splash] Initializing update manager")
        viewModel.obtainEvent(SplashVMEvent.InitUpdate)
    }

    // Watch update state to proceed with auth/navigation
    LaunchedEffect(viewState.updateState) {
        println("🔄 [LaunchedEffect updateState] updateState changed: ${viewState.updateState}")

        // Because this effect restarts on each updateState change, InitAuth is sent whenever the
        // state moves into a proceeding value; for example, CHECKING then NOT_AVAILABLE sends it
        // once.
        when (viewState.updateState) {
            // No update, a failed check and a cancelled update all let the user continue into the
            // app.
            UpdateStates.NOT_AVAILABLE,
            UpdateStates.ERROR,
            UpdateStates.CANCELED -> {
                println("[Splash] Proceeding with auth")
                viewModel.obtainEvent(SplashVMEvent.InitAuth)
            }

            // InitAuth is not sent here, so authState stays DEFAULT and the navigation effect
            // below keeps waiting.
            UpdateStates.REQUIRED -> {
                println("📱 Required update - staying in splash")
                // Stay in splash
            }

            UpdateStates.DOWNLOADING,
            UpdateStates.UPDATING -> {
                // Stay in splash
            }

            // An optional update does not block startup.
            UpdateStates.AVAILABLE -> {
                println("📱 Optional update AVAILABLE - proceeding with auth")
                // Proceed with auth
                viewModel.obtainEvent(SplashVMEvent.InitAuth)
            }

            UpdateStates.CHECKING -> {
                println("📱 Update CHECKING - staying in splash")
            }

            UpdateStates.DEFAULT -> {
                println("📱 Update DEFAULT - staying in splash")
            }
        }
    }

    //============================================================
    // Collecting states
    //============================================================
    LaunchedEffect(
        viewState.authState,
        viewState.isBetaWarning,
        viewState.isSuperAppEnabled,
        viewState.defaultStartApp,
        viewState.isDefaultStartAppSelectionPending
    ) {
        // Only the five keys restart this effect, so a change in shouldNavigateToOperatorSoftphone
        // alone does not rerun it, although it is read below.
        println("🚀 [LaunchedEffect authState/isBetaWarning] triggered")
        println("🔥 authState = ${viewState.authState}")
        println("🔥 isBetaWarning = ${viewState.isBetaWarning}")
        println("🔥 updateState = ${viewState.updateState}")

        // ✅ Wait for AuthState to be determined (not DEFAULT)
        if (viewState.authState == AuthStates.DEFAULT) {
            println("⏸ AuthState is DEFAULT, waiting for checkAuth() to complete...")
            return@LaunchedEffect
        }

        ReleaseTypes.LATEST.key?.let { }

        // Among authenticated users, the operator check wins over the super-app check, and the
        // what's-new gate is used only when neither applies.
        when (viewState.authState) {
            AuthStates.AUTHINTICATED -> {
                // An operator account goes to the operator softphone, as after Login and QR sign-in.
                if (viewState.shouldNavigateToOperatorSoftphone) {
                    navController.navigate(OperatorSoftphonRoute) {
                        popUpTo(SplashRoute) { inclusive = true }
                    }
                    return@LaunchedEffect
                }
                // Both conditions must hold: with the super app enabled but a different default
                // start app, control falls through to the gate.
                if (
                    viewState.isSuperAppEnabled &&
                    viewState.defaultStartApp == StartAppModes.LK_MOBILE
                ) {
                    println("✅ Authenticated, navigating to LkMainRoute")
                    navController.navigate(LkMainRoute) {
                        popUpTo(SplashRoute) { inclusive = true }
                    }
                    return@LaunchedEffect
                }

                // Route chosen by the what's-new gate.
                val destination = resolvePostAuthRoute(whatsNewGate)
                println("✅ Authenticated, navigating to $destination")
                navController.navigate(destination) {
                    popUpTo(SplashRoute) { inclusive = true }
                }
            }

            // The auth state's key is passed to LoginRoute, and "NOT_AUTHENTICATED" is used if
            // that key is null.
            AuthStates.NOT_AUTHINTICATED, AuthStates.AUTHINTICATE_EXPIRED -> {
                println("🔑 Not authenticated or expired, navigating to LoginRoute")
                navController.navigate(
                    LoginRoute(
                        viewState.authState?.key ?: "NOT_AUTHENTICATED"
                    )
                ) {
                    popUpTo(SplashRoute) { inclusive = true }
                }
            }
            AuthStates.DEFAULT -> {
                println("⏸ AuthState is DEFAULT inside when, waiting...")
            }
            else -> {
                println("⚠️ AuthState is null, waiting...")
            }
        }
    }

    // Retry sends only InitAuth, so it repeats the auth check without restarting the update check.
    SplashContent(
        shouldShowAuthRetry = viewState?.shouldShowAuthRetry() ?: false,
        onAuthRetry = { viewModel.obtainEvent(SplashVMEvent.InitAuth) },
    )
}
