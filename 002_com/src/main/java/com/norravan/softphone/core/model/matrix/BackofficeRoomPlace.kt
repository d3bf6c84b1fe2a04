/*
 * Places a room within a group, ordered there by its sort key string.
 */
package com.norravan.softphone.core.model.matrix

data class BackofficeRoomPlace(val groupId: String, val sortKey: String)
