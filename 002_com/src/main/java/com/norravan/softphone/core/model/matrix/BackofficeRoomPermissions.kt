/*
 * Holds a room's core role and secret-creation flag, defaulting to NONE and false.
 */
package com.norravan.softphone.core.model.matrix

data class BackofficeRoomPermissions(
    val role: BackofficeCoreRole = BackofficeCoreRole.NONE,
    val canCreateSecret: Boolean = false,
)
