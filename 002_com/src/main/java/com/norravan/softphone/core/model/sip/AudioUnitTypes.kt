package com.norravan.softphone.core.model.sip

/**
 * Kind of audio route; the names match the SIP library's so the mappers pair them by name.
 */
enum class AudioUnitTypes {
    EARPIECE,
    SPEAKER,
    HEADSET,
    HEADPHONES,
    BLUETOOTH,
    BLUETOOTHA2DP,
    UNKNOWN
}
