/*
 * Seven key actions: four directions, Home, End and Activate.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

internal enum class BackofficeTreeKey {
    Up,
    Down,
    Left,
    Right,
    Home,
    End,
    Activate,
}
