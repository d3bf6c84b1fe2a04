@file:JvmName("AiccClientContextRepositoryKt")

package com.norravan.softphone.core.repository

/** The client card's page of dialogs. */
const val AICC_DIALOGS_LIMIT: Int = 20

/** How long resolved related contacts of a client are considered fresh. */
const val AICC_RELATED_STALE_MS: Long = 60_000
