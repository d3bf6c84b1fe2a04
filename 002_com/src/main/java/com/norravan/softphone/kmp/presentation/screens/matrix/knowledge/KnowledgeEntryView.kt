/*
 * Shows one knowledge entry for reading. It takes the loaded entry from the room knowledge state
 * and sends every action (back, export, edit, archive, retry, expand) through the view model.
 * KnowledgeEntryScreen handles focus, the Esc key, the header actions, the expand offer and the
 * choice between article, message and loader. It passes a matching entry to KnowledgeEntryArticle,
 * which lays out the title, the meta row with its type chip, and the markdown. Both read the same
 * optional reading widths from LocalKnowledgeReading: when they are present the content is
 * centered and capped, and when they are absent it spans the full width.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ContentCopy
import androidx.compose.material.icons.rounded.DeleteOutline
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeEntry
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeType
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeVerticalScrollbar
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementSub
import com.norravan.superapp.designsystem.icons.BackofficeIcons
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import com.norravan.superapp.designsystem.toTextStyle
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.backoffice_knowledge_archive
import torbeto.composeapp.generated.resources.backoffice_knowledge_author_bot
import torbeto.composeapp.generated.resources.backoffice_knowledge_back
import torbeto.composeapp.generated.resources.backoffice_knowledge_copy_markdown
import torbeto.composeapp.generated.resources.backoffice_knowledge_edit
import torbeto.composeapp.generated.resources.backoffice_knowledge_entry_not_found
import torbeto.composeapp.generated.resources.backoffice_knowledge_save_markdown
import torbeto.composeapp.generated.resources.backoffice_knowledge_unavailable
import org.jetbrains.compose.resources.stringResource

/**
 * The reading view for a single entry: the label, a type glyph · meta row with a type chip,
 * and the markdown body, with copy / save actions in the header row and edit / archive when
 * the room allows writing. It offers to widen the window when the entry would read more
 * comfortably wide.
 */
@Composable
internal fun KnowledgeEntryScreen(
    state: RoomKnowledgeState,
    vm: RoomKnowledgeVM,
    entryId: String,
    modifier: Modifier = Modifier,
    autoFocus: Boolean = false,
    onEscape: (() -> Boolean)? = null,
    expandOffer: KnowledgeExpandOffer? = null,
) {
    // An entry counts only when the load is Ready and its id equals entryId. If a Ready entry for
    // a different id is still held, entry is null and the state is neither Missing nor
    // Unavailable, so the loader shows instead of the wrong article.
    val ready = state.entry as? KnowledgeEntryLoad.Ready
    val entry = ready?.entry?.takeIf { it.id == entryId }
    val botLabel = stringResource(Res.string.backoffice_knowledge_author_bot)
    val export = rememberKnowledgeExport(vm)

    val focusRequester = remember { FocusRequester() }
    val listState = rememberLazyListState()
    // Keyed on vm, so the image source and its loader are rebuilt only when the view model
    // instance changes, not on every recomposition.
    val imageSource = remember(vm) { KnowledgeImageSource(loader = { vm.loadImage(it) }) }
    // Null means there is no wide reading layout. The header and article then fall back to
    // unconstrained full width.
    val reading = LocalKnowledgeReading.current
    // Keyed on Unit, so this runs once when the screen enters composition, and later changes to
    // autoFocus are ignored. runCatching swallows any exception from requestFocus, so a failed
    // request leaves the screen unfocused instead of crashing.
    LaunchedEffect(Unit) { if (autoFocus) runCatching { focusRequester.requestFocus() } }

    // focusRequester comes before focusable so the requester targets this focusable node.
    // onKeyEvent then sees keys only while this column or a descendant holds focus.
    Column(
        modifier = modifier
            .fillMaxSize()
            .knowledgeFocusOnPress(focusRequester)
            .focusRequester(focusRequester)
            .focusable()
            .onKeyEvent { event ->
                if (event.type == KeyEventType.KeyDown && event.key == Key.Escape) {
                    // The hoisted consumer gets the first say; otherwise back out to the list.
                    // Esc is always consumed here.
                    if (onEscape?.invoke() != true) vm.showList()
                    true
                } else {
                    // Key-ups, including the Esc key-up, and every other key return false, so they
                    // keep propagating to other handlers.
                    false
                }
            },
    ) {
        // With a reading width the header is capped at reading.wide and centered, while the
        // article text below is capped at the narrower reading.text.
        KnowledgeHeaderRow(
            if (reading != null) Modifier.align(Alignment.CenterHorizontally).widthIn(max = reading.wide) else Modifier,
        ) {
            KnowledgeBackButton(stringResource(Res.string.backoffice_knowledge_back), onClick = vm::showList)
            // This weighted empty box takes all spare width, which pushes the action buttons to
            // the end of the row.
            Box(Modifier.weight(1f))
            if (entry != null) {
                // Converted once per composition, and the same item is captured by the copy, save
                // and archive handlers.
                val item = entry.toItem()
                KnowledgeIconButton(
                    Icons.Rounded.ContentCopy,
                    stringResource(Res.string.backoffice_knowledge_copy_markdown),
                    onClick = { export(KnowledgeExportKind.COPY, item) },
                )
                KnowledgeIconButton(
                    BackofficeIcons.download,
                    stringResource(Res.string.backoffice_knowledge_save_markdown),
                    onClick = { export(KnowledgeExportKind.SAVE, item) },
                )
                // Copy and save are offered for any loaded entry. Edit and archive appear only
                // when the state reports write access.
                if (state.canWrite) {
                    KnowledgeIconButton(
                        Icons.Rounded.Edit,
                        stringResource(Res.string.backoffice_knowledge_edit),
                        onClick = { vm.openEditor(KnowledgeEditorTarget.Edit(entry.id, true)) },
                    )
                    KnowledgeIconButton(
                        Icons.Rounded.DeleteOutline,
                        stringResource(Res.string.backoffice_knowledge_archive),
                        onClick = { vm.askArchive(item) },
                    )
                }
            }
        }

        // The banner needs all four conditions. Dismissals are tracked per entry id, so dismissing
        // the offer on one entry leaves it available on others. Whether an entry wants width
        // depends only on its type and its content length.
        if (entry != null &&
            expandOffer != null &&
            entry.id !in expandOffer.dismissed &&
            knowledgeEntryWantsWidth(entry.type, entry.content.length)
        ) {
            KnowledgeExpandOfferBanner(
                onExpand = expandOffer.expand,
                onDismiss = { expandOffer.dismiss(entry.id) },
            )
        }

        // Weight 1f gives this box all the height left after the header and the optional banner,
        // so the list scrolls within it.
        Box(Modifier.weight(1f).fillMaxWidth()) {
            // Branch order matters. A matching entry wins, then Missing, then Unavailable, and any
            // other load state falls to the loader.
            when {
                entry != null -> {
                    LazyColumn(
                        state = listState,
                        modifier = Modifier.fillMaxSize(),
                    ) {
                        // A single item keyed by entry id, so opening another entry gives the
                        // article a fresh item identity.
                        item(key = entry.id) {
                            KnowledgeEntryArticle(entry = entry, botLabel = botLabel, imageSource = imageSource, reading = reading)
                        }
                    }
                    // Overlaid on the list's end edge inside the same box, and driven by the same
                    // listState.
                    BackofficeVerticalScrollbar(
                        listState,
                        modifier = Modifier.align(Alignment.CenterEnd).fillMaxHeight(),
                    )
                }
                state.entry == KnowledgeEntryLoad.Missing -> {
                    KnowledgeStateMessage(
                        message = stringResource(Res.string.backoffice_knowledge_entry_not_found),
                    )
                }
                // Unlike Missing, the Unavailable message carries an action that asks the view
                // model to load the entry again.
                state.entry == KnowledgeEntryLoad.Unavailable -> KnowledgeStateMessage(
                    message = stringResource(Res.string.backoffice_knowledge_unavailable),
                    onAction = vm::retryEntry,
                )
                else -> KnowledgeLoader()
            }
        }
    }
}

/** The article body: title, meta row (type glyph · author · date) beside a tag chip, then the markdown. */
@Composable
private fun KnowledgeEntryArticle(
    entry: RoomKnowledgeEntry,
    botLabel: String,
    imageSource: KnowledgeImageSource,
    reading: KnowledgeReading?,
) {
    val colors = SuperAppTheme.colors
    // Recomputed only when the date, the author or the localized bot label changes. Keying on
    // botLabel means a locale change rebuilds the text.
    val meta = remember(entry.createdAt, entry.author, botLabel) {
        knowledgeMeta(entry.createdAt, entry.author, botLabel)
    }
    // On the wide reading view the prose column is readable-measure; the header/meta/markdown
    // flow down that centered column. Without a reading width everything spans the full width.
    val textMod = if (reading != null) Modifier.widthIn(max = reading.text).fillMaxWidth() else Modifier
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = if (reading != null) Alignment.CenterHorizontally else Alignment.Start,
    ) {
        Text(
            text = entry.label,
            modifier = textMod,
            color = colors.textPrimary,
            style = TypographyTokens.ds20Medium.toTextStyle(),
        )
        Row(
            modifier = textMod,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            KnowledgeTypeGlyph(type = entry.type)
            // An empty meta string is skipped entirely, so the row's 8dp spacing leaves no gap
            // between the glyph and the chip.
            if (meta.isNotEmpty()) {
                Text(
                    text = meta,
                    modifier = Modifier.weight(1f, fill = false),
                    color = SuperAppTheme.elementSub,
                    style = TypographyTokens.regular12.toTextStyle(),
                )
            }
            // Type tag chip.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(6.dp))
                    .background(colors.chipContainer)
                    .padding(horizontal = 8.dp, vertical = 2.dp),
            ) {
                Text(
                    text = knowledgeTypeLabel(entry.type),
                    color = colors.chipContent,
                    maxLines = 1,
                    style = TypographyTokens.regular12.toTextStyle(),
                )
            }
        }

        // Every type except DOCUMENT asks the markdown view for its document header.
        KnowledgeMarkdownView(
            markdown = entry.content,
            showDocumentHeader = entry.type != RoomKnowledgeType.DOCUMENT,
            imageSource = imageSource,
            modifier = Modifier.fillMaxWidth(),
        )
        // An empty box with only bottom padding is 24dp tall. Added to the column's 12dp spacing,
        // it leaves 36dp below the markdown so the last lines do not sit flush against the end of
        // the list.
        Box(Modifier.padding(bottom = 24.dp))
    }
}
