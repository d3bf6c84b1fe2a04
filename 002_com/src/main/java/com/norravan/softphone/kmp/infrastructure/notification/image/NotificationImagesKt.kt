package com.norravan.softphone.kmp.infrastructure.notification.image

import com.norravan.softphone.core.model.notification.NotificationSender

/**
 * Qué imagen lleva un aviso: la foto del remitente si existe, si no sus iniciales, y si no el
 * logotipo del programa.
 */
fun chooseNotificationImage(
    sender: NotificationSender?,
    fileExists: (String) -> Boolean,
): NotificationImageChoice {
    if (sender == null) return NotificationImageChoice.AppLogo
    val avatar =
        sender.avatarPath
            ?.takeIf(fileExists)
    if (avatar != null) return NotificationImageChoice.Photo(avatar)
    // A name that gives no initial falls back to the logo, even when the id is set.
    val letter = notificationInitial(sender.name) ?: return NotificationImageChoice.AppLogo
    // Seeding by id keeps the color stable if the name changes; a blank id falls back to the name.
    val seed = sender.id.ifBlank { sender.name }
    return NotificationImageChoice.Initials(letter, notificationAvatarArgb(seed))
}
