/*
 * Result callback that discards the notification action outcome, whether success or failure.
 */
package com.norravan.softphone.kmp.infrastructure

private object NotificationActionResultIgnorer : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) = Unit
}
