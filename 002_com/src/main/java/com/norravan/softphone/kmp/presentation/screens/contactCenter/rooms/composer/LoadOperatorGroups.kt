/*
 * Suspends on the groups repository and returns its AiccResult of operator groups as is, with no
 * mapping or error handling.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.groups.AiccOperatorGroup
import com.norravan.softphone.core.repository.AiccGroupsRepository

private suspend fun loadOperatorGroups(operatorGroups: AiccGroupsRepository): AiccResult<List<AiccOperatorGroup>> =
    operatorGroups.groups()
