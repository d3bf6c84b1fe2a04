/*
 * One-argument callback bound to one view model; each invoke casts the receiver and passes the
 * search text unchanged to setSearch.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.agents

import kotlin.jvm.internal.FunctionReferenceImpl

private class SetSearchRef(
    receiver: Any
) : FunctionReferenceImpl(1, receiver, BackofficeAiAgentsVM::class.java, "setSearch", "setSearch(Ljava/lang/String;)V", 0), (String) -> Unit {
    override fun invoke(search: String) {
        (receiver as BackofficeAiAgentsVM).setSearch(search)
    }
}
