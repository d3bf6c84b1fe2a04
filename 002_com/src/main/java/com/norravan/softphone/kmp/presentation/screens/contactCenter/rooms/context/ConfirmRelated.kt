/*
 * Sends a confirmed related-contact action to MakeMainCall or ConfirmMoveCall, depending on its
 * kind, and turns the typed outcome into a single notice value.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccRelatedContacts
import com.norravan.softphone.core.model.aicc.rooms.AiccRelatedNotice

/**
 * Подтверждение действия со связанным контактом: `MAKE_MAIN` или `MOVE` по [AiccRelatedConfirm.kind].
 * Результат превращается в [AiccRelatedNotice], сбой — в [AiccRelatedNotice.FAILED].
 */
internal class ConfirmRelated(
    private val controller: AiccContextController,
    private val confirm: AiccRelatedConfirm,
) {
    /**
     * Room and session are passed per call while the confirmation is fixed, so one instance can
     * serve several sessions. The when covers every kind, so adding a new kind requires a branch
     * here.
     */
    suspend operator fun invoke(roomId: String, sessionId: String): AiccRelatedNotice = when (confirm.kind) {
        // Any Failure returned through controller.safe becomes the same FAILED notice, so its
        // details do not reach the caller.
        AiccRelatedActionKind.MAKE_MAIN ->
            controller.safe { MakeMainCall(controller, roomId, sessionId, confirm).invoke() }.let { r ->
                when (r) {
                    is AiccResult.Success ->
                        AiccRelatedContacts.makeMainNotice(r.value)
                    is AiccResult.Failure -> AiccRelatedNotice.FAILED
                }
            }
        // Same shape as the MAKE_MAIN branch, with moveNotice building the notice from the move
        // outcome.
        AiccRelatedActionKind.MOVE ->
            controller.safe { ConfirmMoveCall(controller, roomId, sessionId, confirm).invoke() }.let { r ->
                when (r) {
                    is AiccResult.Success ->
                        AiccRelatedContacts.moveNotice(r.value)
                    is AiccResult.Failure -> AiccRelatedNotice.FAILED
                }
            }
    }
}
