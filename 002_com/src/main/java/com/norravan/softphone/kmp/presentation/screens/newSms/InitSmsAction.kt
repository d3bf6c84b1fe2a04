/*
 * Starts observing stored SMS for a phone. It checks the phone and the time range in state, gets a
 * flow from getSmsUseCase, and collects it with InitSmsCollector, which writes each emission into
 * state. A failed use case result sets initState to ERROR and clears the message map.
 */
package com.norravan.softphone.kmp.presentation.screens.newSms

import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.model.sms.GetSmsParam

internal class InitSmsAction(
    private val phone: String,
    private val vm: SmsVM
) {
    suspend fun run() {

        // 1. Validar phone
        if (!phone.startsWith("79")) {
            vm._state.value = vm._state.value.copy(initState = InitStates.INIT)
            return
        }

        val range = vm._state.value.smsFetchRange?.timeRange

        // With a missing range, init ends as INIT without calling the use case, and smsMessagesMap
        // is left unchanged.
        if (range == null) {
            vm._state.value = vm._state.value.copy(initState = InitStates.INIT)
            return
        }

        println("🔵 INIT: Llamando getSmsUseCase con phone=$phone")

        val param = GetSmsParam(
            phone,
            range.start!!,
            range.end!!
        )

        val flowResult = vm.getSmsUseCase(param)

        // SUCCESS
        if (flowResult.isSuccess) {

            val flow = flowResult.getOrThrow()

            println("🟢 INIT: getSmsUseCase SUCCESS, iniciando collect")

            // Collect suspends run until the flow completes, and each emitted map replaces
            // smsMessagesMap.
            flow.collect(InitSmsCollector(vm))
        }

        // FAILURE
        flowResult.exceptionOrNull()?.let { ex ->

            println("🔴 INIT: getSmsUseCase FAILED - ${ex.message}")

            vm._state.value =
                vm._state.value.copy(
                    initState = InitStates.ERROR,
                    smsMessagesMap = emptyMap()
                )
        }
    }
}
