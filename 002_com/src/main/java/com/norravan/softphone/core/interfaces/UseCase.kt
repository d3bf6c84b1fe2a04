/*
 * Synchronous use case called like a function, with a parameter that defaults to null.
 */
package com.norravan.softphone.core.interfaces

interface UseCase<P, T> {
	operator fun invoke(param: P? = null): T
}
