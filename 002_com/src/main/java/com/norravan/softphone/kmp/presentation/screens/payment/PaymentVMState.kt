/*
 * Holds the payment screen's state as one immutable snapshot, with fields defaulting to empty
 * values, nulls and the DEFAULT enum states.
 */
package com.norravan.softphone.kmp.presentation.screens.payment

import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core.model.PaymentMethod
import com.norravan.softphone.core.model.account.Account
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes

/**
 * The amount is kept as raw entered text, so it starts blank. For "",
 * TopUpConstraints.rejectionFor gives null, but isValid still returns false.
 */
data class PaymentVMState(
    val loadingState: LoadingStates = LoadingStates.DEFAULT,
    val initState: InitStates = InitStates.DEFAULT,
    val paymentMethods: List<PaymentMethod> = emptyList(),
    val amount: String = "",
    val paymentLink: String? = null,
    val currentAccount: Account? = null,
    val isValidationError: Boolean = false,
    val toastNotificationType: ToastNotificationTypes? = null,
)
