/*
 * Holds a scale and x and y offsets for a conference video view; the defaults, shared as None,
 * make isIdentity true.
 */
package com.norravan.softphone.kmp.platform.conference

import androidx.compose.runtime.Immutable

@Immutable
data class ConferenceVideoTransform(
    val scale: Float = 1f,
    val offsetX: Float = 0f,
    val offsetY: Float = 0f,
) {
    val isIdentity: Boolean
        get() = scale == 1f && offsetX == 0f && offsetY == 0f

    companion object {
        val None = ConferenceVideoTransform()
    }
}
