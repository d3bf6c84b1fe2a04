/*
 * Passes AiccConnectorsVM.closeDialog around as a no-argument function value, bound to the
 * receiver given at construction.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import kotlin.jvm.internal.FunctionReferenceImpl

private class CloseCreateConnectorDialog7(
    receiver: Any?,
) :
    FunctionReferenceImpl(
        0,
        receiver,
        AiccConnectorsVM::class.java,
        "closeDialog",
        "closeDialog()V",
        0,
    ),
    Function0<Any?> {
    /**
     * Casting fails with ClassCastException if the receiver is not an AiccConnectorsVM.
     */
    private fun close() {
        (receiver as AiccConnectorsVM).closeDialog()
    }

    override fun invoke() {
        close()
    }
}
