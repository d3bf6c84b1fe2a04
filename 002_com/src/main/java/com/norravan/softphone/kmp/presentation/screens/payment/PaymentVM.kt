/*
 * Turns payment-screen events from obtainEvent into copies of one PaymentVMState exposed as a
 * StateFlow. On creation it keeps the current account in that state. Loading methods and
 * requesting a link each run in viewModelScope, set LOADING before the use-case call and LOADED
 * after, and store the result or an error marker. A link request reads the amount set earlier
 * through SetAmount.
 */
package com.norravan.softphone.kmp.presentation.screens.payment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.useCase.account.GetCurrentAccountUseCase
import com.norravan.softphone.core.useCase.payment.GetPaymentLinkUseCase
import com.norravan.softphone.core.useCase.payment.GetPaymentMethodsUseCase
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class PaymentVM(
  private val getPaymentMethodsUseCase: GetPaymentMethodsUseCase,
  private val getPaymentLinkUseCase: GetPaymentLinkUseCase,
  private val getCurrentAccountUseCase: GetCurrentAccountUseCase,
) : ViewModel(), EventHandler<PaymentVMEvent> {

    /**
     * Every update replaces the whole state with a copy, so each change must start from the latest
     * _state.value.
     */
    private val _state: MutableStateFlow<PaymentVMState> =
        MutableStateFlow(PaymentVMState())
    val state: StateFlow<PaymentVMState> = _state

    init {
        // The collector runs until viewModelScope is cancelled, so account changes keep reaching
        // the state.
        viewModelScope.launch {
            launch {
                // Keep the current account in the state
                getCurrentAccountUseCase().collect { account ->
                    _state.value = _state.value.copy(currentAccount = account)
                }
            }
        }
    }

    override fun obtainEvent(event: PaymentVMEvent) {
        when (event) {
            // Calling with no argument uses the null default, which clears the toast.
            PaymentVMEvent.ToastReset -> setToastNotificationType()
            PaymentVMEvent.GetPaymentMethods -> getPaymentMethods()
            is PaymentVMEvent.SetAmount -> setAmount(event.amount, event.error)
            // The null default clears the link so the screen leaves the payment page.
            PaymentVMEvent.ResetPayment -> setPaymentLink()
            is PaymentVMEvent.GetPaymentLink -> getPaymentLink(event.paymentMethodId)
        }
    }

    private fun setToastNotificationType(type: ToastNotificationTypes? = null) {
        _state.value = _state.value.copy(toastNotificationType = type)
    }

    private fun setPaymentLink(url: String? = null) {
        _state.value = _state.value.copy(paymentLink = url)
    }

    private fun setAmount(amount: String, hasError: Boolean) {
        _state.value = _state.value.copy(amount = amount, isValidationError = hasError)
    }

    private fun getPaymentMethods() {
        viewModelScope.launch {
            // Resetting initState to DEFAULT hides an earlier INIT or ERROR while the new request
            // runs.
            _state.value = _state.value.copy(
                loadingState = LoadingStates.LOADING,
                initState = InitStates.DEFAULT,
            )
            val paymentMethodsResult = getPaymentMethodsUseCase()
            paymentMethodsResult.onSuccess { paymentMethods ->
                _state.value = _state.value.copy(
                    paymentMethods = paymentMethods,
                    initState = InitStates.INIT,
                )
            }
            paymentMethodsResult.onFailure {
                _state.value = _state.value.copy(initState = InitStates.ERROR)
            }
            // This runs after either branch, so loading always ends.
            _state.value = _state.value.copy(loadingState = LoadingStates.LOADED)
        }
    }

    private fun getPaymentLink(paymentMethodId: Int) {
        viewModelScope.launch {
            _state.value = _state.value.copy(loadingState = LoadingStates.LOADING)
            // With no amount set, the use case is not called and the result is null, so neither a
            // toast nor a link appears.
            val paymentLinkResult = _state.value.amount?.let {
                getPaymentLinkUseCase(
                    Pair(it, paymentMethodId)
                )
            }
            // A failed request shows a server-error toast, and the link stays unchanged.
            paymentLinkResult?.onFailure {
                setToastNotificationType(ToastNotificationTypes.SERVER_ERROR)
            }
            paymentLinkResult?.onSuccess { url ->
                setPaymentLink(url)
            }
            _state.value = _state.value.copy(loadingState = LoadingStates.LOADED)
        }
    }


}
