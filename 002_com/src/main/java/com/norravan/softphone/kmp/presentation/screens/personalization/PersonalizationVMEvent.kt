/*
 * Models personalization setting changes as a sealed hierarchy, so an exhaustive when over these
 * events must handle every case. Each subclass carries the new value for one setting, except
 * ResetDisplayScale, which carries none.
 */
package com.norravan.softphone.kmp.presentation.screens.personalization

import com.norravan.softphone.core.model.app.Languages
import com.norravan.softphone.core.model.app.ThemeModes
import com.norravan.softphone.core.model.contact.ContactSourceMode

sealed class PersonalizationVMEvent {
    data class ChangeThemeMode(val themeMode: ThemeModes) : PersonalizationVMEvent()
    /**
     * isRBT defaults to false, so a caller that passes only a uri gets a change with isRBT set to
     * false.
     */
    data class ChangeRingtone(val uri: String, val isRBT: Boolean = false) : PersonalizationVMEvent()
    data class ChangeLaunchWithSystem(val value: Boolean) : PersonalizationVMEvent()
    data class ChangeLoginWithBiometric(val value: Boolean) : PersonalizationVMEvent()
    data class ChangeLanguage(val language : Languages) : PersonalizationVMEvent()
    data class ChangeContactSource(val mode: ContactSourceMode) : PersonalizationVMEvent()
    data class ChangeCallWaiting(val value: Boolean) : PersonalizationVMEvent()
    data class ChangeUpdatedDesign(val value: Boolean) : PersonalizationVMEvent()
    data object ResetDisplayScale : PersonalizationVMEvent()
    /**
     * This class puts no bounds on percent, and the same holds for ChangeTextSize.
     */
    data class ChangeZoom(val percent: Int) : PersonalizationVMEvent()
    data class ChangeTextSize(val percent: Int) : PersonalizationVMEvent()

}
