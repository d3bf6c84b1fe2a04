package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.email.AiccEmailSendError

/** Masalah kirim email: tidak ada penerima / gagal upload / gagal kirim. */
sealed interface AiccEmailProblem {
    data object NoRecipients : AiccEmailProblem
    /**
     * Keeps the file name so the message can say which attachment failed.
     */
    data class Upload(val failure: AiccFailure, val fileName: String) : AiccEmailProblem
    data class Send(val error: AiccEmailSendError) : AiccEmailProblem
}
