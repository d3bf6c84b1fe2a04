/*
 * Maps integer keys to call directions.
 */
package com.norravan.softphone.core.model.sip

enum class SipCallDirs(val key: Int) {
    OUTGOING(0),
    INCOMING(1),
    ;
    companion object {
        /**
         * Any other key gives null, so the cast throws.
         */
        fun from(directionKey: Int): SipCallDirs = entries.firstOrNull { it.key == directionKey } as SipCallDirs
    }
}
