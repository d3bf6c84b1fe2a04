/*
 * Status actions with their wire strings; START ("start") is the sole entry.
 */
package com.norravan.softphone.core.model.contactcenter

enum class SubdialogStatusAction(
    val wireValue: String,
) {
    START("start"),
}
