/*
 * Wraps a receiver as a no-argument callback that closes the connectors dialog through
 * closeDialog.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

private class AiccViewCloseRef(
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
     * Any receiver other than AiccConnectorsVM fails this cast with ClassCastException.
     */
    override fun invoke() {
        (receiver as AiccConnectorsVM).closeDialog()
    }
}
