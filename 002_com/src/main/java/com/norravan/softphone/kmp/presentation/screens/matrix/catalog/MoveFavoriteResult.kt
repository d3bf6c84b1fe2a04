/*
 * Suspending action that sends one favorite move to the controller's repository; only the move's
 * afterId is read from the move.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

internal class MoveFavoriteResult(
    private val controller: BackofficeCatalogController,
    private val catalogRoomId: String,
    private val move: FavoriteMove,
) {
    suspend operator fun invoke() {
        controller.repository.moveFavorite(catalogRoomId, move.afterId)
    }
}
