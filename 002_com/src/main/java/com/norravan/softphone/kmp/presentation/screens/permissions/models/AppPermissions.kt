/*
 * Pairs each permission the app asks for with string resources for its name and description and
 * with a PermissionType, so one enum value carries both the display text and the thing to request.
 * Four entries wrap a PlatformPermission, one for each of its four values. The calling entry uses
 * PermissionType.PhoneNumbers instead.
 */
package com.norravan.softphone.kmp.presentation.screens.permissions.models

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.permissions_screen_calling
import torbeto.composeapp.generated.resources.permissions_screen_calling_description
import torbeto.composeapp.generated.resources.permissions_screen_camera
import torbeto.composeapp.generated.resources.permissions_screen_camera_description
import torbeto.composeapp.generated.resources.permissions_screen_contacts
import torbeto.composeapp.generated.resources.permissions_screen_contacts_description
import torbeto.composeapp.generated.resources.permissions_screen_microphone
import torbeto.composeapp.generated.resources.permissions_screen_microphone_description
import torbeto.composeapp.generated.resources.permissions_screen_notifications
import torbeto.composeapp.generated.resources.permissions_screen_notifications_description
import org.jetbrains.compose.resources.StringResource

/**
 * The two resource fields hold StringResource handles, not text, so they must be resolved through
 * the Compose resources API when displayed.
 */
enum class AppPermissions(
    val nameResId: StringResource,
    val descriptionResId: StringResource,
    val permissionType: PermissionType
) {

    Contacts(
        nameResId = Res.string.permissions_screen_contacts,
        descriptionResId = Res.string.permissions_screen_contacts_description,
        permissionType = PermissionType.Platform(PlatformPermission.CONTACTS),
    ),

    Microphone(
        nameResId = Res.string.permissions_screen_microphone,
        descriptionResId = Res.string.permissions_screen_microphone_description,
        permissionType = PermissionType.Platform(PlatformPermission.RECORD_AUDIO),
    ),

    Camera(
        nameResId = Res.string.permissions_screen_camera,
        descriptionResId = Res.string.permissions_screen_camera_description,
        permissionType = PermissionType.Platform(PlatformPermission.CAMERA),

        ),

    Notifications(
        nameResId = Res.string.permissions_screen_notifications,
        descriptionResId = Res.string.permissions_screen_notifications_description,
        permissionType = PermissionType.Platform(PlatformPermission.REMOTE_NOTIFICATION),

        ),

    /**
     * This is the only entry without a PlatformPermission, so a when over permissionType reaches
     * the PhoneNumbers branch only for this value.
     */
    NativeTelephonyManager(
        nameResId = Res.string.permissions_screen_calling,
        descriptionResId = Res.string.permissions_screen_calling_description,
        permissionType = PermissionType.PhoneNumbers,
    )
}
