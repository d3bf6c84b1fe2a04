package com.norravan.softphone.kmp.presentation.screens.conference

import androidx.compose.runtime.DisposableEffectResult

/**
 * Hides the conference screen in the session UI controller when the effect
 * leaves the composition.
 */
class SessionUiDisposable(
    private val sessionUiController: ConferenceSessionUiController?,
    private val screenOwner: Any?,
) : DisposableEffectResult {
    override fun dispose() {
        // A null controller makes this a no-op; otherwise the stored owner is hidden.
        this.sessionUiController?.hideScreen(this.screenOwner)
    }
}
