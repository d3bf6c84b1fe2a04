/*
 * Chooses which call screen to show from the view model's call list and CallKit flag, and
 * navigates to it. A launched effect re-runs on every change of those two states and picks one
 * route by a fixed priority: incoming, then connected or active, then outgoing. It shares one
 * navigation controller with the deep-link handler, so either one can change the visible screen.
 * The host starts on the init-call screen, and each call screen can also be opened directly by its
 * deep link.
 */
package com.norravan.softphone.kmp.navigation.callGraph

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navDeepLink
import com.norravan.softphone.core.model.sip.SipCallStates
import com.norravan.softphone.kmp.navigation.utils.DeepLinkHandler
import com.norravan.softphone.kmp.presentation.screens.activeCall.ActiveCall
import com.norravan.softphone.kmp.presentation.screens.incomingCall.IncomingCall
import com.norravan.softphone.kmp.presentation.screens.initCall.InitCall
import com.norravan.softphone.kmp.presentation.screens.outgoingCall.OutgoingCall
import com.norravan.softphone.kmp.viewModel.CallsActivityVM
import kotlinx.coroutines.flow.StateFlow
import org.koin.compose.viewmodel.koinViewModel
import com.norravan.softphone.kmp.presentation.screens.activeCall.ActiveCall
import com.norravan.softphone.kmp.presentation.screens.incomingCall.IncomingCall
import com.norravan.softphone.kmp.presentation.screens.outgoingCall.OutgoingCall

/**
 * Hosts the call screens. The view model is resolved through Koin unless the caller passes one.
 */
@Composable
fun CallNavHost(
    deeplink: StateFlow<String?>,
    onConsumeDeeplink: () -> Unit,
    isCompact: Boolean = false,
    viewModel: CallsActivityVM = koinViewModel(),
) {
    // Remembered across recompositions, so the effect, the deep-link handler and the host all
    // drive the same back stack.
    val navController: NavHostController = rememberNavController()

    // 🔄 Trackear cambios de llamadas sobre rutas
    val calls by viewModel.calls.collectAsState()
    val isCallFromCallKit by viewModel.isCallFromCallKit.collectAsState()

    // Restarts whenever either key changes, and the previous run is cancelled, so only the latest
    // call snapshot decides the route.
    LaunchedEffect(calls, isCallFromCallKit) {
        // ✅ Verificar si hay llamadas
        if (calls.isEmpty()) {
            // An empty list leaves the current screen as it is, so ending the last call does not
            // by itself navigate anywhere.
            return@LaunchedEffect
        }

        println("🧭 CallNavHost - ${calls.size} llamada(s): ${calls.map { it.state }}")

        // Only the first call in a ringing or early-media incoming state is considered.
        val incomingCall = calls.firstOrNull {
            it.state == SipCallStates.INCOMING_RECEIVED ||
            it.state == SipCallStates.INCOMING_EARLY_MEDIA
        }

        // 📋 Mapeo de ruta según estado
        val targetRoute: Any? = when {
            // Llamada entrante no manejada por CallKit
            incomingCall != null && !isCallFromCallKit -> {
                println("📲 → IncomingCallRoute")
                // Incoming is checked first, so calls [STREAMS_RUNNING, INCOMING_RECEIVED] still
                // show the incoming screen.
                IncomingCallRoute
            }

            // Llamada entrante que CallKit ya aceptó
            incomingCall != null && isCallFromCallKit -> {
                println("📲 CallKit aceptó la llamada, esperando CONNECTED...")
                // A null target skips navigation, leaving the screen unchanged until the call
                // reaches a connected state.
                null
            }

            // Llamada conectada/activa
            calls.any { call ->
                call.state == SipCallStates.CONNECTED ||
                call.state == SipCallStates.STREAMS_RUNNING ||
                call.state == SipCallStates.PAUSED ||
                call.state == SipCallStates.PAUSING ||
                call.state == SipCallStates.RESUMING
            } -> {
                println("✅ → ActiveCallRoute")
                // Active outranks outgoing, so calls [PAUSED, OUTGOING_RINGING] show the active
                // screen.
                ActiveCallRoute
            }

            // Llamada saliente
            calls.any { call ->
                call.state == SipCallStates.OUTGOING_INIT ||
                call.state == SipCallStates.OUTGOING_PROGRESS ||
                call.state == SipCallStates.OUTGOING_RINGING ||
                call.state == SipCallStates.OUTGOING_EARLY_MEDIA
            } -> {
                println("📞 → OutgoingCallRoute")
                OutgoingCallRoute
            }

            else -> {
                println("⏳ Sin ruta target para: ${calls.map { it.state }}")
                null
            }
        }

        // 🚀 Navegar al target si existe
        targetRoute?.let { route: Any ->
            val currentRoute = navController.currentBackStackEntry?.destination?.route
            // The current destination's route string is compared with the route object's string
            // form. Equal strings skip navigation, which avoids re-navigating on every state
            // change of the same call.
            if (currentRoute != route.toString()) {
                println("🚀 Navegando a: $route")
                navController.navigate(route) {
                    // Drops the init screen and anything above it, if it is on the back stack.
                    // launchSingleTop keeps a repeated target from stacking a second copy.
                    popUpTo(InitCallRoute) { inclusive = true }
                    launchSingleTop = true
                }
            }
        }
    }

    DeepLinkHandler(
        deeplink = deeplink,
        navController = navController,
        onConsumeDeeplink = onConsumeDeeplink
    )

    NavHost(
        navController   = navController,
        startDestination= InitCallRoute,
        modifier        = Modifier
            .fillMaxSize()
            .layout { measurable, constraints ->
                val placeable = measurable.measure(constraints)
                // The child is always measured and this layout always reports its full size. In
                // compact mode the content is never placed, so it takes up space but is not drawn.
                layout(placeable.width, placeable.height) {
                    if (!isCompact) placeable.placeRelative(0, 0)
                }
            }
    ) {
        // ── InitCallRoute ──────────────────────────────────────────────────────────
        composable<InitCallRoute> {
            InitCall()
        }

        // ── IncomingCallRoute ──────────────────────────────────────────────────────
        composable<IncomingCallRoute>(
            deepLinks = listOf(
                navDeepLink<IncomingCallRoute>(
                    basePath = "softphoneapp://incoming"
                )
            )
        ) {
            // Also reachable from the incoming deep link declared above, independent of the
            // call-state effect.
            IncomingCall()
        }

        // ── OutgoingCallRoute ──────────────────────────────────────────────────────
        composable<OutgoingCallRoute>(
            deepLinks = listOf(
                navDeepLink<OutgoingCallRoute>(
                    basePath = "softphoneapp://outgoing"
                )
            )
        ) {
            OutgoingCall()
        }

        // ── ActiveCallRoute ────────────────────────────────────────────────────────
        composable<ActiveCallRoute>(
            deepLinks = listOf(
                navDeepLink<ActiveCallRoute>(
                    basePath = "softphoneapp://active"
                )
            )
        ) {
            ActiveCall()
        }
    }
}
