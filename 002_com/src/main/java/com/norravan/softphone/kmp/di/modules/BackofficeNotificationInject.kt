/*
 * Holds a Koin scope, qualifier and optional parameter factory, and resolves
 * BackofficeNotificationService from them only when invoked.
 */
package com.norravan.softphone.kmp.di.modules

import com.norravan.softphone.kmp.infrastructure.BackofficeNotificationService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class BackofficeNotificationInject(private val scope: Scope, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?) : () -> Any? {
    /**
     * Each call does a fresh scope lookup, and nothing is cached here.
     */
    override fun invoke(): Any? = scope.get<BackofficeNotificationService>(qualifier, parameters)
}
