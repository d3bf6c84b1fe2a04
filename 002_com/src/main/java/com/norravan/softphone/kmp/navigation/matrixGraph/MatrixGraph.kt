/*
 * Builds the nested navigation graph for the chat area: a rooms list as the entry screen, then
 * pushed screens for a personal feed, room messages, room knowledge, room settings and threads.
 * Each pushed screen reads its typed arguments from its back-stack entry. Every screen receives
 * the same chat view model, and every destination checks the same flag-and-model condition before
 * rendering. The room messages screen keeps local menu state that decides between a knowledge menu
 * and settings. Conference requests from the list and from a room both go through one helper that
 * opens the conference lobby differently on desktop and elsewhere.
 */
package com.norravan.softphone.kmp.navigation.matrixGraph

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import androidx.navigation.toRoute
import com.norravan.softphone.kmp.navigation.ShellSection
import com.norravan.softphone.kmp.navigation.bottomNavigationNavHost.MatrixGraphRoute
import com.norravan.softphone.kmp.navigation.conferenceGraph.ConferenceLobbyRoute
import com.norravan.softphone.kmp.navigation.utils.slideComposable
import com.norravan.softphone.kmp.navigation.utils.slideExitTransition
import com.norravan.softphone.kmp.navigation.utils.slidePopEnterTransition
import com.norravan.softphone.kmp.platform.isDesktop
import com.norravan.softphone.kmp.presentation.screens.matrix.AllMatrixRooms
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixPersonalFeedScreen
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixPersonalFeedVM
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixRoomMessages
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixRoomSettingsScreen
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixThreadScreen
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixVM
import com.norravan.softphone.kmp.presentation.screens.matrix.backofficeConferenceRoomId
import com.norravan.softphone.kmp.presentation.screens.matrix.knowledge.KnowledgeRoomMenu
import com.norravan.softphone.kmp.presentation.screens.matrix.knowledge.RoomKnowledgeScreen
import com.norravan.softphone.kmp.presentation.screens.matrix.knowledge.rememberRoomKnowledgeAvailable
import com.norravan.softphone.kmp.presentation.screens.matrix.knowledge.rememberSaveToKnowledgeAction
import com.norravan.softphone.kmp.presentation.views.bottomNavigationBar.openInShellSection
import org.koin.compose.viewmodel.koinViewModel

/**
 * Registra [MatrixGraphRoute]: salas, feed personal, mensajes, conocimiento, configuración e hilo Matrix.
 * Si [isEnabled] es falso o no hay [viewModel], cada destino lanza el efecto de no disponibilidad.
 */
fun NavGraphBuilder.matrixGraph(
    navController: NavController,
    viewModel: MatrixVM?,
    bottomNavigationPadding: PaddingValues,
    previousDestination: NavDestination?,
    onExit: (() -> Unit)? = null,
    requireMatrixLogin: Boolean = true,
    isEnabled: Boolean = true,
    onUnavailable: (() -> Unit)? = null,
) {
    // Entering MatrixGraphRoute lands on the rooms list, so any caller navigating to the graph
    // route sees the list first.
    navigation<MatrixGraphRoute>(
        startDestination = AllMatrixRoomsRoute,
    ) {
        // The list slides out, on both push and pop, only when previousDestination already has the
        // rooms-list route. Otherwise null is passed, which leaves the transition to the enclosing
        // graph or host. The check runs when this builder runs, so it follows whatever
        // previousDestination was at that moment.
        val allRoomsExitTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition?)? =
            if (previousDestination?.hasRoute<AllMatrixRoomsRoute>() == true) {
                {
                    slideExitTransition(this)
                }
            } else {
                null
            }
        // popEnterTransition always slides, whatever previousDestination is, so returning to the
        // list from any pushed screen animates the same way.
        composable<AllMatrixRoomsRoute>(
            exitTransition = allRoomsExitTransition,
            popEnterTransition = {
                slidePopEnterTransition(this)
            },
            popExitTransition = allRoomsExitTransition,
        ) {
            // Rendering needs both conditions at once: isEnabled true and a non-null view model.
            // If either fails, the else branch runs the fallback effect instead of the screen.
            if (isEnabled && viewModel != null) {
                val vm = viewModel

                // navigateToRoom and navigateToEvent both push MatrixRoomMessagesRoute; only the
                // event variant sets eventId, so the messages screen can open at that event.
                // onBack is onExit, which may be null.
                AllMatrixRooms(
                    bottomNavigationPadding = bottomNavigationPadding,
                    viewModel = vm,
                    navigateToRoom = { roomId, roomName ->
                        navController.navigate(
                            MatrixRoomMessagesRoute(
                                roomId = roomId,
                                roomName = roomName,
                            ),
                        )
                    },
                    navigateToRoomSettings = { roomId, roomName ->
                        navController.navigate(
                            MatrixRoomSettingsRoute(
                                roomId = roomId,
                                roomName = roomName,
                            ),
                        )
                    },
                    navigateToRoomKnowledge = { roomId, roomName -> navController.navigate(MatrixRoomKnowledgeRoute(roomId, roomName)) },
                    navigateToThread = { roomId, roomName, rootMessageId ->
                        navController.navigate(
                            MatrixThreadRoute(
                                roomId = roomId,
                                roomName = roomName,
                                rootMessageId = rootMessageId,
                            ),
                        )
                    },
                    navigateToPersonalFeed = { navController.navigate(MatrixPersonalFeedRoute) },
                    navigateToConference = { roomName, conferenceRoomId ->
                        navController.openConferenceFromChat(
                            roomName = roomName,
                            conferenceRoomId = conferenceRoomId,
                        )
                    },
                    onBack = onExit,
                    requireMatrixLogin = requireMatrixLogin,
                    navigateToEvent = { roomId, roomName, eventId ->
                        navController.navigate(
                            MatrixRoomMessagesRoute(
                                roomId = roomId,
                                roomName = roomName,
                                eventId = eventId,
                            ),
                        )
                    },
                )
            } else {
                // The effect is keyed on Unit, so it fires once while this entry stays composed.
                // It first notifies onUnavailable, if one was given, and then pops this entry off
                // the back stack.
                LaunchedEffect(Unit) {
                    onUnavailable?.invoke()
                    navController.popBackStack()
                }
            }
        }
        // Read from currentDestination when the builder runs. The value is true when any ancestor
        // in the current destination's hierarchy is MatrixGraphRoute. For example, a thread screen
        // inside this graph gives true, while a destination outside it, or no destination at all,
        // gives false.
        val isCurrentGraph = navController.currentDestination
            ?.hierarchy
            ?.any { it.hasRoute<MatrixGraphRoute>() } == true
        slideComposable<MatrixPersonalFeedRoute>(
            isCurrentGraph = isCurrentGraph,
        ) {
            if (isEnabled && viewModel != null) {
                val vm = viewModel
                // The feed keeps its own view model, resolved from Koin. The shared chat view
                // model is still handed in separately as chatManager, so the feed can reach room
                // data through it.
                val personalFeedVM = koinViewModel<MatrixPersonalFeedVM>()

                // onBack is remembered with navController as its key. The lambda keeps the same
                // identity across recompositions until the controller changes.
                MatrixPersonalFeedScreen(
                    bottomNavigationPadding = bottomNavigationPadding,
                    vm = personalFeedVM,
                    chatManager = vm,
                    onBack = remember(navController) { { navController.popBackStack() } },
                    openMessagesAtEvent = { roomId, roomName, eventId ->
                        navController.navigate(
                            MatrixRoomMessagesRoute(
                                roomId = roomId,
                                roomName = roomName,
                                eventId = eventId,
                            ),
                        )
                    },
                )
            } else {
                // Same one-shot fallback as the rooms list: notify, then pop.
                LaunchedEffect(Unit) {
                    onUnavailable?.invoke()
                    navController.popBackStack()
                }
            }
        }
        slideComposable<MatrixRoomMessagesRoute>(
            isCurrentGraph = isCurrentGraph,
        ) { backStackEntry ->
            if (isEnabled && viewModel != null) {
                val vm = viewModel
                // The typed arguments are decoded from the entry. args is also a remember key
                // below, so an entry with different arguments rebuilds the click lambdas.
                val args = backStackEntry.toRoute<MatrixRoomMessagesRoute>()
                // hasKnowledge decides what the knowledge button does. It is also a key of that
                // button's lambda, so a change in availability swaps the behaviour.
                val hasKnowledge = rememberRoomKnowledgeAvailable(chatManager = vm, roomId = args.roomId)
                // Plain remember, not saveable, so the menu flag lives only while this entry's
                // composition does and starts closed each time.
                var roomMenuOpen by remember { mutableStateOf(false) }

                MatrixRoomMessages(
                    roomId = args.roomId,
                    roomName = args.roomName,
                    eventId = args.eventId,
                    prepareReply = args.prepareReply,
                    chatManager = vm,
                    onBack = remember(navController) { { navController.popBackStack() } },
                    onMessageClick = remember(navController, args) {
                        { message ->
                            navController.navigate(MatrixThreadRoute(args.roomId, args.roomName, message.id))
                        }
                    },
                    onOpenKnowledge = remember(navController, args, hasKnowledge) {
                        {
                            // With knowledge available, the button only raises the menu and leaves
                            // the choice to the user. Without it, the button goes straight to the
                            // room settings.
                            if (hasKnowledge) {
                                roomMenuOpen = true
                            } else {
                                navController.navigate(MatrixRoomSettingsRoute(args.roomId, args.roomName))
                            }
                        }
                    },
                    onConference = remember(navController, args, vm) {
                        {
                            // vm.state.value is read when the lambda runs, not when it is built.
                            // The conference id therefore reflects the state at the moment of the
                            // tap, and it can be null.
                            navController.openConferenceFromChat(
                                roomName = args.roomName,
                                conferenceRoomId = backofficeConferenceRoomId(
                                    state = vm.state.value,
                                    roomId = args.roomId,
                                ),
                            )
                        }
                    },
                    onSaveToKnowledge = rememberSaveToKnowledgeAction(vm, args.roomId),
                )
                // The menu is drawn over the messages screen only while the flag is true.
                if (roomMenuOpen) {
                    KnowledgeRoomMenu(
                        onOpenRoomSettings = remember(navController, args) {
                            {
                                // Clearing the flag before navigating means the menu is not left
                                // open over this screen.
                                roomMenuOpen = false
                                navController.navigate(MatrixRoomSettingsRoute(args.roomId, args.roomName))
                            }
                        },
                        onOpenKnowledge = remember(navController, args) {
                            {
                                roomMenuOpen = false
                                navController.navigate(MatrixRoomKnowledgeRoute(args.roomId, args.roomName))
                            }
                        },
                        onDismiss = remember { { roomMenuOpen = false } },
                    )
                }
            } else {
                // Same one-shot fallback: notify, then pop.
                LaunchedEffect(Unit) {
                    onUnavailable?.invoke()
                    navController.popBackStack()
                }
            }
        }
        slideComposable<MatrixRoomKnowledgeRoute>(
            isCurrentGraph = isCurrentGraph,
        ) { backStackEntry ->
            if (isEnabled && viewModel != null) {
                val vm = viewModel
                // Both the room id and the room name come from the route and are passed through
                // unchanged.
                val args = backStackEntry.toRoute<MatrixRoomKnowledgeRoute>()
                RoomKnowledgeScreen(
                    roomId = args.roomId,
                    roomName = args.roomName,
                    viewModel = vm,
                    goBack = remember(navController) { { navController.popBackStack() } },
                )
            } else {
                // Same one-shot fallback: notify, then pop.
                LaunchedEffect(Unit) {
                    onUnavailable?.invoke()
                    navController.popBackStack()
                }
            }
        }
        slideComposable<MatrixRoomSettingsRoute>(
            isCurrentGraph = isCurrentGraph,
        ) { backStackEntry ->
            if (isEnabled && viewModel != null) {
                val vm = viewModel
                // Settings receive the same id and name that the messages screen or the menu put
                // into the route.
                val args = backStackEntry.toRoute<MatrixRoomSettingsRoute>()
                MatrixRoomSettingsScreen(
                    roomId = args.roomId,
                    roomName = args.roomName,
                    chatManager = vm,
                    onBack = remember(navController) { { navController.popBackStack() } },
                )
            } else {
                // Same one-shot fallback: notify, then pop.
                LaunchedEffect(Unit) {
                    onUnavailable?.invoke()
                    navController.popBackStack()
                }
            }
        }
        slideComposable<MatrixThreadRoute>(
            isCurrentGraph = isCurrentGraph,
        ) { backStackEntry ->
            if (isEnabled && viewModel != null) {
                val vm = viewModel
                // Of the route arguments, the thread screen is given only roomId and
                // rootMessageId; roomName is not passed on.
                val args = backStackEntry.toRoute<MatrixThreadRoute>()
                MatrixThreadScreen(
                    roomId = args.roomId,
                    rootMessageId = args.rootMessageId,
                    viewModel = vm,
                    goBack = remember(navController) { { navController.popBackStack() } },
                )
            } else {
                // Same one-shot fallback: notify, then pop.
                LaunchedEffect(Unit) {
                    onUnavailable?.invoke()
                    navController.popBackStack()
                }
            }
        }
    }
}

/**
 * Shared by the rooms list and the messages screen. Both callers hand in a room name and a
 * conference id that may be null.
 */
private fun NavController.openConferenceFromChat(
    roomName: String,
    conferenceRoomId: String?,
) {
    // autoJoinRoomName always carries the chat room name. autoJoinRoomId is null when the caller
    // found no conference room, for example when backofficeConferenceRoomId returns null.
    val route = ConferenceLobbyRoute(
        autoJoinRoomName = roomName,
        autoJoinRoomId = conferenceRoomId,
    )
    // On desktop, the lobby opens inside the conferences shell section instead of being pushed
    // onto this controller's stack.
    if (isDesktop()) {
        openInShellSection(ShellSection.CONFERENCES, route)
    } else {
        // launchSingleTop keeps a second copy of the lobby from stacking when one is already on
        // top. Tapping the conference action twice therefore leaves one lobby entry.
        navigate(route) { launchSingleTop = true }
    }
}
