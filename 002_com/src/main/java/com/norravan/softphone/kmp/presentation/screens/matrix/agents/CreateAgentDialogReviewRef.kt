/*
 * Zero-argument callback bound to one view model; each invoke casts the stored receiver and calls
 * reviewCreate.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.agents

import kotlin.jvm.internal.FunctionReferenceImpl

private class CreateAgentDialogReviewRef(
    receiver: Any
) : FunctionReferenceImpl(0, receiver, BackofficeAiAgentsVM::class.java, "reviewCreate", "reviewCreate()V", 0), () -> Unit {
    override fun invoke() {
        (receiver as BackofficeAiAgentsVM).reviewCreate()
    }
}
