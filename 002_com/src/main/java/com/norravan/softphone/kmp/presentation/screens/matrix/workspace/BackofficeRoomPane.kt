package com.norravan.softphone.kmp.presentation.screens.matrix.workspace

/** Identifies the split panes (main and aside). */
enum class BackofficeRoomPane { MAIN, ASIDE }
