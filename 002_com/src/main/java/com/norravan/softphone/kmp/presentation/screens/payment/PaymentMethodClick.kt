/*
 * Click handler bound to one payment method; invoking it passes that method's id to
 * onSelectMethod.
 */
package com.norravan.softphone.kmp.presentation.screens.payment

import com.norravan.softphone.core.model.PaymentMethod

internal class PaymentMethodClick(
    private val onSelectMethod: (Int) -> Unit,
    private val method: PaymentMethod,
) : () -> Unit {
    override fun invoke(): Unit =
        onSelectMethod(method.id)
}
