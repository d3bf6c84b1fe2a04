/*
 * Builds and drives the shell navigation for the desktop rail. superAppAppDestinations picks the
 * module destinations from the back-office tabs, features and filters, and
 * shellPrimaryDestinations turns them into rail sections; Profile and Settings are appended after
 * them as fixed secondary entries. To mark a tab as selected, shellSection matches the current
 * destination and its parent graphs against route classes. Billing and contextual pages take the
 * section of the page they were opened from, which shellOrigin finds on the back stack. On a tap,
 * navigateToShellSection asks shellNavigationPlan whether to navigate and whether to save or
 * restore stacks, then pops or navigates the NavController.
 */
package com.norravan.softphone.kmp.presentation.views.bottomNavigationBar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState

import com.norravan.softphone.core.config.AppFeature
import com.norravan.softphone.core.config.AppFeatures
import com.norravan.softphone.core.model.matrix.BackOfficeTab
import com.norravan.softphone.kmp.navigation.ShellSection
import com.norravan.softphone.kmp.navigation.isOfferedBy
import com.norravan.softphone.kmp.navigation.requiredFeature
import com.norravan.softphone.kmp.navigation.backOfficeGraph.BackOfficeRoute
import com.norravan.softphone.kmp.navigation.bottomNavigationNavHost.AiAgentsGraphRoute
import com.norravan.softphone.kmp.navigation.bottomNavigationNavHost.ConferenceGraphRoute
import com.norravan.softphone.kmp.navigation.bottomNavigationNavHost.ContactsGraphRoute
import com.norravan.softphone.kmp.navigation.bottomNavigationNavHost.MainGraphRoute
import com.norravan.softphone.kmp.navigation.bottomNavigationNavHost.MatrixGraphRoute
import com.norravan.softphone.kmp.navigation.bottomNavigationNavHost.MoreGraphRoute
import com.norravan.softphone.kmp.navigation.bottomNavigationNavHost.ProfileGraphRoute
import com.norravan.softphone.kmp.navigation.bottomNavigationNavHost.ShopGraphRoute
import com.norravan.softphone.kmp.navigation.bottomNavigationNavHost.SmsGraphRoute
import com.norravan.softphone.kmp.navigation.bottomNavigationNavHost.SuperAppContactCenterRoute
import com.norravan.softphone.kmp.navigation.bottomNavigationNavHost.SuperAppHomeRoute
import com.norravan.softphone.kmp.navigation.conferenceGraph.ConferenceLobbyRoute
import com.norravan.softphone.kmp.navigation.mainGraph.MainRoute
import com.norravan.softphone.kmp.navigation.mainGraph.PaymentRoute
import com.norravan.softphone.kmp.navigation.mainGraph.PaymentWebViewRoute
import com.norravan.softphone.kmp.navigation.matrixGraph.AllMatrixRoomsRoute
import com.norravan.softphone.kmp.navigation.matrixGraph.MatrixPersonalFeedRoute
import com.norravan.softphone.kmp.navigation.moreGraph.AiAgentsRoute
import com.norravan.softphone.kmp.navigation.moreGraph.MoreRoute
import com.norravan.softphone.kmp.navigation.moreGraph.PostCallTranscriptionRoute
import com.norravan.softphone.kmp.navigation.moreGraph.ProfileRoute
import com.norravan.softphone.kmp.navigation.moreGraph.RoamingCalcRoute
import com.norravan.softphone.kmp.navigation.moreGraph.ShowcaseAllRoute
import com.norravan.softphone.lk.presentation.screens.dashboard.SuperAppModule
import com.norravan.softphone.lk.presentation.screens.dashboard.superAppModuleTitle
import com.norravan.superapp.designsystem.adaptive.LocalShellNavigationVisible
import com.norravan.superapp.designsystem.adaptive.RailDestination
import com.norravan.superapp.designsystem.adaptive.SuperAppDesktopRail
import com.norravan.superapp.designsystem.icons.ConferenceIcons
import com.norravan.superapp.designsystem.icons.LkIcons
import com.norravan.superapp.designsystem.icons.ProfileIcons
import com.norravan.superapp.designsystem.icons.SoftphoneIcons
import com.norravan.superapp.designsystem.resources.ic_settings

import kotlin.reflect.KClass

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.profile_screen_title
import torbeto.composeapp.generated.resources.profile_settings_title
import torbeto.composeapp.generated.resources.shell_rail_collapse
import torbeto.composeapp.generated.resources.shell_rail_expand

import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.resources.vectorResource

/**
 * Payment pages are checked before every other route in shellSectionFor, so they are highlighted
 * under the section that opened them, or under Home when no opener is known.
 */
private val billingRoutes: List<KClass<*>> = listOf(
    PaymentRoute::class, PaymentWebViewRoute::class,
)

/**
 * If any of these graphs is in the destination's hierarchy, the Softphone section is selected.
 */
private val softphoneRoutes: List<KClass<*>> = listOf(
    MainGraphRoute::class, ContactsGraphRoute::class, SmsGraphRoute::class,
)

/**
 * These routes take the opener's section only when an opener is known; without one they fall
 * through to the ordinary graph checks.
 */
private val contextualRoutes: List<KClass<*>> = listOf(
    PostCallTranscriptionRoute::class, RoamingCalcRoute::class,
)

/**
 * dependsOnShellOrigin uses this union to decide whether shellOrigin must skip an entry.
 */
private val originDependentRoutes: List<KClass<*>> = billingRoutes + contextualRoutes

/**
 * These are appended to the rail after the primary list and are never filtered by tabs, features
 * or the allowed predicate.
 */
val shellSecondaryDestinations: List<ShellDestination> = listOf(
    ShellDestination(ShellSection.PROFILE, ProfileGraphRoute),
    ShellDestination(ShellSection.SETTINGS, MoreGraphRoute),
)

/**
 * Candidates are added in a fixed order, which becomes the rail order, and the combined filter
 * then drops some of them. Example: tabs = [CHAT], isMcn = false, and every feature offered and
 * allowed gives HOME, SOFTPHONE, ROOMS, AI_AGENTS, SHOP. SERVICES is never added here.
 */
fun superAppAppDestinations(
    tabs: List<BackOfficeTab>,
    features: Set<AppFeature> = AppFeatures.enabled,
    isMcn: Boolean = true,
    allowed: (SuperAppModule) -> Boolean = { true },
): List<SuperAppAppDestination> =
    buildList {
        add(SuperAppAppDestination(SuperAppModule.HOME, SuperAppHomeRoute))
        add(SuperAppAppDestination(SuperAppModule.SOFTPHONE, MainGraphRoute))
        // Rooms needs the CHAT tab and Conferences needs the CONFERENCES tab; a module is still
        // dropped later if its required feature is not offered.
        if (BackOfficeTab.CHAT in tabs) add(SuperAppAppDestination(SuperAppModule.ROOMS, MatrixGraphRoute))
        if (BackOfficeTab.CONFERENCES in tabs) {
            add(SuperAppAppDestination(SuperAppModule.CONFERENCES, ConferenceGraphRoute))
        }
        if (isMcn) add(SuperAppAppDestination(SuperAppModule.CONTACT_CENTER, SuperAppContactCenterRoute))
        add(SuperAppAppDestination(SuperAppModule.AI_AGENTS, AiAgentsGraphRoute))
        add(SuperAppAppDestination(SuperAppModule.SHOP, ShopGraphRoute))
    }
        .filter { it.module.requiredFeature().isOfferedBy(features) && allowed(it.module) }

/** Modules of the destinations returned by [superAppAppDestinations], already filtered the same way. */
fun superAppModules(
    tabs: List<BackOfficeTab>,
    features: Set<AppFeature> = AppFeatures.enabled,
    isMcn: Boolean = true,
    allowed: (SuperAppModule) -> Boolean = { true },
): Set<SuperAppModule> =
    superAppAppDestinations(tabs, features, isMcn, allowed).mapTo(mutableSetOf()) { it.module }

/**
 * isMcn is not passed, so its default of true applies and Contact Center stays a candidate.
 * mapNotNull drops any module whose toShellSection is null.
 */
fun shellPrimaryDestinations(
    tabs: List<BackOfficeTab>,
    features: Set<AppFeature> = AppFeatures.enabled,
    allowed: (SuperAppModule) -> Boolean = { true },
): List<ShellDestination> =
    superAppAppDestinations(tabs, features, allowed = allowed).mapNotNull { destination ->
        destination.module.toShellSection()?.let { ShellDestination(it, destination.route) }
    }

/**
 * navigateToShellSection navigates to this object, and isAtShellRoot compares its class with the
 * current destination's parent graph.
 */
fun ShellSection.rootRoute(): Any = when (this) {
    ShellSection.HOME -> SuperAppHomeRoute
    ShellSection.SOFTPHONE -> MainGraphRoute
    ShellSection.ROOMS -> MatrixGraphRoute
    ShellSection.CONFERENCES -> ConferenceGraphRoute
    ShellSection.CONTACT_CENTER -> SuperAppContactCenterRoute
    ShellSection.AI_AGENTS -> AiAgentsGraphRoute
    ShellSection.SHOP -> ShopGraphRoute
    ShellSection.PROFILE -> ProfileGraphRoute
    ShellSection.SETTINGS -> MoreGraphRoute
}

// The start screen of the section's graph; null where the section root is a single screen.
fun ShellSection.startRouteClass(): KClass<*>? = when (this) {
    ShellSection.HOME, ShellSection.CONTACT_CENTER -> null
    ShellSection.SOFTPHONE -> MainRoute::class
    ShellSection.ROOMS -> AllMatrixRoomsRoute::class
    ShellSection.CONFERENCES -> ConferenceLobbyRoute::class
    ShellSection.AI_AGENTS -> AiAgentsRoute::class
    ShellSection.SHOP -> ShowcaseAllRoute::class
    ShellSection.PROFILE -> ProfileRoute::class
    ShellSection.SETTINGS -> MoreRoute::class
}

// Shell section hosting the module; null for modules without a section of their own.
fun SuperAppModule.toShellSection(): ShellSection? = when (this) {
    SuperAppModule.HOME -> ShellSection.HOME
    SuperAppModule.SOFTPHONE -> ShellSection.SOFTPHONE
    SuperAppModule.ROOMS -> ShellSection.ROOMS
    SuperAppModule.CONFERENCES -> ShellSection.CONFERENCES
    SuperAppModule.CONTACT_CENTER -> ShellSection.CONTACT_CENTER
    SuperAppModule.AI_AGENTS -> ShellSection.AI_AGENTS
    SuperAppModule.SHOP -> ShellSection.SHOP
    SuperAppModule.SERVICES -> null
}

/**
 * Branches are tried in order and the first match wins. With PaymentRoute in the chain and
 * openedFrom = SHOP, the result is SHOP; with no openedFrom it is HOME, even if a softphone graph
 * is also in the chain. A contextual route with no origin goes on to the graph checks. A chain
 * that matches nothing gives HOME.
 */
fun shellSectionFor(
    hasRoute: (KClass<*>) -> Boolean,
    openedFrom: ShellSection? = null,
): ShellSection {
    // hasRoute is called once per class until one matches.
    fun inRoutes(routes: List<KClass<*>>): Boolean = routes.any(hasRoute)

    return when {
        inRoutes(billingRoutes) -> openedFrom ?: ShellSection.HOME
        openedFrom != null && inRoutes(contextualRoutes) -> openedFrom
        inRoutes(softphoneRoutes) -> ShellSection.SOFTPHONE
        inRoutes(listOf(ConferenceGraphRoute::class)) -> ShellSection.CONFERENCES
        // Matrix graph, personal feed and back-office screens all count as Rooms.
        inRoutes(listOf(MatrixGraphRoute::class, MatrixPersonalFeedRoute::class, BackOfficeRoute::class)) ->
            ShellSection.ROOMS
        inRoutes(listOf(SuperAppContactCenterRoute::class)) -> ShellSection.CONTACT_CENTER
        inRoutes(listOf(AiAgentsGraphRoute::class)) -> ShellSection.AI_AGENTS
        inRoutes(listOf(ShopGraphRoute::class)) -> ShellSection.SHOP
        inRoutes(listOf(ProfileGraphRoute::class)) -> ShellSection.PROFILE
        inRoutes(listOf(MoreGraphRoute::class)) -> ShellSection.SETTINGS
        else -> ShellSection.HOME
    }
}

/**
 * A null receiver yields an empty chain, so no branch matches and the result is HOME. The origin
 * is classified with no origin of its own, so the lookup never recurses more than one level.
 */
fun NavDestination?.shellSection(
    openedFrom: NavDestination? = null,
): ShellSection {
    // The hierarchy is the destination followed by its parent graphs. It is collected once and
    // reused by every check in shellSectionFor.
    val chain = this?.hierarchy?.toList().orEmpty()
    return shellSectionFor(
        hasRoute = { route -> chain.any { it.hasRoute(route) } },
        openedFrom = openedFrom?.let { it.shellSection() },
    )
}

// A destination depends on its origin when it or any of its parents is a billing or contextual route.
private fun NavDestination.dependsOnShellOrigin(): Boolean =
    hierarchy.any { candidate ->
        originDependentRoutes.any { candidate.hasRoute(it) }
    }

/**
 * The destination the current one was opened from. When the previous entry is itself
 * origin-dependent, the walk continues down the back stack to the most recent entry that is
 * neither a graph nor origin-dependent, or `null` if there is none.
 */
fun NavController.shellOrigin(): NavDestination? {
    // With no previous entry there is no origin, and billing pages fall back to Home.
    val previous = previousBackStackEntry?.destination ?: return null
    if (!previous.dependsOnShellOrigin()) return previous
    // The reversed stack starts at the current entry. After dropping it, the walk begins at the
    // previous entry, which is skipped again because it is origin-dependent. Graph entries on the
    // stack are skipped so that a real screen is returned.
    return currentBackStack.value.asReversed()
        .drop(1) // currentBackStackEntry
        .firstNotNullOfOrNull { it.destination.takeUnless { d -> d is NavGraph || d.dependsOnShellOrigin() } }
}

/**
 * Module sections reuse the module titles; Profile and Settings, which have no module, read their
 * own string resources.
 */
@Composable
fun ShellSection.title(): String = when (this) {
    ShellSection.HOME -> superAppModuleTitle(SuperAppModule.HOME)
    ShellSection.SOFTPHONE -> superAppModuleTitle(SuperAppModule.SOFTPHONE)
    ShellSection.ROOMS -> superAppModuleTitle(SuperAppModule.ROOMS)
    ShellSection.CONFERENCES -> superAppModuleTitle(SuperAppModule.CONFERENCES)
    ShellSection.CONTACT_CENTER -> superAppModuleTitle(SuperAppModule.CONTACT_CENTER)
    ShellSection.AI_AGENTS -> superAppModuleTitle(SuperAppModule.AI_AGENTS)
    ShellSection.SHOP -> superAppModuleTitle(SuperAppModule.SHOP)
    ShellSection.PROFILE -> stringResource(Res.string.profile_screen_title)
    ShellSection.SETTINGS -> stringResource(Res.string.profile_settings_title)
}

@Composable
private fun ShellSection.icon(): ImageVector = when (this) {
    ShellSection.HOME -> LkIcons.home
    ShellSection.SOFTPHONE -> ProfileIcons.softphone
    ShellSection.ROOMS -> ProfileIcons.backoffice
    ShellSection.CONFERENCES -> ConferenceIcons.videocam
    ShellSection.CONTACT_CENTER -> ProfileIcons.contactCenter
    ShellSection.AI_AGENTS -> SoftphoneIcons.headsetMic
    ShellSection.SHOP -> LkIcons.simCard
    ShellSection.PROFILE -> SoftphoneIcons.person
    ShellSection.SETTINGS ->
        vectorResource(com.norravan.superapp.designsystem.resources.Res.drawable.ic_settings)
}

/**
 * The id is the enum name, and SuperAppShellRail's onSelect maps it back to a section by that
 * name. A section with no badge entry shows 0.
 */
@Composable
private fun ShellDestination.toRail(
    badges: Map<ShellSection, Int>,
): RailDestination {
    val glyph = section.icon()
    return RailDestination(
        id = section.name,
        label = section.title(),
        icon = glyph,
        // Home uses the filled home glyph when selected; other sections keep their glyph.
        selectedIcon = if (section == ShellSection.HOME) LkIcons.homeFill else glyph,
        badge = badges[section] ?: 0,
    )
}

/**
 * Policy for a shell-tab tap.
 *
 * `navigate` false = same-section tap while the tab is already at its own root, or a tap that is
 * not a reselect → no-op.
 * `saveCurrent` = the current section's stack is saved (every section but Home).
 * `restoreTarget` = the target section's saved stack is restored (every section but Home).
 */
fun shellNavigationPlan(
    current: ShellSection,
    target: ShellSection,
    reselect: Boolean,
    currentIsRoot: Boolean = false,
): ShellNavigationPlan = when {
    // Example: current SOFTPHONE, target HOME gives navigate, saveCurrent true and restoreTarget
    // false, so the softphone stack is kept and Home opens fresh.
    current != target -> ShellNavigationPlan(
        navigate = true,
        saveCurrent = current != ShellSection.HOME,
        restoreTarget = target != ShellSection.HOME,
    )
    // A repeat tap on a tab that is not at its root navigates without saving the current stack but
    // still restores the target's saved stack.
    reselect && !currentIsRoot -> ShellNavigationPlan(
        navigate = true,
        saveCurrent = false,
        restoreTarget = target != ShellSection.HOME,
    )
    else -> ShellNavigationPlan(navigate = false, saveCurrent = false, restoreTarget = false)
}

// Home and contact center are at their root when their own route is current; every other section
// is at its root when the current destination is the start destination of the section's graph.
private fun NavController.isAtShellRoot(section: ShellSection): Boolean {
    // With no current destination the section counts as not at its root, so a reselect still
    // navigates.
    val destination = currentDestination ?: return false
    return when (section) {
        ShellSection.HOME -> destination.hasRoute(SuperAppHomeRoute::class)
        ShellSection.CONTACT_CENTER -> destination.hasRoute(SuperAppContactCenterRoute::class)
        else -> {
            // For graph sections the destination must sit directly in the section's own graph and
            // be that graph's start destination; a screen deeper in a nested graph does not count.
            val parent = destination.parent ?: return false
            parent.hasRoute(section.rootRoute()::class) &&
                parent.startDestinationId == destination.id
        }
    }
}

fun NavController.navigateToShellSection(
    section: ShellSection,
    reselect: Boolean = false,
) {
    // The origin is passed so that a billing or contextual page counts as part of its opener's
    // section when compared with the target.
    val current = currentDestination.shellSection(shellOrigin())
    // isAtShellRoot is computed for the target section; it affects the plan only when current
    // equals the target.
    val plan = shellNavigationPlan(current, section, reselect, isAtShellRoot(section))
    if (!plan.navigate) return
    // On a reselect, pop back to the section's start screen if it is on the back stack.
    val startRoute = section.startRouteClass()
    // Only a tap on the active section pops to its start screen. Home and Contact Center have no
    // start class, so for them popTo is null and they navigate to their root route.
    val popTo = if (current == section) startRoute else null
    // If the start screen is already on the stack, popping to it finishes the reselect and no
    // navigation follows.
    if (popTo != null && popBackStack(popTo, inclusive = false)) return
    // The stack is popped to the start of the whole graph, saving it when the plan asks. The
    // target's saved stack is restored when the plan asks, and launchSingleTop avoids stacking a
    // second copy of the root.
    navigate(section.rootRoute()) {
        popUpTo(graph.findStartDestination().id) {
            saveState = plan.saveCurrent
        }
        restoreState = plan.restoreTarget
        launchSingleTop = true
    }
    // The restored stack may bring back a sub-page; pop to the start screen so the tab shows its root.
    if (popTo != null) popBackStack(popTo, inclusive = false)
}

// Switches to the section first, then opens the route on top of it.
fun NavController.openInShellSection(section: ShellSection, route: Any) {
    // This calls navigateToShellSection with reselect false, so if the section is already current
    // the plan is a no-op and the route is pushed onto the stack as it stands.
    navigateToShellSection(section)
    navigate(route) { launchSingleTop = true }
}

// Opens a route in its shell section where shell navigation is shown; otherwise pushes it plainly.
@Composable
fun rememberOpenInShellSection(navController: NavController): (ShellSection, Any) -> Unit {
    // The flag is read on each composition, and remember rebuilds the lambda when the flag or the
    // controller changes.
    val sectioned = LocalShellNavigationVisible.current
    return remember(sectioned, navController) {
        { section, route ->
            if (sectioned) navController.openInShellSection(section, route)
            else navController.navigate(route)
        }
    }
}

// Pops the current entry unless the graph's start destination lies right beneath it, then
// navigates to the section.
fun NavController.leaveToShellSection(section: ShellSection) {
    // The current entry is kept only when the graph's start destination is directly underneath it;
    // otherwise it is popped. navigateToShellSection then works out the current section from the
    // stack left after that pop.
    val underneath = previousBackStackEntry?.destination
    if (underneath == null || underneath.id != graph.findStartDestination().id) {
        popBackStack()
    }
    navigateToShellSection(section)
}

@Composable
fun SuperAppShellRail(
    controller: NavHostController,
    primary: List<ShellDestination>,
    expanded: Boolean,
    modifier: Modifier = Modifier,
    onToggleExpanded: (() -> Unit)? = null,
    badges: Map<ShellSection, Int> = emptyMap(),
) {
    // Reading the back stack entry as state makes the rail recompose and reselect the highlighted
    // section after every navigation.
    val entry by controller.currentBackStackEntryAsState()
    val active = entry?.destination.shellSection(controller.shellOrigin())
    // The lookup covers both lists, so the secondary items can be selected too. An id that matches
    // no section is ignored.
    val all = primary + shellSecondaryDestinations
    SuperAppDesktopRail(
        primary = primary.map { it.toRail(badges) },
        secondary = shellSecondaryDestinations.map { it.toRail(badges) },
        selectedId = active.name,
        onSelect = remember(all, controller) {
            { id ->
                all.firstOrNull { it.section.name == id }?.let { destination ->
                    controller.navigateToShellSection(destination.section, reselect = true)
                }
            }
        },
        expanded = expanded,
        modifier = modifier,
        expandLabel = stringResource(
            if (expanded) Res.string.shell_rail_collapse else Res.string.shell_rail_expand,
        ),
        onToggleExpanded = onToggleExpanded,
    )
}
