package com.norravan.softphone.kmp.platform.desktop

import androidx.compose.runtime.internal.StabilityInferred

/** Valor de cadena del registro de Windows: clave, nombre y dato. */
@StabilityInferred(parameters = 1)
data class WindowsRegistryValue(
    val key: String,
    val name: String,
    val value: String,
)
