/*
 * Avatar data for a person: a key, an optional userId, a name, initials and a color.
 */
package com.norravan.softphone.core.model.aicc.rooms

data class AiccPersonAvatar(
    val key: String,
    val userId: Long?,
    val name: String,
    val initials: String,
    val color: String,
)
