@file:JvmName("AiccVisitsRowsKt")

package com.norravan.softphone.core.model.aicc.visits

/**
 * Text form of the value: "—" for empty, [yes]/[no] for flags, the text as is.
 */
fun AiccKvValue.display(yes: String = "да", no: String = "нет"): String = when (this) {
    // Null and empty text both reach this branch, so both print as the same dash.
    AiccKvValue.Empty -> "—"
    is AiccKvValue.Flag -> if (on) yes else no
    is AiccKvValue.Text -> text
}
