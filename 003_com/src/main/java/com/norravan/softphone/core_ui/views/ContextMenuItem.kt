/*
 * Bundles a text label with a no-argument callback to invoke.
 */
package com.norravan.softphone.core_ui.views

data class ContextMenuItem (
    val text:String,
    val onClick:() -> Unit
)
