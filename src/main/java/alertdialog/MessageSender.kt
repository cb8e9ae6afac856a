package alertdialog

/**
 * Shows a message to the user; AlertMessageSender opens it as an alert screen.
 */
interface MessageSender {
    fun send(message: String)
}
