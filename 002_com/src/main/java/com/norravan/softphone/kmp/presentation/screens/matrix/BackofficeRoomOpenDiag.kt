/*
 * Carries the facts gathered when a room is opened; backofficeRoomOpenDiagLine turns one into a
 * single log line, masking and truncating only the error field.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.matrix.MatrixRoomAvailability

data class BackofficeRoomOpenDiag(
    val roomId: String,
    val outcome: String,
    val roomType: String?,
    val catalogAccess: String?,
    val availability: MatrixRoomAvailability?,
    val inSync: Boolean,
    val enter: String?,
    val join: String?,
    val history: String?,
    val unread: Int,
    val messages: Int,
    val error: String?,
)
