package app.handler;

import androidx.annotation.Nullable;
import com.mirovia.android.dao.daos.TokenDao;
import com.mirovia.android.models.MeModel;

/** Holds the current token and profile, and the document permission factory. */
public interface ProfileProvider {
    /**
     * Both values are mutable and nullable. PayloadBuilder falls back to 0 or null while me is
     * absent.
     */
    @Nullable
    TokenDao getToken();

    void setToken(@Nullable TokenDao token);

    @Nullable
    MeModel getMe();

    void setMe(@Nullable MeModel me);

    DocumentPermissionFactory getSettings();
}
