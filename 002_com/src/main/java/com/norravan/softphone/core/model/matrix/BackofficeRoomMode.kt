/*
 * Enumerates the three room modes, marked stable for Compose.
 */
package com.norravan.softphone.core.model.matrix

import androidx.compose.runtime.Stable

/** Režim místnosti. */
@Stable
enum class BackofficeRoomMode {
    OPEN,
    REQUEST,
    SECRET,
}
