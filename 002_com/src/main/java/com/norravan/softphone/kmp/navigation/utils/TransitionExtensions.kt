/*
 * Defines shared horizontal slide animations and a NavGraphBuilder helper that registers a typed
 * destination with them. Every slide lasts 300 ms. Forward navigation moves content leftward, and
 * popping moves it rightward.
 */
package com.norravan.softphone.kmp.navigation.utils

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLink
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

/**
 * Funciones de animación reutilizables
 */
val slideEnterTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition = {
    slideIntoContainer(
        towards = AnimatedContentTransitionScope.SlideDirection.Left,
        animationSpec = tween(300)
    )
}

/**
 * On forward navigation the outgoing screen leaves towards the left while the incoming one enters
 * from the right.
 */
val slideExitTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition = {
    slideOutOfContainer(
        towards = AnimatedContentTransitionScope.SlideDirection.Left,
        animationSpec = tween(300)
    )
}

/**
 * Pop transitions reverse the direction: the returning screen slides in towards the right and the
 * leaving one exits to the right.
 */
val slidePopEnterTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition = {
    slideIntoContainer(
        towards = AnimatedContentTransitionScope.SlideDirection.Right,
        animationSpec = tween(300)
    )
}

val slidePopExitTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition = {
    slideOutOfContainer(
        towards = AnimatedContentTransitionScope.SlideDirection.Right,
        animationSpec = tween(300)
    )
}

@ExperimentalAnimationApi
inline fun <reified T : Any> NavGraphBuilder.slideComposable(
    deepLinks: kotlin.collections.List<NavDeepLink> = emptyList(),
    isCurrentGraph: Boolean = false,
    noinline content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit
) {
    // The exit slide is attached only when isCurrentGraph is true; otherwise null is passed for
    // exitTransition, while enter and both pop transitions are always set.
    composable<T>(
        deepLinks = deepLinks,
        enterTransition = slideEnterTransition,
        exitTransition = if (isCurrentGraph) slideExitTransition else null,
        popEnterTransition = slidePopEnterTransition,
        popExitTransition = slidePopExitTransition,
        content = content
    )
}
