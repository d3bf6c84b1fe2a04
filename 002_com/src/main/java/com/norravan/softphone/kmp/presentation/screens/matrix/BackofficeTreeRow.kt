/*
 * Common sealed shape of backoffice tree rows: each has a key and a depth.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

sealed interface BackofficeTreeRow {
    val key: String
    val depth: Int
}
