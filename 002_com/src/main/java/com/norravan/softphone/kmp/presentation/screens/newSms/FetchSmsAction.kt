/*
 * Runs one SMS fetch for a phone over the time range kept in the view model state, writing its
 * progress into that shared state. It sets the loading flag, calls fetchSmsMessagesUseCase, then
 * writes the final flags or an error toast. It never writes smsMessagesMap itself.
 */
package com.norravan.softphone.kmp.presentation.screens.newSms

import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core.model.sms.GetSmsParam
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes

internal class FetchSmsAction(
    private val phone: String,
    private val vm: SmsVM
) {
    /**
     * A phone not starting with "79" returns before LOADING is set, so loadingState keeps its
     * previous value.
     */
    suspend fun run() {
        // 1. Validar phone
        if (!phone.startsWith("79")) {
            vm._state.value = vm._state.value.copy(
                initState = InitStates.INIT
            )
            return
        }

        println("🔵 FETCH: Iniciando fetch para phone=$phone")

        // 2. Loading
        vm._state.value = vm._state.value.copy(loadingState = LoadingStates.LOADING)

        // 3. Obtener range
        val range = vm._state.value.smsFetchRange?.timeRange ?: run {
            // With no range, loading is closed as LOADED so the screen does not stay in LOADING,
            // and initState is left unchanged.
            vm._state.value = vm._state.value.copy(loadingState = LoadingStates.LOADED)
            return
        }

        // Both range bounds are asserted non-null. A null bound throws here while loadingState is
        // still LOADING.
        val param = GetSmsParam(
            phone,
            range.start!!,
            range.end!!
        )

        // 4. Ejecutar fetch
        val fetchResult = vm.fetchSmsMessagesUseCase(param)

        // 5. SUCCESS
        if (fetchResult.isSuccess) {
            println("🟢 FETCH: Completado exitosamente")
            println("🟡 FETCH: El Flow de init() debería emitir ahora automáticamente")

            // A Result is either a success or a failure, so only one of the two blocks below
            // writes state.
            vm._state.value = vm._state.value.copy(
                loadingState = LoadingStates.LOADED,
                initState = InitStates.INIT
            )
        }

        // 6. FAILURE
        fetchResult.exceptionOrNull()?.let { ex ->
            println("🔴 FETCH: Error - ${ex.message}")

            // A failure also ends loading and init, and it adds the FETCH_SMS_ERROR toast for the
            // UI to show.
            vm._state.value = vm._state.value.copy(
                loadingState = LoadingStates.LOADED,
                initState = InitStates.INIT,
                toastNotification = ToastNotificationTypes.FETCH_SMS_ERROR
            )
        }
    }
}
