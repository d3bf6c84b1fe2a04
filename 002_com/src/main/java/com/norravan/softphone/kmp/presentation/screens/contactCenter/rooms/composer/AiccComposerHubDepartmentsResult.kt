/*
 * Wraps hub.chat.orgDepartments() as an invokable object; each invocation makes the call again and
 * returns the department result as given.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.chat.AiccOrgDepartment

internal class AiccComposerHubDepartmentsResult(
    private val hub: AiccComposerHub,
) {
    suspend operator fun invoke(): AiccResult<List<AiccOrgDepartment>> =
        hub.chat.orgDepartments()
}
