/*
 * Resolves the messages local store from Koin on demand, preferring the component's own scope and
 * falling back to the root scope; the lookup runs again on every invocation.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import com.norravan.softphone.core.repository.BackofficeMessagesLocalStore
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class MessagesLocalStoreLookup(
    private val thisInject: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<BackofficeMessagesLocalStore> by {
    /**
     * A scope component looks up through its own scope; any other component uses the root scope.
     */
    if (thisInject is KoinScopeComponent) {
        thisInject.scope.get<BackofficeMessagesLocalStore>(qualifier, parameters)
    } else {
        thisInject.getKoin().scopeRegistry.rootScope.get<BackofficeMessagesLocalStore>(qualifier, parameters)
    }
}
