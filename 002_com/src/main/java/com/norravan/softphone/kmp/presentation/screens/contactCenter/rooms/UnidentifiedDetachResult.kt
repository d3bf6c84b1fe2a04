/*
 * Adapts an AiccUnidentifiedVM to a Compose DisposableEffectResult, so that disposing the effect
 * detaches that view model.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.runtime.DisposableEffectResult
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.unidentified.AiccUnidentifiedVM

private class UnidentifiedDetachResult(private val unidentified: AiccUnidentifiedVM) :
    DisposableEffectResult {
    /**
     * Compose calls dispose when the effect leaves composition or its keys change.
     */
    override fun dispose() = unidentified.detach()
}
