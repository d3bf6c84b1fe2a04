/*
 * One user's avatar entry, whose name may be absent.
 */
package com.norravan.softphone.core.model.aicc.groups

data class AiccCardAvatar(
    val userId: Long,
    val name: String?,
    /** 拿不到姓名 */
    val missing: Boolean,
) {
    /**
     * User 7 yields "m7" when missing, else "u7".
     */
    val key: String get() = if (missing) "m$userId" else "u$userId"
}
