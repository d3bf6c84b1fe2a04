package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.templates.AiccEmailTemplate
import com.norravan.softphone.core.repository.AiccEmailTemplatesRepository

/** Fetches the email templates from the repository. */
private suspend fun loadEmailTemplates(templatesSource: AiccEmailTemplatesRepository): AiccResult<List<AiccEmailTemplate>> =
    templatesSource.templates()
