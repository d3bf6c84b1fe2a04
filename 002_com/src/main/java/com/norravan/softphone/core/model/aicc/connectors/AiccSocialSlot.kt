/*
 * Holds one social-link entry: its link, icon name and custom flag.
 */
package com.norravan.softphone.core.model.aicc.connectors

data class AiccSocialSlot(
    val link: String,
    val iconName: String,
    val isCustom: Boolean,
)
