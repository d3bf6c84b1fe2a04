/*
 * Fetches the current auth info from the repository's baseApi.
 */
package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core_data.network.baseApi.dto.GetAuthInfoResponse

internal suspend fun CommonRepositoryImpl.userAuthInfo(): GetAuthInfoResponse =
    baseApi.getAuthInfo()
