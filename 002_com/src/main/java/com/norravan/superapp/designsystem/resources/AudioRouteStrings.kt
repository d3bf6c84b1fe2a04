/*
 * Declares the audio route names as localized string resources. Each is built on first read by a
 * shared helper that pairs the default values file with its ru counterpart.
 */
@file:OptIn(InternalResourceApi::class)

package com.norravan.superapp.designsystem.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/** Names of the audio routes (the route picker's rows), each at its byte offset in its own values file. */
private const val MD: String = "composeResources/com.norravan.superapp.designsystem.resources/"

/**
 * Offsets and sizes are given per file because the two texts differ in length: earpiece is 36
 * bytes by default but 48 in ru.
 */
private fun audioRoute(key: String, offset: Long, size: Long, ruOffset: Long, ruSize: Long): StringResource = StringResource(
    "string:$key", key,
    setOf(
        ResourceItem(setOf(), "${MD}values/audio_routes.commonMain.cvr", offset, size),
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/audio_routes.commonMain.cvr", ruOffset, ruSize),
    ),
)

val Res.string.audio_route_bluetooth: StringResource by lazy { audioRoute("audio_route_bluetooth", 0, 41, 0, 41) }

val Res.string.audio_route_earpiece: StringResource by lazy { audioRoute("audio_route_earpiece", 42, 36, 42, 48) }

/**
 * Each entry starts one byte past the end of the previous one: 42 + 36 + 1 = 79 by default and 42
 * + 48 + 1 = 91 in ru.
 */
val Res.string.audio_route_speaker: StringResource by lazy { audioRoute("audio_route_speaker", 79, 39, 91, 47) }

val Res.string.audio_route_wired_headset: StringResource by lazy { audioRoute("audio_route_wired_headset", 119, 45, 139, 57) }
