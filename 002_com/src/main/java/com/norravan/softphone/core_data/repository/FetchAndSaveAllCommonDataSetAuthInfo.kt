/*
 * Prints a progress line, then saves the auth method and tfaCodeChannels from a user info result
 * into the auth data store.
 */
package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core_data.network.baseApi.dto.GetUserInfoResult

internal suspend fun fetchAndSaveAllCommonDataSetAuthInfo(
    repository: CommonRepositoryImpl,
    userInfoResult: GetUserInfoResult
) {
    println("💾 setting authDataStore")
    repository.authDataStore.setAuthInfo(
        authMethod = userInfoResult.authMethod,
        tfaCodeChannels = userInfoResult.tfaCodeChannels.toSet()
    )
}
