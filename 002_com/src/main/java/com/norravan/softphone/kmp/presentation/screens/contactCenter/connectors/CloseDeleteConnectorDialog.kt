/*
 * Closes the dialog through AiccConnectorsVM.closeDialog when invoked, wrapping that call as a
 * zero-argument function bound to one receiver.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import kotlin.jvm.internal.FunctionReferenceImpl

private class CloseDeleteConnectorDialog(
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
     * The receiver is cast on every call, so a wrong type fails only here.
     */
    private fun close() {
        (receiver as AiccConnectorsVM).closeDialog()
    }

    override fun invoke() {
        close()
    }
}
