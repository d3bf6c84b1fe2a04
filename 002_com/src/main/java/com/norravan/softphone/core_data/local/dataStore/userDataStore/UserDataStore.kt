/*
 * The contract for storing, observing and removing a single SUserData record; removal reports
 * success as a Boolean instead of throwing.
 */
package com.norravan.softphone.core_data.local.dataStore.userDataStore

import com.norravan.softphone.core_data.serializable.SUserData

import kotlinx.coroutines.flow.Flow

interface UserDataStore {
    suspend fun setUserData(
        user: SUserData
    )

    suspend fun getUserData(): Flow<SUserData?>

    suspend fun removeUserData(): Boolean
}
