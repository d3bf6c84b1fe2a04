/*
 * Draws a room's knowledge: the browsable, filtered list of entries and the markdown renderer for
 * an entry's body, plus small shared pieces such as type labels, glyphs, chips, header parts and a
 * focus modifier. KnowledgeBrowse reads everything from RoomKnowledgeState and sends each user
 * action to RoomKnowledgeVM: query, type and author filters, sort, clearing filters, opening an
 * entry or the editor, retry and paging. The view itself keeps only the add menu's open flag and a
 * focus requester. KnowledgeMarkdownView parses once per text, then KmdBlockView walks the blocks
 * recursively. inlineText builds the styled strings, and KnowledgeImage fetches images through a
 * KnowledgeImageSource and shares decoded bitmaps through KnowledgeBitmapCache.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AccountTree
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Category
import androidx.compose.material.icons.rounded.Description
import androidx.compose.material.icons.rounded.Lightbulb
import androidx.compose.material.icons.rounded.QuestionAnswer
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeType
import com.norravan.softphone.kmp.platform.decodeImageBitmap
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.KitRule
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.elementSub
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.stringResource
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.backoffice_knowledge_absent
import torbeto.composeapp.generated.resources.backoffice_knowledge_add_title
import torbeto.composeapp.generated.resources.backoffice_knowledge_author_bot
import torbeto.composeapp.generated.resources.backoffice_knowledge_author_manual
import torbeto.composeapp.generated.resources.backoffice_knowledge_clear_filters
import torbeto.composeapp.generated.resources.backoffice_knowledge_sort_newest
import torbeto.composeapp.generated.resources.backoffice_knowledge_sort_oldest
import torbeto.composeapp.generated.resources.backoffice_knowledge_title
import torbeto.composeapp.generated.resources.backoffice_knowledge_type_document
import torbeto.composeapp.generated.resources.backoffice_knowledge_type_entity
import torbeto.composeapp.generated.resources.backoffice_knowledge_type_fact
import torbeto.composeapp.generated.resources.backoffice_knowledge_type_process
import torbeto.composeapp.generated.resources.backoffice_knowledge_type_question_answer
import torbeto.composeapp.generated.resources.backoffice_knowledge_title_placeholder
import torbeto.composeapp.generated.resources.backoffice_knowledge_unavailable

/** Name of a knowledge type as shown on chips and tags. */
@Composable
internal fun knowledgeTypeLabel(type: RoomKnowledgeType): String = stringResource(
    when (type) {
        // The when is an expression with no else branch, so a new RoomKnowledgeType value must get
        // a string here before the code compiles.
        RoomKnowledgeType.DOCUMENT -> Res.string.backoffice_knowledge_type_document
        RoomKnowledgeType.QUESTION_ANSWER -> Res.string.backoffice_knowledge_type_question_answer
        RoomKnowledgeType.ENTITY -> Res.string.backoffice_knowledge_type_entity
        RoomKnowledgeType.FACT -> Res.string.backoffice_knowledge_type_fact
        RoomKnowledgeType.PROCESS -> Res.string.backoffice_knowledge_type_process
    },
)

/** Small icon standing for a knowledge type. */
@Composable
internal fun KnowledgeTypeGlyph(type: RoomKnowledgeType, modifier: Modifier = Modifier) {
    // Exhaustive like knowledgeTypeLabel. The glyph's content description is that same label, so
    // the icon and the chip name for a type always agree.
    val icon = when (type) {
        RoomKnowledgeType.DOCUMENT -> Icons.Rounded.Description
        RoomKnowledgeType.QUESTION_ANSWER -> Icons.Rounded.QuestionAnswer
        RoomKnowledgeType.ENTITY -> Icons.Rounded.Category
        RoomKnowledgeType.FACT -> Icons.Rounded.Lightbulb
        RoomKnowledgeType.PROCESS -> Icons.Rounded.AccountTree
    }
    // size(16.dp) is chained after the caller's modifier, so it overrides any size the caller set
    // earlier in the chain.
    Icon(icon, contentDescription = knowledgeTypeLabel(type), modifier = modifier.size(16.dp), tint = SuperAppTheme.elementSub)
}

/** Selectable chip of the knowledge panes. */
@Composable
internal fun KnowledgeChip(text: String, selected: Boolean, onClick: () -> Unit) {
    val colors = SuperAppTheme.colors
    // clip comes before background so the fill is rounded, and clickable comes before padding so
    // the padded area is part of the touch target. A selected chip swaps to the brand fill with
    // primary-button text colour.
    Text(
        text,
        modifier = Modifier
            .clip(RoundedCornerShape(16.dp))
            .background(if (selected) SuperAppTheme.elementBrand else colors.chipContainer)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 6.dp),
        color = if (selected) colors.buttonPrimaryContent else colors.chipContent,
        style = TypographyTokens.regular14.toTextStyle(),
        maxLines = 1,
    )
}

/** Header row of the entry and editor views. */
@Composable
internal fun KnowledgeHeaderRow(modifier: Modifier = Modifier, content: @Composable RowScope.() -> Unit) {
    // Used by the entry and editor headers; callers place the back button, the title and the
    // actions in the given RowScope.
    Row(
        modifier = modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        content = content,
    )
}

@Composable
internal fun KnowledgeBackButton(label: String, onClick: () -> Unit, enabled: Boolean = true) {
    TextButton(onClick = onClick, enabled = enabled) {
        // The label is prefixed with a ‹ glyph, so callers pass only the destination name.
        Text("‹ $label", color = SuperAppTheme.elementBrand, style = TypographyTokens.regular14.toTextStyle())
    }
}

@Composable
internal fun KnowledgeHeaderTitle(title: String, modifier: Modifier = Modifier) {
    // One line with an ellipsis, so a long title cannot push the header's action buttons out of
    // the row.
    Text(
        title,
        modifier = modifier,
        color = SuperAppTheme.colors.textPrimary,
        style = TypographyTokens.ds16Semibold.toTextStyle(),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}

/** A press anywhere in the node moves focus to [focusRequester] (so Esc reaches it); the press is not consumed. */
internal fun Modifier.knowledgeFocusOnPress(focusRequester: FocusRequester): Modifier =
    pointerInput(focusRequester) {
        // pointerInput is keyed on the requester, so this loop restarts when a different requester
        // is passed and otherwise runs for the node's lifetime.
        awaitPointerEventScope {
            while (true) {
                val event = awaitPointerEvent()
                // Only a change that is pressed now and was not pressed before counts as a press,
                // so drags and releases do not ask for focus again. runCatching swallows any
                // exception from requestFocus, such as when the requester is not attached yet.
                if (event.changes.any { it.pressed && !it.previousPressed }) runCatching { focusRequester.requestFocus() }
            }
        }
    }

/**
 * List of a room's knowledge: title and add menu (when the user may write), search, type chips,
 * then the filtered entries; the next page loads when the end of the list is reached.
 */
@Composable
internal fun KnowledgeBrowse(
    state: RoomKnowledgeState,
    vm: RoomKnowledgeVM,
    modifier: Modifier = Modifier,
    showTitle: Boolean = true,
    autoFocus: Boolean = false,
) {
    // Resolved once here and handed as plain strings to knowledgeAuthorKeyLabel and knowledgeMeta
    // inside the chip and row builders.
    val botLabel = stringResource(Res.string.backoffice_knowledge_author_bot)
    val manualLabel = stringResource(Res.string.backoffice_knowledge_author_manual)
    val searchFocus = remember { FocusRequester() }
    // LaunchedEffect(Unit) runs once when KnowledgeBrowse enters composition, so autoFocus is read
    // only at that moment; flipping it later does not move focus.
    LaunchedEffect(Unit) { if (autoFocus) runCatching { searchFocus.requestFocus() } }
    Column(modifier.fillMaxSize().padding(horizontal = 12.dp)) {
        // The minimum height keeps the row steady when the title is hidden or the add button is
        // absent. The empty weighted Box still pushes the add button to the end.
        Row(Modifier.fillMaxWidth().heightIn(min = 48.dp), verticalAlignment = Alignment.CenterVertically) {
            if (showTitle) KnowledgeHeaderTitle(stringResource(Res.string.backoffice_knowledge_title), Modifier.weight(1f))
            else Box(Modifier.weight(1f))
            if (state.canWrite) {
                // This state lives inside the canWrite branch, so the menu's open flag is dropped
                // whenever write access disappears.
                var menuOpen by remember { mutableStateOf(false) }
                Box {
                    KnowledgeIconButton(Icons.Rounded.Add, stringResource(Res.string.backoffice_knowledge_add_title), { menuOpen = true })
                    DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                        // One menu item per RoomKnowledgeType. A pick closes the menu first, then
                        // asks the VM to open the editor on a new entry of that type.
                        RoomKnowledgeType.entries.forEach { type ->
                            DropdownMenuItem(
                                text = { Text(knowledgeTypeLabel(type)) },
                                leadingIcon = { KnowledgeTypeGlyph(type) },
                                onClick = {
                                    menuOpen = false
                                    vm.openEditor(KnowledgeEditorTarget.Create(type))
                                },
                            )
                        }
                    }
                }
            }
        }
        // The agent section is shown only to users who may write, in the same condition as the add
        // menu.
        if (state.canWrite) RoomKnowledgeAgentSection(vm, state.roomId)
        // A controlled field: the text shown is always state.filter.query, so a keystroke appears
        // only after vm.setQuery has updated the state.
        OutlinedTextField(
            value = state.filter.query,
            onValueChange = vm::setQuery,
            modifier = Modifier.fillMaxWidth().focusRequester(searchFocus),
            placeholder = { Text(stringResource(Res.string.backoffice_knowledge_title_placeholder)) },
            singleLine = true,
        )
        // Scrolls sideways instead of wrapping, so the chip row keeps one line however many types
        // there are.
        Row(
            Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // A chip is selected when its type is in filter.types. A press hands the type to
            // vm.toggleType, which decides whether it is added or removed.
            RoomKnowledgeType.entries.forEach { type ->
                KnowledgeChip(knowledgeTypeLabel(type), type in state.filter.types) { vm.toggleType(type) }
            }
        }
        // Authors of the loaded entries (a second press on the chosen one drops the filter), the
        // order, and clear filters once any filter is set.
        Row(
            Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(bottom = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The author keys are recomputed only when state.items changes, not on every filter
            // change, so picking an author does not reshuffle these chips.
            remember(state.items) { knowledgeAuthorKeys(state.items) }.forEach { key ->
                val chosen = state.filter.authorKey == key
                KnowledgeChip(knowledgeAuthorKeyLabel(key, botLabel, manualLabel), chosen) { vm.setAuthor(if (chosen) null else key) }
            }
            TextButton(onClick = vm::toggleSort) {
                // The button's label names the current order, and a press asks the VM to flip it.
                Text(stringResource(if (state.filter.newestFirst) Res.string.backoffice_knowledge_sort_newest else Res.string.backoffice_knowledge_sort_oldest))
            }
            if (state.filter.isActive) {
                TextButton(onClick = vm::clearFilters) { Text(stringResource(Res.string.backoffice_knowledge_clear_filters)) }
            }
        }
        // IDLE is drawn the same as LOADING, so the list area shows the spinner until the first
        // result arrives.
        when (state.status) {
            KnowledgeLoadStatus.IDLE, KnowledgeLoadStatus.LOADING -> KnowledgeLoader()
            // Only UNAVAILABLE offers a retry; ABSENT is a plain full-pane message with no action.
            KnowledgeLoadStatus.UNAVAILABLE ->
                KnowledgeStateMessage(stringResource(Res.string.backoffice_knowledge_unavailable), onAction = vm::retry)
            KnowledgeLoadStatus.ABSENT -> KnowledgeFullSizeMessage(stringResource(Res.string.backoffice_knowledge_absent))
            KnowledgeLoadStatus.READY -> {
                // The filtered list is recomputed only when the items, the filter or the loaded
                // bodies change. Because contents is a key, a body arriving later re-runs the
                // filter.
                val shown = remember(state.items, state.filter, state.contents) {
                    applyKnowledgeFilter(state.items, state.filter, state.contents)
                }
                LazyColumn(Modifier.fillMaxSize()) {
                    // Rows are keyed by entry id, so a sort flip or a filter change moves existing
                    // rows instead of recomposing them by position.
                    items(shown.size, key = { shown[it].id }) { index ->
                        val item = shown[index]
                        Row(
                            Modifier.fillMaxWidth().clickable { vm.openEntry(item.id) }.padding(vertical = 10.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(10.dp),
                        ) {
                            KnowledgeTypeGlyph(item.type)
                            Column(Modifier.weight(1f)) {
                                // The same query marks matches in both the label and the snippet,
                                // so what the filter matched is visible on both lines.
                                val query = state.filter.query
                                Text(knowledgeHighlighted(item.label, query), color = SuperAppTheme.colors.textPrimary, maxLines = 2, overflow = TextOverflow.Ellipsis)
                                // Where the body holds the searched words, a piece of it around the first one.
                                knowledgeSnippet(state.contents[item.id], query)?.let { snippet ->
                                    Text(knowledgeHighlighted(snippet, query), color = SuperAppTheme.elementSub, fontSize = 13.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
                                }
                                // The meta line is skipped when knowledgeMeta returns an empty
                                // string, so the row does not keep a blank line.
                                val meta = knowledgeMeta(item.createdAt, item.author, botLabel)
                                if (meta.isNotEmpty()) Text(meta, color = SuperAppTheme.elementSub, fontSize = 12.sp)
                            }
                        }
                        // A rule follows every row, including the last one above the footer.
                        KitRule()
                    }
                    // The footer exists only while a next-page cursor is present; once the last
                    // page arrives, the list simply ends.
                    if (state.nextCursor != null) {
                        item(key = "more") {
                            // After a failed page the footer shows a message whose retry calls
                            // loadMore directly. No effect runs in this branch, so nothing reloads
                            // until the user presses retry.
                            if (state.loadMoreFailed) {
                                KnowledgeStateMessage(stringResource(Res.string.backoffice_knowledge_unavailable), onAction = vm::loadMore)
                            } else {
                                Box(Modifier.fillMaxWidth().height(48.dp)) { KnowledgeLoader() }
                                // LazyColumn composes the footer only when it scrolls into view,
                                // so reaching the end triggers the load. Keying on nextCursor
                                // fires one load per cursor. If a new page arrives while the
                                // footer is still visible, the changed cursor fires the next load.
                                LaunchedEffect(state.nextCursor) { vm.loadMore() }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Renders knowledge markdown: headings, paragraphs with inline styles and links, code, quotes,
 * lists, rules, tables and images (loaded through [imageSource]). Without [showDocumentHeader] a
 * leading level-1 heading is left out, since the article shows the title itself.
 */
@Composable
internal fun KnowledgeMarkdownView(
    markdown: String,
    showDocumentHeader: Boolean,
    imageSource: KnowledgeImageSource,
    modifier: Modifier = Modifier,
) {
    // Parsing is remembered against the text and the header flag, so recomposition does not parse
    // the markdown again.
    val blocks = remember(markdown, showDocumentHeader) {
        val parsed = parseKnowledgeMarkdown(markdown)
        val first = parsed.firstOrNull()
        // Only a level-1 heading in first position is dropped. For example, "# Title" followed by
        // a paragraph leaves just the paragraph, while a level-2 first heading stays.
        if (!showDocumentHeader && first is KmdBlock.Heading && first.level == 1) parsed.drop(1) else parsed
    }
    Column(modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Blocks are stacked with 8 dp between them; the nested quote and list columns use tighter
        // spacing.
        blocks.forEach { KmdBlockView(it, imageSource) }
    }
}

@Composable
private fun KmdBlockView(block: KmdBlock, imageSource: KnowledgeImageSource) {
    val colors = SuperAppTheme.colors
    // Size is 26 − 2 × level with the level clamped to 1..5: level 1 gives 24 sp, level 3 gives 20
    // sp, and level 6 is clamped to 5 and gives 16 sp.
    when (block) {
        is KmdBlock.Heading -> Text(
            inlineText(block.inlines),
            color = colors.textPrimary,
            fontSize = (26 - 2 * block.level.coerceIn(1, 5)).sp,
            fontWeight = FontWeight.SemiBold,
        )
        is KmdBlock.Paragraph -> {
            Text(inlineText(block.inlines), color = colors.textPrimary, fontSize = 14.sp)
            // inlineText skips images, so a paragraph's images are drawn after its text, full
            // width, in the order they appear.
            block.inlines.filterIsInstance<KmdInline.Image>().forEach { KnowledgeImage(it, imageSource) }
        }
        is KmdBlock.Code -> Text(
            block.code,
            modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(6.dp)).background(colors.chipContainer).padding(8.dp),
            color = colors.textPrimary,
            fontFamily = FontFamily.Monospace,
            fontSize = 13.sp,
        )
        is KmdBlock.Quote -> Row {
            // The bar is IntrinsicQuoteHeight tall whatever the length of the quoted content.
            Box(Modifier.width(3.dp).height(IntrinsicQuoteHeight).background(SuperAppTheme.elementSub))
            Column(Modifier.padding(start = 8.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                // Quotes and list items recurse into KmdBlockView, so any block, including further
                // quotes and lists, can nest inside them.
                block.blocks.forEach { KmdBlockView(it, imageSource) }
            }
        }
        is KmdBlock.ListBlock -> Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            block.items.forEachIndexed { index, item ->
                Row {
                    // Ordered items are numbered from block.start: start 3 with three items gives
                    // "3.", "4.", "5.". Unordered items get a bullet. The 24 dp marker column
                    // lines up the item bodies.
                    Text(if (block.ordered) "${block.start + index}." else "•", color = colors.textPrimary, fontSize = 14.sp, modifier = Modifier.width(24.dp))
                    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) { item.forEach { KmdBlockView(it, imageSource) } }
                }
            }
        }
        // Rule is a single object, so it is matched by identity rather than with `is`.
        KmdBlock.Rule -> KitRule()
        is KmdBlock.Table -> Column(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState())) {
            (listOf(block.header) + block.rows).forEachIndexed { rowIndex, row ->
                Row {
                    // Each cell is a fixed 160 dp, so cells line up across rows. The table scrolls
                    // sideways when it is wider than the pane. The header is row 0 and is the only
                    // semibold row.
                    row.forEachIndexed { cell, inlines ->
                        Text(
                            inlineText(inlines),
                            modifier = Modifier.width(160.dp).padding(4.dp),
                            color = colors.textPrimary,
                            fontSize = 13.sp,
                            fontWeight = if (rowIndex == 0) FontWeight.SemiBold else null,
                        )
                    }
                }
                // A rule is drawn under every row, the header included.
                KitRule()
            }
        }
    }
}

/**
 * Fixed height of the bar drawn beside quoted blocks.
 */
private val IntrinsicQuoteHeight = 20.dp

/** [text] with the words of [query] marked. */
@Composable
private fun knowledgeHighlighted(text: String, query: String): AnnotatedString {
    // The mark uses a theme colour and is also a remember key, so a theme change rebuilds the
    // highlighted text.
    val mark = SpanStyle(fontWeight = FontWeight.Bold, background = SuperAppTheme.colors.chipContainer)
    return remember(text, query, mark) {
        buildAnnotatedString {
            append(text)
            // The ranges are inclusive IntRanges while addStyle takes an exclusive end, hence the
            // +1: a range of 4..7 styles characters 4 to 7 via addStyle(mark, 4, 8).
            knowledgeHighlightRanges(text, query).forEach { addStyle(mark, it.first, it.last + 1) }
        }
    }
}

@Composable
private fun inlineText(inlines: List<KmdInline>): AnnotatedString {
    // Theme colours are read here because the buildAnnotatedString lambda is not composable. The
    // result is not remembered, so it is rebuilt on every recomposition.
    val brand = SuperAppTheme.elementBrand
    val codeBackground = SuperAppTheme.colors.chipContainer
    return buildAnnotatedString {
        // Style fields left null inherit from the surrounding Text, and Color.Unspecified leaves
        // inline text without a background unless it is code. Links apply only bold and italic,
        // not strike or code styling.
        inlines.forEach { inline ->
            when (inline) {
                is KmdInline.Text -> withStyle(
                    SpanStyle(
                        fontWeight = if (inline.bold) FontWeight.Bold else null,
                        fontStyle = if (inline.italic) FontStyle.Italic else null,
                        textDecoration = if (inline.strike) TextDecoration.LineThrough else null,
                        fontFamily = if (inline.code) FontFamily.Monospace else null,
                        background = if (inline.code) codeBackground else androidx.compose.ui.graphics.Color.Unspecified,
                    ),
                ) { append(inline.text) }
                is KmdInline.Link -> withLink(LinkAnnotation.Url(inline.url)) {
                    // LinkAnnotation.Url makes the span clickable; Compose opens its url through
                    // the platform URI handler.
                    withStyle(
                        SpanStyle(
                            color = brand,
                            textDecoration = TextDecoration.Underline,
                            fontWeight = if (inline.bold) FontWeight.Bold else null,
                            fontStyle = if (inline.italic) FontStyle.Italic else null,
                        ),
                    ) { append(inline.text) }
                }
                is KmdInline.Image -> Unit
            }
        }
    }
}

@Composable
private fun KnowledgeImage(image: KmdInline.Image, imageSource: KnowledgeImageSource) {
    // The initial value comes from the bitmap cache, so an image decoded before shows on the first
    // frame. The producer restarts when the url or the source changes.
    val bitmap by produceState<ImageBitmap?>(KnowledgeBitmapCache.get(image.url), image.url, imageSource) {
        // A cached bitmap needs no loading, so the producer stops here.
        if (value != null) return@produceState
        // Bytes come from the source's local map first, then from its loader. Any loader exception
        // is turned into null, and with no bytes nothing is drawn.
        val bytes = imageSource.local[image.url] ?: runCatching { imageSource.loader(image.url) }.getOrNull() ?: return@produceState
        // Decoding runs on the Default dispatcher, off the UI thread. A null result leaves the
        // slot empty.
        val decoded = withContext(Dispatchers.Default) { decodeImageBitmap(bytes) } ?: return@produceState
        // The bitmap is cached before it is published, so other views of the same url find it in
        // the cache.
        KnowledgeBitmapCache.put(image.url, decoded)
        value = decoded
    }
    bitmap?.let {
        // Nothing is laid out until a bitmap exists. The image then spans the width, is capped at
        // 480 dp tall and is scaled to fit without cropping.
        Image(it, contentDescription = image.alt, modifier = Modifier.fillMaxWidth().heightIn(max = 480.dp), contentScale = ContentScale.Fit)
    }
}
