package com.norravan.softphone.core.model.contactcenter

/** The payload of one contact-centre socket event. */
sealed interface ContactCenterSocketEventData {
    data class RemoveDialog(
        val subdialogId: Long,
        val representationType: String?,
    ) : ContactCenterSocketEventData

    data class MessageCreate(
        val id: Long,
        val createdAt: String?,
        val senderType: SubdialogSenderType,
        val messageData: MessageData?,
        val subdialog: SocketSubdialog?,
    ) : ContactCenterSocketEventData

    data class PhoneRinging(val subdialog: SocketSubdialog?) : ContactCenterSocketEventData

    /** An event without a typed mapping, or one that failed to decode; [json] is the raw object. */
    data class Unknown(val json: String) : ContactCenterSocketEventData
}
