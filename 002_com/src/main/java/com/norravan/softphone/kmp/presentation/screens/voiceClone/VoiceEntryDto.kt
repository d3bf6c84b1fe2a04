/*
 * Serializable record pairing a voice's display name with its id and provider.
 */
package com.norravan.softphone.kmp.presentation.screens.voiceClone

import kotlinx.serialization.Serializable

@Serializable
internal data class VoiceEntryDto(
    val name: String,
    val voiceId: String,
    val voiceProvider: String
)
