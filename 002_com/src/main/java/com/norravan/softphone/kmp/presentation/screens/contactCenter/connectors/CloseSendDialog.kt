/*
 * Wraps AiccConnectorsVM.closeDialog as a one-receiver, no-argument function value that can be
 * handed on as a close callback.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import kotlin.jvm.internal.FunctionReferenceImpl

private class CloseSendDialog(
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
     * Throws ClassCastException here when the receiver is not an AiccConnectorsVM.
     */
    private fun close() {
        (receiver as AiccConnectorsVM).closeDialog()
    }

    override fun invoke() {
        close()
    }
}
