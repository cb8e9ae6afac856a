/*
 * Declares the account operations of the signed-in user: sign-in and sign-out, profile and company
 * data, onboarding, subscription purchase and the per-language document naming. Operations that
 * reach out return nothing and report through a SessionManager callback or a ResultCallback, while
 * the boolean and String members answer at once. The interface fixes only which callback type each
 * operation hands its result to, not the order of calls.
 */
package app.autokey;

import app.handler.SessionManager.Language;
import com.mirovia.android.data.MiroViaModules;
import com.mirovia.android.data.PackageId;
import com.mirovia.android.data.newSolsaNix.OnBoarding;
import com.mirovia.android.repository.base.service.ResultCallback;

public interface AccountManager {
    void login(String email, String password, SessionManager.ProfileCallback callback);
    void logout();
    boolean isSignedIn();

    void refreshProfile(SessionManager.ProfileCallback callback);
    void fetchProfile(SessionManager.CompanyListCallback callback);
    void setLanguage(String language);
    void changePassword(String password, SessionManager.EmailCheckCallback callback);
    boolean isTrialExpired();
    boolean isModuleEnabled(MiroViaModules feature);

    boolean isPremium();
    boolean isOnBoardingDone();
    boolean isReadOnlyUser();

    boolean isMultiCompany();
    void saveOnBoarding(OnBoarding onBoarding);
    void fetchCompanies(SessionManager.SignUpCallback callback);
    void updateOnBoarding(OnBoarding onBoarding, SessionManager.OnBoardingCallback callback);
    void sendOnBoardingRequest(OnBoarding onBoarding, SessionManager.OnBoardingCallback callback);
    void fetchSubscription(SessionManager.AddCompanyCallback callback);
    /**
     * The purchase is recorded from its package, order id, purchase token and amount, and the
     * outcome arrives through SubscriptionCallback.
     */
    void registerPurchase(PackageId pack, String orderId, String token, double amount, SessionManager.SubscriptionCallback callback);

    boolean isSynced();

    String getEmail();
    void checkEmail(String email, SessionManager.ProfileCallback callback);

    /**
     * These three getters take the language, so each naming value can differ from one language to
     * another.
     */
    String getCompanySuffix(Language language);
    String getDocumentTitle(Language language);
    String getDocumentPrefix(Language language);

    void uploadImage(byte[] bytes, String imageCode, ResultCallback<String> callback);

    boolean hasCompany();
    String getCompanyName(Language language);
    String getRefreshToken();
    String getUserName();
    String getUserId();
    String getUserLastName();
    boolean isOffline();
    boolean hasPendingSync();
}
