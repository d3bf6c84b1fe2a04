package com.norravan.softphone.kmp.navigation.utils

import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hasRoute
import kotlin.reflect.KClass

/**
 * Extensiones útiles para navegación en KMP
 */

/**
 * Verificar si el destino corresponde a la ruta
 */
fun <T : Any> NavDestination.hasRoute(route: KClass<T>): Boolean {
    return this.hasRoute(route)
}

/**
 * Verificar si el destino corresponde a la ruta (versión inline)
 */
inline fun <reified T : Any> NavDestination.hasRoute(): Boolean {
    // Reified T lets callers write hasRoute<Route>() without passing the class.
    return this.hasRoute(T::class)
}
