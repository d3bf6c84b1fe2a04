/*
 * Prints a progress line, then returns the auth info response from the base API without storing
 * any of it.
 */
package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core_data.network.baseApi.dto.GetAuthInfoResponse

private suspend fun fetchAndSaveAllCommonDataUserAuthInfo(
    repository: CommonRepositoryImpl
): GetAuthInfoResponse {
    println("⏳ fetch userAuthInfo")
    return repository.baseApi.getAuthInfo()
}
