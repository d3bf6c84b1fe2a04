/*
 * Collects the main view model's state in a lifecycle-aware way and passes parts of it to three
 * side-effect handlers: data loading, SIP registration and permissions. Each handler gets
 * callbacks that only send MainVMEvent values to the view model. Most callbacks are remembered per
 * viewModel, so their identity holds across recompositions. The handlers share nothing except the
 * collected view state.
 */
package com.norravan.softphone.kmp.presentation.screens.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.norravan.softphone.core.enums.PermissionStatuses
import com.norravan.softphone.core.model.contragent.VerificationStatuses
import com.norravan.softphone.kmp.presentation.screens.main.handlers.DataLoaderHandler
import com.norravan.softphone.kmp.presentation.screens.main.handlers.SipPermissionHandler
import com.norravan.softphone.kmp.presentation.screens.main.handlers.SipRegistrationHandler

@Composable
fun MainRuntimeEffects(viewModel: MainVM) {
    val viewState by viewModel.state.collectAsStateWithLifecycle()
    // Only enabled accounts reach registration. The filter builds a new list on every
    // recomposition. List equality is structural, so the remember at 58 recreates its lambda only
    // when the contents change.
    val enabledSipAccounts = viewState.sipAccountsForCurrentAccount.filter { it.isEnabled }
    val userContragent = viewState.userContragent
    val currentAccount = viewState.currentAccount
    val initState = viewState.initState
    val commonDataFetchingState = viewState.commonDataFetchingState
    val hasObservedCommonFetchingState = viewState.hasObservedCommonFetchingState
    // Есть ли текущий аккаунт среди загруженных договоров
    val isCurrentAccountInContracts = viewState.contractsWithAccounts.any { contract ->
        contract.accounts.any { it.isCurrent }
    }
    val fetchAllCommonData = remember(viewModel) {
        { viewModel.obtainEvent(MainVMEvent.FetchAllCommonData) }
    }
    // Passed as onFetchSipAccounts, yet it sends two events: push registration first, then
    // FetchSipAccounts. The trailing Unit makes the lambda () -> Unit whatever obtainEvent
    // returns.
    val registerDeviceForPushNotifications = remember(viewModel) {
        {
            viewModel.obtainEvent(MainVMEvent.RegisterDeviceForPushNotifications)
            viewModel.obtainEvent(MainVMEvent.FetchSipAccounts)
            Unit
        }
    }
    val currentAccountInactive = remember(viewModel) {
        { viewModel.obtainEvent(MainVMEvent.CurrentAccountInactive) }
    }
    DataLoaderHandler(
        userContragent = userContragent,
        currentAccount = currentAccount,
        initState = initState,
        commonDataFetchingState = commonDataFetchingState,
        hasObservedCommonFetchingState = hasObservedCommonFetchingState,
        hasCurrentAccountRow = isCurrentAccountInContracts,
        onFetchCommonData = fetchAllCommonData,
        onFetchSipAccounts = registerDeviceForPushNotifications,
        onCurrentAccountInactive = currentAccountInactive,
    )

    val sipAccountsRegistrationStatus = viewState.sipAccountsRegistrationStatus
    // Registration is allowed for exactly three verification statuses. A null contragent or any
    // other status yields false.
    val canRegisterSipAccounts =
        viewState.userContragent?.contragent?.verificationStatus == VerificationStatuses.PRECHECKED ||
                viewState.userContragent?.contragent?.verificationStatus == VerificationStatuses.VERIFIED ||
                viewState.userContragent?.contragent?.verificationStatus == VerificationStatuses.DRAFT_AGAIN
    // Keyed on the list as well, so the event always carries the current enabled accounts rather
    // than the list from the first composition.
    val registerSipAccounts = remember(viewModel, enabledSipAccounts) {
        {
            viewModel.obtainEvent(MainVMEvent.RegisterSipAccounts(enabledSipAccounts))
            Unit
        }
    }
    val unRegisterSipAccounts = remember(viewModel) {
        { viewModel.obtainEvent(MainVMEvent.UnRegisterSipAccounts) }
    }
    SipRegistrationHandler(
        sipAccounts = enabledSipAccounts,
        sipAccountsRegistrationState = sipAccountsRegistrationStatus,
        isVerified = canRegisterSipAccounts,
        registerEvent = registerSipAccounts,
        unregisterEvent = unRegisterSipAccounts,
    )

    val permissionStatus = viewState.permissionStatus
    val telecomMode = viewState.telecomMode
    val initPhoneAccount = remember(viewModel) {
        { viewModel.obtainEvent(MainVMEvent.InitPhoneAccount) }
    }
    // The lambda parameter shadows the outer permissionStatus. It forwards whatever status the
    // handler reports.
    val setPermissionStatus = remember(viewModel) {
        { permissionStatus: PermissionStatuses ->
            viewModel.obtainEvent(MainVMEvent.SetPermissionStatus(permissionStatus))
        }
    }
    SipPermissionHandler(
        telecomMode = telecomMode,
        onInitPhoneAccount = initPhoneAccount,

        setPermissionStatus = setPermissionStatus,
        permissionStatus = permissionStatus,
    )
}
