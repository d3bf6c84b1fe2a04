package com.norravan.softphone.kmp.navigation.moreGraph

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.toRoute
import com.norravan.softphone.core.model.access.ClientContextState
import com.norravan.softphone.kmp.navigation.ShellSection
import com.norravan.softphone.kmp.presentation.screens.callDetail.CallDetailScreen
import com.norravan.softphone.kmp.presentation.screens.callRecordings.CallRecordingsScreen
import com.norravan.softphone.kmp.presentation.screens.postCallTranscription.PostCallTranscriptionScreen
import com.norravan.softphone.kmp.presentation.screens.qrAuth.QrAuthConfirm
import com.norravan.softphone.kmp.presentation.screens.tickets.NewTicket
import com.norravan.softphone.kmp.presentation.screens.tickets.Tickets
import com.norravan.softphone.kmp.presentation.screens.tickets.TicketsVM
import com.norravan.softphone.kmp.presentation.views.bottomNavigationBar.navigateToShellSection
import org.koin.compose.viewmodel.koinViewModel

private fun handleQrCode(navController: NavController, qrCode: String) {
    val token = extractQrAuthToken(qrCode)
    // Only codes carrying a usable auth token lead to the confirmation screen
    if (!token.isNullOrBlank()) {
        navController.navigate(QrAuthConfirmRoute(token))
    }
}

private fun handleSectionOrRoute(
    sectioned: Boolean,
    navController: NavController,
    section: ShellSection,
    route: Any
) {
    // Sectioned screens switch shell sections instead of pushing the route onto the current stack.
    if (sectioned) navigateToShellSection(navController, section) else navController.navigate(route)
}

private fun clientStateValue(clientState: State<ClientContextState>): ClientContextState {
    return clientState.value
}

@Composable
private fun AnimatedContentScope.callRecordingsDestination(
    navController: NavController,
    backStackEntry: NavBackStackEntry,
) {
    CallRecordingsScreen(
        navController = navController,
        onCallGroupClick = { groupId -> navController.navigate(CallDetailRoute(groupId)) },
        onPostCallTranscriptionClick = { groupId, trackType ->
            navController.navigate(PostCallTranscriptionRoute(groupId, trackType.name))
        }
    )
}

@Composable
private fun AnimatedContentScope.postCallTranscriptionDestination(
    navController: NavController,
    backStackEntry: NavBackStackEntry,
) {
    // The route from the recordings screen passes only groupId and trackType, so callLogId keeps
    // its default there.
    val args = backStackEntry.toRoute<PostCallTranscriptionRoute>()
    PostCallTranscriptionScreen(
        navController = navController,
        groupId = args.groupId,
        trackType = args.trackType,
        callLogId = args.callLogId,
    )
}

@Composable
private fun AnimatedContentScope.callDetailDestination(
    navController: NavController,
    backStackEntry: NavBackStackEntry,
) {
    val args = backStackEntry.toRoute<CallDetailRoute>()
    CallDetailScreen(navController = navController, groupId = args.groupId)
}

@Composable
private fun AnimatedContentScope.qrAuthConfirmDestination(
    navController: NavController,
    backStackEntry: NavBackStackEntry,
) {
    val args = backStackEntry.toRoute<QrAuthConfirmRoute>()
    // Pops the confirmation screen once it reports completion.
    QrAuthConfirm(token = args.token, onBackComplete = { navController.navigateUp() })
}

@Composable
private fun AnimatedContentScope.ticketsDestination(
    navController: NavController,
    bottomNavigationPadding: PaddingValues,
    backStackEntry: NavBackStackEntry,
) {
    // Scoped to this entry so the view model lives as long as the list stays on the back stack,
    // and the new-ticket screen reuses the same instance.
    val vm: TicketsVM = koinViewModel(viewModelStoreOwner = backStackEntry)
    Tickets(
        navController = navController,
        bottomNavigationPadding = bottomNavigationPadding,
        vm = vm,
        sectioned = true,
        onSectionBack = { navController.navigateUp() },
        onAddTicketClick = { navController.navigate(NewTicketRoute) }
    )
}

@Composable
private fun AnimatedContentScope.newTicketDestination(
    navController: NavController,
    backStackEntry: NavBackStackEntry,
) {
    // Shares the view model scoped to the tickets list entry
    val parentEntry = navController.getBackStackEntry(TicketsRoute)
    // getBackStackEntry throws if TicketsRoute is not on the back stack, so this screen must only
    // be opened on top of the tickets list.
    val vm: TicketsVM = koinViewModel(viewModelStoreOwner = parentEntry)
    NewTicket(navController = navController, vm = vm)
}
