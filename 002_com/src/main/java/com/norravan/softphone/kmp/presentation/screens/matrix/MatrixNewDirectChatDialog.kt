/*
 * Shows a modal dialog where the user types an identifier for a new direct chat and confirms or
 * cancels it. The typed text lives in remembered local state, and confirming sends the trimmed
 * text to onCreate and then calls onDismiss. Cancel, back and outside taps call only onDismiss, so
 * the caller must hide the dialog in onDismiss.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core_ui.theme.Theme
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bo_cat_cancel
import torbeto.composeapp.generated.resources.matrix_new_dm_dialog_create
import torbeto.composeapp.generated.resources.matrix_new_dm_dialog_help
import torbeto.composeapp.generated.resources.matrix_new_dm_dialog_label
import torbeto.composeapp.generated.resources.matrix_new_dm_dialog_title
import org.jetbrains.compose.resources.stringResource

@Composable
fun MatrixNewDirectChatDialog(
    onCreate: (String) -> Unit,
    onDismiss: () -> Unit
) {
    // Starts empty each time the dialog enters composition, so text typed before a dismissal is
    // not kept on reopening.
    var input by remember { mutableStateOf("") }

    // The confirm button is enabled only while the trimmed input is non-empty, so input that is
    // only whitespace, such as "   ", keeps it disabled.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                enabled = input.trim().isNotEmpty(),
                onClick = {
                    val v = input.trim()
                    if (v.isNotEmpty()) {
                        // The value passed on is trimmed, so "  bob  " arrives as "bob". The
                        // non-empty check is repeated here as well as in the enabled flag.
                        onCreate(v)
                        // Runs after onCreate, so the caller gets the value before it is told to
                        // close the dialog.
                        onDismiss()
                    }
                }
            ) { Text(stringResource(Res.string.matrix_new_dm_dialog_create)) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(Res.string.bo_cat_cancel)) }
        },
        title = {
            Text(text = stringResource(Res.string.matrix_new_dm_dialog_title))
        },
        text = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.fillMaxWidth()
            ) {
                // Holds the raw, untrimmed text. Trimming happens only when the enabled state is
                // computed and when the button is clicked.
                OutlinedTextField(
                    value = input,
                    onValueChange = { input = it },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = { Text(stringResource(Res.string.matrix_new_dm_dialog_label)) },
                    colors = matrixTextFieldColors()
                )

                Spacer(Modifier.height(8.dp))

                // The help text sits below the field in the secondary text color.
                Text(
                    text = stringResource(Res.string.matrix_new_dm_dialog_help),
                    color = Theme.colors.secondaryTextColor,
                    style = Theme.typography.regular12
                )
            }
        },
        containerColor = Theme.colors.primaryBackgroundColor
    )
}
