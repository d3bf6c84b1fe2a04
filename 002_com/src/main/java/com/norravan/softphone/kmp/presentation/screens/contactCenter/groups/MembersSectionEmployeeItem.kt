/*
 * Renders one lazy-list row per employee, looked up by index. Selection is read from
 * editor.selected by userId, the row is disabled while editor.pending is true, and a tap passes
 * the employee to actions.toggleUser.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.groups

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.norravan.softphone.core.model.aicc.groups.AiccGroupEmployee
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_groups_member_unnamed
import org.jetbrains.compose.resources.stringResource

/** Row for an employee that can be added to or removed from the group. */
class MembersSectionEmployeeItem(
    private val items: List<AiccGroupEmployee>,
    private val editor: AiccGroupEditorState,
    private val actions: AiccGroupsActions,
) : @Composable (LazyItemScope.(Int) -> Unit) {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be below items.size, or the list lookup throws.
        val employee = items[index]
        // A null name falls back to the unnamed string formatted with userId. The subtitle is the
        // email, else the phone, and is null when both are. Remembering onToggle by actions and
        // employee reuses the same lambda across recompositions.
        AiccMemberRow(
            name = employee.name ?: stringResource(Res.string.aicc_groups_member_unnamed, employee.userId),
            subtitle = employee.email ?: employee.phone,
            selected = employee.userId in editor.selected,
            missing = false,
            enabled = !editor.pending,
            onToggle = remember(actions, employee) { { actions.toggleUser(employee) } },
        )
    }
}
