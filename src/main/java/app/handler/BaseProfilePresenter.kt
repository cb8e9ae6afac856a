package app.handler

/**
 * Base of the presenters that work for the signed-in profile; T is the model a presenter handles.
 * Each subclass keeps the profile it is built with.
 */
abstract class BaseProfilePresenter<T>(currentProfile: ProfileProvider)
