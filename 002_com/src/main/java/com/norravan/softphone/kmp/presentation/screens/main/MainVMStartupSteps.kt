package com.norravan.softphone.kmp.presentation.screens.main

import com.norravan.softphone.core.model.contractAccounts.ContractAccounts
import kotlinx.coroutines.flow.update

/**
 * The startup observers MainVM launches from init, one coroutine each. Every step collects one
 * source for as long as the view model lives and copies what it sees into the state.
 */

// Current account.
internal suspend fun startupStep1(vm: MainVM) = vm.collectCurrentAccount()

// Every SIP account of every account.
internal suspend fun startupStep2(vm: MainVM) =
    vm.getAllSipAccountsUseCase().collect(AllSipAccountsCollector(vm))

// Contracts with their accounts.
internal suspend fun startupStep3(vm: MainVM) = ContractsLoader(vm).run()

// Reloads the call log when a call ends.
internal suspend fun startupStep4(vm: MainVM) = CallCountWatcher(vm).run()

// Outbound DID policy on a change of the current SIP account.
internal suspend fun startupStep5(vm: MainVM) = OutboundDidPolicyRefresher(vm).run()

// App settings: kept for the softphone flow, the telecom mode and post-call transcription.
internal suspend fun startupStep6(vm: MainVM) {
    vm.getAppSettingsUseCase().collect { settings ->
        vm.latestAppSettings = settings
        vm._state.update {
            it.copy(
                telecomMode = settings.telecomMode,
                isPostCallTranscriptionEnabled = settings.isTranscriptionEnabled,
            )
        }
        vm.refreshSoftphoneFlowState()
    }
}

// Whether the softphone runtime is on screen; it keeps the softphone flow on.
internal suspend fun startupStep7(vm: MainVM) {
    vm.navigationManager.isSoftphoneRuntimeActive.collect { active ->
        vm.isSoftphoneRuntimeActive = active
        vm.refreshSoftphoneFlowState()
    }
}

// Fetching state of the common data; the first value marks it as observed.
internal suspend fun startupStep8(vm: MainVM) {
    vm.getCommonFetchingStateUseCase().collect { fetchingState ->
        vm._state.update {
            it.copy(commonDataFetchingState = fetchingState, hasObservedCommonFetchingState = true)
        }
    }
}

// User and contragent; the user id goes to analytics.
internal suspend fun startupStep9(vm: MainVM) {
    vm.getUserContragentUseCase().collect { userContragent ->
        vm.setUserIdToAnalyticsUseCase(userContragent?.user?.id)
        vm._state.update { it.copy(userContragent = userContragent) }
    }
}

// Registration status of the SIP accounts.
internal suspend fun startupStep10(vm: MainVM) {
    vm.getSipAccountsRegistrationStatusUseCase().collect { status ->
        vm._state.update { it.copy(sipAccountsRegistrationStatus = status) }
    }
}

// Registration state of each SIP account, by account id.
internal suspend fun startupStep11(vm: MainVM) {
    vm.getSipAccountsRegistrationStateUseCase().collect { states ->
        vm._state.update { it.copy(sipAccountsRegistrationStates = states) }
    }
}

// SIP accounts of the current account.
internal suspend fun startupStep12(vm: MainVM) {
    vm.getSipAccountsForCurrentAccountUseCase().collect { sipAccounts ->
        vm._state.update { it.copy(sipAccountsForCurrentAccount = sipAccounts) }
    }
}

// Current contract.
internal suspend fun startupStep13(vm: MainVM) {
    vm.getCurrentContractUseCase().collect { contract ->
        vm._state.update { it.copy(currentContract = contract) }
    }
}

/** Copies each contracts list into the state. */
internal fun contractCollector(vm: MainVM): suspend (List<ContractAccounts>) -> Unit = { contracts ->
    vm._state.update { it.copy(contractsWithAccounts = contracts) }
}
