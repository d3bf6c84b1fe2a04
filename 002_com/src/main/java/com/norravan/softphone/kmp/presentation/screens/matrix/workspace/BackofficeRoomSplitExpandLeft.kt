/*
 * Builds a zero-argument function from a receiver that calls expand on it, with reflection
 * metadata naming BackofficeRoomTabsHolder.expand.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.workspace

import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound reference to [BackofficeRoomTabsHolder.expand]. */
private class BackofficeRoomSplitExpandLeft(receiver: Any) :
    FunctionReferenceImpl(0, receiver, BackofficeRoomTabsHolder::class.java, "expand", "expand()V", 0),
    () -> Unit {
    /**
     * The receiver is typed Any, so a non-holder receiver fails here with ClassCastException.
     */
    override fun invoke() { (receiver as BackofficeRoomTabsHolder).expand() }
}
