/*
 * Builds one composable block that shows OperatorSoftphone and wraps it once in a Compose lambda
 * instance under a fixed key. A public getter returns that one stored instance on every call, so
 * all callers share it.
 */
package com.norravan.softphone.kmp.navigation.rootNavHost

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.navigation.NavBackStackEntry
import com.norravan.softphone.kmp.presentation.screens.operatorSoftphone.OperatorSoftphone

/**
 * Ignores the NavBackStackEntry argument, so each destination using this block renders the same
 * screen regardless of its arguments.
 */
private val operatorSoftphoneContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    OperatorSoftphone()
}

/**
 * Shared, non-capturing composable content for the operator softphone destination.
 */
private val lambda1752827514: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    composableLambdaInstance(
        key = -1752827514,
        tracked = false,
        block = operatorSoftphoneContent
    ) as @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit

// Accessor for the operator softphone destination content
fun getLambda1752827514() = lambda1752827514
