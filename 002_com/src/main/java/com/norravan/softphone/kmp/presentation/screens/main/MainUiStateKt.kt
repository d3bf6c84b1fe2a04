/*
 * Maps the view-model state into one screen state and a pair of refresh flags. toMainUiState first
 * derives verification and SIP-account facts, then walks a when expression in which the first
 * matching branch decides the state. toMainUiFlags reads only loading states and hasLoadedOnce,
 * and keeps no state of its own.
 */
@file:JvmName("MainUiStateKt")

package com.norravan.softphone.kmp.presentation.screens.main

import com.norravan.softphone.core.enums.FetchingDataState
import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core.model.contragent.VerificationStatuses

/**
 * Маппит правила отображения текущего состояния для основного экрана в одно из MainUiState.
 * Приоритет — см. kdoc файла`MainUiState.kt`.
 *
 * Условия проверяются по порядку, первое выполненное определяет состояние.
 */
fun MainVMState.toMainUiState(hasOtherUsageTypeSipAccounts: Boolean): MainUiState {
    val verificationStatus = userContragent?.contragent?.verificationStatus
    val isRestricted = verificationStatus == VerificationStatuses.BLOCKED ||
            verificationStatus == VerificationStatuses.CREATED ||
            verificationStatus == VerificationStatuses.UNKNOWN
    val isDraft = verificationStatus == VerificationStatuses.DRAFT ||
            verificationStatus == VerificationStatuses.DRAFT_AGAIN

    val enabledSipAccounts = sipAccountsForCurrentAccount.filter { it.isEnabled }
    // ServerError needs both a rejected fetch and at least one missing piece of common data, so a
    // rejection with all data present falls through to the later checks.
    val commonFetchRejected = (userContragent == null ||
            currentAccount == null ||
            contractsWithAccounts.isEmpty())
            && commonDataFetchingState == FetchingDataState.REJECTED

    return when {
        isCurrentAccountInactive && currentAccount == null -> MainUiState.InactiveAccount
        commonFetchRejected -> MainUiState.ServerError
        // Loading is returned only before the first load and while initState differs from INIT.
        !hasLoadedOnce && initState != MainInitStates.INIT -> MainUiState.Loading
        isRestricted -> MainUiState.NeedVerification
        // This branch comes first, so an empty account list with other-usage-type accounts gives
        // NoMobileSipAccounts, not NoSipAccounts.
        enabledSipAccounts.isEmpty() && hasOtherUsageTypeSipAccounts -> MainUiState.NoMobileSipAccounts
        sipAccountsForCurrentAccount.isEmpty() -> MainUiState.NoSipAccounts
        sipAccountsForCurrentAccount.none { it.isEnabled } -> MainUiState.NoEnabledSipAccounts
        callLogs.isEmpty() -> MainUiState.NoCallLogs(isDraft)
        else -> MainUiState.Content
    }
}

fun MainVMState.toMainUiFlags(): MainUiFlags {
    val isRefreshing =
        loadingState == LoadingStates.LOADING || callLogsLoadingState == LoadingStates.LOADING
    // The second flag marks a refresh after data has loaded: LOADING with hasLoadedOnce false
    // gives (true, false).
    return MainUiFlags(isRefreshing, isRefreshing && hasLoadedOnce)
}
