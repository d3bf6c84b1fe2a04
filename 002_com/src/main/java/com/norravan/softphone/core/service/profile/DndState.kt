package com.norravan.softphone.core.service.profile

/**
 * Do-Not-Disturb availability.
 *
 * - `Unknown`: no DND value is supplied.
 * - `Loading`: the current value is being loaded.
 * - `Ready`: `on` is the current value; `pending` is set while a toggle is in flight.
 */
sealed interface DndState {
    data object Unknown : DndState

    data object Loading : DndState

    /**
     * pending defaults to false, so Ready(on) alone describes a settled value with no toggle in
     * flight.
     */
    data class Ready(
        val on: Boolean,
        val pending: Boolean = false,
    ) : DndState
}
