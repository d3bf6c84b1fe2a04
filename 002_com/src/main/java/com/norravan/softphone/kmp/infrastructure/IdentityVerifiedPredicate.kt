/*
 * Suspending predicate that returns the trusted flag unchanged.
 */
package com.norravan.softphone.kmp.infrastructure

internal class IdentityVerifiedPredicate : suspend (Boolean) -> Boolean {
    override suspend fun invoke(trusted: Boolean): Boolean = trusted
}
