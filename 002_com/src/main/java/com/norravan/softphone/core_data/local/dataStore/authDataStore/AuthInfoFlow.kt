/*
 * Exposes the stored auth method and two-factor code channels as a flow of pairs. Each collection
 * maps every preferences snapshot through AuthInfoMapCollector.
 */
package com.norravan.softphone.core_data.local.dataStore.authDataStore

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AuthInfoFlow(private val thisUnsafeTransformInlined: Flow<Preferences>) :
    Flow<Pair<String?, Set<String>>> {

    override suspend fun collect(collector: FlowCollector<Pair<String?, Set<String>>>) {
        thisUnsafeTransformInlined.collect(AuthInfoMapCollector(collector))
    }

}
