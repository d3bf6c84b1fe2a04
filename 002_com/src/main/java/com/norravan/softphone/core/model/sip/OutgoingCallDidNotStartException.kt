/*
 * An IllegalStateException subclass whose message is always "outgoing call did not start".
 */
package com.norravan.softphone.core.model.sip

class OutgoingCallDidNotStartException : IllegalStateException("outgoing call did not start")
