package com.norravan.softphone.core.model.matrix

import kotlinx.serialization.Serializable

/** Department entry of the Backoffice feed. */
@Serializable
data class BackofficeFeedDepartment(
    val id: String = "",
    val name: String = "",
)
