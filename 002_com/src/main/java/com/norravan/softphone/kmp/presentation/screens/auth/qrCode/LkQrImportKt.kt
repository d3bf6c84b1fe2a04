/*
 * Joins the shared login view model to a platform QR scanner and returns the sign-in screen's
 * import actions. State is collected from the view model, and an effect reacts to sign-in. Toasts
 * are shown through the shared resolver. Each scanned text goes back to the view model as a
 * HandleQRCode event, and the busy flag comes from the loading state.
 */
@file:JvmName("LkQrImportKt")

package com.norravan.softphone.kmp.presentation.screens.auth.qrCode

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.kmp.platform.QrCodeScannerTexts
import com.norravan.softphone.kmp.platform.rememberQrCodeScanner
import com.norravan.softphone.kmp.presentation.ToastNotificationResolver
import com.norravan.softphone.kmp.presentation.screens.auth.login.LoginVM
import com.norravan.softphone.kmp.presentation.screens.auth.login.LoginVMEvent

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.cancel_btn
import torbeto.composeapp.generated.resources.profile_screen_qr_code_scan_prompt
import torbeto.composeapp.generated.resources.qr_desktop_import_message
import torbeto.composeapp.generated.resources.qr_desktop_import_title
import torbeto.composeapp.generated.resources.qr_desktop_invalid_message
import torbeto.composeapp.generated.resources.qr_desktop_invalid_title
import torbeto.composeapp.generated.resources.qr_desktop_option_open_image
import torbeto.composeapp.generated.resources.qr_desktop_option_paste_capture

import org.jetbrains.compose.resources.stringResource

/**
 * Builds the QR import actions for the sign-in screen from the shared [LoginVM]: scanned codes go to the
 * view model, its toasts are shown, and [onSignedIn] runs once the user is authenticated.
 */
@Composable
fun rememberLkQrImport(
    loginVm: LoginVM,
    onSignedIn: suspend (shouldNavigateToOperator: Boolean) -> Unit,
): LkQrImport {
    // Collection follows the lifecycle and pauses while the screen is below STARTED. Each new
    // state recomposes this function.
    val state by loginVm.state.collectAsStateWithLifecycle()
    val login = state.authState
    // The effect is keyed on both values, so it restarts when either one changes. For example,
    // isAuthenticated going from false to true with the operator flag set calls onSignedIn(true)
    // once. A later flag change while still signed in calls it again.
    LaunchedEffect(login.isAuthenticated, login.shouldNavigateToOperatorSoftphone) {
        if (login.isAuthenticated) onSignedIn(login.shouldNavigateToOperatorSoftphone)
    }
    // Passes the current toast together with a callback that sends ResetToastNotification to the
    // view model.
    ToastNotificationResolver(
        toast = state.toastNotification,
        resetNotification = { loginVm.obtainEvent(LoginVMEvent.ResetToastNotification) },
    )
    // Cancelling is a no-op, so only decoded text reaches the view model. The labels are read with
    // stringResource during composition.
    val scanner = rememberQrCodeScanner(
        onScanned = { raw -> loginVm.obtainEvent(LoginVMEvent.HandleQRCode(raw)) },
        onCancelled = {},
        texts = QrCodeScannerTexts(
            scanPrompt = stringResource(Res.string.profile_screen_qr_code_scan_prompt),
            desktopImportTitle = stringResource(Res.string.qr_desktop_import_title),
            desktopImportMessage = stringResource(Res.string.qr_desktop_import_message),
            desktopOptionPasteCapture = stringResource(Res.string.qr_desktop_option_paste_capture),
            desktopOptionOpenImage = stringResource(Res.string.qr_desktop_option_open_image),
            desktopInvalidTitle = stringResource(Res.string.qr_desktop_invalid_title),
            desktopInvalidMessage = stringResource(Res.string.qr_desktop_invalid_message),
            cancel = stringResource(Res.string.cancel_btn),
        ),
    )
    // busy is true only for LoadingStates.LOADING, and false for every other state. Both actions
    // are bound to this scanner instance.
    return LkQrImport(
        busy = state.loadingStates == LoadingStates.LOADING,
        onPaste = scanner::pasteFromClipboard,
        onOpenImage = scanner::openImage,
    )
}
