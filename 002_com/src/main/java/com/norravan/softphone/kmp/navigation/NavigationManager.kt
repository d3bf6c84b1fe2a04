package com.norravan.softphone.kmp.navigation

import com.norravan.softphone.core.config.AppFeature
import com.norravan.softphone.core.config.AppFeatures
import com.norravan.softphone.kmp.navigation.rootNavHost.BottomNavigationEntrySignal
import com.norravan.softphone.kmp.navigation.rootNavHost.FetchRequest
import com.norravan.softphone.kmp.navigation.rootNavHost.LkMainEntrySignal
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * NavigationManager KMP
 *
 * Manejador centralizado de navegación entre pantallas
 */
class NavigationManager {

    /**
     * With one buffer slot, tryEmit from requestLogout can hand a logout to a busy collector. With
     * no collector, or with the slot already full, the event is dropped.
     */
    private val _logoutEvent = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val logoutEvent: SharedFlow<Unit> = _logoutEvent.asSharedFlow()

    private val _showContactCenter = MutableStateFlow(false)
    val showContactCenter: StateFlow<Boolean> = _showContactCenter.asStateFlow()
    
    private val _showCalls = MutableStateFlow(false)
    val showCalls: StateFlow<Boolean> = _showCalls.asStateFlow()

    /**
     * Destino pendiente solicitado desde la lanzadora. Se resetea a `null`
     * con `consumeSuperAppDestination`.
     */
    private val _superAppDestination = MutableStateFlow<SuperAppDestination?>(null)
    val superAppDestination: StateFlow<SuperAppDestination?> = _superAppDestination.asStateFlow()

    /**
     * `true` mientras el runtime del softphone está activo.
     */
    private val _isSoftphoneRuntimeActive = MutableStateFlow(false)
    val isSoftphoneRuntimeActive: StateFlow<Boolean> = _isSoftphoneRuntimeActive.asStateFlow()

    /**
     * Abre la pestaña de Contact Center
     */
    fun openContactCenter() {
        // Defensa en profundidad: la capacidad CONTACT_CENTER es opcional por marca,
        // cualquier camino que la invoque sin estar disponible es rechazado aquí.
        if (!AppFeatures.contains(AppFeature.CONTACT_CENTER)) {
            // The flag is left as it was, so a Contact Center that is already open stays open.
            println("NavigationManager: contact center no disponible en esta marca o plataforma, se ignora la apertura")
            return
        }
        _showContactCenter.value = true
    }

    /**
     * Cierra el Contact Center y vuelve al menú
     */
    fun closeContactCenter() {
        _showContactCenter.value = false
    }
    
    /**
     * Abre la pestaña de Llamadas
     */
    fun openCalls() {
        _showCalls.value = true
    }
    
    /**
     * Cierra la pestaña de Llamadas y vuelve al menú
     */
    fun closeCalls() {
        _showCalls.value = false
    }

    /**
     * Solicita abrir un destino de la lanzadora.
     */
    fun requestSuperAppDestination(destination: SuperAppDestination) {
        // Mismo control defensivo de `openContactCenter()`: no se abre un destino
        // cuya feature no está habilitada. `requiredFeature() == null` siempre pasa.
        if (!destination.requiredFeature().isOfferedBy(AppFeatures.enabled)) return
        // The destination stays pending until consumeSuperAppDestination. Requesting the same one
        // again while it is pending emits nothing new, because StateFlow skips equal values.
        _superAppDestination.value = destination
    }

    /** Limpia el destino pendiente de la lanzadora. */
    fun consumeSuperAppDestination() {
        _superAppDestination.value = null
    }

    fun setSoftphoneRuntimeActive(active: Boolean) {
        _isSoftphoneRuntimeActive.value = active
    }

    fun requestLogout() {
        _logoutEvent.tryEmit(Unit)
    }

    // --- Navegación global del shell ---
    //
    // Permite que una feature solicite navegar a otra sección inyectando el
    // NavigationManager, sin depender de qué superficie del shell la aloje.

    private val _shellSectionRequests = MutableSharedFlow<ShellSection>(extraBufferCapacity = 8)
    /** Peticiones de navegación a una sección del shell. El shell las atiende. */
    val shellSectionRequests: SharedFlow<ShellSection> = _shellSectionRequests.asSharedFlow()

    /**
     * Stays null until a shell reports a section.
     */
    private val _currentShellSection = MutableStateFlow<ShellSection?>(null)
    /** Sección actualmente visible en el shell. El shell la reporta; null si no hay shell. */
    val currentShellSection: StateFlow<ShellSection?> = _currentShellSection.asStateFlow()

    private val _availableShellSections = MutableStateFlow<List<ShellSection>>(emptyList())
    /** Secciones realmente montadas en el rail (el shell las reporta). */
    val availableShellSections: StateFlow<List<ShellSection>> = _availableShellSections.asStateFlow()

    private val _railExpanded = MutableStateFlow(true)
    /** Estado expandido/colapsado del rail lateral. */
    val railExpanded: StateFlow<Boolean> = _railExpanded.asStateFlow()

    private val _shellUnreadCount = MutableStateFlow(0)
    /**
     * Badge de notificaciones del AppBar: el contador que reporta el shell.
     */
    val shellUnreadCount: StateFlow<Int> = _shellUnreadCount.asStateFlow()

    /** Pide al shell navegar a una sección. */
    fun requestShellSection(section: ShellSection) {
        // Si la sección pertenece a una feature no habilitada, no se emite.
        if (!section.requiredFeature().isOfferedBy(AppFeatures.enabled)) return
        // tryEmit never suspends. Up to 8 requests can wait for a slow shell. Beyond that, or with
        // no shell collecting, the request is dropped.
        _shellSectionRequests.tryEmit(section)
    }

    /** El shell reporta su sección visible. */
    fun reportShellSection(section: ShellSection?) {
        _currentShellSection.value = section
    }

    /** El shell reporta qué secciones montó en el rail. */
    fun reportAvailableShellSections(sections: List<ShellSection>) {
        // The whole list is replaced. requestShellSection checks enabled features, not this list.
        _availableShellSections.value = sections
    }

    fun setRailExpanded(expanded: Boolean) {
        _railExpanded.value = expanded
    }

    fun toggleRail() {
        _railExpanded.value = !_railExpanded.value
    }

    /** El shell reporta cuántos ítems de notificación sin leer tiene (nunca negativo). */
    fun reportShellUnreadCount(count: Int) {
        // A count of -3 is stored as 0; a count of 5 stays 5.
        _shellUnreadCount.value = count.coerceAtLeast(0)
    }

    // --- Сигналы входа и запросы обновления (RootNavHost) ---

    private val _lkMainEntrySignals = MutableSharedFlow<LkMainEntrySignal>(extraBufferCapacity = 8)
    /** Сигналы для экрана ЛК; RootNavHost собирает их, пока ЛК открыт. */
    val lkMainEntrySignals: SharedFlow<LkMainEntrySignal> = _lkMainEntrySignals.asSharedFlow()

    private val _bottomNavigationEntrySignals =
        MutableSharedFlow<BottomNavigationEntrySignal>(extraBufferCapacity = 8)
    /** Сигналы для хоста нижней навигации; RootNavHost собирает их, пока хост открыт. */
    val bottomNavigationEntrySignals: SharedFlow<BottomNavigationEntrySignal> =
        _bottomNavigationEntrySignals.asSharedFlow()

    private val _fetchRequests = MutableSharedFlow<FetchRequest>(extraBufferCapacity = 8)
    /** Запросы обновления данных, переданные через [fetch]. */
    val fetchRequests: SharedFlow<FetchRequest> = _fetchRequests.asSharedFlow()

    /** Просит обновить данные; без подписчика запрос теряется. */
    fun fetch(request: FetchRequest) {
        _fetchRequests.tryEmit(request)
    }
}
