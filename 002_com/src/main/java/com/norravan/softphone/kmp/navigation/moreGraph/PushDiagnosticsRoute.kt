package com.norravan.softphone.kmp.navigation.moreGraph

import kotlinx.serialization.Serializable

/**
 * Push diagnostics screen route.
 */
@Serializable
object PushDiagnosticsRoute
