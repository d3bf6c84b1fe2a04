/*
 * Bound one-argument reference to AiccCreateConnectorForm.editToken, so each token edit reaches
 * the form through a String callback.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import kotlin.jvm.internal.FunctionReferenceImpl

private class EditTokenReference(
    receiver: Any?,
) :
    FunctionReferenceImpl(
        1,
        receiver,
        AiccCreateConnectorForm::class.java,
        "editToken",
        "editToken(Ljava/lang/String;)V",
        0,
    ),
    Function1<String, Any?> {
    /**
     * The receiver is cast on every call; any type other than the form throws ClassCastException.
     */
    private fun edit(token: String) {
        (receiver as AiccCreateConnectorForm).editToken(token)
    }

    override fun invoke(token: String) {
        edit(token)
    }
}
