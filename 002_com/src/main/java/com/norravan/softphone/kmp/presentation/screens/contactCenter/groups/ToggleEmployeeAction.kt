/*
 * A checkbox callback bound to one employee; each change calls onToggleMember with that employee's
 * userId and the new checked value.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.groups

import com.norravan.softphone.core.model.aicc.groups.AiccGroupEmployee

internal class ToggleEmployeeAction(
    private val actions: AiccGroupsActions,
    private val employee: AiccGroupEmployee,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) = actions.onToggleMember(employee.userId, checked)
}
