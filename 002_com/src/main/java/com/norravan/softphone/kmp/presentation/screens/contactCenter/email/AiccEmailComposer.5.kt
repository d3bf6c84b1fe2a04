package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.norravan.softphone.core.model.aicc.email.AiccEmailAddress
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_email_connector
import torbeto.composeapp.generated.resources.aicc_email_from
import torbeto.composeapp.generated.resources.aicc_email_to
import org.jetbrains.compose.resources.stringResource

@Composable
private fun AiccConnectorField(controller: AiccEmailComposeController, state: AiccEmailComposeUiState) {
    var open by remember { mutableStateOf(false) }
    val label = stringResource(Res.string.aicc_email_connector)
    // Null when connectorId matches no listed connector, and then the button shows the generic
    // connector label.
    val chosen = state.connectors.firstOrNull { it.id == state.connectorId }
    AiccEmailLabeled(stringResource(Res.string.aicc_email_from)) {
        Box {
            OutlinedButton(onClick = { open = true }) {
                Text(chosen?.name ?: label)
            }
            DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
                state.connectors.forEach { connector ->
                    DropdownMenuItem(
                        text = { Text(connector.name) },
                        onClick = {
                            open = false
                            controller.selectConnector(connector.id)
                        },
                    )
                }
            }
        }
    }
}

// Shows "Name <address>" when a non-empty display name exists, otherwise the bare address.
private fun addressLabel(address: AiccEmailAddress): String =
    address.name?.takeIf { it.isNotEmpty() }?.let { "$it <${address.address}>" } ?: address.address

// A trailing ',' or ';' only counts as a separator when it is outside quotes and angle brackets.
private fun endsWithSeparator(text: String): Boolean {
    // Empty text never ends with a separator.
    val last = text.lastOrNull() ?: return false
    if (last != ',' && last != ';') return false
    val body = text.dropLast(1)
    // An odd quote count means the separator sits inside a quoted display name, as in "Doe, John".
    val quotesEven = body.count { it == '"' } % 2 == 0
    val angleBalanced = body.lastIndexOf('<') <= body.lastIndexOf('>')
    return quotesEven && angleBalanced
}

@Composable
private fun AiccRecipientsField(controller: AiccEmailComposeController, state: AiccEmailComposeUiState) {
    val label = stringResource(Res.string.aicc_email_to)
    // Typed text not yet turned into an address.
    val pending = state.compose.pendingInput.to
    val locked = state.lockedTo != null
    AiccEmailLabeled(label) {
        Column {
            state.compose.to.forEach { address ->
                Text(addressLabel(address))
            }
            // With recipients locked the input is hidden, and only the existing addresses are
            // listed.
            if (!locked) {
                OutlinedTextField(
                    value = pending,
                    onValueChange = { controller.onToInputChanged(it) },
                    placeholder = { Text(label) },
                    singleLine = true,
                )
            }
        }
    }
}
