package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

/** Modo de la barra. */
enum class AiccComposerMode { LOADING, HIDDEN, EMAIL, WRITABLE }
