package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.app.AppSettings

import kotlinx.coroutines.flow.FlowCollector

/**
 * Nothing is emitted on error, so a failure yields no settings value, not even null.
 */
internal class ExperimentalSettingsErrorHandler {
    // Errors from the settings flow are ignored.
    suspend operator fun invoke(collector: FlowCollector<AppSettings?>, error: Throwable) {
    }
}
