/*
 * Field-free serializable object, so every reference to it is identical.
 */
package com.norravan.softphone.kmp.navigation.moreGraph

import kotlinx.serialization.Serializable

@Serializable object ShowcaseEsimChooseSubscriptionRoute
