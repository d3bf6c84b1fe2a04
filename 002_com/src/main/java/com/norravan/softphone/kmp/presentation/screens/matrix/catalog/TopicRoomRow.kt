package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom

/** One topic-picker row: the topic thread and whether it is added. */
data class TopicRoomRow(val thread: BackofficeMatrixRoom, val isAdded: Boolean)
