/*
 * Use case without parameters, called as a suspending function that returns T.
 */
package com.norravan.softphone.core.interfaces

interface UseCaseSuspended<T> {
	suspend operator fun invoke(): T
}
