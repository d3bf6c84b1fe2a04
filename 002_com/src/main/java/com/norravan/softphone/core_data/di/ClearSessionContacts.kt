/*
 * Both dependencies are looked up from the given Koin scope at call time, and the client context
 * cache is cleared before the concrete contact repository drops its session contacts.
 */
package com.norravan.softphone.core_data.di

import com.norravan.softphone.core.model.access.ClientContextCache
import com.norravan.softphone.core_data.repository.ContactRepositoryImpl
import org.koin.core.scope.Scope

// Clears the cached client context and the session contacts.
internal suspend fun clearSessionContacts(scope: Scope) {
    scope.get<ClientContextCache>().clear()
    val contactRepositoryImpl: ContactRepositoryImpl = scope.get()
    contactRepositoryImpl.clearSessionContacts()
}
