/*
 * Wraps dismissCreate on a bound receiver as a zero-argument function.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.tags

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The arity 0, name and JVM signature given to the base describe the referenced member.
 */
private class DismissCreateFunction(receiver: Any) :
    FunctionReferenceImpl(
        0,
        receiver,
        AiccTagsActions::class.java,
        "dismissCreate",
        "dismissCreate()V",
        0,
    ),
    Function0<Any?> {
    override fun invoke() = (receiver as AiccTagsActions).dismissCreate()
}
