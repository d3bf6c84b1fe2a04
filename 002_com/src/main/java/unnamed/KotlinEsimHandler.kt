/*
 * Relays eSIM activation between this code and an externally registered request handler. An
 * activation token goes out through the request callback, and the outcome comes back through
 * handleActivationSuccess, handleActivationCanceled or handleActivationError. Each outcome is
 * forwarded to its own listener on the Main dispatcher. Every callback is a single nullable slot,
 * so a later registration replaces the earlier one. Setters must run before events arrive, because
 * an event whose slot is still null is dropped rather than queued.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

object KotlinEsimHandler : KoinComponent {
    /**
     * SupervisorJob keeps one failing listener launch from cancelling the scope, so later results
     * are still dispatched.
     */
    private val backgroundScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    
    // Callbacks
    private var onActivationSuccess: (() -> Unit)? = null
    private var onActivationCanceled: (() -> Unit)? = null
    private var onActivationError: ((String) -> Unit)? = null
    
    /**
     * Swift activation request aldığında çağrılır
     */
    fun requestEsimActivation(activationToken: String) {
        println("🔧 [KotlinEsimHandler] Requesting eSIM activation")
        // Only the first 30 characters are logged; a shorter token prints whole, still followed by
        // "...".
        println("🔧 Token: ${activationToken.take(30)}...")
        
        // Bu callback Swift tarafından register edilecek
        activationRequestCallback?.invoke(activationToken)
    }
    
    /**
     * Swift'ten SUCCESS bildirimi
     */
    fun handleActivationSuccess() {
        println("✅ [KotlinEsimHandler] Activation SUCCESS from Swift")
        
        // The handler returns before the listener runs; the listener slot is read when the Main
        // coroutine executes, not at call time.
        backgroundScope.launch(Dispatchers.Main) {
            onActivationSuccess?.invoke()
        }
    }
    
    /**
     * Swift'ten CANCELED bildirimi
     */
    fun handleActivationCanceled() {
        println("⚠️ [KotlinEsimHandler] Activation CANCELED by user")
        
        backgroundScope.launch(Dispatchers.Main) {
            onActivationCanceled?.invoke()
        }
    }
    
    /**
     * Swift'ten ERROR bildirimi
     */
    fun handleActivationError(message: String) {
        println("❌ [KotlinEsimHandler] Activation ERROR: $message")
        
        backgroundScope.launch(Dispatchers.Main) {
            onActivationError?.invoke(message)
        }
    }
    
    // Swift callback storage
    private var activationRequestCallback: ((String) -> Unit)? = null
    
    fun setOnActivationRequestedCallback(callback: (String) -> Unit) {
        // Overwrites any earlier request callback; only one receiver exists at a time.
        activationRequestCallback = callback
        println("✅ [KotlinEsimHandler] Swift activation callback registered")
    }
    
    fun setOnActivationSuccessCallback(callback: () -> Unit) {
        onActivationSuccess = callback
        println("✅ [KotlinEsimHandler] Success callback registered")
    }
    
    fun setOnActivationCanceledCallback(callback: () -> Unit) {
        onActivationCanceled = callback
        println("✅ [KotlinEsimHandler] Canceled callback registered")
    }
    
    fun setOnActivationErrorCallback(callback: (String) -> Unit) {
        onActivationError = callback
        println("✅ [KotlinEsimHandler] Error callback registered")
    }
    
    /**
     * Only reports whether each slot is non-null; it never invokes them.
     */
    fun printStatus() {
        println("📊 [KotlinEsimHandler] Status:")
        println("  Activation callback registered: ${activationRequestCallback != null}")
        println("  Success callback registered: ${onActivationSuccess != null}")
        println("  Canceled callback registered: ${onActivationCanceled != null}")
        println("  Error callback registered: ${onActivationError != null}")
    }
}
