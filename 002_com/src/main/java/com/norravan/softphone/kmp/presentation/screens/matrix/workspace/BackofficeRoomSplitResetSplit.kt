/*
 * Turns a receiver into a zero-argument function bound to resetSplit, with the "resetSplit()V"
 * signature given for reflection.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.workspace

import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound reference to [BackofficeRoomTabsHolder.resetSplit]. */
private class BackofficeRoomSplitResetSplit(receiver: Any) :
    FunctionReferenceImpl(0, receiver, BackofficeRoomTabsHolder::class.java, "resetSplit", "resetSplit()V", 0),
    () -> Unit {
    /**
     * The cast happens on each call, so a wrong receiver type fails only when invoked.
     */
    override fun invoke() { (receiver as BackofficeRoomTabsHolder).resetSplit() }
}
