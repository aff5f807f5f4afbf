/*
 * Callbacks for the service's creation, each processed result as a Boolean, and its destruction.
 */
package io.weldaria.sdk.utils.listeners

interface ShareUrlServiceListener {
    fun onCreated()
    fun onProcessed(success: Boolean)
    fun onDestroyed()
}
