/*
 * MatrixNewChatSheet shows a bottom sheet with two full-width entries, each just calling its
 * callback. Closing the sheet is left to the caller, except on a dismiss request.
 * MatrixNewGroupDialog keeps the group name and the raw member text in local state. Create is
 * allowed once the name is not blank; it then splits the member text into ids, passes them on and
 * dismisses the dialog.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.superapp.designsystem.SuperAppTheme
import org.jetbrains.compose.resources.stringResource
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bo_grp_create
import torbeto.composeapp.generated.resources.bo_grp_m_add
import torbeto.composeapp.generated.resources.bo_grp_m_add_placeholder
import torbeto.composeapp.generated.resources.bo_grp_name
import torbeto.composeapp.generated.resources.bo_grp_name_hint
import torbeto.composeapp.generated.resources.cancel
import torbeto.composeapp.generated.resources.matrix_new_dm_dialog_title

/** Chooser of the new-chat button: a direct chat or a group. */
@Composable
fun MatrixNewChatSheet(
    onNewDirectChat: () -> Unit,
    onNewGroup: () -> Unit,
    onDismiss: () -> Unit,
) {
    // onDismiss is called only when the sheet itself is dismissed. Picking an entry does not close
    // it, so the caller must hide the sheet in its callbacks.
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(Modifier.fillMaxWidth().navigationBarsPadding().padding(bottom = 16.dp)) {
            // The entries appear in this order: direct chat first, then group.
            SheetEntry(stringResource(Res.string.matrix_new_dm_dialog_title), onNewDirectChat)
            SheetEntry(stringResource(Res.string.bo_grp_create), onNewGroup)
        }
    }
}

/**
 * One clickable row spanning the sheet's width; the padding is inside the click area, so the whole
 * row is the touch target.
 */
@Composable
private fun SheetEntry(label: String, onClick: () -> Unit) {
    Text(
        label,
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 24.dp, vertical = 16.dp),
        color = SuperAppTheme.colors.textPrimary,
        fontSize = 16.sp,
    )
}

/**
 * New group chat: a name and the members' Matrix ids (separated by commas or spaces). Create
 * hands on the trimmed name and ids and closes the dialog.
 */
@Composable
fun MatrixNewGroupDialog(
    onCreate: (name: String, users: List<String>) -> Unit,
    onDismiss: () -> Unit,
) {
    // Both fields live only as long as the dialog is in composition; reopening it starts them
    // empty.
    var name by remember { mutableStateOf("") }
    var members by remember { mutableStateOf("") }
    // Member ids are split on commas, spaces, newlines and semicolons, then trimmed, and empty
    // pieces are dropped. For example, "@a:x, @b:x;\n@c:x" gives three ids, and an empty field
    // gives an empty list. onCreate always runs before onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                enabled = name.isNotBlank(),
                onClick = {
                    onCreate(name.trim(), members.split(',', ' ', '\n', ';').map { it.trim() }.filter { it.isNotEmpty() })
                    onDismiss()
                },
            ) { Text(stringResource(Res.string.bo_grp_create)) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(Res.string.cancel)) } },
        title = { Text(stringResource(Res.string.bo_grp_create)) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The name field is single-line, while the member field below is not, so ids can
                // also be entered one per line.
                OutlinedTextField(
                    value = name,
                    onValueChange = { name = it },
                    label = { Text(stringResource(Res.string.bo_grp_name)) },
                    placeholder = { Text(stringResource(Res.string.bo_grp_name_hint)) },
                    singleLine = true,
                    colors = matrixTextFieldColors(),
                )
                OutlinedTextField(
                    value = members,
                    onValueChange = { members = it },
                    label = { Text(stringResource(Res.string.bo_grp_m_add)) },
                    placeholder = { Text(stringResource(Res.string.bo_grp_m_add_placeholder)) },
                    colors = matrixTextFieldColors(),
                )
            }
        },
    )
}
