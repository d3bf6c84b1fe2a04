/*
 * Declares a field-free serializable object; only one instance ever exists to compare against.
 */
package com.norravan.softphone.kmp.navigation.moreGraph

import kotlinx.serialization.Serializable

@Serializable object ShowcaseAllRoute
