/*
 * Receives current-call updates and mirrors them into the view model. A non-null call is stored
 * with a formatted number and the contact's display name when one is found. A terminal or null
 * call persists the realtime transcription and stops realtime features under the shared mutex.
 */
package com.norravan.softphone.kmp.presentation.screens.activeCall

import com.norravan.softphone.core.model.sip.SipCall
import com.norravan.softphone.core.utils.PhoneNumberUtils
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.sync.withLock

internal class ObserveCurrentCallCollector(
  private val vm: ActiveCallVM,
) : FlowCollector<SipCall?>{
  override suspend fun emit(value: SipCall?) {
    // Updates that arrive while a switch is in progress are dropped.
    if (vm._isSwitching.value) return
    val newUsername =
      PhoneNumberUtils.formatToInternationalPhoneNumber(value?.remoteUsername.orEmpty())
    val contactDetail = value?.remoteUsername?.let { vm.getContactByPhoneNumberUseCase(it) }
    if (value != null) {
      vm._currentCall.value =
        value.copy(
          remoteUsername = newUsername,
          remoteDisplayName = contactDetail?.displayName ?: value.remoteDisplayName,
        )
      vm.lastCall = vm._currentCall.value
      if (vm.isCallTerminal(value)) {
        vm.realtimeFeatureMutex.withLock {
          vm.persistRealtimeTranscriptionForCallIfNeeded(value)
          vm.stopAllRealtimeFeatures()
        }
      }
    } else {
      // A null update carries no call, so the last stored call is the one persisted.
      val closedCall = vm.lastCall
      vm.lastCall = null
      vm._currentCall.value = null
      vm.realtimeFeatureMutex.withLock {
        vm.persistRealtimeTranscriptionForCallIfNeeded(closedCall)
        vm.stopAllRealtimeFeatures()
      }
    }
  }

}
