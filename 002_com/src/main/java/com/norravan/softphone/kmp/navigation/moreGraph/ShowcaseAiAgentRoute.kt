/*
 * Serializable singleton without properties, so its encoded form carries no fields.
 */
package com.norravan.softphone.kmp.navigation.moreGraph

import kotlinx.serialization.Serializable

@Serializable object ShowcaseAiAgentRoute
