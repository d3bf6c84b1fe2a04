/*
 * Keeps one SUserData record as a JSON string under a single Preferences key, encoded and decoded
 * with its serializer. setUserData encodes first and then writes in one edit, logging and
 * rethrowing any failure. getUserData maps each DataStore emission back to SUserData, or to null
 * when the key is absent or the text cannot be decoded. removeUserData deletes the key and returns
 * true or false instead of throwing. The three methods share only userJsonKey, so after a removal
 * getUserData emits null.
 */
package com.norravan.softphone.core_data.local.dataStore.userDataStore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey

import com.norravan.softphone.core.utils.log
import com.norravan.softphone.core_data.serializable.SUserData

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

class UserDataStoreImpl(
    private val userDataStore: DataStore<Preferences>,
) : UserDataStore {

    companion object {
        private const val TAG = "UserDataStore"
    }

    /**
     * The whole record lives under this one key, so each write replaces every field at once.
     */
    private val userJsonKey: Preferences.Key<String> = stringPreferencesKey("user_data")

    /**
     * Stores a SUserData object as JSON in DataStore.
     * @param user The SUserData object to store
     */
    override suspend fun setUserData(
        user: SUserData
    ) {
        try {
            // Encoding happens before edit, so a serialization failure leaves the stored value
            // untouched.
            val jsonString = Json.encodeToString(SUserData.serializer(), user)
            userDataStore.edit { settings ->
                settings[userJsonKey] = jsonString
            }
        } catch (e: Exception) {
            log.e(TAG) { "Failed to save SUserData to DataStore: ${e.message}" }
            // The exception is rethrown after logging, so callers still see the failure.
            throw e
        }
    }

    /**
     * Retrieves the SUserData object from DataStore.
     * @return Flow emitting SUserData or null if not found or deserialization fails
     */
    override suspend fun getUserData(): Flow<SUserData?> {
        // The try sits inside map, so a bad stored value produces one null emission and the flow
        // keeps running. Errors raised by the DataStore flow itself are not caught here.
        return userDataStore.data.map { preferences ->
            try {
                val jsonString = preferences[userJsonKey]
                if (jsonString != null) {
                    Json.decodeFromString(SUserData.serializer(), jsonString)
                } else {
                    null
                }
            } catch (e: SerializationException) {
                log.e(TAG) { "Failed to deserialize SUserData: ${e.message}" }
                null
            } catch (e: Exception) {
                log.e(TAG) { "Failed to retrieve SUserData: ${e.message}" }
                null
            }
        }
    }

    override suspend fun removeUserData(): Boolean {
        return try {
            // Removing an absent key does nothing and still counts as success.
            userDataStore.edit { preferences ->
                preferences.remove(userJsonKey)
            }
            log.d(TAG) { "User data removed from DataStore" }
            true
        } catch (e: Exception) {
            log.e(TAG) { "Failed to remove user data: ${e.message}" }
            // Failures are logged and reported as false rather than thrown.
            false
        }
    }
}
