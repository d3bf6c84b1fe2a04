/*
 * Country entry with currency, link and name, marked @Immutable so Compose treats it as stable.
 */
package com.norravan.softphone.core.model.showcase

import androidx.compose.runtime.Immutable

@Immutable
data class Showcase(
    val countryId: Int,
    val currency: String,
    val link: String,
    val name: String,
)
