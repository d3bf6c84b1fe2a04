/*
 * Saves the auth method and tfaCodeChannels from a user info result into the auth data store,
 * printing nothing.
 */
package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core_data.network.baseApi.dto.GetUserInfoResult

private suspend fun fetchAndSaveUserContragentDataSetAuthInfo(
    repository: CommonRepositoryImpl,
    userInfoResult: GetUserInfoResult
) {
    repository.authDataStore.setAuthInfo(
        authMethod = userInfoResult.authMethod,
        tfaCodeChannels = userInfoResult.tfaCodeChannels.toSet()
    )
}
