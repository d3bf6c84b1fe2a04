/*
 * Wraps a suspend source of operator groups as an invokable object; each invocation runs the
 * source again and returns its result unchanged.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.groups.AiccOperatorGroup

internal class AiccComposerHubGroupsResult(
    private val source: suspend () -> AiccResult<List<AiccOperatorGroup>>,
) {
    suspend operator fun invoke(): AiccResult<List<AiccOperatorGroup>> =
        source()
}
