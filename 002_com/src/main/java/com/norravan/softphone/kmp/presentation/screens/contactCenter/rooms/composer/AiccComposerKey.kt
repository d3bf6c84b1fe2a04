/*
 * Names the five keys the composer distinguishes when handling key input.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

enum class AiccComposerKey {
    ESCAPE,
    ARROW_DOWN,
    ARROW_UP,
    ENTER,
    TAB,
}
