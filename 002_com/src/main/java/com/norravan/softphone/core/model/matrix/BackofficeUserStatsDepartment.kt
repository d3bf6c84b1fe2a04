/*
 * Identifies a department by id and name, with an integer depth.
 */
package com.norravan.softphone.core.model.matrix

data class BackofficeUserStatsDepartment(
    val id: Int,
    val name: String,
    val depth: Int,
)
