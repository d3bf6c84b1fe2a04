/*
 * Turns a receiver into a no-argument callback that calls closeDialog on the connectors view
 * model.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

private class AiccTelegramCloseRef(
    receiver: Any?,
) : FunctionReferenceImpl(
    0,
    receiver,
    AiccConnectorsVM::class.java,
    "closeDialog",
    "closeDialog()V",
    0,
),
    Function0<Any?> {
    /**
     * The cast fails with ClassCastException for any receiver other than AiccConnectorsVM.
     */
    override fun invoke() {
        (receiver as AiccConnectorsVM).closeDialog()
    }
}
