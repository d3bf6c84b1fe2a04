/*
 * Wraps a RoomKnowledgeVM as a no-argument callable that runs its showList, while the base class
 * carries that name and signature.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound function reference to [RoomKnowledgeVM.showList].
private class ShowListReference(receiver: RoomKnowledgeVM) :
    FunctionReferenceImpl(0, receiver, RoomKnowledgeVM::class.java, "showList", "showList()V", 0),
    () -> Unit {
    /**
     * The cast succeeds because the constructor passes this same RoomKnowledgeVM to the base class
     * as receiver.
     */
    override fun invoke() {
        (receiver as RoomKnowledgeVM).showList()
    }
}
