package app.onboarding

/**
 * Told by OnBoardingFragment when the user leaves the onboarding pages, by done or by close.
 */
interface OnBoardingListener {
    fun onFinish(finished: Boolean)
}
