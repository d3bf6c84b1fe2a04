/*
 * Generic contract for a receiver that takes events of type T.
 */
package com.norravan.softphone.core.interfaces

interface EventHandler<T> {
	fun obtainEvent(event: T)
}
