package com.norravan.softphone.core.model.matrix

/** Number and names of the threads to archive. */
data class BackofficeThreadsToArchive(val count: Int, val names: List<String>)
