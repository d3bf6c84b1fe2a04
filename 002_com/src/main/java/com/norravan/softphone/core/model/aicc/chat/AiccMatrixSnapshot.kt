package com.norravan.softphone.core.model.aicc.chat

/** Snapshot schema version. */
const val AICC_SNAPSHOT_VERSION = 3

/** Snapshot age ceiling. */
const val AICC_SNAPSHOT_MAX_AGE_MS: Long = 24L * 60 * 60 * 1000 // 24 hours

/** How far ahead of "now" a snapshot timestamp may lie, to tolerate clock skew. */
const val AICC_SNAPSHOT_MAX_FUTURE_MS: Long = 60_000
