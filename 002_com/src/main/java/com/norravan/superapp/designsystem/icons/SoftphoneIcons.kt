/*
 * Gathers the softphone's Material icons into one object of static fields, each set once when the
 * object loads. Twelve of the twenty-two icons also have a capitalised field that points at the
 * same instance. The other ten, add, call, callMade, callMissed, callReceived, chat, contacts,
 * dialpad, edit and micOff, have none. Styles are mixed (outlined, rounded, filled and
 * auto-mirrored), so an icon's look follows the set it comes from rather than this object.
 */
package com.norravan.superapp.designsystem.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Chat
import androidx.compose.material.icons.automirrored.rounded.CallMade
import androidx.compose.material.icons.automirrored.rounded.CallMissed
import androidx.compose.material.icons.automirrored.rounded.CallReceived
import androidx.compose.material.icons.automirrored.rounded.VolumeUp
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.outlined.Call
import androidx.compose.material.icons.outlined.Contacts
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.HeadsetMic
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.PersonAdd
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.CallEnd
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.Dialpad
import androidx.compose.material.icons.rounded.Mic
import androidx.compose.material.icons.rounded.MicOff
import androidx.compose.material.icons.rounded.Pause
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.ui.graphics.vector.ImageVector

/** Call screens, journal and dial pad. Plain fields, so the capitalised names some callers read do not clash on the JVM. */
object SoftphoneIcons {
    @JvmField val add: ImageVector = Icons.Rounded.Add
    /**
     * Outlined drawing; callFill is the filled drawing of the same glyph.
     */
    @JvmField val call: ImageVector = Icons.Outlined.Call
    @JvmField val callEnd: ImageVector = Icons.Rounded.CallEnd
    @JvmField val callFill: ImageVector = Icons.Filled.Call
    /**
     * callMade, callMissed and callReceived are auto-mirrored, so they flip in right-to-left
     * layouts, unlike the rounded icons around them.
     */
    @JvmField val callMade: ImageVector = Icons.AutoMirrored.Rounded.CallMade
    @JvmField val callMissed: ImageVector = Icons.AutoMirrored.Rounded.CallMissed
    @JvmField val callReceived: ImageVector = Icons.AutoMirrored.Rounded.CallReceived
    @JvmField val chat: ImageVector = Icons.AutoMirrored.Outlined.Chat
    @JvmField val check: ImageVector = Icons.Rounded.Check
    @JvmField val contacts: ImageVector = Icons.Outlined.Contacts
    @JvmField val contentCopy: ImageVector = Icons.Outlined.ContentCopy
    @JvmField val delete: ImageVector = Icons.Outlined.Delete
    @JvmField val dialpad: ImageVector = Icons.Rounded.Dialpad
    @JvmField val edit: ImageVector = Icons.Outlined.Edit
    @JvmField val headsetMic: ImageVector = Icons.Outlined.HeadsetMic
    @JvmField val mic: ImageVector = Icons.Rounded.Mic
    @JvmField val micOff: ImageVector = Icons.Rounded.MicOff
    @JvmField val pause: ImageVector = Icons.Rounded.Pause
    @JvmField val person: ImageVector = Icons.Outlined.Person
    @JvmField val personAdd: ImageVector = Icons.Outlined.PersonAdd
    @JvmField val playArrow: ImageVector = Icons.Rounded.PlayArrow
    /**
     * Auto-mirrored like chat, so it also flips in right-to-left layouts.
     */
    @JvmField val volumeUp: ImageVector = Icons.AutoMirrored.Rounded.VolumeUp

    /**
     * Each capitalised field copies the reference of a lowercase one above it. Moving an alias
     * above its source would read the source before it is set, because object fields initialise
     * top to bottom.
     */
    @JvmField val CallEnd: ImageVector = callEnd
    @JvmField val CallFill: ImageVector = callFill
    @JvmField val Check: ImageVector = check
    @JvmField val ContentCopy: ImageVector = contentCopy
    @JvmField val Delete: ImageVector = delete
    @JvmField val HeadsetMic: ImageVector = headsetMic
    @JvmField val Mic: ImageVector = mic
    @JvmField val Pause: ImageVector = pause
    @JvmField val Person: ImageVector = person
    @JvmField val PersonAdd: ImageVector = personAdd
    @JvmField val PlayArrow: ImageVector = playArrow
    @JvmField val VolumeUp: ImageVector = volumeUp
}
