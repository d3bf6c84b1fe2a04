package com.norravan.softphone.kmp

import androidx.compose.runtime.DisposableEffectResult

/**
 * Disposal result for effects that hold nothing to release.
 */
private class NoOpDispose : DisposableEffectResult {
    override fun dispose() = Unit
}
