/*
 * Models marked text as a closed set of four variants, each exposing a display label; User adds a
 * userId and Room adds a target.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

internal sealed interface BackofficeTextMark {
    val label: String

    data class Plain(override val label: String) : BackofficeTextMark

    data class User(val userId: String, override val label: String) : BackofficeTextMark

    data class Room(val target: String, override val label: String) : BackofficeTextMark

    data class Mass(override val label: String) : BackofficeTextMark
}
