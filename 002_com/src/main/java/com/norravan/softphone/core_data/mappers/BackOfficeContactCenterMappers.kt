/*
 * Converts contact-center API responses into domain models: paged subdialogs become dialogs, and
 * representations and their groups become name-only lists. Each public mapper checks the
 * response's ok flag first and reads a null data list as empty. Entries with a non-blank deletedAt
 * are dropped, both for groups and for the representations nested inside them.
 */
package com.norravan.softphone.core_data.mappers

import com.norravan.softphone.core.model.contactcenter.ContactCenterRepresentation
import com.norravan.softphone.core.model.contactcenter.ContactCenterRepresentationGroup
import com.norravan.softphone.core.model.contactcenter.Dialog
import com.norravan.softphone.core.model.contactcenter.SubdialogPlatforms
import com.norravan.softphone.core.model.contactcenter.SubdialogSenderType
import com.norravan.softphone.core.model.contactcenter.SubdialogsWithPagination
import com.norravan.softphone.core_data.network.contactCenterApi.dto.GetRepresentationGroupsResponse
import com.norravan.softphone.core_data.network.contactCenterApi.dto.GetRepresentationsResponse
import com.norravan.softphone.core_data.network.contactCenterApi.dto.GetSubdialogsResponse
import com.norravan.softphone.core_data.network.contactCenterApi.dto.RepresentationDto
import com.norravan.softphone.core_data.network.contactCenterApi.dto.RepresentationGroupDto
import com.norravan.softphone.core_data.network.contactCenterApi.dto.SubdialogDto

fun GetSubdialogsResponse.toSubdialogsWithPagination(): SubdialogsWithPagination {
    // A failed response still carries its limit, offset and totalCount, so the paging state
    // survives while the item list is empty.
    if (!ok) return SubdialogsWithPagination(emptyList(), limit, offset, totalCount)

    val dialogs = (data ?: emptyList()).map { it.toDialog() }

    return SubdialogsWithPagination(
        items = dialogs,
        limit = limit,
        offset = offset,
        totalCount = totalCount,
    )
}

/**
 * createdAt is taken from the last message, not from the subdialog, so a subdialog with no last
 * message gets a null time. displayName is trimmed, but an all-space name stays an empty string
 * rather than null, unlike representation names.
 */
fun SubdialogDto.toDialog(): Dialog {
    return Dialog(
        id = id,
        queueId = queueId,
        createdAt = lastMessage?.createdAt,
        state = state,
        status = status,
        displayName = displayName?.trim(),
        externalId = dialog?.externalId,
        lastMessageText = lastMessage?.messageData?.text,
        platform = SubdialogPlatforms.from(dialog?.platform),
        senderType = SubdialogSenderType.from(lastMessage?.senderType),
    )
}

fun GetRepresentationsResponse.toRepresentations(): List<ContactCenterRepresentation> {
    if (!ok) return emptyList()

    // Only entries whose deletedAt is null, empty or whitespace are kept; any other value,
    // whatever it holds, marks the entry as deleted and drops it.
    return (data ?: emptyList())
        .filter { it.deletedAt.isNullOrBlank() }
        .map { it.toRepresentation() }
}

fun GetRepresentationGroupsResponse.toRepresentationGroups(): List<ContactCenterRepresentationGroup> {
    if (!ok) return emptyList()

    return (data ?: emptyList())
        .filter { it.deletedAt.isNullOrBlank() }
        .map { it.toRepresentationGroup() }
}

/**
 * A name such as "  " trims to an empty string and is stored as null.
 */
private fun RepresentationDto.toRepresentation(): ContactCenterRepresentation {
    return ContactCenterRepresentation(
        name = name?.trim()?.ifEmpty { null },
    )
}

/**
 * The group's own deletedAt is checked by the caller; here only the nested representations are
 * filtered, using the same rule.
 */
private fun RepresentationGroupDto.toRepresentationGroup(): ContactCenterRepresentationGroup {
    return ContactCenterRepresentationGroup(
        name = name?.trim()?.ifEmpty { null },
        representations = (representations ?: emptyList())
            .filter { it.deletedAt.isNullOrBlank() }
            .map { it.toRepresentation() },
    )
}
