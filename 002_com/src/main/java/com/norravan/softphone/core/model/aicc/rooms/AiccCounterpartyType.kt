/*
 * Three counterparty kinds with no wire string, unlike the status enum.
 */
package com.norravan.softphone.core.model.aicc.rooms

enum class AiccCounterpartyType {
    LEGAL,
    ENTREPRENEUR,
    PERSON
}
