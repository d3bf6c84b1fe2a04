/*
 * A zero-argument callback that calls closeDialog on the AiccConnectorsVM it was built with.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import kotlin.jvm.internal.FunctionReferenceImpl

private class CloseRenameConnectorDialog(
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
     * Casts the receiver to AiccConnectorsVM each call; any other type throws ClassCastException.
     */
    private fun close() {
        (receiver as AiccConnectorsVM).closeDialog()
    }

    override fun invoke() {
        close()
    }
}
