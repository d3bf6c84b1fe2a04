/*
 * Declares a serializable object with no fields; it carries no arguments at all.
 */
package com.norravan.softphone.kmp.navigation.moreGraph

import kotlinx.serialization.Serializable

@Serializable object RedirectionRoute
