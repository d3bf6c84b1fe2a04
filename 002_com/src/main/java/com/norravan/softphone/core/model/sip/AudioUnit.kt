/*
 * Immutable record of one audio device: its type, capability, and current/default flags.
 */
package com.norravan.softphone.core.model.sip

import androidx.compose.runtime.Immutable

@Immutable
data class AudioUnit(
    val type: AudioUnitTypes,
    val capability: AudioUnitCompatibilities,
    val isCurrent: Boolean,
    val isDefault: Boolean
)
