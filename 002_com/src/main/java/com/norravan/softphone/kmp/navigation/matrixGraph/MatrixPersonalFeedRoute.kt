/*
 * Declares a serializable singleton with no fields, so it carries no arguments.
 */
package com.norravan.softphone.kmp.navigation.matrixGraph

import kotlinx.serialization.Serializable

@Serializable object MatrixPersonalFeedRoute
