/*
 * Prints a progress line, then returns the user info response from the base API; nothing is saved
 * here.
 */
package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core_data.network.baseApi.dto.GetUserInfoResponse

private suspend fun fetchAndSaveAllCommonDataUserInfo(
    repository: CommonRepositoryImpl
): GetUserInfoResponse {
    println("⏳ fetch userInfo")
    return repository.baseApi.getUserInfo()
}
