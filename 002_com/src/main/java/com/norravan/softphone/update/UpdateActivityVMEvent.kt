/*
 * Defines the closed set of events the update view model handles; because the class is sealed, the
 * when in obtainEvent must cover every case.
 */
package com.norravan.softphone.update

import com.norravan.softphone.core.service.update.UpdateStates

sealed class UpdateActivityVMEvent {
    data class SetUpdateState(val state: UpdateStates) : UpdateActivityVMEvent()

    data class StartUpdate(val isUpdateFromStore: Boolean) : UpdateActivityVMEvent()

    data class SetViewType(val type: Types) : UpdateActivityVMEvent()

    data object Download : UpdateActivityVMEvent()

    data object SkipUpdate : UpdateActivityVMEvent()
}
