/*
 * Declares a serializable object without properties; decoding produces this one instance.
 */
package com.norravan.softphone.kmp.navigation.moreGraph

import kotlinx.serialization.Serializable

@Serializable object ShowcaseSimCardRoute
