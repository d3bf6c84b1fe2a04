package com.norravan.softphone.kmp.platform.conference

/** What to do with the conference microphone in response to call activity. */
enum class ConferenceMicAction { NONE, MUTE, RESTORE }
