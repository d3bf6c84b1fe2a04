package com.norravan.softphone.kmp.desktop

/** What the watchdog should do about the failure in front of it. */
enum class WindowFailureAction { RECREATE, IGNORE, GIVE_UP }
