/*
 * Pairs two string ids in one value, compared field by field as a data class.
 */
package com.norravan.softphone.core.model.telephony

data class RemoveTargetFromForwardParam(
    val didId: String,
    val targetId: String,
)
