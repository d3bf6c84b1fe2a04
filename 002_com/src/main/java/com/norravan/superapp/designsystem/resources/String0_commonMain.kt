@file:OptIn(InternalResourceApi::class)

package com.norravan.superapp.designsystem.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/** Every item points into the one converted values file, each at its own byte offset and size. */
private const val MD: String = "composeResources/com.norravan.superapp.designsystem.resources/"

private fun init(key: String, offset: Long, size: Long): StringResource = StringResource(
    "string:$key", key,
    setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", offset, size)),
)

private object CommonMainString0 {
    val audio_route_bluetooth: StringResource by lazy { init("audio_route_bluetooth", 0, 41) }
    val audio_route_earpiece: StringResource by lazy { init("audio_route_earpiece", 42, 36) }
    val audio_route_speaker: StringResource by lazy { init("audio_route_speaker", 79, 39) }
    val audio_route_wired_headset: StringResource by lazy { init("audio_route_wired_headset", 119, 45) }
    val client_access_refresh_failed: StringResource by lazy { init("client_access_refresh_failed", 165, 92) }
    val client_access_service_unavailable: StringResource by lazy { init("client_access_service_unavailable", 258, 113) }
    val lk_error_network: StringResource by lazy { init("lk_error_network", 372, 88) }
    val lk_retry: StringResource by lazy { init("lk_retry", 461, 24) }
}

val Res.string.audio_route_bluetooth: StringResource
    get() = CommonMainString0.audio_route_bluetooth

val Res.string.audio_route_earpiece: StringResource
    get() = CommonMainString0.audio_route_earpiece

val Res.string.audio_route_speaker: StringResource
    get() = CommonMainString0.audio_route_speaker

val Res.string.audio_route_wired_headset: StringResource
    get() = CommonMainString0.audio_route_wired_headset

val Res.string.client_access_refresh_failed: StringResource
    get() = CommonMainString0.client_access_refresh_failed

val Res.string.client_access_service_unavailable: StringResource
    get() = CommonMainString0.client_access_service_unavailable

val Res.string.lk_error_network: StringResource
    get() = CommonMainString0.lk_error_network

val Res.string.lk_retry: StringResource
    get() = CommonMainString0.lk_retry
