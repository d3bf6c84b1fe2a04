package com.norravan.softphone.kmp.presentation.screens.matrix.messages

/**
 * Вид пометки в меню.
 */
enum class BackofficeMenuNote { ARCHIVED, PENDING }
