package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.PersonAdd
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionRole
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionRow
import com.norravan.softphone.kmp.presentation.screens.contactCenter.aiccServerName
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_rooms_mode_bot
import torbeto.composeapp.generated.resources.aicc_rooms_session_invited_by
import torbeto.composeapp.generated.resources.aicc_rooms_session_person_lead
import torbeto.composeapp.generated.resources.aicc_rooms_session_person_participant
import torbeto.composeapp.generated.resources.aicc_rooms_session_previous
import torbeto.composeapp.generated.resources.aicc_rooms_speaker_bot
import org.jetbrains.compose.resources.stringResource

@Composable
private fun SessionPeople(row: AiccSessionRow) {
    // The minimum width keeps a 20 dp slot even when no lead, helper or person is drawn.
    Row(
        modifier = Modifier.widthIn(min = 20.dp),
        horizontalArrangement = Arrangement.spacedBy(3.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val operator = row.operator
        val previous = row.previousOperator
        // Only one lead mark is drawn. A bot session shows the bot alone, and a current operator
        // takes precedence over the previous one, even when the row is closed.
        if (row.bot) {
            BotPerson(stringResource(Res.string.aicc_rooms_mode_bot))
        } else if (operator != null) {
            // The closed state fades only the current operator.
            val shown = shownPerson(operator)
            PersonWithTooltip(
                person = shown,
                label = stringResource(Res.string.aicc_rooms_session_person_lead, shown.name),
                faded = row.closed,
            )
        } else if (previous != null) {
            // Without a current operator, the previous one is still shown, faded.
            val shown = shownPerson(previous)
            PersonWithTooltip(
                person = shown,
                label = stringResource(Res.string.aicc_rooms_session_previous, shown.name),
                faded = true,
            )
        }
        // This does not depend on the lead branch above, so a helping agent can appear next to a
        // human operator or the bot.
        if (row.botPeer) {
            // A helping agent, labelled generically.
            BotPerson(
                stringResource(
                    Res.string.aicc_rooms_session_person_participant,
                    stringResource(Res.string.aicc_rooms_speaker_bot),
                ),
            )
        }
        // Observers are drawn faded and invited people carry the invite mark. Other roles are
        // drawn plainly.
        row.people.forEach { person ->
            PersonWithTooltip(
                person = shownPerson(person.avatar),
                label = personLabel(person),
                faded = person.role == AiccSessionRole.OBSERVER,
                invited = person.role == AiccSessionRole.INVITED,
            )
        }
        // The count covers only the hidden people. For example, three entries in more show "+3",
        // and the tooltip has three lines.
        if (row.more.isNotEmpty()) {
            // The people not shown are listed in a tooltip, one per line.
            val labels = row.more.map { personLabel(it) }
            BackofficeTooltip(labels.joinToString("\n")) {
                Box {
                    Text(
                        text = "+${row.more.size}",
                        modifier = Modifier.padding(
                            horizontal = AiccRoomGeometry.InitialsHorizontalPadding,
                            vertical = AiccRoomGeometry.InitialsVerticalPadding,
                        ),
                    )
                }
            }
        }
    }
}

/** The mark of somebody who invited, with the inviter's name in a tooltip. */
@Composable
private fun InviteMark(invitedBy: String?) {
    // A null inviter leaves the icon without a content description, and the tooltip shows "@" in
    // place of a name.
    val personName = invitedBy?.let { aiccServerName(it) }
    BackofficeTooltip(
        stringResource(
            Res.string.aicc_rooms_session_invited_by,
            personName ?: "@",
        ),
    ) {
        Icon(
            imageVector = Icons.Rounded.PersonAdd,
            contentDescription = personName,
            modifier = Modifier.size(AiccRoomGeometry.InviteIconSize),
            tint = MaterialTheme.colorScheme.tertiary,
        )
    }
}
