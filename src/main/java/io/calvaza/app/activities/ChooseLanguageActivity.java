/*
 * Lets the user pick an interface language from views whose tags hold the language value. The
 * header variant depends on whether the intent marks this as the first screen. A tap stores the
 * locale, records an analytics touch, then starts SplashActivity in a new task that replaces every
 * activity already in it.
 */
package io.calvaza.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.calvaza.app.R;
import io.calvaza.app.injectors.StatisticsInjector;
import io.calvaza.app.injectors.repository.LocaleRepositoryInjector;
import io.calvaza.app.injectors.views.HeaderManagerInjector;
import io.calvaza.app.mvp.repository.LocaleRepository;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.views.drawer.HeaderManager;

import java.util.HashMap;

public class ChooseLanguageActivity extends BaseActivity {

    private final LocaleRepository localeRepository = LocaleRepositoryInjector.localeRepository();

    @NonNull
    @Override
    protected HeaderManager headerManager() {
        return HeaderManagerInjector.languageHeaderManager(AndroidDataSerializer.isFirstScreenFrom(getIntent()));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_language);
        StatisticsInjector.analyticsManager().trackScreen("language");
    }

    /**
     * Views without a String tag are ignored, and the tag string itself is what the repository
     * stores.
     */
    public void onLanguageSelected(View languageView) {
        if (languageView.getTag() instanceof String) {
            final String language = (String) languageView.getTag();
            // The locale is saved before the restart, so the splash screen starts with the new
            // choice.
            localeRepository.selectLocale(language);
            final HashMap<String, Object> touchData = new HashMap<>();
            touchData.put("language", language);
            StatisticsInjector.analyticsManager().trackTouch("language.select", touchData);
            // CLEAR_TASK needs NEW_TASK alongside it, and together they drop this activity and the
            // rest of the current task.
            startActivity(new Intent(this, SplashActivity.class).setFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
