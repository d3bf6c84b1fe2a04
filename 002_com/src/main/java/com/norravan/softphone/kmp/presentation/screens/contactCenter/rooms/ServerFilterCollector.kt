/*
 * On every emitted server filter, notifies the controller through onServerFilterChanged; the
 * filter value itself is not passed on.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsFilter

import kotlinx.coroutines.flow.FlowCollector

internal class ServerFilterCollector(
    private val controller: AiccRoomsController,
) : FlowCollector<AiccRoomsFilter> {
    override suspend fun emit(filter: AiccRoomsFilter) {
        controller.onServerFilterChanged()
    }
}
