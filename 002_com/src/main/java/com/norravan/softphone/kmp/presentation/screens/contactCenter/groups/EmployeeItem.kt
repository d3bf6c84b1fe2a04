/*
 * Draws one employee row by list index: the checked state comes from editor.selected, the row is
 * disabled while editor.pending is true, and checkbox changes go through a remembered
 * ToggleEmployeeAction to the actions.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.groups

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.norravan.softphone.core.model.aicc.groups.AiccGroupEmployee
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_groups_member_unnamed
import org.jetbrains.compose.resources.stringResource

private class EmployeeItem(
    private val items: List<AiccGroupEmployee>,
    private val editor: AiccGroupEditorState,
    private val actions: AiccGroupsActions,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val employee = items[index]
        // A null name falls back to a resource string formatted with the userId, so user 42 shows
        // that text with 42 inserted.
        val displayName =
            employee.name ?: stringResource(Res.string.aicc_groups_member_unnamed, employee.userId)
        // Email wins over phone, and if both are null the secondary line is null.
        val email = employee.email ?: employee.phone
        val selected = editor.selected.contains(employee.userId)
        val enabled = !editor.pending
        // Keyed on actions and employee, so the same callback instance survives recomposition
        // until either one changes.
        val onToggle = remember(actions, employee) { ToggleEmployeeAction(actions, employee) }
        AiccMemberRow(
            name = displayName,
            secondary = email,
            selected = selected,
            enabled = enabled,
            onToggle = onToggle,
            isUnresolved = false,
        )
    }
}
