/*
 * Fetches the current user's info from the repository's baseApi.
 */
package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core_data.network.baseApi.dto.GetUserInfoResponse

internal suspend fun CommonRepositoryImpl.userInfo(): GetUserInfoResponse =
    baseApi.getUserInfo()
