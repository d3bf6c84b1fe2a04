/*
 * A no-argument function that holds a reference to AiccConnectorsVM.closeDialog, so closing the
 * dialog can be passed as a callback.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import kotlin.jvm.internal.FunctionReferenceImpl

private class CloseCreateConnectorDialog3(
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
     * Casts the stored receiver on each call; a receiver of another type throws
     * ClassCastException.
     */
    private fun close() {
        (receiver as AiccConnectorsVM).closeDialog()
    }

    override fun invoke() {
        close()
    }
}
