/*
 * Tracks archive loading with loading and failed flags, plus the archive, which stays null until
 * set.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.matrix.BackofficeArchive

data class BackofficeTreeArchiveState(
    val loading: Boolean = false,
    val failed: Boolean = false,
    val archive: BackofficeArchive? = null,
)
