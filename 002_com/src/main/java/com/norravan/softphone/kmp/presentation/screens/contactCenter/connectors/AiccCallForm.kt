/*
 * Holds a call connector form's editable state, its kind, number and chosen schemas, as Compose
 * snapshot state. Switching kinds stashes the current number under the old kind and restores any
 * number saved for the new one. Schema edits keep at most one entry per ivrSchemaId. The values,
 * issue, numberError and normalized properties are computed again on every read, so they always
 * match the latest edits with no separate update step.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.norravan.softphone.core.model.aicc.connectors.AiccCallFormValues
import com.norravan.softphone.core.model.aicc.connectors.AiccCallKind
import com.norravan.softphone.core.model.aicc.connectors.AiccCallSchemaRef
import com.norravan.softphone.core.model.aicc.connectors.AiccCallSchemas
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorFieldError
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorRules
import com.norravan.softphone.core.model.aicc.connectors.AiccVpbxSchemaOption

@Stable
class AiccCallForm(
    kind: AiccCallKind,
    number: String,
    schemas: List<AiccCallSchemaRef> = emptyList(),
    /** Passed on to the form validation rule. */
    val keepNumber: Boolean = false,
) {
    var kind by mutableStateOf(kind)
        private set

    var number by mutableStateOf(number)

    var schemas by mutableStateOf(schemas)
        private set

    /** Number last typed per kind — switching back to a kind restores it. */
    private val numbersByKind = mutableMapOf<AiccCallKind, String>()

    /**
     * The outgoing kind's number is saved before switching. For example, typing "100" under kind
     * A, switching to B (nothing stored, so the number becomes empty) and back to A brings "100"
     * back. Reselecting the current kind returns early, so the map is left unchanged.
     */
    fun selectKind(next: AiccCallKind) {
        if (next == kind) return
        numbersByKind[kind] = number
        kind = next
        number = numbersByKind[next].orEmpty()
    }

    /** Loads the given values into the form. */
    fun reset(values: AiccCallFormValues) {
        kind = values.kind
        number = values.number
        schemas = values.schemas
    }

    /** No-op when the schema is already chosen or taken by another call. */
    fun addSchema(option: AiccVpbxSchemaOption) {
        if (option.takenBy != null || schemas.any { it.ivrSchemaId == option.ivrSchemaId }) return
        // The list is replaced rather than mutated so the state change is observed, and the new
        // ref is appended to keep the order of selection.
        schemas = schemas + AiccCallSchemas.refOf(option)
    }

    fun removeSchema(ivrSchemaId: String) {
        schemas = schemas.filterNot { it.ivrSchemaId == ivrSchemaId }
    }

    val values: AiccCallFormValues get() = AiccCallFormValues(kind, number, schemas)

    /**
     * This is derived from values on each read, so no result is cached between edits.
     */
    val issue: AiccConnectorFieldError? get() = AiccCallSchemas.formIssue(values, keepNumber = keepNumber)

    /** The form issue, except the schemas rule. */
    val numberError: AiccConnectorFieldError? get() = issue.takeUnless { it == AiccConnectorFieldError.SCHEMAS_REQUIRED }

    val normalized: String? get() = AiccConnectorRules.normalizeConnectorNumber(number)
}
