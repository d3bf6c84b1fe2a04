/*
 * The three stages a connector creation flow can be in.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

enum class AiccCreateStage {
    FORM,
    DONE,
    WIDGET,
}
