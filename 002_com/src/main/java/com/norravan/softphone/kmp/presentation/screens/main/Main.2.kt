package com.norravan.softphone.kmp.presentation.screens.main

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.norravan.softphone.core.model.sip.SipCallLog
import com.norravan.softphone.core.model.sipAccount.SipAccount

// Reads and writes the delegated UI state values used by the main screen's bottom sheets,
// dial pad panel, VPN alert, restrict toast, search field and call log list.

// Reads the current view model state
private fun mainVmState(viewState: State<MainVMState>): MainVMState {
  // When called during composition, reading value registers the read, so the caller recomposes
  // when this state changes.
  return viewState.value
}

// Reads the current UI state
private fun mainUiState(uiState: State<MainUiState>): MainUiState {
  return uiState.value
}

// Reads the current UI flags
private fun mainUiFlags(uiFlags: State<MainUiFlags>): MainUiFlags {
  return uiFlags.value
}

// Reads whether a VPN connection is active
private fun isVpnConnected(isVPNConnected: State<Boolean>): Boolean {
  return isVPNConnected.value
}

private fun bottomSheetType(bottomSheetType: MutableState<BottomSheetTypes?>): BottomSheetTypes? {
  return bottomSheetType.value
}

private fun setBottomSheetType(bottomSheetType: MutableState<BottomSheetTypes?>, value: BottomSheetTypes?) {
  // Writing value schedules recomposition of every reader of this state, and null means no bottom
  // sheet is shown.
  bottomSheetType.value = value
}

private fun isDialPadBottomSheetVisible(dialPadBottomSheetVisible: MutableState<Boolean>): Boolean {
  return dialPadBottomSheetVisible.value
}

private fun setDialPadBottomSheetVisible(dialPadBottomSheetVisible: MutableState<Boolean>, value: Boolean) {
  dialPadBottomSheetVisible.value = value
}

private fun isDialPadPanelVisible(dialPadPanelVisible: MutableState<Boolean>): Boolean {
  return dialPadPanelVisible.value
}

private fun setDialPadPanelVisible(dialPadPanelVisible: MutableState<Boolean>, value: Boolean) {
  dialPadPanelVisible.value = value
}

private fun isShowVpnAlert(showVpnAlert: MutableState<Boolean>): Boolean {
  return showVpnAlert.value
}

private fun setShowVpnAlert(showVpnAlert: MutableState<Boolean>, value: Boolean) {
  showVpnAlert.value = value
}

/**
 * A null value means no callback is pending.
 */
private fun pendingCallback(pendingCallback: MutableState<Pair<String, com.norravan.softphone.core.model.sipAccount.SipAccount>?>): Pair<String, com.norravan.softphone.core.model.sipAccount.SipAccount>? {
  return pendingCallback.value
}

private fun setPendingCallback(pendingCallback: MutableState<Pair<String, com.norravan.softphone.core.model.sipAccount.SipAccount>?>, value: Pair<String, com.norravan.softphone.core.model.sipAccount.SipAccount>?) {
  pendingCallback.value = value
}

private fun isShowRestrictToast(showRestrictToast: MutableState<Boolean>): Boolean {
  return showRestrictToast.value
}

private fun setShowRestrictToast(showRestrictToast: MutableState<Boolean>, value: Boolean) {
  showRestrictToast.value = value
}

private fun searchQuery(searchQuery: MutableState<String>): String {
  return searchQuery.value
}

private fun setSearchQuery(searchQuery: MutableState<String>, value: String) {
  searchQuery.value = value
}

private fun filteredCallLogs(filteredCallLogs: MutableState<List<SipCallLog>>): List<SipCallLog> {
  return filteredCallLogs.value
}

private fun setFilteredCallLogs(filteredCallLogs: MutableState<List<SipCallLog>>, value: List<SipCallLog>) {
  // The list is replaced as a whole, so readers see the new list only after this assignment.
  filteredCallLogs.value = value
}

// Drops the pending callback and closes the bottom sheet; if the SIP account selector
// was open, the dial pad sheet is reopened first.
private fun dismissSipAccountsSelector(
  reopenDialPadSheet: () -> Unit,
  pendingCallback: MutableState<Pair<String, SipAccount>?>,
  bottomSheetType: MutableState<BottomSheetTypes?>,
) {
  // The pending callback is dropped on every dismissal, whichever sheet was open.
  setPendingCallback(pendingCallback, null)
  // The type has to be read before the next line clears it, or the dial pad sheet would never be
  // reopened.
  if (bottomSheetType(bottomSheetType) == BottomSheetTypes.SIP_ACCOUNTS_SELECTOR) reopenDialPadSheet()
  // This runs after reopenDialPadSheet, so any sheet type that callback sets is replaced with null
  // here.
  setBottomSheetType(bottomSheetType, null)
}
