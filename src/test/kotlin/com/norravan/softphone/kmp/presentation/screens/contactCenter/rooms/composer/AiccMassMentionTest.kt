/*
 * Checks mass mentions in the composer. Candidates for the room, a department and an operator
 * group are built from a query, inserted in place of the typed trigger, and read back from the
 * draft text by the send-path helpers. The self id tells the group helpers which operator is
 * writing.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import com.norravan.softphone.core.model.aicc.chat.AiccMassMention
import com.norravan.softphone.core.model.aicc.chat.AiccMention
import com.norravan.softphone.core.model.aicc.chat.AiccOrgDepartment
import com.norravan.softphone.core.model.aicc.chat.departmentCandidates
import com.norravan.softphone.core.model.aicc.chat.draftMassMentions
import com.norravan.softphone.core.model.aicc.chat.groupCandidates
import com.norravan.softphone.core.model.aicc.chat.groupMembers
import com.norravan.softphone.core.model.aicc.chat.hasGroupMention
import com.norravan.softphone.core.model.aicc.chat.roomCandidates
import com.norravan.softphone.core.model.aicc.groups.AiccOperatorGroup
import com.norravan.softphone.core.model.aicc.rooms.AiccEmployee
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class AiccMassMentionTest {
    private val self = "@c-7-u-1:chat.example"

    @Test
    fun `picked mass candidates become tokens the send path reads back`() {
        // The trigger spans "#al" in "hi #al": start 3, end 6, query "al", trigger char '#'.
        val trigger = AiccComposerTrigger(3, 6, "al", '#')
        val room = roomCandidates("al", "All in room").single()
        val (withRoom, _) = AiccComposerRules.insertMass("hi #al", trigger, room)
        val dept = departmentCandidates(listOf(AiccOrgDepartment(5, "Sales", listOf(1, 2)), AiccOrgDepartment(6, "Support", emptyList())), "sal").single()
        // A second trigger is appended after the room token, spanning the two characters "*s" at
        // the end of the new text.
        val (withDept, _) = AiccComposerRules.insertMass(withRoom + "*s", AiccComposerTrigger(withRoom.length, withRoom.length + 2, "s", '*'), dept)
        assertEquals(listOf(AiccMassMention.Room, AiccMassMention.Department(5)), draftMassMentions(withDept))

        val groups = listOf(AiccOperatorGroup("night", "Night shift", listOf(1, 2, 3)))
        val group = groupCandidates(groups, self, "night").single()
        // The count leaves out the operator who writes.
        assertEquals(2, group.count)
        val (withGroup, _) = AiccComposerRules.insertMass("&n", AiccComposerTrigger(0, 2, "n", '&'), group)
        assertTrue(hasGroupMention(withGroup))
        // Members are the group's ids 1, 2 and 3 minus self's id 1. Id 2 takes the employee's
        // name, and id 3, with no employee, takes the fallback label; both Matrix ids follow
        // self's pattern.
        val members = groupMembers(groups, listOf(AiccEmployee(2, "Ann")), self) { "User #$it" }
        assertEquals(
            listOf(AiccMention("@c-7-u-2:chat.example", "Ann"), AiccMention("@c-7-u-3:chat.example", "User #3")),
            members[group.id],
        )
    }
}
