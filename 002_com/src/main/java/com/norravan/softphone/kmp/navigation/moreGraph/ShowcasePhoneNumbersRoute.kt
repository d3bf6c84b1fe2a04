/*
 * Serializable singleton carrying no data, which leaves nothing to pass along.
 */
package com.norravan.softphone.kmp.navigation.moreGraph

import kotlinx.serialization.Serializable

@Serializable object ShowcasePhoneNumbersRoute
