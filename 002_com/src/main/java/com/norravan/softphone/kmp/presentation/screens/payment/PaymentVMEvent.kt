/*
 * UI actions handled by PaymentVM.obtainEvent; data classes carry the entered amount with its
 * error flag, or a method id.
 */
package com.norravan.softphone.kmp.presentation.screens.payment

sealed class PaymentVMEvent {

    data object GetPaymentMethods: PaymentVMEvent()

    data object ToastReset: PaymentVMEvent()

    data object ResetPayment: PaymentVMEvent()

    data class GetPaymentLink(val paymentMethodId: Int): PaymentVMEvent()

    data class SetAmount(val amount: String, val error:Boolean): PaymentVMEvent()

}
