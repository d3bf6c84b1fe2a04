/*
 * Defines log filter categories, each with a label identical to its constant name.
 */
package com.norravan.softphone.presentation.screens.dev

enum class LogCategory(val label: String) {
    TODOS("TODOS"),
    SIP("SIP"),
    RED("RED"),
    LLAMADAS("LLAMADAS"),
    PUSH("PUSH"),
    ERRORES("ERRORES")
}
