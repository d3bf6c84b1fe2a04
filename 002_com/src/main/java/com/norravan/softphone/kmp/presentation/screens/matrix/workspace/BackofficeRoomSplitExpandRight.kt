/*
 * Wraps a receiver as a no-argument function that runs BackofficeRoomTabsHolder.expand, with its
 * JVM signature recorded.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.workspace

import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound reference to [BackofficeRoomTabsHolder.expand]. */
private class BackofficeRoomSplitExpandRight(receiver: Any) :
    FunctionReferenceImpl(0, receiver, BackofficeRoomTabsHolder::class.java, "expand", "expand()V", 0),
    () -> Unit {
    /**
     * This calls the same no-argument expand as ExpandLeft, and no side is passed.
     */
    override fun invoke() { (receiver as BackofficeRoomTabsHolder).expand() }
}
