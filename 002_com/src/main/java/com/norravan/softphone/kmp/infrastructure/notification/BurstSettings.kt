package com.norravan.softphone.kmp.infrastructure.notification

/** Burst grouping flag and per-minute limit taken from the governor's settings. */
data class BurstSettings(val group: Boolean, val perMinuteLimit: Int)
