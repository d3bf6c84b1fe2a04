package com.norravan.softphone.kmp.presentation.screens.profileNew

/** Overlays the externally loaded data onto the internal profile state. */
fun profileViewState6(
    internalState: ProfileVMState,
    externalState: ProfileVMState,
): ProfileVMState {
    // External values always replace internal ones, even when null; all other fields stay from the
    // internal state.
    return internalState.copy(
        currentContract = externalState.currentContract,
        userContragent = externalState.userContragent,
        authInfo = externalState.authInfo,
        commonFetchingDataState = externalState.commonFetchingDataState,
    )
}
