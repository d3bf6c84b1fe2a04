/*
 * Turns an injected suspend function into a callable object that loads email templates for the
 * composer.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.templates.AiccEmailTemplate

/** Resultado explícito de cargar plantillas de email. */
internal class AiccComposerHubRequestTemplatesResult(
    private val source: suspend () -> AiccResult<List<AiccEmailTemplate>>,
) {
    /**
     * Each call runs source again and passes its AiccResult straight through, with no caching or
     * mapping.
     */
    suspend operator fun invoke(): AiccResult<List<AiccEmailTemplate>> = source()
}
