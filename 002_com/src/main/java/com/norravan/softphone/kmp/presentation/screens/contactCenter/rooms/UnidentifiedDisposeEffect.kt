/*
 * Compose DisposableEffect result that detaches the AiccUnidentifiedVM when the effect leaves
 * composition or restarts with new keys.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.runtime.DisposableEffectResult

import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.unidentified.AiccUnidentifiedVM

class UnidentifiedDisposeEffect(private val unidentified: AiccUnidentifiedVM) : DisposableEffectResult {
    override fun dispose() {
        unidentified.detach()
    }
}
