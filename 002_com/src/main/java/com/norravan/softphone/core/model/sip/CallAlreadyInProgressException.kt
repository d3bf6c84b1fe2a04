/*
 * IllegalStateException subtype with a fixed message, catchable by type apart from other state
 * errors.
 */
package com.norravan.softphone.core.model.sip

class CallAlreadyInProgressException :
    IllegalStateException("call already in progress")
