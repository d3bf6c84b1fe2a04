/*
 * Wraps a ConferenceVM as a one-argument function that hands each ConferenceVMEvent to its
 * obtainEvent method.
 */
package com.norravan.softphone.kmp.presentation.screens.conference

import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound reference to [ConferenceVM.obtainEvent]. */
private class ObtainEventFunction(
    receiver: ConferenceVM,
) : FunctionReferenceImpl(1, receiver, ConferenceVM::class.java, "obtainEvent", "obtainEvent(Lcom/norravan/softphone/kmp/presentation/screens/conference/ConferenceVMEvent;)V", 0),
    Function1<ConferenceVMEvent, Unit> {
    /**
     * The base class stores the receiver untyped, so it is cast back to the ConferenceVM given to
     * the constructor.
     */
    override operator fun invoke(p0: ConferenceVMEvent) {
        (this.receiver as ConferenceVM).obtainEvent(p0)
    }
}
