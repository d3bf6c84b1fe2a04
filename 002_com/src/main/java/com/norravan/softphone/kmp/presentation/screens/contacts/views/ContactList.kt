/*
 * Turns a contact list into a lettered, sectioned list with an alphabet index beside it.
 * ContactList groups the contacts once per list via mapToAlphaBetList and builds one index entry
 * per section, carrying that section's position. Tapping an entry scrolls the shared
 * LazyListState. Grouping sorts each contact by the first character of its display name: Cyrillic,
 * Latin with diacritics folded, another letter, or a non-letter. Private Char helpers make each of
 * these tests.
 */
package com.norravan.softphone.kmp.presentation.screens.contacts.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.norravan.softphone.core.model.contact.Contact
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.kmp.core.organisms.sectionList.SectionList
import com.norravan.softphone.kmp.core.organisms.sectionList.SectionListItem

import kotlinx.coroutines.launch

@Composable
fun ContactList(
    contactList: List<Contact>,
    onPressContact: (Contact) -> Unit,
    onPressCall: (Contact) -> Unit,
    isDarkTheme: Boolean
) {
    // Needed because scrollToItem is a suspend call while the index callback is a plain lambda;
    // the scope is cancelled when ContactList leaves composition.
    val composableScope = rememberCoroutineScope()
    val scrollState = rememberLazyListState()
    // Keyed on contactList, so grouping reruns only when an unequal list is passed, not on every
    // recomposition.
    val sections = remember(contactList) { contactList.mapToAlphaBetList() }
    // Each entry's index is its section's position in the output, e.g. sections [Б, A, #] give
    // indexes 0, 1, 2.
    val alphabetItems = remember(sections) {
        sections.mapIndexed { index, item ->
            AlphabetListItem(
                title = item.title,
                index = index
            )
        }
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Theme.colors.primaryBackgroundColor),
        contentAlignment = Alignment.TopStart
    ) {
        // Shares scrollState with the index below, which is what lets a tap on the index move this
        // list.
        SectionList(
            data = sections,
            state = scrollState,
            renderItem = {
                ContactListItemView(
                    contact = it,
                    onPress = onPressContact,
                    onPressCall = onPressCall,
                    isDarkTheme = isDarkTheme
                )
            },
            renderTitle = ComposableSingletonsContactList.lambda_1506343230)
        AlphabetList(alphabet = alphabetItems) {

            // Each tap launches its own coroutine that jumps to the given index without animation.
            composableScope.launch {
                scrollState.scrollToItem(index = it)
            }
        }
    }
}



// Check if a Char is a Latin letter
private fun Char.isLatinLetter(): Boolean {
    val c = this.code
    // Code point 0xD7 (×) and 0xF7 (÷) lie inside the Latin-1 range but are excluded, so they fall
    // through to the '#' section.
    return ('A' <= this && this <= 'Z') ||
            ('a' <= this && this <= 'z') ||
            (c in 0x00C0..0x00FF && this != '×' && this != '÷') || // Latin-1 Supplement
            (c in 0x0100..0x024F)                                        // Latin Extended A + B
}

// Check if a Char is a Cyrillic letter (Unicode block)
private fun Char.isCyrillicLetter(): Boolean = this.code in 0x0400..0x04FF

// Map a Char with diacritics to its base ASCII letter
private fun Char.foldDiacritics(): Char {
    // Characters not listed are returned unchanged, e.g. 'Æ' passes the Latin test but stays 'Æ'
    // and gets a section of its own.
    return when (this) {
        'À','Á','Â','Ã','Ä','Å','Ā','Ă','Ą' -> 'A'
        'à','á','â','ã','ä','å','ā','ă','ą' -> 'a'

        'Ç','Ć','Č','Ĉ','Ċ' -> 'C'; 'ç','ć','č','ĉ','ċ' -> 'c'
        'Ď','Đ' -> 'D'; 'ď','đ' -> 'd'
        'È','É','Ê','Ë','Ē','Ĕ','Ė','Ę','Ě' -> 'E'
        'è','é','ê','ë','ē','ĕ','ė','ę','ě' -> 'e'

        'Ĝ','Ğ','Ġ','Ģ' -> 'G'; 'ĝ','ğ','ġ','ģ' -> 'g'
        'Ĥ','Ħ' -> 'H'; 'ĥ','ħ' -> 'h'
        'Ì','Í','Î','Ï','Ī','Ĭ','Į','İ' -> 'I'
        'ì','í','î','ï','ī','ĭ','į','ı' -> 'i'
        'Ĵ' -> 'J'; 'ĵ' -> 'j'
        'Ķ' -> 'K'; 'ķ' -> 'k'
        'Ĺ','Ļ','Ľ','Ŀ','Ł' -> 'L'; 'ĺ','ļ','ľ','ŀ','ł' -> 'l'
        'Ñ','Ń','Ņ','Ň' -> 'N'; 'ñ','ń','ņ','ň' -> 'n'
        'Ò','Ó','Ô','Õ','Ö','Ø','Ō','Ŏ','Ő' -> 'O'
        'ò','ó','ô','õ','ö','ø','ō','ŏ','ő' -> 'o'
        'Ŕ','Ŗ','Ř' -> 'R'; 'ŕ','ŗ','ř' -> 'r'
        'Ś','Ŝ','Ş','Š' -> 'S'; 'ś','ŝ','ş','š' -> 's'
        'Ţ','Ť','Ŧ' -> 'T'; 'ţ','ť','ŧ' -> 't'
        'Ù','Ú','Û','Ü','Ũ','Ū','Ŭ','Ů','Ű','Ų' -> 'U'
        'ù','ú','û','ü','ũ','ū','ŭ','ů','ű','ų' -> 'u'
        'Ŵ' -> 'W'; 'ŵ' -> 'w'
        'Ý','Ŷ','Ÿ' -> 'Y'; 'ý','ŷ','ÿ' -> 'y'
        'Ž','Ż','Ź' -> 'Z'; 'ž','ż','ź' -> 'z'
        else -> this
    }
}

/** Builds alpha sections:
 *  1) Cyrillic letters
 *  2) Latin A–Z (with diacritics folded) and other alphabetic scripts
 *  3) Non-letters & unknowns (#)
 */
fun List<Contact>.mapToAlphaBetList(): List<SectionListItem<Contact>> {
    // Empty input yields no sections, not even '#'.
    if (isEmpty()) return emptyList()

    // Keys are one-character uppercase strings; each list keeps contacts in input order.
    val cyr = mutableMapOf<String, MutableList<Contact>>()
    val lat = mutableMapOf<String, MutableList<Contact>>()
    val others = mutableListOf<Contact>()

    for (contact in this) {
        try {
            val name = contact.displayName
            // An empty display name has no first character, so the contact goes to '#'.
            val first = name.firstOrNull()
            if (first == null) {
                others.add(contact)
                continue
            }

            when {
                // This checks a code-point block rather than isLetter, and it comes first, so
                // every character in 0x0400–0x04FF gets a Cyrillic section.
                first.isCyrillicLetter() -> {
                    val key = first.uppercaseChar().toString() // ex: 'ф' -> 'Ф'
                    cyr.getOrPut(key) { mutableListOf() }.add(contact)
                }
                first.isLatinLetter() -> {
                    // Folding before uppercasing merges 'é' and 'É' into the plain 'E' section.
                    val base = first.foldDiacritics().uppercaseChar().toString() // É -> 'E'
                    lat.getOrPut(base) { mutableListOf() }.add(contact)
                }
                first.isLetter() -> {
                    // Any other alphabetic script (e.g., Greek, Arabic, Hebrew …)
                    val key = first.uppercaseChar().toString()
                    // Other scripts share the Latin map, so string sorting places them by code
                    // point, e.g. Greek 'Α' (0x391) after 'Z'.
                    lat.getOrPut(key) { mutableListOf() }.add(contact)
                }
                else -> others += contact // digits, symbols, emoji, etc.
            }
        } catch (t: Throwable) {
            // Any failure puts the contact into the "#" section
            others += contact
        }
    }

    // Output order is Cyrillic keys ascending, then Latin and other-script keys ascending, then
    // '#' last if non-empty.
    val out = mutableListOf<SectionListItem<Contact>>()
    // Cyrillic first (sorted ascending by key)
    cyr.keys.sorted().forEach { letter -> cyr[letter]?.let { items -> out += SectionListItem(letter, items) } }
    // Then Latin
    lat.keys.sorted().forEach { letter -> lat[letter]?.let { items -> out += SectionListItem(letter, items) } }
    // Non-letters last
    if (others.isNotEmpty()) out += SectionListItem("#", others)

    return out
}
