/*
 * Chooses at most one data-loading step for the main screen whenever its inputs change, by passing
 * the current fetch state and flags to decideMainDataLoadAction and running the callback that
 * matches its result. The composable keeps no state of its own, so callers must supply fresh
 * values on each recomposition.
 */
package com.norravan.softphone.kmp.presentation.screens.main.handlers

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.norravan.softphone.core.enums.FetchingDataState
import com.norravan.softphone.core.model.account.Account
import com.norravan.softphone.core.model.userContragent.UserContragent
import com.norravan.softphone.kmp.presentation.screens.main.MainDataLoadAction
import com.norravan.softphone.kmp.presentation.screens.main.MainInitStates
import com.norravan.softphone.kmp.presentation.screens.main.decideMainDataLoadAction

@Composable
internal fun DataLoaderHandler(
    userContragent: UserContragent?,
    currentAccount: Account?,
    initState: MainInitStates,
    commonDataFetchingState: FetchingDataState,
    hasObservedCommonFetchingState: Boolean,
    hasCurrentAccountRow: Boolean,
    onFetchCommonData: () -> Unit,
    onFetchSipAccounts: () -> Unit,
    onCurrentAccountInactive: () -> Unit
) {
    // The effect restarts when any of these six keys changes, so the matching callback may run
    // again after each change.
    LaunchedEffect(
        userContragent,
        currentAccount,
        initState,
        commonDataFetchingState,
        hasObservedCommonFetchingState,
        hasCurrentAccountRow
    ) {
        // User contragent and account collapse into one flag that is true only when both are
        // non-null.
        when (decideMainDataLoadAction(
            initState,
            commonDataFetchingState,
            userContragent != null && currentAccount != null,
            hasObservedCommonFetchingState,
            hasCurrentAccountRow
        )) {
            MainDataLoadAction.FETCH_COMMON -> onFetchCommonData()
            MainDataLoadAction.FETCH_SIP -> onFetchSipAccounts()
            MainDataLoadAction.CURRENT_ACCOUNT_INACTIVE -> onCurrentAccountInactive()
            // No callback runs for NONE.
            MainDataLoadAction.NONE -> Unit
        }
    }
}
