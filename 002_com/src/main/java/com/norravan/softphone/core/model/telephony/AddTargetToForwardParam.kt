/*
 * Pairs a DID id with the forwarding target to add.
 */
package com.norravan.softphone.core.model.telephony

data class AddTargetToForwardParam(
    val didId: String,
    val target: String,
)
