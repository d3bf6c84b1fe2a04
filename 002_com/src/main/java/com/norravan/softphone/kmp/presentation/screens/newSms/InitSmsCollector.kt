/*
 * Takes each map emitted by the SMS flow, keyed by phone with its message list. It logs the sizes,
 * stores the map as smsMessagesMap and marks init as INIT.
 */
package com.norravan.softphone.kmp.presentation.screens.newSms

import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.model.sms.Sms
import kotlinx.coroutines.flow.FlowCollector

internal class InitSmsCollector(
    private val vm: SmsVM
) : FlowCollector<Map<String, List<Sms>>> {

    override suspend fun emit(value: Map<String, List<Sms>>) {
        println("🟡 INIT: Flow emitió - ${value.size} conversaciones")

        value.forEach { (phone, messages) ->
            println("   📱 $phone → ${messages.size} mensajes")
        }

        // Each emission replaces the map outright, so keys missing from the new map are dropped.
        vm._state.value = vm._state.value.copy(
            smsMessagesMap = value,
            initState = InitStates.INIT
        )
    }
}
