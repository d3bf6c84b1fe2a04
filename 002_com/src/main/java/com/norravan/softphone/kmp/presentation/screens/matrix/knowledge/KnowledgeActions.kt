/*
 * Builds one remembered callback that, per call, launches a coroutine in the composition's scope,
 * asks the view model for the item's Markdown, then copies it or saves it as a file and reports
 * through the notice from composition locals.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString

import com.norravan.softphone.core.model.knowledge.RoomKnowledgeItem
import com.norravan.softphone.kmp.presentation.screens.matrix.LocalMatrixCopyNotice

import kotlinx.coroutines.launch

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.backoffice_knowledge_save_failed
import torbeto.composeapp.generated.resources.backoffice_knowledge_saved_file

import org.jetbrains.compose.resources.stringResource

/**
 * Remembers the knowledge export action — generates the item's Markdown and either copies it
 * to the clipboard or saves it as a `.md` file, reporting the result through the copy notice.
 */
@Composable
internal fun rememberKnowledgeExport(
    vm: RoomKnowledgeVM,
): (KnowledgeExportKind, RoomKnowledgeItem) -> Unit {
    val clipboard = LocalClipboardManager.current
    val notice = LocalMatrixCopyNotice.current
    val scope = rememberCoroutineScope()
    // Both messages are resolved here because stringResource is composable and cannot be called
    // inside the launched coroutine.
    val savedMessage = stringResource(Res.string.backoffice_knowledge_saved_file)
    val failedMessage = stringResource(Res.string.backoffice_knowledge_save_failed)
    // Keyed on every captured value, so a changed clipboard, notice, scope or resolved message
    // yields a new callback rather than a stale one.
    return remember(vm, clipboard, notice, scope, savedMessage, failedMessage) {
        { kind: KnowledgeExportKind, item: RoomKnowledgeItem ->
            scope.launch {
                val markdown = vm.markdownOf(item)
                // A null result fails both kinds alike: nothing is copied or saved.
                if (markdown == null) {
                    // With no notice provided, every outcome passes silently.
                    notice?.show(failedMessage, false)
                } else if (kind == KnowledgeExportKind.COPY) {
                    clipboard.setText(AnnotatedString(markdown))
                    notice?.show()
                } else {
                    when (saveKnowledgeMarkdownFile(knowledgeExportFileName(item.label), markdown)) {
                        is KnowledgeExportResult.Saved -> notice?.show(savedMessage, true)
                        // A cancelled save shows no notice at all.
                        KnowledgeExportResult.Cancelled -> Unit
                        KnowledgeExportResult.Failed -> notice?.show(failedMessage, false)
                    }
                }
            }
        }
    }
}
