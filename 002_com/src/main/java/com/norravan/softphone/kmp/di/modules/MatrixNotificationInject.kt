/*
 * Defers a Koin lookup of MatrixNotificationService, using the stored scope, qualifier and
 * optional parameters only when invoked, once per call.
 */
package com.norravan.softphone.kmp.di.modules

import com.norravan.softphone.kmp.infrastructure.MatrixNotificationService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class MatrixNotificationInject(private val scope: Scope, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?) : () -> Any? {
    override fun invoke(): Any? = scope.get<MatrixNotificationService>(qualifier, parameters)
}
