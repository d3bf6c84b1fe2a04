/*
 * Calls getAuthInfo on the repository's base API and returns the response as is, without logging.
 */
package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core_data.network.baseApi.dto.GetAuthInfoResponse

private suspend fun fetchAccountInfoAuthInfoDeferred(
    repository: CommonRepositoryImpl
): GetAuthInfoResponse = repository.baseApi.getAuthInfo()
