/*
 * A checkbox callback bound to a bare userId that forwards each checked change to onToggleMember.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.groups

internal class ToggleMemberAction(
    private val actions: AiccGroupsActions,
    private val userId: Long,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) = actions.onToggleMember(userId, checked)
}
