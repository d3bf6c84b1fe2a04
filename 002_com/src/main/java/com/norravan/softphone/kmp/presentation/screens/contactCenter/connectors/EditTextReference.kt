/*
 * Bound one-argument reference to AiccSendForm.editText, so text changes can be passed to the send
 * form as a String callback.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import kotlin.jvm.internal.FunctionReferenceImpl

private class EditTextReference(
    receiver: Any?,
) :
    FunctionReferenceImpl(
        1,
        receiver,
        AiccSendForm::class.java,
        "editText",
        "editText(Ljava/lang/String;)V",
        0,
    ),
    Function1<String, Any?> {
    /**
     * Casts the receiver on every call; a receiver of another type throws ClassCastException.
     */
    private fun edit(text: String) {
        (receiver as AiccSendForm).editText(text)
    }

    override fun invoke(text: String) {
        edit(text)
    }
}
