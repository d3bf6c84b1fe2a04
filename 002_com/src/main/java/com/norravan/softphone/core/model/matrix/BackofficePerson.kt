/*
 * Pairs a backoffice ID and a Matrix user ID with optional contact and name fields.
 */
package com.norravan.softphone.core.model.matrix

data class BackofficePerson(
    val id: String,
    val matrixUserId: String,
    val fullName: String?,
    val email: String?,
    val phone: String?,
    val displayName: String?,
)
