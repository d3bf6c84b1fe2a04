/*
 * Zero-argument callback bound to one view model; each invoke casts the stored receiver and calls
 * its closeDialog.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.agents

import kotlin.jvm.internal.FunctionReferenceImpl

private class DutyDialogCloseRef(
    receiver: Any
) : FunctionReferenceImpl(0, receiver, BackofficeAiAgentsVM::class.java, "closeDialog", "closeDialog()V", 0), () -> Unit {
    override fun invoke() {
        (receiver as BackofficeAiAgentsVM).closeDialog()
    }
}
