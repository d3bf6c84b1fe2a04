/*
 * Prints a progress line, then builds one SUserData record from two network results and writes it
 * to the user data store. The SUser part is copied field by field from the user info result. The
 * SContragent part is read from the current contract's contragent in the auth info result.
 */
package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core_data.network.baseApi.dto.GetAuthInfoResult
import com.norravan.softphone.core_data.network.baseApi.dto.GetUserInfoResult
import com.norravan.softphone.core_data.serializable.SContragent
import com.norravan.softphone.core_data.serializable.SUser
import com.norravan.softphone.core_data.serializable.SUserData

private suspend fun fetchAndSaveAllCommonDataSetUserData(
    repository: CommonRepositoryImpl,
    userInfoResult: GetUserInfoResult,
    userAuthInfoResult: GetAuthInfoResult
) {
    println("💾 setting userDataStore")
    // Every nested field is read without null checks, so both results must be fully populated
    // before this call.
    repository.userDataStore.setUserData(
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
                orgType = userAuthInfoResult.currentContract.contragent.orgType
            )
        )
    )
}
