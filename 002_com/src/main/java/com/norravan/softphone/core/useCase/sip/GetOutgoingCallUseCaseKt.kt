/*
 * Decides whether a call state belongs to an outgoing session: the four OUTGOING_ setup states,
 * plus ERROR and ENDED, so failed or finished calls still match.
 */
@file:JvmName("GetOutgoingCallUseCaseKt")

package com.norravan.softphone.core.useCase.sip

import com.norravan.softphone.core.model.sip.SipCallStates

fun SipCallStates.isOutgoingCallSessionState(): Boolean = this == SipCallStates.OUTGOING_INIT ||
    this == SipCallStates.OUTGOING_PROGRESS ||
    this == SipCallStates.OUTGOING_RINGING ||
    this == SipCallStates.OUTGOING_EARLY_MEDIA ||
    this == SipCallStates.ERROR ||
    this == SipCallStates.ENDED
