package com.norravan.softphone.core.model.matrix

/** Activity of the people over [from]..[to]. */
data class BackofficeUsersActivity(
    val from: String,
    val to: String,
    val people: List<BackofficeActivityPerson>,
)
