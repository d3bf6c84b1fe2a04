/*
 * Closed set of events a registration service can report: start and stop, state or network
 * changes, and errors carrying their throwable.
 */
package com.norravan.softphone.kmp.infrastructure

sealed class RegistrationServiceEvent {
    data object Started : RegistrationServiceEvent()
    data object Stopped : RegistrationServiceEvent()
    data class StateChanged(val state: RegistrationServiceState) : RegistrationServiceEvent()
    data class NetworkChanged(val isConnected: Boolean) : RegistrationServiceEvent()
    data class Error(val throwable: Throwable) : RegistrationServiceEvent()
}
