/*
 * Assembles a ProfileVMState from the externally loaded contract, contragent, auth info and
 * fetching state, leaving the remaining fields at their constructor defaults.
 */
package com.norravan.softphone.kmp.presentation.screens.profileNew

import com.norravan.softphone.core.enums.FetchingDataState
import com.norravan.softphone.core.model.auth.AuthInfo
import com.norravan.softphone.core.model.contract.Contract
import com.norravan.softphone.core.model.userContragent.UserContragent

/** Builds a profile state holding only the externally loaded data. */
fun profileViewState5(
    commonFetchingDataState: FetchingDataState,
    currentContract: Contract?,
    userContragent: UserContragent?,
    authInfo: AuthInfo?,
): ProfileVMState {
    // A missing authInfo becomes a fresh AuthInfo(), so this field is never null here.
    return ProfileVMState(
        commonFetchingDataState = commonFetchingDataState,
        currentContract = currentContract,
        userContragent = userContragent,
        authInfo = authInfo ?: AuthInfo(),
    )
}
