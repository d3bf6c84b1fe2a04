/*
 * Converts the Matrix view-model state into a catalog snapshot, copying its fields and flattening
 * the people-by-MXID map into a list of its values, in the map's iteration order.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixVMState

internal fun MatrixVMState.toCatalogSnapshot(): CatalogSnapshot = CatalogSnapshot(
    rooms = backofficeRooms,
    groups = backofficeGroups,
    archive = backofficeArchive,
    people = backofficePeopleByMxid.values.toList(),
    agents = backofficeAiAgents,
    ownMatrixUserId = userId,
)
