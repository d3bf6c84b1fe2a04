/*
 * Lists call lifecycle states across incoming, outgoing, connected, hold and teardown phases, plus
 * UNKNOWN.
 */
package com.norravan.softphone.core.model.sip

enum class SipCallStates {
    INCOMING_RECEIVED,
    INCOMING_EARLY_MEDIA,
    OUTGOING_INIT,
    OUTGOING_PROGRESS,
    OUTGOING_EARLY_MEDIA,
    OUTGOING_RINGING,
    CONNECTED,
    STREAMS_RUNNING,
    PAUSED,
    PAUSING,
    RESUMING,
    ERROR,
    ENDED,
    RELEASED,
    UNKNOWN;
}
