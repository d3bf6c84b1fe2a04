package com.norravan.softphone.kmp.platform

/** Intervalo de sondeo del medidor de prueba de audio. */
internal const val LEVEL_TEST_POLL_MS = 50L
