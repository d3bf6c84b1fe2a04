/*
 * Holds a cloned voice's name with its voice id and voice provider.
 */
package com.norravan.softphone.core.model.app

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
data class ClonedVoiceEntry(val name: String, val voiceId: String, val voiceProvider: String)
