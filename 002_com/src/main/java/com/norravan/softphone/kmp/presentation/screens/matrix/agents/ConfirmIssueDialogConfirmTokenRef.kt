/*
 * Zero-argument callback bound to one view model; each invoke casts the stored receiver and calls
 * confirmIssueToken on it.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.agents

import kotlin.jvm.internal.FunctionReferenceImpl

private class ConfirmIssueDialogConfirmTokenRef(
    receiver: Any
) : FunctionReferenceImpl(0, receiver, BackofficeAiAgentsVM::class.java, "confirmIssueToken", "confirmIssueToken()V", 0), () -> Unit {
    override fun invoke() {
        (receiver as BackofficeAiAgentsVM).confirmIssueToken()
    }
}
