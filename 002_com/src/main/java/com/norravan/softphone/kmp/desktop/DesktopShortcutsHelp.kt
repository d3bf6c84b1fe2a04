/*
 * Builds and shows a modal help dialog that lists the desktop keyboard shortcuts.
 * desktopShortcutGroups turns the platform flag into an ordered list of groups. Each group holds
 * entries, and each entry pairs a description resource with one or more alternative key combos.
 * DesktopShortcutsDialog asks DesktopOs whether it runs on macOS, builds the groups and renders
 * them in a scrollable card. ShortcutRow lays out one entry, and KeyCap draws each key as a
 * bordered chip. The composables share no state beyond the theme colors each one reads.
 */
package com.norravan.softphone.kmp.desktop

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.norravan.softphone.kmp.platform.desktop.DesktopOs
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.TextButton
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.*
import org.jetbrains.compose.resources.stringResource

/**
 * Size caps for the card's visible area, applied inside its 24 dp outer margin.
 */
private const val SHORTCUTS_DIALOG_MAX_WIDTH_DP = 600
private const val SHORTCUTS_DIALOG_MAX_HEIGHT_DP = 640
/**
 * Inner padding and border width of a single key chip, in dp.
 */
private const val KEY_CAP_HORIZONTAL_DP = 6
private const val KEY_CAP_VERTICAL_DP = 2
private const val KEY_CAP_BORDER_DP = 1

/**
 * Wraps each string as a Label key and keeps the argument order, so combo(k.primary, "R") gives a
 * two-key combo. Space cannot be built this way, so the activate entry builds its ShortcutCombo
 * directly.
 */
private fun combo(vararg keys: String): ShortcutCombo =
    ShortcutCombo(keys.map { ShortcutKey.Label(it) })

/**
 * Curated shortcut reference: global navigation, list navigation (search/new/refresh/delete/copy),
 * rooms, messages, conference focus, and the dial-pad keyboard keys. Pure.
 */
fun desktopShortcutGroups(isMac: Boolean): List<ShortcutGroup> {
    // Supplies the labels for modifier and named keys (primary, shift, alt, tab, enter, escape,
    // delete, backspace) based on isMac. The literal strings passed alongside them are the same on
    // every platform.
    val k = ShortcutKeyNames(isMac)
    // buildList lets the macOS-only entries be inserted in the middle while the order of the rest
    // is kept.
    val general = buildList {
        // "1…5" is one label and renders as a single chip showing a range, not five separate
        // combos.
        add(
            ShortcutEntry(
                Res.string.desktop_shortcut_open_section,
                listOf(combo(k.primary, "1…5")),
            ),
        )
        add(ShortcutEntry(Res.string.desktop_shortcut_settings, listOf(combo(k.primary, ","))))
        add(ShortcutEntry(Res.string.desktop_shortcut_toggle_rail, listOf(combo(k.primary, "\\"))))
        // Two combos mean alternatives, which ShortcutRow renders with a "/" between them.
        add(
            ShortcutEntry(
                Res.string.desktop_shortcut_zoom_in,
                listOf(combo(k.primary, "="), combo(k.primary, "+")),
            ),
        )
        // The label is a typographic minus sign rather than an ASCII hyphen. It is only displayed
        // as text here.
        add(ShortcutEntry(Res.string.desktop_shortcut_zoom_out, listOf(combo(k.primary, "−"))))
        add(ShortcutEntry(Res.string.desktop_shortcut_zoom_reset, listOf(combo(k.primary, "0"))))
        add(
            ShortcutEntry(
                Res.string.desktop_shortcut_show_shortcuts,
                listOf(combo(k.primary, "/")),
            ),
        )
        // macOS only.
        if (isMac) {
            // Without isMac these three entries are left out, and focus-next follows
            // show-shortcuts directly.
            add(ShortcutEntry(Res.string.desktop_shortcut_close_window, listOf(combo(k.primary, "W"))))
            add(ShortcutEntry(Res.string.desktop_shortcut_minimize, listOf(combo(k.primary, "M"))))
            add(ShortcutEntry(Res.string.desktop_shortcut_quit, listOf(combo(k.primary, "Q"))))
        }
        add(
            ShortcutEntry(
                Res.string.desktop_shortcut_focus_next,
                listOf(combo(k.tab), combo(k.shift, k.tab)),
            ),
        )
        add(
            ShortcutEntry(
                Res.string.desktop_shortcut_rail_arrows,
                listOf(combo("↑"), combo("↓")),
            ),
        )
        // Space is an object key with no text, so KeyCap resolves it to a localized string when it
        // renders.
        add(
            ShortcutEntry(
                Res.string.desktop_shortcut_activate,
                listOf(combo(k.enter), ShortcutCombo(listOf(ShortcutKey.Space))),
            ),
        )
        add(ShortcutEntry(Res.string.desktop_shortcut_escape, listOf(combo(k.escape))))
    }
    // Some combos, such as primary+F and primary+C, appear here and again under lists. The groups
    // describe context-specific meanings, and nothing here removes duplicates.
    val rooms = listOf(
        ShortcutEntry(Res.string.desktop_shortcut_rooms_switcher, listOf(combo(k.primary, "K"))),
        ShortcutEntry(Res.string.desktop_shortcut_rooms_search, listOf(combo(k.primary, "F"))),
        ShortcutEntry(
            Res.string.desktop_shortcut_rooms_feed,
            listOf(combo(k.primary, k.shift, "L")),
        ),
        ShortcutEntry(
            Res.string.desktop_shortcut_rooms_tree,
            listOf(combo(k.primary, k.shift, "B")),
        ),
        ShortcutEntry(
            Res.string.backoffice_knowledge_shortcut_wide,
            listOf(combo(k.primary, k.shift, "K")),
        ),
        ShortcutEntry(
            Res.string.desktop_shortcut_rooms_unread,
            listOf(combo(k.alt, "↑"), combo(k.alt, "↓")),
        ),
        ShortcutEntry(
            Res.string.desktop_shortcut_rooms_tree_folders,
            listOf(combo("←"), combo("→")),
        ),
        ShortcutEntry(Res.string.desktop_shortcut_copy, listOf(combo(k.primary, "C"))),
    )
    // Declared after rooms but returned before it, because display order comes only from the list
    // at the end.
    val lists = listOf(
        ShortcutEntry(Res.string.desktop_shortcut_list_rows, listOf(combo("↑"), combo("↓"))),
        ShortcutEntry(Res.string.desktop_shortcut_list_search, listOf(combo(k.primary, "F"))),
        ShortcutEntry(
            Res.string.desktop_shortcut_refresh,
            listOf(combo("F5"), combo(k.primary, "R")),
        ),
        ShortcutEntry(Res.string.desktop_shortcut_new, listOf(combo(k.primary, "N"))),
        ShortcutEntry(Res.string.desktop_shortcut_delete_row, listOf(combo(k.delete))),
        ShortcutEntry(Res.string.desktop_shortcut_copy_row, listOf(combo(k.primary, "C"))),
    )
    // Enter sends, Shift+Enter inserts a newline.
    val messages = listOf(
        ShortcutEntry(Res.string.desktop_shortcut_send, listOf(combo(k.enter))),
        ShortcutEntry(Res.string.desktop_shortcut_new_line, listOf(combo(k.shift, k.enter))),
    )
    // Conference/video focus-mode keys.
    val conference = listOf(
        ShortcutEntry(Res.string.desktop_shortcut_conference_mic, listOf(combo("M"))),
        ShortcutEntry(Res.string.desktop_shortcut_conference_camera, listOf(combo("V"))),
        ShortcutEntry(Res.string.desktop_shortcut_conference_exit_focus, listOf(combo(k.escape))),
    )
    // Dial-pad keyboard keys.
    val dialpad = listOf(
        ShortcutEntry(
            Res.string.desktop_shortcut_dial_digits,
            listOf(combo("0…9"), combo("+"), combo("*"), combo("#")),
        ),
        ShortcutEntry(Res.string.desktop_shortcut_dial_call, listOf(combo(k.enter))),
        ShortcutEntry(Res.string.desktop_shortcut_dial_erase, listOf(combo(k.backspace))),
        ShortcutEntry(
            Res.string.desktop_shortcut_dial_clear,
            listOf(combo(k.escape), combo(k.delete)),
        ),
        ShortcutEntry(
            Res.string.desktop_shortcut_dial_copy_paste,
            listOf(combo(k.primary, "C"), combo(k.primary, "V")),
        ),
        ShortcutEntry(
            Res.string.desktop_shortcut_dial_dtmf,
            listOf(combo("0…9"), combo("*"), combo("#")),
        ),
    )
    // This order is exactly the top-to-bottom order of the dialog, and a divider separates each
    // adjacent pair.
    return listOf(
        ShortcutGroup(Res.string.desktop_shortcuts_group_general, general),
        ShortcutGroup(Res.string.desktop_shortcuts_group_lists, lists),
        ShortcutGroup(Res.string.desktop_shortcuts_group_rooms, rooms),
        ShortcutGroup(Res.string.desktop_shortcuts_group_messages, messages),
        ShortcutGroup(Res.string.desktop_shortcuts_group_conference, conference),
        ShortcutGroup(Res.string.desktop_shortcuts_group_dialpad, dialpad),
    )
}

/**
 * Holds no visibility state of its own. The caller decides when to show the dialog, and onDismiss
 * fires both on an outside or back dismissal and on the Close button.
 */
@Composable
fun DesktopShortcutsDialog(onDismiss: () -> Unit) {
    val colors = SuperAppTheme.colors
    // Rebuilt on every recomposition, since it is not remembered. The result is the same each time
    // for the same platform flag.
    val groups = desktopShortcutGroups(DesktopOs.isMac())
    // Turning off usePlatformDefaultWidth lets the card's own width cap and fillMaxWidth decide
    // the width instead of the platform default.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
        ),
    ) {
        // Padding comes before widthIn and heightIn, so the 24 dp margin lies outside the capped
        // area. The visible card can be up to 600 by 640 dp inside a box up to 648 by 688.
        Card(
            modifier = Modifier
                .padding(24.dp)
                .widthIn(max = SHORTCUTS_DIALOG_MAX_WIDTH_DP.dp)
                .fillMaxWidth()
                .heightIn(max = SHORTCUTS_DIALOG_MAX_HEIGHT_DP.dp),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = colors.background),
        ) {
            Column(modifier = Modifier.padding(24.dp)) {
                Text(
                    text = stringResource(Res.string.desktop_shortcuts_title),
                    color = colors.textPrimary,
                    style = TypographyTokens.medium18.toTextStyle(),
                )
                Spacer(Modifier.height(16.dp))
                // weight(1f, fill = false) gives the scroll area only the height left after the
                // title, spacers and button row. This keeps Close visible when the groups overflow
                // 640 dp, and fill = false lets the area shrink when the content is short.
                // verticalScroll needs this bounded height.
                Column(
                    modifier = Modifier
                        .weight(1f, fill = false)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // A divider goes before every group except the first, so six groups produce
                    // five dividers. The 8 dp spacing plus the divider's 4 dp padding leaves 12 dp
                    // on each side of it.
                    groups.forEachIndexed { index, group ->
                        if (index > 0) {
                            HorizontalDivider(
                                modifier = Modifier.padding(vertical = 4.dp),
                                color = colors.divider,
                            )
                        }
                        Text(
                            text = stringResource(group.title),
                            color = colors.textSecondary,
                            style = TypographyTokens.medium14.toTextStyle(),
                        )
                        // Rows are emitted straight into the scrolling column, so the same 8 dp
                        // spacing separates the rows and the headers.
                        group.entries.forEach { entry -> ShortcutRow(entry) }
                    }
                }
                Spacer(Modifier.height(16.dp))
                // Arrangement.End pushes the single Close button to the right edge.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top,
                ) {
                    TextButton(stringResource(Res.string.desktop_dialog_close), onClick = onDismiss)
                }
            }
        }
    }
}

@Composable
private fun ShortcutRow(entry: ShortcutEntry) {
    val colors = SuperAppTheme.colors
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the description all leftover width so it wraps, while the key chips
        // keep their natural width at the end of the row.
        Text(
            text = stringResource(entry.description),
            modifier = Modifier.weight(1f),
            color = colors.textPrimary,
            style = TypographyTokens.regular14.toTextStyle(),
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The "/" separates alternative combos, while keys within one combo sit side by side,
            // 4 dp apart, with no joining sign. For example, refresh renders as chip F5, then "/",
            // then the primary label chip and an R chip.
            entry.combos.forEachIndexed { index, combo ->
                if (index > 0) {
                    Text(
                        text = "/",
                        color = colors.textSecondary,
                        style = TypographyTokens.regular12.toTextStyle(),
                    )
                }
                combo.keys.forEach { key -> KeyCap(key) }
            }
        }
    }
}

@Composable
private fun KeyCap(key: ShortcutKey) {
    val colors = SuperAppTheme.colors
    val shape = RoundedCornerShape(8.dp)
    // Label shows its text as given, and Space is looked up in the string resources.
    val label = when (key) {
        is ShortcutKey.Label -> key.text
        ShortcutKey.Space -> stringResource(Res.string.desktop_key_space)
    }
    // The border is drawn first at the outer edge and the padding sits inside it, so the label is
    // inset 6 dp horizontally and 2 dp vertically within a 1 dp outline.
    Box(
        modifier = Modifier
            .border(KEY_CAP_BORDER_DP.dp, colors.divider, shape)
            .padding(horizontal = KEY_CAP_HORIZONTAL_DP.dp, vertical = KEY_CAP_VERTICAL_DP.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = label,
            color = colors.textPrimary,
            style = TypographyTokens.ds12Medium.toTextStyle(),
        )
    }
}
