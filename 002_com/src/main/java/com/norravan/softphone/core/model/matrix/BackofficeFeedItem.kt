/*
 * Holds one backoffice feed entry as a kotlinx.serialization model, with message identity, room,
 * sender, text, addressee counts and ids, and optional answer, reaction and read summaries.
 */
package com.norravan.softphone.core.model.matrix

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding still succeeds when a field is missing from the input.
 * addressedDepartments is decoded through BackofficeFeedDepartmentsSerializer rather than the
 * default list serializer.
 */
@Serializable
data class BackofficeFeedItem(
    val eventId: String = "",
    val direction: String = "in",
    val matrixRoomId: String = "",
    val backofficeRoomId: String = "",
    val roomName: String = "",
    val senderId: String = "",
    val senderName: String = "",
    val senderIsBot: Boolean = false,
    val via: String = "",
    val sentAt: String = "",
    val text: String = "",
    val edited: Boolean = false,
    val peopleAddressees: Int = 0,
    val botAddressees: Int = 0,
    val peopleAddresseeIds: List<String> = emptyList(),
    val botAddresseeIds: List<String> = emptyList(),
    @Serializable(with = BackofficeFeedDepartmentsSerializer::class)
    val addressedDepartments: List<BackofficeFeedDepartment> = emptyList(),
    val addressedRoom: Boolean = false,
    val answeredByPeople: BackofficeFeedAnswer? = null,
    val answeredByBots: BackofficeFeedAnswer? = null,
    val answered: BackofficeFeedAnswer? = null,
    val reaction: BackofficeFeedReaction? = null,
    val reads: BackofficeFeedReadSummary? = null,
    val headline: String? = null,
)
