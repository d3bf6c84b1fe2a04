/*
 * Plain label value with a required name, and a site and channel that may be null.
 */
package com.norravan.softphone.core.model.aicc.visits

data class AiccVisitWidgetLabel(
    val name: String,
    val site: String?,
    val channel: String?,
)
