/*
 * Maps read profile statuses to DndState and builds the name-to-id lookup the controller uses to
 * switch do-not-disturb.
 */
@file:JvmName("DoNotDisturbControllerKt")

package com.norravan.softphone.core.service.profile

import com.norravan.softphone.core.model.profile.OnlineStatus

/**
 * Loading and Unknown count as off.
 */
val DndState.isOn: Boolean get() = (this as? DndState.Ready)?.on ?: false

/**
 * If two system statuses share a name, associate keeps the last one's id.
 */
internal fun List<OnlineStatus>.systemIds(): Map<String, Long> =
    filter { it.isSystem }.associate { it.name to it.id }

internal fun OnlineStatus?.toState(): DndState =
    if (this == null) DndState.Unknown else DndState.Ready(on = isDoNotDisturb)
