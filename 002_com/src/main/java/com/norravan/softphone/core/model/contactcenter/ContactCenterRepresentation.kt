package com.norravan.softphone.core.model.contactcenter

/** A contact-centre representation (a channel the client is reached through); [name] is null when blank. */
data class ContactCenterRepresentation(
    val name: String?,
)

/** A named group of representations. */
data class ContactCenterRepresentationGroup(
    val name: String?,
    val representations: List<ContactCenterRepresentation>,
)
