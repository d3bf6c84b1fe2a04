/*
 * Holds the whole state of the main screen as one immutable value: the setup stage, the loading
 * and fetch states, permission and SIP registration status, call logs with their recording links,
 * and the chosen account, contract and related data. All fields are vals in a data class, so a
 * change means building a new instance, for example with copy.
 */
package com.norravan.softphone.kmp.presentation.screens.main

import com.norravan.softphone.core.enums.FetchingDataState
import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core.enums.PermissionStatuses
import com.norravan.softphone.core.model.account.Account
import com.norravan.softphone.core.model.app.TelecomModes
import com.norravan.softphone.core.model.contract.Contract
import com.norravan.softphone.core.model.contractAccounts.ContractAccounts
import com.norravan.softphone.core.model.sip.SipAccountRegistrationStates
import com.norravan.softphone.core.model.sip.SipCallLog
import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.softphone.core.model.sipAccount.SipAccountsRegistrationStatus
import com.norravan.softphone.core.model.userContragent.UserContragent
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes

/**
 * Every parameter has a default, so MainVMState() is a usable starting value. In it, initState is
 * NEED_FETCH_SIP_DATA, lists and maps are empty, and optional values such as currentAccount,
 * telecomMode, bottomSheetType and toastNotification are null. isFirstCallLogsLoad starts true and
 * hasLoadedOnce starts false. The generated equals compares every field, including list and map
 * contents.
 */
data class MainVMState(
    val initState: MainInitStates = MainInitStates.NEED_FETCH_SIP_DATA,
    val isNeedRefreshSipRegistration: Boolean = false,
    val callLogsLoadingState: LoadingStates = LoadingStates.DEFAULT,
    val loadingState: LoadingStates = LoadingStates.DEFAULT,
    val commonDataFetchingState: FetchingDataState = FetchingDataState.DEFAULT,
    val hasObservedCommonFetchingState: Boolean = false,
    val isCurrentAccountInactive: Boolean = false,
    val sipAccountsRegistrationStatus: SipAccountsRegistrationStatus = SipAccountsRegistrationStatus.DEFAULT,
    val permissionStatus: PermissionStatuses = PermissionStatuses.DEFAULT,
    val callLogs: List<SipCallLog> = listOf(),
    val sipAccountsForCurrentAccount: List<SipAccount> = listOf(),
    val allSipAccounts: List<SipAccount> = listOf(),
    val telecomMode: TelecomModes? = null,
    val currentAccount: Account? = null,
    val contractsWithAccounts: List<ContractAccounts> = emptyList(),
    val pendingDefaultAccountId: String? = null,
    val currentContract: Contract? = null,
    val userContragent: UserContragent? = null,
    val bottomSheetType: BottomSheetTypes? = null,
    val toastNotification: ToastNotificationTypes? = null,
    val isFirstCallLogsLoad: Boolean = true,
    val hasLoadedOnce: Boolean = false,
    val isPostCallTranscriptionEnabled: Boolean = false,
    val callLogsRecordingLinks: Map<String, CallLogRecordingLink> = emptyMap(),
    val sipAccountsRegistrationStates: Map<String, SipAccountRegistrationStates> = emptyMap(),
)
