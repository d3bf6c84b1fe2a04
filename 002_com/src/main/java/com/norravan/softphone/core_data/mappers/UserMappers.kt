/*
 * Builds the domain User from its serializable form SUser, copying each of the seven fields
 * directly.
 */
package com.norravan.softphone.core_data.mappers

import com.norravan.softphone.core.model.user.User
import com.norravan.softphone.core_data.serializable.SUser

fun SUser.toUser(): User = User(
    id = id,
    fullName = fullName,
    avatarUri = avatarUri,
    email = email,
    phone = phone,
    isBlocked = isBlocked,
    isSupport = isSupport
)
