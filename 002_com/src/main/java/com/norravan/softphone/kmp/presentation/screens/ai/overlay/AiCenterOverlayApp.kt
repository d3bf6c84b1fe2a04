/*
 * Hosts an AI section inside its own navigation graph: a scaffold with a bottom bar, and a NavHost
 * that starts at the agents list. The bar is shown everywhere except the detail, prompt and voice
 * routes. The list screen scopes an AiAgentsVM to its back stack entry, and the detail, prompt and
 * voice screens fetch that same instance through the list entry. Those three screens therefore
 * share the list's state and need the list route to stay on the stack. Bar taps go through one
 * tab-style navigate call, deeper screens go back with navigateUp, and onClose is handed straight
 * to the list screen.
 */
package com.norravan.softphone.kmp.presentation.screens.ai.overlay

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBarDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.extensions.noRippleClickable
import com.norravan.softphone.core_ui.extensions.nonScaledSp
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.kmp.presentation.screens.ai.aiAgents.AiAgentDetailScreen
import com.norravan.softphone.kmp.presentation.screens.ai.aiAgents.AiAgentPromptNewScreen
import com.norravan.softphone.kmp.presentation.screens.ai.aiAgents.AiAgentVoiceScreen
import com.norravan.softphone.kmp.presentation.screens.ai.aiAgents.AiAgentsScreen
import com.norravan.softphone.kmp.presentation.screens.ai.aiAgents.AiAgentsVM
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun AiCenterOverlayApp(
    onClose: () -> Unit,
) {
    val navController = rememberNavController()
    // Collected as state so this composable recomposes after each navigation. currentRoute is null
    // until the first entry exists, and null is not in hideBottomBarRoutes, so the bar starts out
    // visible.
    val backStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute = backStackEntry?.destination?.route
    // The bar is hidden on every route in this set, which leaves only ROUTE_AI_AGENT (or no route
    // yet) showing it.
    val hideBottomBarRoutes = setOf(
        ROUTE_AI_AGENT_DETAIL,
        ROUTE_AI_PROMPT,
        ROUTE_AI_VOICE,
    )

    // Zero content insets mean bottomNavPaddings carries only the space taken by the bottom bar,
    // not the system bars. The bar applies the navigation bar inset itself.
    Scaffold(
        containerColor = Theme.colors.primaryBackgroundColor,
        contentWindowInsets = WindowInsets(0.dp),
        bottomBar = {
            AiCenterBottomBar(
                isVisible = currentRoute !in hideBottomBarRoutes,
                currentRoute = currentRoute,
                onNavigate = remember(navController) {
                    { route ->
                        navController.navigate(route) {
                            // Pops back to the graph's start destination (ROUTE_AI_AGENT) and
                            // saves the state of what was popped. Switching tabs then never grows
                            // the back stack, while the popped screens keep their state.
                            popUpTo(navController.graph.findStartDestination().id) {
                                saveState = true
                            }
                            // Brings back any state that an earlier popUpTo with saveState stored
                            // for the target route.
                            restoreState = true
                            // Avoids a second copy of the route when it is already on top, for
                            // example when tapping the tab of the current screen.
                            launchSingleTop = true
                        }
                    }
                },
            )
        },
    ) { bottomNavPaddings ->
        NavHost(
            navController = navController,
            startDestination = ROUTE_AI_AGENT,
        ) {
            // The VM is keyed to this entry. It lives as long as the list route stays on the back
            // stack, and it is the instance the other three routes look up.
            composable(ROUTE_AI_AGENT) { entry ->
                val vm = koinViewModel<AiAgentsVM>(viewModelStoreOwner = entry)
                // Only this screen gets bottomNavPaddings, because it is the one route where the
                // bar is shown. onNavigateToAgent drops its argument, and both callbacks open the
                // detail route with no arguments, so the only link between the two screens here is
                // the shared vm.
                AiAgentsScreen(
                    vm = vm,
                    bottomNavigationPadding = bottomNavPaddings,
                    onNavigateToAgent = remember(navController) {
                        { _ -> navController.navigate(ROUTE_AI_AGENT_DETAIL) }
                    },
                    onNavigateToCreateAgent = remember(navController) {
                        { navController.navigate(ROUTE_AI_AGENT_DETAIL) }
                    },
                    onClose = onClose,
                )
            }
            // getBackStackEntry throws if ROUTE_AI_AGENT is not on the back stack, so this route
            // relies on being reached from the list. remember(entry) runs the lookup once per
            // entry instead of on every recomposition.
            composable(ROUTE_AI_AGENT_DETAIL) { entry ->
                val vm = koinViewModel<AiAgentsVM>(
                    viewModelStoreOwner = remember(entry) { navController.getBackStackEntry(ROUTE_AI_AGENT) },
                )
                AiAgentDetailScreen(
                    vm = vm,
                    onNavigateToPrompt = remember(navController) {
                        { navController.navigate(ROUTE_AI_PROMPT) }
                    },
                    onNavigateToVoice = remember(navController) {
                        { navController.navigate(ROUTE_AI_VOICE) }
                    },
                    onNavigateBack = remember(navController) { { navController.navigateUp() } },
                )
            }
            // Same shared-VM lookup as the detail route, with the same need for the list entry to
            // be on the stack.
            composable(ROUTE_AI_PROMPT) { entry ->
                val vm = koinViewModel<AiAgentsVM>(
                    viewModelStoreOwner = remember(entry) { navController.getBackStackEntry(ROUTE_AI_AGENT) },
                )
                AiAgentPromptNewScreen(
                    vm = vm,
                    onNavigateBack = remember(navController) { { navController.navigateUp() } },
                )
            }
            // Same shared-VM lookup again, so edits made on the voice screen land in the instance
            // the list and detail screens use.
            composable(ROUTE_AI_VOICE) { entry ->
                val vm = koinViewModel<AiAgentsVM>(
                    viewModelStoreOwner = remember(entry) { navController.getBackStackEntry(ROUTE_AI_AGENT) },
                )
                AiAgentVoiceScreen(
                    vm = vm,
                    onNavigateBack = remember(navController) { { navController.navigateUp() } },
                )
            }
        }
    }
}

/**
 * Wraps the tab row in a vertical slide driven by isVisible and calls onNavigate with the tapped
 * item's route.
 */
@Composable
private fun AiCenterBottomBar(
    isVisible: Boolean,
    currentRoute: String?,
    onNavigate: (String) -> Unit,
) {
    // Offsets of { it } slide the bar by its full height over 300 ms, so it enters from below the
    // screen edge and leaves the same way.
    AnimatedVisibility(
        visible = isVisible,
        modifier = Modifier.background(Color.Transparent),
        enter = slideInVertically(animationSpec = tween(300), initialOffsetY = { it }),
        exit = slideOutVertically(animationSpec = tween(300), targetOffsetY = { it }),
    ) {
        Surface(color = Theme.colors.secondaryBackgroundColor) {
            // Inset padding comes before height, so the items keep the fixed bar height and the
            // navigation bar inset is added on top of it, making the whole bar that much taller.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .windowInsetsPadding(NavigationBarDefaults.windowInsets)
                    .height(Defaults.bottomNavBarHeight)
                    .background(Color.Transparent),
                contentAlignment = Alignment.TopStart,
            ) {
                // Drawn first at the top-start edge, so it lies along the top of the bar as a
                // separator above the items.
                HorizontalDivider(color = Theme.colors.borderColorPrimary)
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp)
                        .selectableGroup(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Builds one item per enum entry, in declaration order. Each click lambda is
                    // remembered per item and callback, so it is not rebuilt on every
                    // recomposition.
                    AiCenterBottomItem.entries.forEach { item ->
                        AiCenterBottomBarItem(
                            item = item,
                            isSelected = currentRoute in setOf(
                                ROUTE_AI_AGENT,
                                ROUTE_AI_AGENT_DETAIL,
                                ROUTE_AI_PROMPT,
                                ROUTE_AI_VOICE,
                            ),
                            onClick = remember(onNavigate, item) { { onNavigate(item.route) } },
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws one tab as an icon over a label, both tinted by isSelected. The whole fixed-size box is
 * the tap target.
 */
@Composable
private fun AiCenterBottomBarItem(
    item: AiCenterBottomItem,
    isSelected: Boolean,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .height(Defaults.bottomNavBarItemHeight)
            .width(Defaults.secondaryBottomNavBarItemWidth)
            .padding(horizontal = 4.dp)
            .noRippleClickable { onClick() },
        contentAlignment = Alignment.Center,
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            val tint = if (isSelected) {
                Theme.colors.bottomNavContentColorPrimary
            } else {
                Theme.colors.bottomNavContentColorSecondary
            }
            // The title string also serves as the icon's accessibility description.
            Icon(
                painter = painterResource(item.iconRes),
                contentDescription = stringResource(item.titleRes),
                modifier = Modifier.size(22.dp),
                tint = tint,
            )
            Spacer(modifier = Modifier.height(4.dp))
            val textColor = if (isSelected) {
                Theme.colors.bottomNavContentColorPrimary
            } else {
                Theme.colors.bottomNavContentColorSecondary
            }
            // The explicit fontSize overrides the size set in the regular12 style. maxLines and
            // the ellipsis keep long titles on one line within the fixed item width.
            Text(
                text = stringResource(item.titleRes),
                color = textColor,
                fontSize = 12.sp.nonScaledSp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = Theme.typography.regular12,
            )
        }
    }
}

/**
 * Plain string routes without arguments, so destination.route equals these values exactly. Both
 * the hide set and the selection check depend on that.
 */
private const val ROUTE_AI_AGENT = "ai_center/ai_agents"
private const val ROUTE_AI_AGENT_DETAIL = "ai_center/ai_agent_detail"
private const val ROUTE_AI_PROMPT = "ai_center/ai_prompt"
private const val ROUTE_AI_VOICE = "ai_center/ai_voice"
