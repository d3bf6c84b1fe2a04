package com.norravan.softphone.core.model.sip

/**
 * Types of call recordings
 */
enum class CallRecordingType {
    LOCAL,
    REMOTE,
    MIXED,
    UNKNOWN
}
