package com.norravan.softphone.core.model.matrix

/** How a room's currently available to the local user. */
enum class MatrixRoomAvailability {
    /**
     * MatrixRoom defaults to JOINED, so any other state must be set explicitly.
     */
    JOINED,
    CATALOG_ONLY,
    ACCESS_REQUEST_REQUIRED,
    DIRECT,
}
