/*
 * Orders rooms ascending by the activity value that AiccRoomLib.activityOf computes for each room.
 */
package com.norravan.softphone.core.model.aicc.rooms

import kotlin.comparisons.compareValues

class AiccRoomLibPatchRoomsSortedByComparator : Comparator<AiccRoom> { override fun compare(a: AiccRoom, b: AiccRoom): Int = compareValues(AiccRoomLib.activityOf(a), AiccRoomLib.activityOf(b)) }
