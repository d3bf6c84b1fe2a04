package com.norravan.softphone.kmp.navigation.bottomNavigationNavHost

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import com.norravan.softphone.kmp.presentation.screens.main.LayoutConfiguration
import com.norravan.softphone.kmp.presentation.screens.main.LocalLayoutConfiguration
import com.norravan.softphone.kmp.presentation.screens.main.MainVM
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixVM
import com.norravan.softphone.kmp.presentation.views.bottomNavigationBar.BottomNavigationBar
import com.norravan.superapp.designsystem.adaptive.LocalShellNavigationVisible
import kotlinx.coroutines.flow.StateFlow

@Composable
private fun BottomNavigationBarSlot(
    isUpdatedDesignNav: Boolean,
    showBottomBar: Boolean,
    bottomNavigationNavController: NavHostController
) {
    // Nothing is drawn here when isUpdatedDesignNav is true. This must use the same flag as the
    // padding choice in ScaffoldContent, so content is only inset when this bar is shown.
    if (!isUpdatedDesignNav) {
        // This slot always passes isDesktop = false.
        BottomNavigationBar(
            isVisible = showBottomBar,
            isDesktop = false,
            navController = bottomNavigationNavController
        )
    }
}

@Composable
private fun ScaffoldContent(
    isUpdatedDesignNav: Boolean,
    contentLayout: LayoutConfiguration,
    useDesktopNavigation: Boolean,
    bottomNavigationNavController: NavHostController,
    leaveUnavailable: () -> Unit,
    backOfficeTabs: List<*>,
    deeplink: StateFlow<*>,
    mainViewModel: MainVM,
    previousDestination: NavDestination?,
    accessTabs: List<*>,
    matrixViewModel: MatrixVM,
    clientState: State<*>,
    scaffoldBottomNavPaddings: PaddingValues
) {
    // Zero padding goes with the bar being hidden. Using the scaffold paddings while the bar is
    // not drawn would leave an empty inset at the bottom.
    val bottomNavPaddings = if (isUpdatedDesignNav) {
        PaddingValues(0.dp)
    } else {
        scaffoldBottomNavPaddings
    }
    // Every destination built inside NavHostContent reads these two values from the composition
    // locals, not from parameters.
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

@Composable
private fun NavHostContent(
    bottomNavigationNavController: NavHostController,
    leaveUnavailable: () -> Unit,
    useDesktopNavigation: Boolean,
    backOfficeTabs: List<*>,
    deeplink: StateFlow<*>,
    bottomNavPaddings: PaddingValues,
    mainViewModel: MainVM,
    previousDestination: NavDestination?,
    accessTabs: List<*>,
    matrixViewModel: MatrixVM,
    clientState: State<*>
) {
    NavHost(
        navController = bottomNavigationNavController,
        startDestination = SuperAppHomeRoute,
        modifier = Modifier.fillMaxSize()
    ) {
        // Destinations get the same controller that hosts them, so their navigation stays in this
        // bottom-navigation back stack.
        buildNavGraph(
            navController = bottomNavigationNavController,
            bottomNavPaddings = bottomNavPaddings,
            mainViewModel = mainViewModel,
            previousDestination = previousDestination,
            accessTabs = accessTabs,
            matrixViewModel = matrixViewModel,
            backOfficeTabs = backOfficeTabs,
            leaveUnavailable = leaveUnavailable,
            useDesktopNavigation = useDesktopNavigation,
            deeplink = deeplink,
            clientState = clientState,
            navGraphBuilder = this
        )
    }
}
