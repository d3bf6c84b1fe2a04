/*
 * Maps contact-center API responses into domain dialogs and messages. A sidebar response becomes a
 * page of Dialogs with its pagination fields, and a subdialog messages response becomes a plain
 * list. Both list mappers return an empty list when ok is false or data is null or empty.
 */
package com.norravan.softphone.core_data.mappers

import com.norravan.softphone.core.model.contactcenter.Dialog
import com.norravan.softphone.core.model.contactcenter.DialogMessage
import com.norravan.softphone.core.model.contactcenter.DialogsWithPagination
import com.norravan.softphone.core.model.contactcenter.SubdialogPlatforms
import com.norravan.softphone.core.model.contactcenter.SubdialogSenderType
import com.norravan.softphone.core_data.network.contactCenterApi.dto.GetMySidebarItemDto
import com.norravan.softphone.core_data.network.contactCenterApi.dto.GetMySidebarResponse
import com.norravan.softphone.core_data.network.contactCenterApi.dto.GetSubdialogMessagesResponse
import com.norravan.softphone.core_data.network.contactCenterApi.dto.SubdialogMessageDto

/**
 * createdAt falls back in order: the last message time, then sortBy, then the dialog's createdTs.
 * For example, with no last message and a null sortBy, the dialog's creation time is used. A null
 * displayName stays null.
 */
internal fun GetMySidebarItemDto.toDialog() = Dialog(
    id = this.id,
    lastMessageText = this.lastMessage?.messageText,
    createdAt = this.lastMessage?.createdAt ?: this.sortBy ?: this.dialog?.createdTs,
    state = this.state,
    status = this.status,
    displayName = displayName?.trim(),
    platform = SubdialogPlatforms.from(value = dialog?.platform),
    senderType = SubdialogSenderType.from(value = this.lastMessage?.senderType),
)

/**
 * limit, offset and totalCount are copied even when the items are emptied because ok is false.
 */
internal fun GetMySidebarResponse.toDialogsWithPagination() = DialogsWithPagination(
    items = if(ok && !data.isNullOrEmpty()) {
        data.map { it.toDialog() }
    } else {
        emptyList()
    },
    limit = this.limit,
    offset = this.offset,
    totalCount = this.totalCount
)

internal fun SubdialogMessageDto.toDialogMessage() = DialogMessage(
    id = this.id,
    messageText = this.messageText,
    createdAt = this.createdAt,
    senderType = SubdialogSenderType.from(value = this.senderType)
)

/**
 * Uses the same ok and non-empty guard as the sidebar mapper, so a failed response yields an empty
 * list.
 */
internal fun GetSubdialogMessagesResponse.toMessages(): List<DialogMessage> =
    if(ok && !data.isNullOrEmpty()) {
        data.map { it.toDialogMessage() }
    } else {
        emptyList()
    }
