/*
 * Holds a no-reply button's disabled flag and the room member holding it, if any.
 */
package com.norravan.softphone.core.model.aicc.rooms

data class AiccNoReplyButton(val disabled: Boolean, val heldBy: AiccRoomMember?)
