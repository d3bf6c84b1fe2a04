/*
 * Renders the backoffice chat entry screen for a MatrixVM. It collects the view model state,
 * refreshes the backoffice directory on each resume, and asks for notification permission once per
 * view model. Depending on requireMatrixLogin and the session flags, it shows a spinner, an
 * unavailable panel with a retry button, or the workspace wrapped in a copy notice scope and a
 * catalog composition local. Three local flags chain the new-chat sheet into either the
 * direct-chat dialog or the group dialog, and both send their creations to the view model as
 * events. The private login helpers at the end turn text input and the login action into
 * MatrixVMEvent values.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner

import com.norravan.softphone.core_ui.composition.LocalIsDarkTheme
import com.norravan.superapp.designsystem.icons.BackofficeIcons
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultHeader
import com.norravan.softphone.core_ui.views.DefaultScreen
import com.norravan.softphone.core_ui.views.clickables.DefaultButton
import com.norravan.softphone.kmp.platform.ConfigureSystemBars
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.CatalogDialogHost
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.LocalBackofficeCatalog
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.rememberBackofficeCatalogController
import com.norravan.superapp.designsystem.components.Spinner

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.back_office_chat
import torbeto.composeapp.generated.resources.matrix_backoffice_auth_unavailable
import torbeto.composeapp.generated.resources.profile_avatar_retry
import torbeto.composeapp.generated.resources.temporarily_unavailable

import org.jetbrains.compose.resources.stringResource

/**
 * Callers may pass only the callbacks they support: the other navigation lambdas default to
 * no-ops. navigateToEvent falls back to navigateToRoom and drops the eventId. A null onBack means
 * no back action is offered in the header.
 */
@Composable
fun AllMatrixRooms(
    bottomNavigationPadding: PaddingValues,
    viewModel: MatrixVM,
    navigateToRoom: (roomId: String, roomName: String) -> Unit,
    navigateToRoomSettings: (roomId: String, roomName: String) -> Unit = { _, _ -> },
    navigateToRoomKnowledge: (roomId: String, roomName: String) -> Unit = { _, _ -> },
    navigateToThread: (roomId: String, roomName: String, eventId: String) -> Unit = { _, _, _ -> },
    navigateToPersonalFeed: () -> Unit = {},
    navigateToConference: (callId: String, callName: String?) -> Unit = { _, _ -> },
    onBack: (() -> Unit)? = null,
    requireMatrixLogin: Boolean = false,
    navigateToEvent: (roomId: String, roomName: String, eventId: String) -> Unit = { roomId, roomName, _ ->
        navigateToRoom(roomId, roomName)
    },
) {
    ConfigureSystemBars(isDarkTheme = LocalIsDarkTheme.current)
    val viewState by viewModel.state.collectAsState()
    val lifecycleOwner = LocalLifecycleOwner.current
    // The effect is keyed on both the owner and the view model, so changing either removes the old
    // observer before a new one is added. Because a lifecycle replays its current state to a newly
    // added observer, an owner that is already resumed also triggers an immediate refresh.
    DisposableEffect(lifecycleOwner, viewModel) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                viewModel.refreshBackofficeDirectory()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    // This runs once per view model instance and is not repeated on recomposition.
    LaunchedEffect(viewModel) {
        viewModel.requestNotificationPermissionWhenChatOpens()
    }
    // These flags survive recomposition but not recreation, because they use remember rather than
    // a saveable state.
    var showNewChatSheet by remember { mutableStateOf(false) }
    var showNewDmDialog by remember { mutableStateOf(false) }
    var showNewGroupDialog by remember { mutableStateOf(false) }
    // The spinner appears only when login is required. Without requireMatrixLogin, the workspace
    // branch is taken even while a session is restoring or the user is logged out.
    if (requireMatrixLogin && viewState.isRestoringSession) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Spinner() }
    } else when {
        // The header gets a back flag that matches onBack. The wrapped callback returns true after
        // calling back(), and it stays null when no onBack is given.
        requireMatrixLogin && !viewState.isLoggedIn -> DefaultScreen(
            bottomNavPaddings = bottomNavigationPadding,
            header = {
                DefaultHeader(
                    stringResource(Res.string.back_office_chat),
                    onBack != null,
                    onBack?.let { back -> { back(); true } },
                    LocalIsDarkTheme.current,
                )
            },
        ) {
            // Retry sends an event to re-run backoffice authentication. The panel disables the
            // button while isLoading is true.
            MatrixBackofficeUnavailable(
                isLoading = viewState.isLoading,
                onRetry = { viewModel.obtainEvent(MatrixVMEvent.RetryBackofficeAuthentication) },
            )
        }
        else -> {
            // One catalog instance for the whole workspace and its dialog host.
            val catalog = rememberBackofficeCatalogController(viewModel)
            MatrixCopyNoticeScope {
                CompositionLocalProvider(LocalBackofficeCatalog provides catalog) {
                    // When direct room creation is disabled, onCreateDirectChat is null, so the
                    // workspace gets no create entry point. Otherwise the callback only opens the
                    // new-chat sheet.
                    BackofficeWorkspace(
                        viewModel = viewModel,
                        viewState = viewState,
                        bottomNavigationPadding = bottomNavigationPadding,
                        onBack = onBack,
                        onCreateDirectChat = if (viewState.isMatrixDirectRoomCreationEnabled) { { showNewChatSheet = true } } else null,
                        navigateToRoom = navigateToRoom,
                        navigateToEvent = navigateToEvent,
                        navigateToThread = navigateToThread,
                        navigateToRoomSettings = navigateToRoomSettings,
                        navigateToRoomKnowledge = navigateToRoomKnowledge,
                        navigateToConference = navigateToConference,
                        navigateToPersonalFeed = navigateToPersonalFeed,
                    )
                    // The dialog host sits inside the same provider, so it reads the same catalog
                    // instance that the workspace uses.
                    CatalogDialogHost(catalog)
                }
            }
        }
    }
    // The sheet and dialogs are outside the when, so they stay composed even if the state moves to
    // the spinner or unavailable branch while they are open.
    if (showNewChatSheet) {
        // Each choice clears the sheet flag and sets a dialog flag in the same callback, so the
        // sheet and a dialog are never requested together.
        MatrixNewChatSheet(
            onNewDirectChat = { showNewChatSheet = false; showNewDmDialog = true },
            onNewGroup = { showNewChatSheet = false; showNewGroupDialog = true },
            onDismiss = { showNewChatSheet = false },
        )
    }
    if (showNewDmDialog) {
        // onCreate only sends the event and leaves the flag set. The dialog is closed only through
        // onDismiss.
        MatrixNewDirectChatDialog(
            onCreate = { viewModel.obtainEvent(MatrixVMEvent.CreateDirectChat(it)) },
            onDismiss = { showNewDmDialog = false },
        )
    }
    if (showNewGroupDialog) {
        MatrixNewGroupDialog(
            onCreate = { name, users -> viewModel.obtainEvent(MatrixVMEvent.CreateGroup(name, users)) },
            onDismiss = { showNewGroupDialog = false },
        )
    }

}
/**
 * Shows a centered icon, a title and an explanation above a full-width retry button. While
 * loading, the button shows an 18dp progress indicator in place of its label.
 */
@Composable
private fun MatrixBackofficeUnavailable(isLoading: Boolean, onRetry: () -> Unit) = Column(
    Modifier.fillMaxSize().padding(horizontal = 24.dp),
    horizontalAlignment = Alignment.CenterHorizontally,
    verticalArrangement = Arrangement.Center,
) {
    Icon(BackofficeIcons.workspaces, contentDescription = null, Modifier.size(40.dp), tint = Theme.colors.secondaryTextColor)
    Spacer(Modifier.height(16.dp))
    Text(stringResource(Res.string.temporarily_unavailable), color = Theme.colors.primaryTextColor, fontSize = 20.sp, fontWeight = FontWeight.SemiBold)
    Spacer(Modifier.height(8.dp))
    Text(stringResource(Res.string.matrix_backoffice_auth_unavailable), color = Theme.colors.secondaryTextColor, fontSize = 14.sp, textAlign = TextAlign.Center)
    Spacer(Modifier.height(20.dp))
    DefaultButton(Modifier.fillMaxWidth(), enabled = !isLoading, onClick = onRetry) {
        if (isLoading) CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
        else Text(stringResource(Res.string.profile_avatar_retry))
    }
}

/**
 * Each helper wraps the raw text from a login field in the matching MatrixVMEvent and passes it to
 * obtainEvent.
 */
private fun onLoginUsernameChanged(viewModel: MatrixVM, it: String) = viewModel.obtainEvent(MatrixVMEvent.OnUsernameChanged(it))
private fun onLoginPasswordChanged(viewModel: MatrixVM, it: String) = viewModel.obtainEvent(MatrixVMEvent.OnPasswordChanged(it))
private fun onLoginHomeserverChanged(viewModel: MatrixVM, it: String) = viewModel.obtainEvent(MatrixVMEvent.OnHomeserverChanged(it))
private fun onLoginRequested(viewModel: MatrixVM) = viewModel.obtainEvent(MatrixVMEvent.Login)
