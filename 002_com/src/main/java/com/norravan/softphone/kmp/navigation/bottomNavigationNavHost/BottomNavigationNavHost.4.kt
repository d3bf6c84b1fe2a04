package com.norravan.softphone.kmp.navigation.bottomNavigationNavHost

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import com.norravan.softphone.core_ui.composition.LocalIsDarkTheme
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.UpdatedDesignBottomNavOverlay
import com.norravan.softphone.kmp.navigation.NavigationManager
import com.norravan.softphone.kmp.navigation.ShellSection
import com.norravan.softphone.kmp.presentation.screens.main.LayoutConfiguration
import com.norravan.softphone.kmp.presentation.screens.main.MainVM
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixVM
import com.norravan.softphone.kmp.presentation.views.bottomNavigationBar.SuperAppShellRail
import com.norravan.superapp.designsystem.adaptive.WindowLayout
import kotlinx.coroutines.flow.StateFlow

// Lays out the desktop rail, the scaffold with its bottom bar and updated-design overlay,
// and the inner screen content.
@Composable
private fun BottomNavigationNavHostContent(
    useDesktopNavigation: Boolean,
    bottomNavigationNavController: NavHostController,
    primaryShellDestinations: List<ShellSection>,
    expandedDesktopNavigation: Boolean,
    windowLayout: WindowLayout,
    navigationManager: NavigationManager,
    shellUnreadCount: State<Int>,
    focusManager: FocusManager,
    isUpdatedDesignNav: Boolean,
    showBottomBar: Boolean,
    contentLayout: LayoutConfiguration,
    leaveUnavailable: () -> Unit,
    backOfficeTabs: List<*>,
    deeplink: StateFlow<*>,
    mainViewModel: MainVM,
    previousDestination: NavDestination?,
    accessTabs: List<*>,
    matrixViewModel: MatrixVM,
    clientState: State<*>
) {
    Row(modifier = Modifier.fillMaxSize()) {
        if (useDesktopNavigation) {
            // The rail action is only offered in the expanded window layout
            val onRailAction = if (windowLayout == WindowLayout.Expanded) {
                // remember keeps one function reference across recompositions, so the rail is not
                // handed a new callback each time; it changes only when navigationManager does.
                remember(navigationManager) { navigationManager::toggleDesktopNavigation }
            } else {
                // With null the rail gets no action at all.
                null
            }
            SuperAppShellRail(
                navController = bottomNavigationNavController,
                destinations = primaryShellDestinations,
                expandedMode = expandedDesktopNavigation,
                onAction = onRailAction,
                unreadCountBySection = mapOf(ShellSection.ROOMS to unreadCountFor(shellUnreadCount)),
            )
        }
        // weight(1f) gives this Box all the width the rail leaves, or the full row when there is
        // no rail.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            contentAlignment = Alignment.TopStart,
        ) {
            // contentWindowInsets of 0.dp keeps system-bar insets out of paddingValues, so the
            // content padding comes only from the scaffold's bars.
            Scaffold(
                modifier = Modifier
                    .fillMaxSize()
                    .pointerInput(Unit) {
                        // Pointer input keyed on Unit is never restarted, so this handler keeps
                        // the focusManager from the first composition. A tap that no inner element
                        // consumes clears focus.
                        detectTapGestures(
                            onTap = {
                                focusManager.clearFocus()
                            }
                        )
                    },
                bottomBar = {
                    bottomBarContent(
                        isUpdatedDesignNav = isUpdatedDesignNav,
                        showBottomBar = showBottomBar,
                        navController = bottomNavigationNavController
                    )
                },
                containerColor = Theme.colors.primaryBackgroundColor,
                contentWindowInsets = WindowInsets(0.dp)
            ) { paddingValues ->
                scaffoldContent(
                    isUpdatedDesignNav = isUpdatedDesignNav,
                    contentLayout = contentLayout,
                    useDesktopNavigation = useDesktopNavigation,
                    navController = bottomNavigationNavController,
                    leaveUnavailable = leaveUnavailable,
                    backOfficeTabs = backOfficeTabs,
                    deeplink = deeplink,
                    mainViewModel = mainViewModel,
                    previousDestination = previousDestination,
                    accessTabs = accessTabs,
                    matrixViewModel = matrixViewModel,
                    clientState = clientState,
                    paddingValues = paddingValues
                )
            }

            // Declared after the Scaffold in the same Box, so the overlay draws on top of the
            // screen content, pinned to the bottom centre.
            if (isUpdatedDesignNav) {
                // The overlay stays composed while the updated design is on; showBottomBar only
                // switches its visibility.
                UpdatedDesignBottomNavOverlay(
                    visible = showBottomBar,
                    isDarkTheme = LocalIsDarkTheme.current,
                    modifier = Modifier.align(Alignment.BottomCenter)
                ) {
                    bottomOverlayContent(bottomNavigationNavController)
                }
            }
        }
    }
}
