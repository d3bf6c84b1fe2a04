package com.norravan.softphone.core_data.aicc.chat

/** How often the snapshot is saved. */
const val AICC_SNAPSHOT_SAVE_EVERY_MS = 15_000L

/** Time limit for reading the snapshot. */
const val AICC_SNAPSHOT_READ_MS = 2_000L
