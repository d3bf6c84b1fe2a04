/*
 * Draws the app's bottom navigation bar for a nested NavHostController, sliding it in and out with
 * AnimatedVisibility and choosing either a floating variant or a docked full-width row. The
 * controller's current back stack entry is read as state, so a destination change recomposes both
 * the animation direction and the item selection. Both variants share one onNavigate callback. For
 * a non-null route it pops to the graph's start destination, saving and restoring tab state. For a
 * null route it goes to SuperAppHomeRoute. isSelectedIn maps each item's route to a hasRoute check
 * on the current destination.
 */
package com.norravan.softphone.kmp.presentation.views.bottomNavigationBar

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.NavigationBarDefaults
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.norravan.softphone.core_ui.composition.LocalIsDarkTheme
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.kmp.navigation.NavigationManager
import com.norravan.softphone.kmp.navigation.bottomNavigationNavHost.ContactsGraphRoute
import com.norravan.softphone.kmp.navigation.bottomNavigationNavHost.MainGraphRoute
import com.norravan.softphone.kmp.navigation.bottomNavigationNavHost.MoreGraphRoute
import com.norravan.softphone.kmp.navigation.bottomNavigationNavHost.SmsGraphRoute
import com.norravan.softphone.kmp.navigation.bottomNavigationNavHost.SuperAppHomeRoute
import com.norravan.softphone.kmp.presentation.screens.main.LocalLayoutConfiguration
import org.jetbrains.compose.ui.tooling.preview.Preview
import org.koin.compose.koinInject

/**
 * isVisible drives the show and hide animation, and isFloating picks the floating layout and
 * disables the exit animation.
 */
@Composable
fun BottomNavigationBar(
    isVisible: Boolean = true,
    isFloating: Boolean = false,
    bottomNavigationNavController: NavHostController
) {
    val navigationManager = koinInject<NavigationManager>()
    // Observing the entry as state makes the bar recompose on every navigation, so the transitions
    // and highlights follow the current tab.
    val backStackEntry by bottomNavigationNavController.currentBackStackEntryAsState()
    val currentDestination = backStackEntry?.destination
    // The Main and Contacts tabs slide the bar vertically. Every other destination, including a
    // null one, slides it horizontally, for example the Sms tab, which uses the 500 ms horizontal
    // slide.
    val isOnVerticalTab = currentDestination?.hasRoute<MainGraphRoute>() == true
        || currentDestination?.hasRoute<ContactsGraphRoute>() == true
    val modifier = Modifier.background(Color.Transparent)
    val enterTransition: EnterTransition = if (isOnVerticalTab) {
        // An initial offset of the full height starts the bar just below its final position, so it
        // rises into place over 300 ms.
        slideInVertically(animationSpec = tween(durationMillis = 300)) { it }
    } else {
        // An offset of minus the full width brings the bar in from the left edge.
        slideInHorizontally(animationSpec = tween(durationMillis = 500)) { -it }
    }
    // Floating wins over tab type, so a floating bar vanishes at once while its entry is still
    // animated.
    val exitTransition: ExitTransition = when {
        isFloating -> ExitTransition.None
        isOnVerticalTab -> slideOutVertically(
            animationSpec = tween(durationMillis = 300),
            targetOffsetY = { it }
        )
        else -> slideOutHorizontally(
            animationSpec = tween(durationMillis = 500),
            targetOffsetX = { -it }
        )
    }

    AnimatedVisibility(
        visible = isVisible,
        modifier = modifier,
        enter = enterTransition,
        exit = exitTransition
    ) {
        // A null route navigates back to the super-app home screen.
        val onNavigate: (Any?) -> Unit = remember(bottomNavigationNavController) {
            { route ->
                if (route != null) {
                    // popUpTo the start destination with saveState, together with restoreState,
                    // keeps each tab's own back stack across switches. launchSingleTop stops a
                    // repeated tap from stacking a second copy of the same route.
                    bottomNavigationNavController.navigate(route = route) {
                        // findStartDestination walks nested graphs down to the leaf start
                        // destination, so the pop target is a real destination rather than a
                        // graph.
                        popUpTo(bottomNavigationNavController.graph.findStartDestination().id) {
                            saveState = true
                        }
                        restoreState = true
                        launchSingleTop = true
                    }
                } else {
                    // Unlike the tab branch, restoreState is not set here, so the home route is
                    // not rebuilt from a saved tab state.
                    bottomNavigationNavController.navigate(route = SuperAppHomeRoute) {
                        popUpTo(bottomNavigationNavController.graph.findStartDestination().id) {
                            saveState = true
                        }
                        launchSingleTop = true
                    }
                }
            }
        }
        if (isFloating) {
            val isDarkTheme = LocalIsDarkTheme.current
            // Keyed on currentDestination, a new predicate is made on each destination change,
            // which forces the floating bar to re-evaluate its highlighted item.
            val isSelectedIn = remember(currentDestination) {
                { item: BottomNavigationItems -> item.isSelectedIn(currentDestination) }
            }
            // This adapts the route-based callback to one that takes an item, reusing the same pop
            // and save rules.
            val onItemNavigate = remember(onNavigate) {
                { item: BottomNavigationItems -> onNavigate(item.route) }
            }
            FloatingBottomNavigationBar(
                isDarkTheme = isDarkTheme,
                isItemSelected = isSelectedIn,
                onNavigate = onItemNavigate
            )
        } else {
            val isDarkTheme = LocalIsDarkTheme.current
            BottomNavigationBarView(
                isDarkTheme = isDarkTheme,
                currentDestination = currentDestination,
                onNavigate = onNavigate
            )
        }
    }
}

/**
 * Each known graph route is matched by type against the current destination. Any other route,
 * including null, is never shown as selected.
 */
private fun BottomNavigationItems.isSelectedIn(currentDestination: NavDestination?): Boolean = when (route) {
    is MainGraphRoute -> currentDestination?.hasRoute<MainGraphRoute>() == true
    is ContactsGraphRoute -> currentDestination?.hasRoute<ContactsGraphRoute>() == true
    is SmsGraphRoute -> currentDestination?.hasRoute<SmsGraphRoute>() == true
    is MoreGraphRoute -> currentDestination?.hasRoute<MoreGraphRoute>() == true
    else -> false
}

@Composable
private fun BottomNavigationBarView(
    isDarkTheme: Boolean,
    currentDestination: NavDestination?,
    onNavigate: (Any?) -> Unit
) {
    val layoutConfig = LocalLayoutConfiguration.current
    // Only phones and tablets in landscape get the 40 dp bar. Portrait and desktop use the default
    // height.
    val isMobileLandscape = !layoutConfig.isPortrait && !layoutConfig.isDesktop
    val navBarHeight = if (isMobileLandscape) 40.dp else Defaults.bottomNavBarHeight
    Surface(
        color = Theme.colors.secondaryBackgroundColor
    ) {
        // windowInsetsPadding comes before height, so the system navigation inset is added on top
        // of navBarHeight instead of shrinking the item row.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .windowInsetsPadding(NavigationBarDefaults.windowInsets)
                .height(navBarHeight)
        ) {
            // The top divider appears only in dark theme.
            if (isDarkTheme) {
                HorizontalDivider(color = Theme.colors.borderColorPrimary)
            }
            // selectableGroup marks the row as one group of selectable items for accessibility.
            // SpaceBetween spreads the items across the width, inside the 8 dp side padding.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp)
                    .selectableGroup(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // All enum entries are shown in declaration order, and none are filtered out.
                val visibleItems = BottomNavigationItems.entries
                visibleItems.forEach { bottomNavigationItem ->
                    val isSelected = bottomNavigationItem.isSelectedIn(currentDestination)
                    // Keying on the ordinal gives each item its own cached click lambda. A new
                    // onNavigate rebuilds every one of them.
                    val onClick = remember(onNavigate, bottomNavigationItem.ordinal) {
                        { onNavigate(bottomNavigationItem.route) }
                    }
                    NavigationBarItem(
                        item = bottomNavigationItem,
                        isSelected = isSelected,
                        isDarkTheme = isDarkTheme,
                        onClick = onClick
                    )
                }
            }
        }
    }
}

/**
 * A null destination renders the docked bar with no item selected, and taps do nothing.
 */
@Suppress("unused")
@Composable
@Preview(showBackground = true, backgroundColor = 0xFF2A7BA7)
fun PreviewBottomNavigationBar() {
    BottomNavigationBarView(
        isDarkTheme = false,
        currentDestination = null,
        onNavigate = {}
    )
}
