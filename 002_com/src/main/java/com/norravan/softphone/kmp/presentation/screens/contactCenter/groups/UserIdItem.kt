/*
 * Draws a row for a user id alone, labelled by a resource string formatted with the id and shown
 * as ghost; it is checked from editor.selected and disabled while editor.pending is true.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.groups

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_groups_member_missing
import org.jetbrains.compose.resources.stringResource

private class UserIdItem(
    private val items: List<Long>,
    private val editor: AiccGroupEditorState,
    private val actions: AiccGroupsActions,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val userId = items[index]
        // No name data is available here, so the label is only the resource text with the userId
        // inserted.
        val name = stringResource(Res.string.aicc_groups_member_missing, userId)
        val selected = editor.selected.contains(userId)
        val enabled = !editor.pending
        // Keyed on actions and userId, so recomposition reuses one ToggleMemberAction for the row.
        val onToggle = remember(actions, userId) { ToggleMemberAction(actions, userId) }
        AiccMemberRow(
            name = name,
            contact = null,
            checked = selected,
            enabled = enabled,
            onCheckedChange = onToggle,
            ghost = true,
        )
    }
}
