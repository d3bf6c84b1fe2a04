package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.rooms.AiccClientContact
import com.norravan.softphone.core.model.aicc.rooms.AiccClientContacts
import com.norravan.softphone.core.model.aicc.rooms.AiccContactGroup
import com.norravan.softphone.core.model.aicc.rooms.AiccContractsFormat
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_context_contacts_basis
import torbeto.composeapp.generated.resources.aicc_context_contacts_from
import torbeto.composeapp.generated.resources.aicc_context_contacts_lk_user
import torbeto.composeapp.generated.resources.aicc_context_contacts_period
import torbeto.composeapp.generated.resources.aicc_context_contacts_person
import torbeto.composeapp.generated.resources.aicc_context_contacts_since
import torbeto.composeapp.generated.resources.aicc_context_contacts_sources
import torbeto.composeapp.generated.resources.aicc_context_contacts_validity
import torbeto.composeapp.generated.resources.aicc_context_contacts_validity_value
import torbeto.composeapp.generated.resources.aicc_context_contacts_was
import torbeto.composeapp.generated.resources.aicc_context_contacts_who
import org.jetbrains.compose.resources.stringResource

@Composable
private fun AiccContactFields(
    contact: AiccClientContact,
    group: AiccContactGroup,
) {
    // A null person means no lk_user lookup and no lk_user row.
    val person = group.person
    // lk_user и шаг строятся, только если они известны для группы.
    val lkUser = person?.let { AiccClientContacts.lkUserOf(it.id) }
    val step = AiccClientContacts.stepOf(group)
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        AiccFieldRow(
            label = stringResource(Res.string.aicc_context_contacts_who),
            value = aiccContactWhoText(AiccClientContacts.whoOf(group)),
        )
        if (lkUser != null) {
            AiccFieldRow(
                label = stringResource(Res.string.aicc_context_contacts_lk_user),
                value = lkUser,
            )
        }
        // The row labelled "person" shows the step, not the person; it is dropped when stepOf
        // yields null for the group.
        if (step != null) {
            AiccFieldRow(
                label = stringResource(Res.string.aicc_context_contacts_person),
                value = stringResource(aiccContactStepRes(step)),
            )
        }
        AiccFieldRow(
            label = stringResource(Res.string.aicc_context_contacts_basis),
            value = aiccContactLabel(aiccContactBasisRes(contact.basis), contact.basis),
        )
        // One row combines two values: the validity text and the grade label, both substituted
        // into a single string resource.
        AiccFieldRow(
            label = stringResource(Res.string.aicc_context_contacts_validity),
            value = stringResource(
                Res.string.aicc_context_contacts_validity_value,
                AiccClientContacts.validityText(contact.validity),
                aiccContactLabel(aiccContactGradeRes(contact.grade), contact.grade),
            ),
        )
        // Период действия: «с … по …», если дата окончания есть, иначе только «с …».
        val validFrom = AiccContractsFormat.formatDay(contact.validFrom)
        // Copied into a local so the compiler can smart-cast it to non-null in the branch below; a
        // property read twice could not be narrowed this way.
        val validTo = contact.validTo
        // The label follows contact.open alone ("since" when open, "was" otherwise), independently
        // of whether an end date exists, so an open contact with validTo still shows a two-date
        // period.
        AiccFieldRow(
            label = stringResource(
                if (contact.open) Res.string.aicc_context_contacts_since
                else Res.string.aicc_context_contacts_was,
            ),
            value = if (validTo != null) {
                stringResource(
                    Res.string.aicc_context_contacts_period,
                    validFrom,
                    AiccContractsFormat.formatDay(validTo),
                )
            } else {
                stringResource(Res.string.aicc_context_contacts_from, validFrom)
            },
        )
        // Sources go into a slot rather than a text row, so the content is arbitrary composable
        // UI.
        AiccFieldSlot(
            label = stringResource(Res.string.aicc_context_contacts_sources),
        ) {
            aiccContactFieldsLambda1(contact)
        }
    }
}
