/*
 * Collects each AppSettings emission and copies only its SIP log recording flag into the view
 * model's state.
 */
package com.norravan.softphone.kmp.presentation.screens.contactDevelopers

import com.norravan.softphone.core.model.app.AppSettings
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

// Mirrors the SIP log recording setting into the screen state.
internal class SipLogRecordingCollector(
    private val viewModel: ContactDevelopersVM,
) : FlowCollector<AppSettings> {
    /**
     * update retries its copy if _state changes concurrently, so other state fields set elsewhere
     * are kept.
     */
    override suspend fun emit(settings: AppSettings) {
        viewModel._state.update { it.copy(isSipLogRecordingEnabled = settings.isSipLogRecordingEnabled) }
    }
}
