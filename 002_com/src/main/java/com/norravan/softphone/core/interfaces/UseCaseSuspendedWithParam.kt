/*
 * Suspending use case called like a function with one required parameter of type P.
 */
package com.norravan.softphone.core.interfaces

interface UseCaseSuspendedWithParam<P, T> {
	suspend operator fun invoke(param:P): T
}
