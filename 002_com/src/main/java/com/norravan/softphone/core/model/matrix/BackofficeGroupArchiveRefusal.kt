package com.norravan.softphone.core.model.matrix

/** Outcome of an archive refusal: the names to show and a count of hidden ones. */
data class BackofficeGroupArchiveRefusal(
    val names: List<String>,
    val hidden: Int,
)
