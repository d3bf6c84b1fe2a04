/*
 * Turns each preferences snapshot into a pair of auth method and code channels and forwards it
 * downstream.
 */
package com.norravan.softphone.core_data.local.dataStore.authDataStore

import androidx.datastore.preferences.core.Preferences

import com.norravan.softphone.core.utils.log

import kotlinx.coroutines.flow.FlowCollector

class AuthInfoMapCollector(private val thisUnsafeFlow: FlowCollector<Pair<String?, Set<String>>>) :
    FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) =
        thisUnsafeFlow.emit(try {
            val method = value[AuthDataStoreImpl.AUTH_METHOD_KEY]
            // A missing channel set becomes empty, so only the method can be null. Any read error
            // yields null paired with an empty set.
            val channels = value[AuthDataStoreImpl.TFA_CODE_CHANNELS_KEY] ?: emptySet()
            method to channels
        } catch (e: Exception) {
            log.d("AuthDataStore") { "Error recuperando auth info: ${e.message}" }
            null to emptySet()
        })

}
