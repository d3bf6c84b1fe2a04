/*
 * Describes an audio device by id and name, not default unless set.
 */
package com.norravan.softphone.core.model.app

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
data class AudioDevice(
    val id: String,
    val name: String,
    val isDefault: Boolean = false,
)
