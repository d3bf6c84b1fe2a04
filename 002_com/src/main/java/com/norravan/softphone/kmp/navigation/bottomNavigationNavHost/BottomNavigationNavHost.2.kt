package com.norravan.softphone.kmp.navigation.bottomNavigationNavHost

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.norravan.softphone.core.model.access.ClientAccessMessage
import com.norravan.softphone.core.model.access.ClientContextCache
import com.norravan.softphone.core.model.matrix.BackOfficeTab
import com.norravan.softphone.kmp.navigation.ShellSection
import com.norravan.softphone.kmp.navigation.mainGraph.PaymentRoute
import com.norravan.softphone.kmp.navigation.moreGraph.AiAgentsRoute
import com.norravan.softphone.kmp.navigation.moreGraph.EsimManagementRoute
import com.norravan.softphone.kmp.navigation.moreGraph.ProfileRoute
import com.norravan.softphone.kmp.navigation.moreGraph.ShowcaseAllRoute
import com.norravan.softphone.kmp.navigation.moreGraph.SimEsimSettingsRoute
import com.norravan.softphone.kmp.presentation.access.ClientAccessMessages
import com.norravan.softphone.kmp.presentation.access.allowedByAccess
import com.norravan.softphone.kmp.presentation.access.allowsModule
import com.norravan.softphone.kmp.presentation.screens.defaultStartApp.DefaultAppAtLaunch
import com.norravan.softphone.kmp.presentation.views.bottomNavigationBar.superAppModules
import com.norravan.softphone.lk.presentation.LkHomeScreen
import com.norravan.softphone.lk.presentation.screens.dashboard.SuperAppModule
import com.norravan.softphone.lk.presentation.screens.dashboard.SuperAppModuleActions
import com.norravan.superapp.designsystem.adaptive.LocalShellNavigationVisible
import org.koin.compose.koinInject

@Composable
private fun SuperAppHomeDestination(
    bottomNavigationNavController: NavHostController,
    backOfficeTabs: List<BackOfficeTab>,
    openServices: Boolean = false,
    hasPendingDestination: (() -> Boolean)? = null
) {
    // Read on every composition, so the navigation mode follows the shell's current layout.
    val sectioned = LocalShellNavigationVisible.current
    val clientContextCache: ClientContextCache = koinInject()
    val clientState by clientContextCache.state.collectAsState()
    val accessMessages: ClientAccessMessages = koinInject()
    // Modules offered on the home screen, filtered by the client's access.
    val offered = remember(backOfficeTabs, clientState) {
        // Tabs are filtered by client access first, then each module is checked again against the
        // client state. Both results are recomputed when the tabs or the client state change.
        val allowed = allowedByAccess(backOfficeTabs, clientState)
        superAppModules(allowed) { module ->
            clientState.allowsModule(module)
        }
    }
    // When the shell shows sections, switching goes through navigateSection. Otherwise it is a
    // plain navigate, where launchSingleTop keeps repeated taps from stacking the same
    // destination.
    val open = remember(sectioned, bottomNavigationNavController) {
        { section: ShellSection, route: Any ->
            if (sectioned) bottomNavigationNavController.navigateSection(section, route = route)
            else bottomNavigationNavController.navigate(route) { launchSingleTop = true }
        }
    }
    // The section argument is ignored here. In sectioned mode the route opens inside the current
    // module rather than switching sections.
    val openInside = remember(sectioned, bottomNavigationNavController) {
        { _: ShellSection, route: Any ->
            if (sectioned) bottomNavigationNavController.openInModule(route)
            else bottomNavigationNavController.navigate(route) { launchSingleTop = true }
        }
    }
    // Only shown when the host passes a pending-destination check.
    hasPendingDestination?.let {
        // Continuing to a pending module opens the root of that module's section, not a deeper
        // route.
        DefaultAppAtLaunch(
            offeredModules = offered,
            hasPendingDestination = it,
            onContinueToPending = remember(open) { { module: SuperAppModule -> open(module.section, sectionRoot(module.section)) } },
            onUnavailable = remember(accessMessages) { { accessMessages.show(ClientAccessMessage.SERVICE_UNAVAILABLE) } },
        )
    }
    // Remembered so the same function instance is reused across recompositions while
    // accessMessages is unchanged.
    val showAccessMessage = remember(accessMessages) { accessMessages::show }
    // The has* flags come from the offered modules, so an entry disappears when access removes it.
    // The callbacks keyed on open are rebuilt only when sectioned or the controller changes.
    LkHomeScreen(
        onOpenSoftphone = remember(open) { { open(ShellSection.SOFTPHONE, MainGraphRoute) } },
        onOpenProfile = remember(open) { { open(ShellSection.PROFILE, ProfileRoute) } },
        onOpenTopup = remember(bottomNavigationNavController) {
            {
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
