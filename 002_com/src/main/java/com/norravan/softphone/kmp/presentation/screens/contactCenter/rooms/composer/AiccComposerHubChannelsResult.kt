/*
 * Wraps a suspend source of channel descriptors as an invokable object; each invocation runs the
 * source again and returns its AiccResult unchanged.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.connectors.AiccChannelDescriptor

internal class AiccComposerHubChannelsResult(
    private val source: suspend () -> AiccResult<List<AiccChannelDescriptor>>,
) {
    suspend operator fun invoke(): AiccResult<List<AiccChannelDescriptor>> =
        source()
}
