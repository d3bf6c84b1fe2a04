@file:JvmName("AiccKnowledgeControllerKt")

package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.knowledge

/** Preference key prefix for the entry last opened in a room; the room id is appended. */
const val AICC_KNOWLEDGE_OPENED_KEY = "cc.rooms.knowledge.opened."

/**
 * Delay in milliseconds before retrying a knowledge read.
 */
const val AICC_KNOWLEDGE_READ_RETRY_MS = 1000L
