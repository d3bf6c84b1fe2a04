/*
 * Four display states of a groups field: hidden, error, loading or ready.
 */
package com.norravan.softphone.core.model.aicc.connectors

enum class AiccGroupsFieldView { HIDDEN, ERROR, LOADING, READY }
