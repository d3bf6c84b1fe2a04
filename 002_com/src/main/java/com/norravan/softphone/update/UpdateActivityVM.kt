/*
 * A view model that turns screen events into calls on the update, download, analytics and
 * update-state use cases. It holds the chosen view type in a state flow that the screen observes.
 * Events arrive through obtainEvent, and only SetViewType changes the held state. When an update
 * starts, the stored view type is read for the analytics payload, so SetViewType should come first
 * for that event to carry a real type.
 */
package com.norravan.softphone.update

import androidx.lifecycle.ViewModel
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.service.analytics.EventTypes
import com.norravan.softphone.core.useCase.analytics.SendEventToAnalyticsUseCase
import com.norravan.softphone.update.domain.useCase.DownloadApkUseCase
import com.norravan.softphone.update.domain.useCase.SetUpdateStateUseCase
import com.norravan.softphone.update.domain.useCase.UpdateAppUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class UpdateActivityVM(
    private val updateAppUseCase: UpdateAppUseCase,
    private val downloadApkUseCase: DownloadApkUseCase,
    private val sendEventToAnalyticsUseCase: SendEventToAnalyticsUseCase,
    private val setUpdateStateUseCase: SetUpdateStateUseCase,
) : ViewModel(), EventHandler<UpdateActivityVMEvent> {
    /**
     * Starts from a default UpdateVMState and is exposed read-only through state, so only
     * obtainEvent changes it.
     */
    private val _state: MutableStateFlow<UpdateVMState> =
        MutableStateFlow(UpdateVMState())
    val state: StateFlow<UpdateVMState> =
        _state

    override fun obtainEvent(event: UpdateActivityVMEvent) {
        when (event) {
            is UpdateActivityVMEvent.StartUpdate -> {
                // If no view type is set, update_type is sent as "UNKNOWN".
                sendEventToAnalyticsUseCase.invoke(
                    com.norravan.softphone.core.service.analytics.Event(
                        EventTypes.UPDATE_EVENT,
                        mapOf("update_type" to (_state.value?.viewType?.name ?: "UNKNOWN"))
                    )
                )
                // Runs after the analytics call, so the event is recorded even if this call
                // throws.
                updateAppUseCase(
                    event.isUpdateFromStore
                )
            }

            is UpdateActivityVMEvent.SetViewType -> {
                // copy keeps the other fields, and assigning a new instance makes the flow emit.
                _state.value = _state.value.copy(viewType = event.type)
            }

            UpdateActivityVMEvent.Download -> {
                downloadApkUseCase.invoke()
            }

            // Skipping only records analytics and leaves state unchanged.
            UpdateActivityVMEvent.SkipUpdate -> {
                sendEventToAnalyticsUseCase.invoke(
                    com.norravan.softphone.core.service.analytics.Event(
                        EventTypes.SKIP_UPDATE_EVENT
                    )
                )
            }

            is UpdateActivityVMEvent.SetUpdateState -> {
                setUpdateStateUseCase.invoke(
                    event.state
                )
            }
        }
    }
}
