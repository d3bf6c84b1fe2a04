package com.norravan.softphone.core.model.aicc.connectors

/** One fetched page: [rawCount] rows arrived, [totalCount] exist; [rows] are the ones kept. */
data class AiccRowsPage<T>(val rows: List<T>, val rawCount: Int, val totalCount: Int)
