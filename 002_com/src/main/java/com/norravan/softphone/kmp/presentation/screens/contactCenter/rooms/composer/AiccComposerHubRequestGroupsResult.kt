/*
 * Turns an injected suspend function into a callable object that loads operator groups for the
 * composer.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.groups.AiccOperatorGroup

/** Resultado explícito de cargar grupos para el composer. */
internal class AiccComposerHubRequestGroupsResult(
    private val source: suspend () -> AiccResult<List<AiccOperatorGroup>>,
) {
    /**
     * Each call runs source again and passes its AiccResult straight through, with no caching or
     * mapping.
     */
    suspend operator fun invoke(): AiccResult<List<AiccOperatorGroup>> = source()
}
