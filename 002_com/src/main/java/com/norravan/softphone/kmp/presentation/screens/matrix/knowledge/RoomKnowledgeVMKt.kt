/*
 * Declares only file-private constants: a 600 ms retry delay, an event buffer size, and query,
 * index and paging limits.
 */
@file:JvmName("RoomKnowledgeVMKt")

package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

private const val RETRY_DELAY_MS = 600L

private const val EVENT_BUFFER = 4

private const val MIN_QUERY_FOR_INDEX = 2
private const val INDEX_LIMIT = 120
private const val INDEX_PARALLEL = 4
private const val MAX_ALL_PAGES = 200
private const val ALL_PAGES_LIMIT = 100
