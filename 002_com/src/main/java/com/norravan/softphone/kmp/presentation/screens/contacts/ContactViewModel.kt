/*
 * Backs the contacts screen by holding its state, the full contact list and a filtered copy for
 * the current search query. The init block starts collectors for SIP accounts, the current account
 * and saved contacts, and writes the contacts into `_list`. Each `_list` emission re-runs the
 * filter with the stored query, and `onChangeSearchValue` runs it with a new one.
 * `initializeContacts` asks for the contacts permission and then triggers a load from the source
 * chosen in app settings. `onMakeCall` places a call through the SIP account flagged as current.
 */
package com.norravan.softphone.kmp.presentation.screens.contacts

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.model.contact.Contact
import com.norravan.softphone.core.model.contact.ContactSourceMode
import com.norravan.softphone.core.model.contact.ContactSources
import com.norravan.softphone.core.model.contact.GetContactsParam
import com.norravan.softphone.core.model.sip.MakeCallParam
import com.norravan.softphone.core.useCase.account.GetCurrentAccountUseCase
import com.norravan.softphone.core.useCase.app.GetAppSettingsUseCase
import com.norravan.softphone.core.useCase.contact.GetContactsUseCase
import com.norravan.softphone.core.useCase.contact.LoadContactsUseCase
import com.norravan.softphone.core.useCase.sip.MakeSipCallUseCase
import com.norravan.softphone.core.useCase.sipAccount.GetAllSipAccountsUseCase
import com.norravan.softphone.kmp.core.Utils
import com.norravan.softphone.kmp.presentation.screens.permissions.PermissionsControllerWrapper
import com.norravan.softphone.kmp.presentation.screens.permissions.models.AppPermissions
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ContactViewModel(
    private val makeSipCallUseCase: MakeSipCallUseCase,
    private val getContactsUseCase: GetContactsUseCase,
    private val loadContactsUseCase: LoadContactsUseCase,
    private val getCurrentAccountUseCase: GetCurrentAccountUseCase,
    private val getSipAccountsUseCase: GetAllSipAccountsUseCase,
    private val permissionsController: PermissionsControllerWrapper,
    private val getAppSettingsUseCase: GetAppSettingsUseCase,
) : ViewModel() {

    /**
     * Screen state holding `sipAccounts`, `currentAccount` and `isLoading`. In this class
     * `isLoading` is only ever set to false.
     */
    private val _state = MutableStateFlow(ContactState())
    val state: StateFlow<ContactState> = _state

    private val _currentSearchValue = MutableStateFlow("")
    val currentSearchValue: StateFlow<String> = _currentSearchValue

    /**
     * Full unfiltered contact list, written only by the `getContactsUseCase` collector started in
     * init.
     */
    private val _list = MutableStateFlow(listOf<Contact>())
    val list: StateFlow<List<Contact>> = _list

    /**
     * Subset of `_list` matching `currentSearchValue`, recomputed on every query change and every
     * list emission.
     */
    private val _searchedList = MutableStateFlow(listOf<Contact>())
    val searchedList: StateFlow<List<Contact>> = _searchedList
    private var contactsCollectionJob: Job? = null
    private var initializeJob: Job? = null

    init {
        this@ContactViewModel.viewModelScope.launch {
            // Observar las cuentas SIP
            launch {
                getSipAccountsUseCase().collect { accounts ->
                    _state.update { it.copy(sipAccounts = accounts) }
                }
            }
            launch {
                getCurrentAccountUseCase().collect { account ->
                    _state.update { it.copy(currentAccount = account) }
                }
            }
            // Volver a filtrar cuando cambia la lista de contactos
            launch {
                // A StateFlow hands its current value to a new collector, so this filters once at
                // once with the empty list and query "". It then filters again on each new contact
                // list, so results stay in step without the user retyping.
                _list.collect { searchContacts(_currentSearchValue.value) }
            }
            // Observar los contactos guardados
            launch {
                // At this point in init the job has not been assigned yet, so this cancel has
                // nothing to stop.
                contactsCollectionJob?.cancel()
                contactsCollectionJob =
                    launch {
                        // A null source is passed here, while `loadContacts` passes the source
                        // chosen in settings.
                        getContactsUseCase(GetContactsParam(null)).collect { contacts ->
                            _list.value = contacts
                        }
                    }
            }
        }
    }

    /**
     * Solicita el permiso de contactos si aún no está concedido
     * y devuelve si quedó concedido.
     */
    suspend fun requestContactsPermission(): Boolean {
        // Returns early so no prompt is shown when access already exists.
        if (permissionsController.isPermissionGranted(AppPermissions.Contacts)) {
            return true
        }
        permissionsController.requestPermission(AppPermissions.Contacts)
        // Re-reads the grant after the request, so a denial yields false. `initializeContacts`
        // ignores this value and loads either way.
        return permissionsController.isPermissionGranted(AppPermissions.Contacts)
    }

    fun initializeContacts() {
        // Skips a second launch while one is still running. Once the job completes, a later call
        // initializes again.
        if (initializeJob?.isActive == true) {
            return
        }

        initializeJob =
            viewModelScope.launch {
                try {
                    // The inner try lets a failing permission request still fall through to
                    // `loadContacts`.
                    try {
                        requestContactsPermission()
                    } catch (e: Exception) {
                        println("Error solicitando permiso de contactos: ${e.message}")
                    }

                    loadContacts()
                    // loadContacts catches its own exceptions, so this line also runs after a
                    // failed load.
                    _state.update { it.copy(isLoading = false) }
                } catch (e: Exception) {
                    println("Error al inicializar contactos: ${e.message}")
                    e.printStackTrace()
                    // Clears the loading flag on unexpected failures too, so the screen does not
                    // stay in a loading state.
                    _state.update { it.copy(isLoading = false) }
                }
            }
    }

    private fun searchContacts(searchValue: String) {
        _currentSearchValue.value = searchValue
        val current = list.value
        val filteredContacts =
            current.filter { contact ->
                // Buscar por nombre
                val nameMatch =
                    Utils.textMatch(
                        searchValue,
                        contact.displayName,
                    )
                // Buscar por número de teléfono
                val phoneMatch =
                    contact.phones.any { phoneNumber ->
                        val shortPhone = Utils.toShortPhoneNumber(phoneNumber)
                        // The query is normalized the same way as each phone before the substring
                        // test, and this happens once per phone inside the loop.
                        val shortSearch = Utils.toShortPhoneNumber(searchValue)
                        shortPhone.contains(shortSearch)
                    }

                // A contact is kept when either its name or any one of its phones matches.
                nameMatch || phoneMatch
            }

        _searchedList.value = filteredContacts
    }

    private suspend fun loadContacts() {
        try {
            // Leer la configuración de fuente de contactos
            val mode = getAppSettingsUseCase().map { it.contactSourceMode }.first()
            val source: ContactSources? =
                when (mode) {
                    ContactSourceMode.DEVICE -> ContactSources.DEVICE
                    ContactSourceMode.ADDRESS_BOOK -> ContactSources.ADDRESS_BOOK
                    // BOTH maps to a null source, the same value init uses when observing
                    // contacts.
                    ContactSourceMode.BOTH -> null
                }

            // The result is not read here; updated contacts reach the screen through the collector
            // started in init.
            loadContactsUseCase(GetContactsParam(source))
        } catch (e: Exception) {
            println("Error al cargar contactos: ${e.message}")
            e.printStackTrace()
        }
    }

    fun onChangeSearchValue(value: String) {
        searchContacts(value)
    }

    fun onMakeCall(phone: String) {
        // Uses the first account with `isCurrent` set. If no accounts have arrived in state yet,
        // the list is empty and the call is dropped with a log line.
        val currentSipAccount = _state.value.sipAccounts.firstOrNull { it.isCurrent }
        if (currentSipAccount == null) {
            println("Error: No se encontro cuenta SIP activa para realizar la llamada")
            return
        }

        viewModelScope.launch {
            // A failure reported through `onFailure` is only printed; the state is not changed.
            makeSipCallUseCase(MakeCallParam(phone, currentSipAccount)).onFailure {
                println("Error al iniciar la llamada: ${it.message}")
            }
        }
    }
}
