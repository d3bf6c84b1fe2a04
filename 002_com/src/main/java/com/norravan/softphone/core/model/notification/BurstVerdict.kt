package com.norravan.softphone.core.model.notification

/** Outcome of the burst check for one chat message. */
enum class BurstVerdict { SHOW, GROUPED, LIMITED }
