package com.norravan.softphone.core.model.contactcenter

/** One contact-centre dialog (subdialog) as the lists show it, with its last message. */
data class Dialog(
    val id: Long,
    val queueId: Long? = null,
    val createdAt: String? = null,
    val state: String? = null,
    val status: String? = null,
    val displayName: String? = null,
    val externalId: String? = null,
    val lastMessageText: String? = null,
    val platform: SubdialogPlatforms = SubdialogPlatforms.UNKNOWN,
    val senderType: SubdialogSenderType = SubdialogSenderType.UNKNOWN,
)
