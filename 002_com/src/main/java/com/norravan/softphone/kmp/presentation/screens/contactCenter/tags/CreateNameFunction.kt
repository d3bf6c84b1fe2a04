/*
 * Wraps onCreateName on a bound receiver as a one-argument function.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.tags

import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

private class CreateNameFunction(receiver: Any) :
    FunctionReferenceImpl(
        1,
        receiver,
        AiccTagsActions::class.java,
        "onCreateName",
        "onCreateName(Ljava/lang/String;)V",
        0,
    ),
    Function1<String, Any?> {
    /**
     * The string is passed unchanged, and a receiver that is not AiccTagsActions throws
     * ClassCastException here.
     */
    override fun invoke(name: String) = (receiver as AiccTagsActions).onCreateName(name)
}
