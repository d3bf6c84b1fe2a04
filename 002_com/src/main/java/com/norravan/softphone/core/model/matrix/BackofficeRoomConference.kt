/*
 * Carries a room conference's realtime flag, provider and language, all optional.
 */
package com.norravan.softphone.core.model.matrix

data class BackofficeRoomConference(
 val realtime: Boolean = false,
 val provider: String? = null,
 val language: String? = null,
)
