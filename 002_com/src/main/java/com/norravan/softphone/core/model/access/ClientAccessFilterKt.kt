@file:JvmName("ClientAccessFilterKt")

package com.norravan.softphone.core.model.access

/**
 * Wraps the state in [ClientContextState.Unrestricted] unless access is enforced or the state is
 * already unrestricted.
 */
fun ClientContextState.under(mode: ClientAccessMode): ClientContextState = when {
    mode == ClientAccessMode.ENFORCED -> this
    // Prevents nesting, so an Unrestricted state is never wrapped twice.
    this is ClientContextState.Unrestricted -> this
    else -> ClientContextState.Unrestricted(this)
}
