/*
 * Adapts a receiver into a no-argument callback that closes the connectors dialog.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

private class AiccCallDialogCloseRef(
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
     * A receiver that is not AiccConnectorsVM makes this cast throw ClassCastException.
     */
    override fun invoke() {
        (receiver as AiccConnectorsVM).closeDialog()
    }
}
