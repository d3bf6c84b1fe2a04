/*
 * Exposes the stored APNS token as a flow of nullable strings. Each collection wraps the
 * downstream collector in ApnsTokenMapCollector, which turns every preferences snapshot into a
 * token.
 */
package com.norravan.softphone.core_data.local.dataStore.authDataStore

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ApnsTokenFlow(
    private val thisUnsafeTransformInlined: Flow<Preferences>,
    private val authDataStore: AuthDataStoreImpl
) : Flow<String?>{

    override suspend fun collect(collector: FlowCollector<String?>) {
        thisUnsafeTransformInlined.collect(ApnsTokenMapCollector(collector, authDataStore))
    }

}
