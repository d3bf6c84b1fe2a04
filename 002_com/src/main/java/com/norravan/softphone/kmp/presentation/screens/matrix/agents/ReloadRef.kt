/*
 * Zero-argument callback bound to one view model; each invoke casts the receiver and calls reload.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.agents

import kotlin.jvm.internal.FunctionReferenceImpl

private class ReloadRef(
    receiver: Any
) : FunctionReferenceImpl(0, receiver, BackofficeAiAgentsVM::class.java, "reload", "reload()V", 0), () -> Unit {
    override fun invoke() {
        (receiver as BackofficeAiAgentsVM).reload()
    }
}
