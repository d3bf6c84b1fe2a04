package com.norravan.softphone.kmp.presentation.screens.matrix

/**
 * Ejecuta la carga de los bytes de un medio.
 */
internal suspend fun loadMediaBytes(load: suspend () -> ByteArray): ByteArray = load()
