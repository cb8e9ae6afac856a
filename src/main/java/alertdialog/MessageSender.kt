package alertdialog

/**
 * Shows a message to the user; AlertMessageSender opens it as an alert screen. It is the
 * StringCallback that the app's modules bind, so accept hands the text on to send.
 */
interface MessageSender : StringCallback {
    fun send(message: String)

    override fun accept(text: String) = send(text)
}
