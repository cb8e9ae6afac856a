/*
 * Declares the socket operations: disconnect, send the profile, set the event listener.
 */
package app.autokey

interface SocketController {
    fun disconnect()

    fun updateProfile()

    fun setListener(listener: SocketManager.SocketEventListener)
}
