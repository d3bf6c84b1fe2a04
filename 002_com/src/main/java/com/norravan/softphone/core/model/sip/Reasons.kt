/*
 * Nine failure reasons, ending with UNKNOWN; OutgoingCallFailure stores one of these.
 */
package com.norravan.softphone.core.model.sip

enum class Reasons {
    BUSY,
    DECLINED,
    NOT_ANSWERED,
    UNAVAILABLE,
    NOT_FOUND,
    FORBIDDEN,
    NETWORK,
    SERVER_ERROR,
    UNKNOWN,
}
