/*
 * Holds pending group edits to name and members.
 */
package com.norravan.softphone.core.model.aicc.groups

/**
 * 编辑组的草稿改动。字段为 null 表示未改动。
 */
data class AiccGroupChanges(
    val name: String?,
    val userIds: List<Long>?,
) {
    /**
     * An empty userIds list still counts as a change.
     */
    val isEmpty: Boolean get() = name == null && userIds == null
}
