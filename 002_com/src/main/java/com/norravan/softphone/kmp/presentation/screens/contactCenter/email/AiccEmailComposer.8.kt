package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.dp
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeComposerCircleButton
import com.norravan.superapp.designsystem.SuperAppColors
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.Spinner
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.icons.BackofficeIcons

// Shows a spinner while the mail is being sent, otherwise the send button.
@Composable
private fun BottomBarAction(
    state: AiccEmailComposeUiState,
    controller: AiccEmailComposeController,
    colors: SuperAppColors,
    sendLabel: String,
) {
    // Busy is checked before ready, so no send button exists while a send is in progress and it
    // can't be tapped twice.
    if (state.busy) {
        // The spinner sits centred in a fixed 40dp slot, so the bar keeps a set size while busy.
        Box(Modifier.size(40.dp), contentAlignment = Alignment.Center) {
            Spinner(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
        }
    } else {
        // Not ready disables clicks, and the muted colours and 0.7 alpha mark that state.
        BackofficeComposerCircleButton(
            icon = BackofficeIcons.send,
            contentDescription = sendLabel,
            onClick = controller::send,
            enabled = state.ready,
            containerColor = if (state.ready) SuperAppTheme.elementBrand
            else colors.textFieldContainer,
            contentColor =
                if (state.ready) colors.buttonPrimaryContent else colors.textSecondary,
            modifier = Modifier.alpha(if (state.ready) 1f else 0.7f),
        )
    }
}

/**
 * Builds a semantics block that sets the given label as the content description.
 */
private fun modeDescription(label: String): SemanticsPropertyReceiver.() -> Unit = {
    contentDescription = label
}
