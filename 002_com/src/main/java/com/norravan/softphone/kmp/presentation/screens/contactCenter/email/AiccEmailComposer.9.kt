package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.connectors.AiccConnector
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens

// Connector picker: shows the chosen connector and opens a dropdown of all connectors.
@Composable
private fun ConnectorField(
    label: String,
    open: MutableState<Boolean>,
    chosen: AiccConnector?,
    state: AiccEmailComposeUiState,
    controller: AiccEmailComposeController,
) {
    // The Box is the menu's parent, so the DropdownMenu is placed against this field rather than
    // elsewhere on screen.
    Box {
        // The label goes into semantics because the visible text shows only the chosen name.
        AiccEmailBox(
            modifier = Modifier
                .clickable(role = Role.DropdownList, onClickLabel = label) { open.value = true }
                .semantics { contentDescription = label },
        ) {
            // With no connector chosen, the text is just the arrow, so the field still has
            // something to tap. A long name stays on one line and is cut with an ellipsis.
            Text(
                text = (chosen?.name ?: "") + " \u25BE",
                style = TypographyTokens.regular14.toTextStyle(),
                color = SuperAppTheme.colors.textPrimary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        DropdownMenu(expanded = open.value, onDismissRequest = { open.value = false }) {
            // An empty connector list opens a menu with no items.
            state.connectors.forEach { connector ->
                DropdownMenuItem(
                    text = {
                        Text(
                            text = connector.name,
                            style = TypographyTokens.regular14.toTextStyle(),
                        )
                    },
                    onClick = {
                        open.value = false
                        controller.pickConnector(connector.id)
                    },
                )
            }
        }
    }
}

// A locked recipients field keeps a minimum height of 40dp.
@Composable
private fun recipientsFieldBody(
    locked: Boolean,
    state: AiccEmailComposeUiState,
    controller: AiccEmailComposeController,
    pending: String,
    fieldLabel: String,
) {
    // An unlocked field gets no minimum height and sizes to its content.
    AiccEmailBox(modifier = if (locked) Modifier.heightIn(min = 40.dp) else Modifier) {
        recipientsFieldContent(state, locked, controller, pending, fieldLabel)
    }
}
