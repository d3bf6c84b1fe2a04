/*
 * Maps the main screen's init state, the common-data fetch state and account flags to one load
 * action; the `when` checks its cases in order, so the first match wins.
 */
@file:JvmName("MainDataLoadActionKt")

package com.norravan.softphone.kmp.presentation.screens.main

import com.norravan.softphone.core.enums.FetchingDataState

fun decideMainDataLoadAction(
    initState: MainInitStates,
    commonDataFetchingState: FetchingDataState,
    hasUserAndAccount: Boolean,
    hasObservedCommonFetchingState: Boolean,
    hasCurrentAccountRow: Boolean,
): MainDataLoadAction {
    // No action is taken until the common fetch state has been observed at least once.
    if (!hasObservedCommonFetchingState) {
        return MainDataLoadAction.NONE
    }

    val needsMainDataLoad = initState == MainInitStates.NEED_FETCH_COMMON_DATA ||
        initState == MainInitStates.NEED_FETCH_SIP_DATA
    val commonDataFinished = commonDataFetchingState == FetchingDataState.FULFILLED ||
        commonDataFetchingState == FetchingDataState.REJECTED

    return when {
        // A DEFAULT fetch state starts a common fetch for either init state before any SIP case is
        // checked.
        needsMainDataLoad && commonDataFetchingState == FetchingDataState.DEFAULT ->
            MainDataLoadAction.FETCH_COMMON

        // Common data has finished (fulfilled or rejected), but the init state still asks for it,
        // so it is fetched again.
        initState == MainInitStates.NEED_FETCH_COMMON_DATA && commonDataFinished ->
            MainDataLoadAction.FETCH_COMMON

        initState == MainInitStates.NEED_FETCH_SIP_DATA &&
            commonDataFinished &&
            hasUserAndAccount ->
            MainDataLoadAction.FETCH_SIP

        // This case is reached only when the SIP case above did not match, which here means there
        // is no user and account.
        initState == MainInitStates.NEED_FETCH_SIP_DATA &&
            commonDataFetchingState == FetchingDataState.FULFILLED &&
            !hasCurrentAccountRow ->
            MainDataLoadAction.CURRENT_ACCOUNT_INACTIVE

        else -> MainDataLoadAction.NONE
    }
}
