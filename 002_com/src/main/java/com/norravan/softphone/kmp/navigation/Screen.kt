/*
 * Defines a closed set of navigation destinations, each a singleton object that supplies a fixed
 * route string.
 */
package com.norravan.softphone.kmp.navigation

sealed class Screen {
    /**
     * Every subclass overrides this with a constant string literal, so a destination's route never
     * changes at runtime.
     */
    abstract val route: String

    object Login : Screen() {
        override val route = "login"
    }

    object Dashboard : Screen() {
        override val route = "dashboard"
    }

    object Call : Screen() {
        override val route = "call"
    }

    object Messaging : Screen() {
        override val route = "messaging"
    }

    object Settings : Screen() {
        override val route = "settings"
    }

    object HomeAuthenticated : Screen() {
        override val route = "home_authenticated"
    }

    object DeviceTest : Screen() {
        override val route = "device_test"
    }
}
