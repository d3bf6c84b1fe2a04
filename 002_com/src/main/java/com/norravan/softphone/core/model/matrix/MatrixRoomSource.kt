/*
 * Marks whether a room entry came from the backoffice or directly from Matrix.
 */
package com.norravan.softphone.core.model.matrix

enum class MatrixRoomSource {
    BACKOFFICE,
    MATRIX_DIRECT,
}
