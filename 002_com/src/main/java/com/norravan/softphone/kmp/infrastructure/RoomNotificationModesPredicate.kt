/*
 * Suspending predicate that returns its loaded flag unchanged, so it matches only true.
 */
package com.norravan.softphone.kmp.infrastructure

internal class RoomNotificationModesPredicate : suspend (Boolean) -> Boolean {
    override suspend fun invoke(loaded: Boolean): Boolean = loaded
}
