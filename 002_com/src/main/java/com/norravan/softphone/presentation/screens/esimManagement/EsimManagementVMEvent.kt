/*
 * A closed set of event values where objects carry no data and data classes carry a payload, and
 * because the class is sealed an exhaustive `when` must handle every case.
 */
package com.norravan.softphone.presentation.screens.esimManagement

import com.norravan.softphone.core.model.simCard.EsimCard
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes

sealed class EsimManagementVMEvent {
    data object Init: EsimManagementVMEvent()
    data object FetchEsimCards: EsimManagementVMEvent()
    data object ResetNotification: EsimManagementVMEvent()
    data class SelectEsimCard(val esimCard: EsimCard): EsimManagementVMEvent()
    /**
     * Selects by an integer service id instead of by an EsimCard instance.
     */
    data class SelectEsimCardByServiceId(val serviceId: Int): EsimManagementVMEvent()
    data object ClearSelectedEsimCard: EsimManagementVMEvent()
    data class ChargeSimBalance(val statId: String, val tariffPeriodId: String): EsimManagementVMEvent()
    data class ShowActivationResult(val resultCode: Int): EsimManagementVMEvent()
    data class ShowToast(val type: ToastNotificationTypes): EsimManagementVMEvent()
    data class GenerateQrCode(val token: String): EsimManagementVMEvent()
    /**
     * Pairs the text to copy with a separate name for that text.
     */
    data class CopyActivationComponent(
        val component: String,
        val componentName: String
    ): EsimManagementVMEvent()
    data class ActivateEsim(val token: String): EsimManagementVMEvent()
}
