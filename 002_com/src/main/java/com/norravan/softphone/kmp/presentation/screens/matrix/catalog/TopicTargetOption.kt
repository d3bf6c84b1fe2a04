package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom

/** Destination candidate for topics: the catalog room and its title. */
data class TopicTargetOption(val room: BackofficeMatrixRoom, val title: String)
