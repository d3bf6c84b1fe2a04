/*
 * Builds the user data kept on the device from two network results and writes it to the user data
 * store. The user fields come from the user-info result, and all the contragent fields come from
 * the current contract in the auth-info result. Both results must already be fetched before this
 * is called.
 */
package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core_data.network.baseApi.dto.GetAuthInfoResult
import com.norravan.softphone.core_data.network.baseApi.dto.GetUserInfoResult
import com.norravan.softphone.core_data.serializable.SContragent
import com.norravan.softphone.core_data.serializable.SUser
import com.norravan.softphone.core_data.serializable.SUserData

internal suspend fun CommonRepositoryImpl.setUserDataDeferred(
    userInfoResult: GetUserInfoResult,
    userAuthInfoResult: GetAuthInfoResult,
) {
    // Suspends until the store's setUserData returns, and writes one combined value per call.
    userDataStore.setUserData(
        SUserData(
            SUser(
                id = userInfoResult.userId,
                fullName = userInfoResult.fullName,
                avatarUri = userInfoResult.avatar,
                email = userInfoResult.email,
                phone = userInfoResult.phone,
                isBlocked = userInfoResult.isBlocked,
                isSupport = userInfoResult.isSupport
            ),
            SContragent(
                id = userAuthInfoResult.currentContract.contragent.contragentId.toString(),
                shortName = userAuthInfoResult.currentContract.contragent.shortName,
                verificationStatus = userAuthInfoResult.currentContract.contragent.status,
                orgType = userAuthInfoResult.currentContract.contragent.orgType,
                legalType = userAuthInfoResult.currentContract.contragent.legalType
            )
        )
    )
}
