/*
 * Defines a fixed spacing scale of 24 steps in 4 dp increments, where spacerNN equals NN × 4 dp,
 * from 4 dp up to 96 dp; LocalSpacers in Theme.kt uses it as its default.
 */
package com.norravan.softphone.core_ui.theme

import androidx.compose.ui.unit.dp

val Spacers = CustomSpacers(
    spacer01 = 4.dp,
    spacer02 = 8.dp,
    spacer03 = 12.dp,
    spacer04 = 16.dp,
    spacer05 = 20.dp,
    spacer06 = 24.dp,
    spacer07 = 28.dp,
    spacer08 = 32.dp,
    spacer09 = 36.dp,
    spacer10 = 40.dp,
    spacer11 = 44.dp,
    spacer12 = 48.dp,
    spacer13 = 52.dp,
    spacer14 = 56.dp,
    spacer15 = 60.dp,
    spacer16 = 64.dp,
    spacer17 = 68.dp,
    spacer18 = 72.dp,
    spacer19 = 76.dp,
    spacer20 = 80.dp,
    spacer21 = 84.dp,
    spacer22 = 88.dp,
    spacer23 = 92.dp,
    spacer24 = 96.dp,
)
