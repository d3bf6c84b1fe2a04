package com.norravan.softphone.kmp.navigation.moreGraph

import androidx.compose.foundation.layout.PaddingValues
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraphBuilder
import androidx.navigation.navigation
import com.norravan.softphone.core.model.matrix.BackOfficeTab
import com.norravan.softphone.core.utils.log
import com.norravan.softphone.kmp.navigation.bottomNavigationNavHost.AiAgentsGraphRoute
import com.norravan.softphone.kmp.navigation.bottomNavigationNavHost.MoreGraphRoute
import com.norravan.softphone.kmp.navigation.bottomNavigationNavHost.ProfileGraphRoute
import com.norravan.softphone.kmp.navigation.bottomNavigationNavHost.ShopGraphRoute
import com.norravan.softphone.kmp.presentation.screens.main.MainVM
import io.ktor.http.Url

// Builds the navigation subgraphs reachable from the more tab.
fun NavGraphBuilder.moreGraph(
    navController: NavController,
    bottomNavigationPadding: PaddingValues,
    previousDestination: NavDestination?,
    mainViewModel: MainVM,
    backOfficeTabs: List<BackOfficeTab>
) {
    navigation<MoreGraphRoute>(startDestination = MoreRoute) {
        moreRoute(
            navController = navController,
            bottomNavigationPadding = bottomNavigationPadding,
            previousDestination = previousDestination,
            backOfficeTabs = backOfficeTabs
        )
    }

    // Profile receives the same backOfficeTabs list as the more screen.
    navigation<ProfileGraphRoute>(startDestination = ProfileRoute) {
        profileRoute(
            navController = navController,
            mainViewModel = mainViewModel,
            backOfficeTabs = backOfficeTabs
        )
    }

    navigation<AiAgentsGraphRoute>(startDestination = AiAgentsRoute) {
        aiAgentsRoute(navController = navController)
    }

    navigation<ShopGraphRoute>(startDestination = ShowcaseAllRoute) {
        shopRoute(navController = navController)
    }
}

// Returns the token of an external-auth QR payload, or null when the payload
// is malformed or lacks any of token, dst and src.
private fun extractQrAuthToken(qrCodeString: String?): String? {
    // Null or blank input returns before parsing, so it is never logged as invalid.
    if (qrCodeString.isNullOrBlank()) return null
    return try {
        val url = Url(qrCodeString)
        val expectedScheme = "mcnapp"
        // Only the mcnapp scheme with the external-auth host is accepted. Any other link is
        // ignored without being logged.
        if (url.protocol.name != expectedScheme) return null
        if (url.host != "external-auth") return null
        val token = url.parameters["token"]
        val dst = url.parameters["dst"]
        val src = url.parameters["src"]
        // dst and src are never returned, but a payload missing either one is still rejected as if
        // the token were absent.
        if (token.isNullOrBlank() || dst.isNullOrBlank() || src.isNullOrBlank()) return null
        token
    } catch (error: Throwable) {
        log.e("LKMoreGraph") { "Invalid QR payload: ${error::class.simpleName}" }
        null
    }
}
