/*
 * Tells whether an audio unit can play, record, do both, or is unknown.
 */
package com.norravan.softphone.core.model.sip

enum class AudioUnitCompatibilities {
    PLAY,
    RECORD,
    ALL,
    UNKNOWN
}
