/*
 * Suspending action that adds one room to favorites or removes it, through the controller's
 * repository.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom

internal class ToggleFavoriteResult(
    private val adding: Boolean,
    private val controller: BackofficeCatalogController,
    private val room: BackofficeMatrixRoom,
) {
    suspend operator fun invoke() {
        val repository = controller.repository
        // When adding is true, addFavorite is called, otherwise removeFavorite; both send only the
        // room id, so the flag alone sets the direction.
        if (adding) {
            repository.addFavorite(room.id)
        } else {
            repository.removeFavorite(room.id)
        }
    }
}
