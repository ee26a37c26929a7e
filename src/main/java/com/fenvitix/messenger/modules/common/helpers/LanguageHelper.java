/*
 * Loads the list of supported languages from a raw JSON resource once, sorts it by pos, and picks
 * the entry that matches the device locale, falling back to English. The helper is built lazily by
 * the first getInstance call and then reused. If the resource cannot be read, the list holds only
 * the hardcoded English entry, so the fallback lookup still finds "en".
 */
package com.fenvitix.messenger.modules.common.helpers;

import android.support.annotation.Nullable;

import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.common.Application;
import com.fenvitix.messenger.modules.common.responses.GetLanguagesResponse;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class LanguageHelper {
    public static final String DEFAULT_LANG_CODE = "en";
    /**
     * The fallback entry's code must equal DEFAULT_LANG_CODE, or getSuitabilityLang would find
     * nothing after a read failure.
     */
    public static final String HARDCODED_EN = "{\n" +
            "         \"id\": 1,\n" +
            "         \"language\": \"English\",\n" +
            "         \"pos\": 0,\n" +
            "         \"code\": \"en\"\n" +
            "       }";
    private GetLanguagesResponse languagesResponse;
    private static LanguageHelper instance;

    private LanguageHelper() {
        byte[] buffer;
        // The resource is read into a buffer sized by available() and decoded with the platform
        // default charset. Only IOException is caught, so a JSON parse error escapes the
        // constructor.
        try (InputStream inputStream = Application.getInstance().getResources().openRawResource(R.raw.languages)) {
            buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            String languages = new String(buffer);
            languagesResponse = new Gson().fromJson(languages, GetLanguagesResponse.class);
            // Subtracting pos values sorts ascending, so pos 0 comes before pos 3. getAllLangs
            // returns entries in this order.
            Collections.sort(languagesResponse.result, (lhs, rhs) -> lhs.pos - rhs.pos);
        } catch (IOException e) {
            e.printStackTrace();
            FLog.e(getClass().getSimpleName()+" error in read raw languages! "+e);
            languagesResponse = new GetLanguagesResponse();
            languagesResponse.result = new ArrayList<>();
            languagesResponse.result.add(new Gson().fromJson(HARDCODED_EN, GetLanguagesResponse.Language.class));
        }
    }

    public static LanguageHelper getInstance() {
        if (instance == null) {
            instance = new LanguageHelper();
        }
        return instance;
    }

    /**
     * Uses the locale's language code, for example "de". If that is not listed, it uses "en", and
     * it returns null only if neither is present.
     */
    public GetLanguagesResponse.Language getSuitabilityLang() {
        String languageCode = Locale.getDefault().getLanguage();
        GetLanguagesResponse.Language lang = findLangByCode(languageCode);
        if (lang == null) {
            lang = findLangByCode(DEFAULT_LANG_CODE);
        }
        return lang;
    }

    @Nullable
    private GetLanguagesResponse.Language findLangByCode(String languageCode) {
        // The first entry with an equal code in sorted order wins. Each entry's code must be
        // non-null.
        for (GetLanguagesResponse.Language l : languagesResponse.result) {
            if (l.code.equals(languageCode)) {
                return l;
            }
        }
        return null;
    }

    public List<GetLanguagesResponse.Language> getAllLangs() {
        // Returns the held list itself, so a caller that changes it also changes later lookups.
        return languagesResponse.result;
    }
}
