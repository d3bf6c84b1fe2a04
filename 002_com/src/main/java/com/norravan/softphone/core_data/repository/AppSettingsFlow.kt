package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.app.AppSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps each upstream value to AppSettings through the wrapping collector.
class AppSettingsFlow(private val upstream: Flow<Map<String, Any?>>) : Flow<AppSettings> {
    override suspend fun collect(collector: FlowCollector<AppSettings>) {
        // Each collect re-runs upstream through a fresh wrapper, so collectors share nothing here.
        upstream.collect(AppSettingsMapCollector(collector))
    }
}
