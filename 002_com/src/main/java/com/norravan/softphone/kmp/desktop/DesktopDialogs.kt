/*
 * Shows at most one desktop modal at a time, picked by a fixed priority: the pending external
 * call, then About, then the shortcuts reference, then call-link consent. The caller owns all
 * visibility state through the parameters and hears back only through the callbacks. A dialog
 * therefore stays on screen until the caller clears its flag or value, and only then can a
 * lower-priority dialog appear.
 */
package com.norravan.softphone.kmp.desktop

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import com.norravan.superapp.designsystem.LocalSuperAppBrand
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.ConfirmDialog
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.desktop_about_brand
import torbeto.composeapp.generated.resources.desktop_about_version
import torbeto.composeapp.generated.resources.desktop_dialog_cancel
import torbeto.composeapp.generated.resources.desktop_dialog_close
import torbeto.composeapp.generated.resources.desktop_external_call_confirm
import torbeto.composeapp.generated.resources.desktop_external_call_message
import torbeto.composeapp.generated.resources.desktop_external_call_title
import torbeto.composeapp.generated.resources.desktop_link_consent_accept
import torbeto.composeapp.generated.resources.desktop_link_consent_decline
import torbeto.composeapp.generated.resources.desktop_link_consent_message
import torbeto.composeapp.generated.resources.desktop_link_consent_title
import org.jetbrains.compose.resources.stringResource

/**
 * MCN-branded modal overlays for the desktop shell: the external-call
 * confirmation, the About panel, the keyboard-shortcuts reference, and the
 * call-link consent.
 */
@Composable
internal fun DesktopShellDialogs(
    dark: Boolean,
    pendingExternalCall: String?,
    onConfirmExternalCall: (String) -> Unit,
    onDismissExternalCall: () -> Unit,
    aboutVisible: Boolean,
    onDismissAbout: () -> Unit,
    shortcutsVisible: Boolean,
    onDismissShortcuts: () -> Unit,
    askCallLinkConsent: Boolean,
    onCallLinkConsent: (Boolean) -> Unit,
) {
    // Nothing to show: skip the brand provider and theme entirely.
    if (pendingExternalCall == null && !aboutVisible && !shortcutsVisible && !askCallLinkConsent) return
    // Overlay dialogs always render with the MCN brand.
    CompositionLocalProvider(LocalSuperAppBrand provides "MCN") {
    // The caller's dark flag goes to SuperAppTheme, so every dialog below follows the shell's
    // light or dark mode.
    SuperAppTheme(darkTheme = dark) {
        // The first true branch wins, and the others wait their turn. For example, with
        // pendingExternalCall = "555" and aboutVisible = true, only the external-call confirmation
        // renders, and About shows once the caller sets pendingExternalCall back to null. There is
        // no else branch, but the early return above ensures at least one branch matches.
        when {
            // Inside this branch pendingExternalCall is smart-cast to String. The same value fills
            // the message placeholder and is captured by onConfirm, so the caller gets back
            // exactly the number the user saw.
            pendingExternalCall != null -> ConfirmDialog(
                title = stringResource(Res.string.desktop_external_call_title),
                message = stringResource(Res.string.desktop_external_call_message, pendingExternalCall),
                confirmLabel = stringResource(Res.string.desktop_external_call_confirm),
                onConfirm = { onConfirmExternalCall(pendingExternalCall) },
                onDismiss = onDismissExternalCall,
                dismissLabel = stringResource(Res.string.desktop_dialog_cancel),
            )
            // Confirm and dismiss both just close About, and no dismissLabel is passed, so it has
            // no separate cancel action.
            aboutVisible -> ConfirmDialog(
                title = "MCN SuperApp",
                message = stringResource(Res.string.desktop_about_version, "26.12.01", "1") +
                    "\n" + stringResource(Res.string.desktop_about_brand, "MCN"),
                confirmLabel = stringResource(Res.string.desktop_dialog_close),
                onConfirm = onDismissAbout,
                onDismiss = onDismissAbout,
            )
            // The shortcuts reference reports only its dismissal and returns no choice to the
            // caller.
            shortcutsVisible -> DesktopShortcutsDialog(onDismiss = onDismissShortcuts)
            // Call-link consent; the user's choice is passed to onCallLinkConsent.
            askCallLinkConsent -> ConfirmDialog(
                title = stringResource(Res.string.desktop_link_consent_title),
                message = stringResource(Res.string.desktop_link_consent_message, "MCN SuperApp"),
                confirmLabel = stringResource(Res.string.desktop_link_consent_accept),
                onConfirm = { onCallLinkConsent(true) },
                onDismiss = { onCallLinkConsent(false) },
                dismissLabel = stringResource(Res.string.desktop_link_consent_decline),
            )
        }
    }
    }
}
