/*
 * Suspending action that removes one member, named by localpart, from a catalog room, sending the
 * room id as catalogRoomId.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

internal class RemoveMemberResult(
    private val controller: BackofficeCatalogController,
    private val roomId: String,
    private val localpart: String,
) {
    suspend operator fun invoke() {
        controller.repository.removeMember(
            catalogRoomId = roomId,
            localpart = localpart,
        )
    }
}
