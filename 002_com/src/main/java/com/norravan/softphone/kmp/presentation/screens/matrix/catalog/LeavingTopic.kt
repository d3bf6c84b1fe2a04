package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom

/**
 * A thread the operator is leaving, with the names of the rooms they'll leave.
 */
data class LeavingTopic(val thread: BackofficeMatrixRoom, val roomNames: List<String>)
