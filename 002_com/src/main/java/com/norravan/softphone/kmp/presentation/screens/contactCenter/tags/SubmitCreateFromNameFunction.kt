/*
 * Wraps submitCreate on a bound receiver as a zero-argument function.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.tags

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Passes the same member and signature as SubmitCreateFunction, so both invoke submitCreate.
 */
private class SubmitCreateFromNameFunction(receiver: Any) :
    FunctionReferenceImpl(
        0,
        receiver,
        AiccTagsActions::class.java,
        "submitCreate",
        "submitCreate()V",
        0,
    ),
    Function0<Any?> {
    override fun invoke() = (receiver as AiccTagsActions).submitCreate()
}
