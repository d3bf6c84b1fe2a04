/*
 * Serializable singleton with no fields, so its encoding holds no values.
 */
package com.norravan.softphone.kmp.navigation.moreGraph

import kotlinx.serialization.Serializable

@Serializable object SimEsimSettingsRoute
