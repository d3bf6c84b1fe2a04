/*
 * Serializable singleton holding no state; encoding and decoding always yield this instance.
 */
package com.norravan.softphone.kmp.navigation.moreGraph

import kotlinx.serialization.Serializable

@Serializable object ShowcaseEsimChooseCountryRoute
