package com.norravan.softphone.kmp.presentation.screens.contacts.views

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.norravan.superapp.designsystem.components.Avatar
import com.norravan.superapp.designsystem.components.avatarColorFor
import com.norravan.superapp.designsystem.components.avatarInitials

/**
 * A contact's round avatar: the thumbnail photo when the contact has one, otherwise the
 * design-system avatar with the name's initials in the colour that name always gets.
 */
@Composable
fun ContactPhotoAvatar(
    name: String,
    thumbnailPath: String?,
    contentDescription: String?,
    size: Dp = 40.dp,
) {
    if (thumbnailPath != null) {
        AsyncImage(
            model = thumbnailPath,
            contentDescription = contentDescription,
            modifier = Modifier.size(size).clip(CircleShape),
            contentScale = ContentScale.Crop,
        )
    } else {
        Avatar(
            initials = avatarInitials(name),
            color = avatarColorFor(name),
            size = size,
        )
    }
}
