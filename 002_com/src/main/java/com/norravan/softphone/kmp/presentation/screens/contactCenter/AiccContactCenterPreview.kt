/*
 * Shows the contact center workspace in a full-size dialog; back press and outside clicks do not
 * dismiss it, so closing goes through the workspace's onBack.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.norravan.superapp.designsystem.adaptive.ProvideWindowLayout

/**
 * Dev/design preview composable. Mounts the full contact center workspace inside a
 * full-size dialog.
 */
@Composable
fun AiccContactCenterPreview(onDismiss: () -> Unit) {
    // Turning off usePlatformDefaultWidth lets fillMaxSize span the whole window instead of the
    // platform's default dialog width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        ),
    ) {
        ProvideWindowLayout(modifier = Modifier.fillMaxSize()) {
            ContactCenterWorkspace(
                modifier = Modifier.fillMaxSize(),
                onBack = onDismiss,
            )
        }
    }
}
