/*
 * Binds one email attachment to a fetch, so its bytes can be loaded later with a single suspend
 * call.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.email.AiccEmailAttachmentView
import com.norravan.softphone.core.model.aicc.rooms.AiccFileContent

/** Ambil bytes lampiran lewat VM. */
private class AiccEmailAttachmentFetch(
    private val vm: AiccEmailVM,
    private val file: AiccEmailAttachmentView) {
    /**
     * Passes the attachment id and true to vm.attachment, returning its result, success or
     * failure, unchanged.
     */
    suspend operator fun invoke(): AiccResult<AiccFileContent> = vm.attachment(file.id, true)
}
