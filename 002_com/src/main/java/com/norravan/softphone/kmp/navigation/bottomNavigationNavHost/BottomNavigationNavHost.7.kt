package com.norravan.softphone.kmp.navigation.bottomNavigationNavHost

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavHostController
import com.norravan.softphone.core.model.access.MiniAppId
import com.norravan.softphone.core.model.access.miniAppEntry
import com.norravan.softphone.kmp.navigation.ShellSection
import com.norravan.softphone.kmp.presentation.access.ShellAccessGate
import com.norravan.softphone.kmp.presentation.screens.backOffice.BackOffice
import com.norravan.softphone.kmp.presentation.screens.backOffice.BackOfficeTab
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixVM
import com.norravan.softphone.kmp.presentation.views.bottomNavigationBar.BottomNavigationBar
import com.norravan.softphone.kmp.presentation.views.bottomNavigationBar.navigateToShellSection
import com.norravan.softphone.kmp.presentation.views.bottomNavigationBar.openInShellSection
import com.norravan.softphone.lk.presentation.screens.dashboard.SuperAppModule
import kotlinx.coroutines.flow.StateFlow

// Destination content and helpers for the bottom navigation host and the super app home destination.
private fun navigateUpFrom(bottomNavigationNavController: NavHostController) {
    bottomNavigationNavController.navigateUp()
}

@Composable
private fun homeDestinationWithDeeplink(
    bottomNavigationNavController: NavHostController,
    deeplink: StateFlow<*>,
    backOfficeTabs: List<BackOfficeTab>,
) {
    // The deeplink is read inside the lambda, so each check sees its current value rather than the
    // one at composition time.
    SuperAppHomeDestination(
        bottomNavigationNavController = bottomNavigationNavController,
        backOfficeTabs = backOfficeTabs,
        // A pending deeplink means another destination is about to be opened
        hasPendingDestination = { deeplink.value != null },
    )
}

@Composable
private fun homeDestinationOpenServices(
    bottomNavigationNavController: NavHostController,
    backOfficeTabs: List<BackOfficeTab>,
) {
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
    if (matrixViewModel == null) {
        // Without a matrix view model the back office cannot be shown, so leave the screen
        LaunchedEffect(Unit) {
            bottomNavigationNavController.navigateUp()
        }
        // Return before the gate so no back office content is composed while leaving.
        return
    }
    // The back office content is composed only through this gate, which checks the back office
    // mini app entry.
    ShellAccessGate(
        { context -> context.miniAppEntry(MiniAppId.BACKOFFICE) },
        onUnavailable,
    ) {
        BackOffice(
            bottomPadding,
            matrixViewModel,
            { bottomNavigationNavController.navigateUp() },
        )
    }
}

@Composable
private fun bottomNavigationBarContent(bottomNavigationNavController: NavHostController) {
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
        // Without sections, the route is pushed onto this host's back stack.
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
        // This falls back to a plain navigate, the same as navigateToSectionOrRoute.
        bottomNavigationNavController.navigate(route)
    }
}

/**
 * The caller chooses the strategy, such as switching the section or opening the route inside it.
 */
private fun openModuleSection(
    openSectionRoute: (ShellSection, Any) -> Unit,
    module: SuperAppModule,
) {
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

        SuperAppModule.CONTACT_CENTER -> openSectionRoute(
            ShellSection.CONTACT_CENTER,
            SuperAppContactCenterRoute,
        )

        else -> Unit
    }
}
