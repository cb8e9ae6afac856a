package auth

import okhttp3.Authenticator

/**
 * The authenticator every API client shares; it answers the server's 401 replies.
 */
interface AuthenticationHandler : Authenticator
