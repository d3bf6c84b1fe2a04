/*
 * Pairs a backoffice Matrix room with a flag recording whether it is added.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom

data class GroupRoomRow(val room: BackofficeMatrixRoom, val isAdded: Boolean)
