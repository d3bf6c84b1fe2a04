/*
 * Keeps one in-memory flag that observers read through a read-only StateFlow; it starts false
 * until remember sets it. A JSON helper accepts only a non-string true primitive.
 */
package com.norravan.softphone.core_data.repository

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull

/**
 * Holds whether the "Login Methods" section should be shown.
 */
class LoginMethodsVisitCache {

    private val _showLoginMethods = MutableStateFlow(false)
    val showLoginMethods: StateFlow<Boolean> = _showLoginMethods.asStateFlow()

    /** Stores the latest value exposed by [showLoginMethods]. */
    fun remember(showLoginMethods: Boolean) {
        _showLoginMethods.value = showLoginMethods
    }
}

internal fun JsonElement?.isLiteralTrue(): Boolean {
    val p = this as? JsonPrimitive ?: return false
    // Rejects a quoted "true", even though booleanOrNull would parse its content as true.
    if (p.isString) return false
    return p.booleanOrNull == true
}
