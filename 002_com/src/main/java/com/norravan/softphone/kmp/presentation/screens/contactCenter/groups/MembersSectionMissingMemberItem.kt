/*
 * Renders a row for a selected user id that has no employee record, found by index. The row is
 * always marked missing, has no subtitle and is labelled with a localized string formatted with
 * the id. A tap passes the id to actions.toggleMissingMember.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.groups

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_groups_member_missing
import org.jetbrains.compose.resources.stringResource

/** Row for a selected user id that has no matching employee. */
class MembersSectionMissingMemberItem(
    private val items: List<Long>,
    private val editor: AiccGroupEditorState,
    private val actions: AiccGroupsActions,
) : @Composable (LazyItemScope.(Int) -> Unit) {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be below items.size, or the list lookup throws.
        val id = items[index]
        val name = stringResource(Res.string.aicc_groups_member_missing, id)
        // Selection is read from editor.selected, like an employee row, and the row is disabled
        // while editor.pending is true.
        AiccMemberRow(
            name = name,
            subtitle = null,
            selected = id in editor.selected,
            missing = true,
            enabled = !editor.pending,
            onToggle = remember(actions, id) { { actions.toggleMissingMember(id) } },
        )
    }
}
