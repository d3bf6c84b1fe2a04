/*
 * One-argument callback bound to one view model; each invoke casts the stored receiver and passes
 * the policy text unchanged to editDutyPolicy.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.agents

import kotlin.jvm.internal.FunctionReferenceImpl

private class DutyDialogEditPolicyRef(
    receiver: Any
) : FunctionReferenceImpl(1, receiver, BackofficeAiAgentsVM::class.java, "editDutyPolicy", "editDutyPolicy(Ljava/lang/String;)V", 0), (String) -> Unit {
    override fun invoke(policy: String) {
        (receiver as BackofficeAiAgentsVM).editDutyPolicy(policy)
    }
}
