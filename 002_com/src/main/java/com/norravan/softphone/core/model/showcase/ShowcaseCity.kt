/*
 * City id and name, marked @Immutable so Compose treats it as stable.
 */
package com.norravan.softphone.core.model.showcase

import androidx.compose.runtime.Immutable

@Immutable
data class ShowcaseCity(
    val id: Int,
    val name: String,
)
