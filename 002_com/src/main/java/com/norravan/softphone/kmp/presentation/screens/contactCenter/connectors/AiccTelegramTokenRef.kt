/*
 * Adapts a receiver into a one-string callback that passes each value to
 * AiccTelegramEditor.editToken.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

private class AiccTelegramTokenRef(
    receiver: Any?,
) : FunctionReferenceImpl(
    1,
    receiver,
    AiccTelegramEditor::class.java,
    "editToken",
    "editToken(Ljava/lang/String;)V",
    0,
),
    Function1<String, Any?> {
    /**
     * Throws ClassCastException when the receiver is not an AiccTelegramEditor.
     */
    override fun invoke(p0: String) {
        (receiver as AiccTelegramEditor).editToken(p0)
    }
}
