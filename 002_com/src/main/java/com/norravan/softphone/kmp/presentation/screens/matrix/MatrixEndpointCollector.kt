/*
 * Watches emitted endpoints and resets the view model's endpoint session each time the value
 * differs from the last one seen, which is kept in a shared mutable reference.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.matrix.BackOfficeMatrixEndpoint

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.FlowCollector

internal class MatrixEndpointCollector(
    private val observedEndpoint: Ref.ObjectRef<BackOfficeMatrixEndpoint?>,
    private val vm: MatrixVM,
) : FlowCollector<BackOfficeMatrixEndpoint?> {
    // Resets the session only when the endpoint actually changes.
    override suspend fun emit(value: BackOfficeMatrixEndpoint?) {
        // Equal values, including a repeated null, return here without a reset.
        if (value == observedEndpoint.element) return
        observedEndpoint.element = value
        vm.resetMatrixEndpointSession()
    }
}
