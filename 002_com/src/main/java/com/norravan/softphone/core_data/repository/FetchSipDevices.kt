package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core_data.network.vpbxApi.dto.DevicesResponse

/**
 * Fetches SIP devices from the remote API filtered by user and enabled status
 */
internal suspend fun fetchSipDevices(
    repository: SipRepositoryImpl,
    userIdFilter: String,
    enabledFilter: String
): DevicesResponse {
    // Filters go as one list with the user filter first and the enabled filter second.
    return repository.vpbxApi.getSipDevicesForAccount(
        listOf(userIdFilter, enabledFilter)
    )
}
