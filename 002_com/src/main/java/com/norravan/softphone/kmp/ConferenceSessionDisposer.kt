package com.norravan.softphone.kmp

import androidx.compose.runtime.DisposableEffectResult

import com.norravan.softphone.kmp.platform.conference.ConferenceSessionHost

/**
 * Avisa al host de conferencia que la UI se desmontó.
 */
class ConferenceSessionDisposer(
    private val conferenceHost: ConferenceSessionHost,
) : DisposableEffectResult {
    /**
     * Compose calls this once when the effect leaves composition or its keys change.
     */
    override fun dispose() {
        conferenceHost.onUiDetached()
    }
}
