package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.unidentified

import androidx.compose.runtime.Composable
import com.norravan.softphone.core.model.aicc.unidentified.AiccCreateNoticeKind
import com.norravan.softphone.core.model.aicc.unidentified.AiccIdentifyAgainNoticeKind
import com.norravan.softphone.core.model.aicc.unidentified.AiccOwnerNotice
import com.norravan.softphone.core.model.aicc.unidentified.AiccRebindNotice
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedBindNotice
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedNotice
import org.jetbrains.compose.resources.stringResource
import torbeto.composeapp.generated.resources.*

/** Текст уведомления блока неопознанных контактов. */
@Composable
fun aiccUnidentifiedToastText(message: AiccUnidentifiedMessage): String = when (message) {
    is AiccUnidentifiedMessage.Bind -> stringResource(
        when (message.notice) {
            AiccUnidentifiedBindNotice.MOVED -> Res.string.aicc_unidentified_bind_moved
            AiccUnidentifiedBindNotice.REJECTED -> Res.string.aicc_unidentified_bind_rejected
            AiccUnidentifiedBindNotice.UNAVAILABLE -> Res.string.aicc_unidentified_unavailable
            AiccUnidentifiedBindNotice.NOT_SERVED -> Res.string.aicc_unidentified_not_served
            AiccUnidentifiedBindNotice.NOT_CANDIDATE -> Res.string.aicc_unidentified_not_candidate
            AiccUnidentifiedBindNotice.UNKNOWN_ROOM -> Res.string.aicc_unidentified_unknown_room
            AiccUnidentifiedBindNotice.FAILED -> Res.string.aicc_unidentified_failed
        },
    )
    is AiccUnidentifiedMessage.Create -> {
        val notice = message.notice
        when (notice.kind) {
            AiccCreateNoticeKind.CREATED -> stringResource(Res.string.aicc_unidentified_created)
            AiccCreateNoticeKind.CREATED_BIND_PENDING -> stringResource(Res.string.aicc_unidentified_created_bind_pending)
            AiccCreateNoticeKind.CREATED_BIND_REFUSED -> stringResource(Res.string.aicc_unidentified_created_bind_refused)
            AiccCreateNoticeKind.CREATE_REFUSED -> stringResource(Res.string.aicc_unidentified_create_refused, notice.reason.orEmpty())
            AiccCreateNoticeKind.CREATE_PENDING -> stringResource(Res.string.aicc_unidentified_create_pending)
            AiccCreateNoticeKind.CREATE_UNAVAILABLE -> stringResource(Res.string.aicc_unidentified_unavailable)
            AiccCreateNoticeKind.CREATE_NOT_CANDIDATE -> stringResource(Res.string.aicc_unidentified_not_candidate)
            AiccCreateNoticeKind.UNKNOWN_CONTACT -> stringResource(Res.string.aicc_unidentified_unknown_contact)
            AiccCreateNoticeKind.MOVED -> stringResource(Res.string.aicc_unidentified_bind_moved)
            AiccCreateNoticeKind.CREATE_EXISTING -> stringResource(Res.string.aicc_unidentified_create_existing, notice.id.orEmpty())
            AiccCreateNoticeKind.CREATE_EXISTING_MANY -> stringResource(Res.string.aicc_unidentified_create_existing_many)
            AiccCreateNoticeKind.SESSION_EXISTING -> stringResource(Res.string.aicc_unidentified_session_existing, notice.id.orEmpty())
            AiccCreateNoticeKind.SESSION_UNKNOWN -> stringResource(Res.string.aicc_unidentified_session_unknown)
            AiccCreateNoticeKind.FAILED -> stringResource(Res.string.aicc_unidentified_failed)
        }
    }
    is AiccUnidentifiedMessage.Rebind -> when (message.notice) {
        AiccRebindNotice.MOVED -> stringResource(Res.string.aicc_unidentified_rebind_moved, message.party)
        AiccRebindNotice.REASSIGNED -> stringResource(Res.string.aicc_unidentified_rebind_reassigned, message.party)
        AiccRebindNotice.SAME_ROOM -> stringResource(Res.string.aicc_unidentified_rebind_same_room)
        AiccRebindNotice.NOT_CANDIDATE -> stringResource(Res.string.aicc_unidentified_not_candidate)
        AiccRebindNotice.CALL_BUSY -> stringResource(Res.string.aicc_unidentified_rebind_call_busy)
        AiccRebindNotice.REJECTED -> stringResource(Res.string.aicc_unidentified_bind_rejected)
        AiccRebindNotice.UNAVAILABLE -> stringResource(Res.string.aicc_unidentified_unavailable)
        AiccRebindNotice.NOT_SERVED -> stringResource(Res.string.aicc_unidentified_not_served)
        AiccRebindNotice.FAILED -> stringResource(Res.string.aicc_unidentified_failed)
    }
    is AiccUnidentifiedMessage.IdentifyAgain -> when (message.notice.kind) {
        AiccIdentifyAgainNoticeKind.MOVED ->
            stringResource(Res.string.aicc_unidentified_identify_moved, message.notice.name.orEmpty())
        AiccIdentifyAgainNoticeKind.NOT_FOUND -> stringResource(Res.string.aicc_unidentified_identify_not_found)
        AiccIdentifyAgainNoticeKind.CENTRAL_DOWN -> stringResource(Res.string.aicc_unidentified_unavailable)
        AiccIdentifyAgainNoticeKind.FAILED -> stringResource(Res.string.aicc_unidentified_failed)
    }
    is AiccUnidentifiedMessage.Action -> stringResource(
        when (message.notice) {
            AiccUnidentifiedNotice.UNKNOWN_CONTACT -> Res.string.aicc_unidentified_unknown_contact
            AiccUnidentifiedNotice.PUBLIC_DOMAIN -> Res.string.aicc_unidentified_public_domain
            AiccUnidentifiedNotice.NOT_EMAIL -> Res.string.aicc_unidentified_not_email
            AiccUnidentifiedNotice.NO_MARK -> Res.string.aicc_unidentified_no_mark
            AiccUnidentifiedNotice.UNAVAILABLE -> Res.string.aicc_unidentified_unavailable
            AiccUnidentifiedNotice.FAILED -> Res.string.aicc_unidentified_failed
        },
    )
    is AiccUnidentifiedMessage.MovedToRoom -> stringResource(Res.string.aicc_unidentified_moved_to_room, message.name)
}

/** Текст уведомления о владельце созданного контрагента. */
@Composable
fun aiccOwnerNoticeText(notice: AiccOwnerNotice): String = when (notice) {
    is AiccOwnerNotice.Taken -> stringResource(
        Res.string.aicc_unidentified_owner_taken,
        notice.address,
        notice.user,
        notice.contragent,
        notice.account,
    )
    is AiccOwnerNotice.Refused -> stringResource(Res.string.aicc_unidentified_owner_refused, notice.reason)
    is AiccOwnerNotice.PhoneInvalid -> stringResource(Res.string.aicc_unidentified_owner_phone_invalid, notice.phone)
    is AiccOwnerNotice.CreatedPhone -> stringResource(Res.string.aicc_unidentified_owner_created_phone, notice.phone)
    is AiccOwnerNotice.Created -> stringResource(Res.string.aicc_unidentified_owner_created, notice.login)
}
