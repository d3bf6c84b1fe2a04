/*
 * Bound one-argument reference to AiccCreateConnectorForm.editApiBase, letting the form's API base
 * edit be passed as a String callback.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import kotlin.jvm.internal.FunctionReferenceImpl

private class EditApiBaseReference(
    receiver: Any?,
) :
    FunctionReferenceImpl(
        1,
        receiver,
        AiccCreateConnectorForm::class.java,
        "editApiBase",
        "editApiBase(Ljava/lang/String;)V",
        0,
    ),
    Function1<String, Any?> {
    /**
     * Casts the receiver on every call; a receiver that is not the form throws ClassCastException.
     */
    private fun edit(base: String) {
        (receiver as AiccCreateConnectorForm).editApiBase(base)
    }

    override fun invoke(base: String) {
        edit(base)
    }
}
