package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import com.norravan.softphone.core.model.aicc.chat.AiccMatrixFile
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixCopyNotice

/** Saves a Stories attachment from the feed through the Stories download action. */
internal suspend fun saveFeedStoriesFile(
    stories: AiccStoriesActions,
    file: AiccMatrixFile,
    notice: MatrixCopyNotice,
    savedLabel: String,
    saveFailed: String,
) = saveStoriesFile(stories.download, file, notice, savedLabel, saveFailed)
