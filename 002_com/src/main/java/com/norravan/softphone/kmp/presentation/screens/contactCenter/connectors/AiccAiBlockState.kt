/*
 * Three states of the AI block: loading, hidden or shown.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

enum class AiccAiBlockState { LOADING, HIDDEN, SHOWN }
