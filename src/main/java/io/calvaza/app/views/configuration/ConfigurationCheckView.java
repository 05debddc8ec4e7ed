/*
 * A horizontal row that shows whether the setting behind a ConfigurationManager is on or off. It
 * inflates its layout and fills the title, subject and button texts from UI keys built around
 * manager.key(). Each time the view is attached it picks the enabled or disabled icon. The button
 * only calls manager.enable(), so the row shows the new state only when it is attached again or
 * when updateState() is called.
 */
package io.calvaza.app.views.configuration;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.R;
import io.calvaza.app.mvp.managers.ConfigurationManager;
import io.calvaza.app.views.textview.UiTextView;

public class ConfigurationCheckView extends LinearLayout implements View.OnClickListener {

    private final View disabledView;
    private final View enabledView;
    private final UiTextView titleTextView;
    private final UiTextView subjectTextView;
    private final Button activateButton;

    /**
     * Supplies both the key used in every text lookup and the enabled state. It is fixed for the
     * life of the view.
     */
    private final ConfigurationManager manager;

    public  ConfigurationCheckView(Context context) {
        // Delegates with ConfigurationManager.NO_OP as the manager, so a Context alone is enough
        // to build the view.
        this(context, ConfigurationManager.NO_OP);
    }

    public ConfigurationCheckView(Context context, ConfigurationManager manager) {
        super(context);

        this.manager = manager;

        setOrientation(LinearLayout.HORIZONTAL);

        // Inflates with this as the root, so the children become direct children of the row. The
        // findViewById calls below depend on running after this line.
        LayoutInflater.from(context).inflate(R.layout.view_configuration_check, this);

        disabledView = findViewById(R.id.icon_disabled);
        enabledView = findViewById(R.id.icon_enabled);

        titleTextView = findViewById(android.R.id.text1);
        subjectTextView = findViewById(android.R.id.text2);
        activateButton = findViewById(android.R.id.button1);
        activateButton.setOnClickListener(this);

        // Keys are prefix + key() + suffix. For example, a key() of "location" resolves the title
        // from template.mobile2.gpsCheck.screen.check.location.title.text.content.
        CalvazaUi.calvazaUiApplier().setText(titleTextView, "template.mobile2.gpsCheck.screen.check." + manager.key() + ".title.text.content");
        CalvazaUi.calvazaUiApplier().setTextStyle(titleTextView, "template.mobile2.gpsCheck.screen.check." + manager.key() + ".title.text.style");

        CalvazaUi.calvazaUiApplier().setText(subjectTextView, "template.mobile2.gpsCheck.screen.check." + manager.key() + ".subject.text.content");
        CalvazaUi.calvazaUiApplier().setTextStyle(subjectTextView, "template.mobile2.gpsCheck.screen.check." + manager.key() + ".subject.text.style");

        // The button gets text only; no style key is applied to it.
        CalvazaUi.calvazaUiApplier().setText(activateButton, "template.mobile2.gpsCheck.screen.check." + manager.key() + ".activate.text.content");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Reads the state on every attach, so a change made while the row was detached is shown
        // when it returns.
        updateState();
    }

    /**
     * Exactly one of the two icons is visible. The button appears only while the setting is
     * disabled, so an enabled setting offers no action.
     */
    public void updateState() {
        if(manager.isEnabled()) {
            enabledView.setVisibility(View.VISIBLE);
            disabledView.setVisibility(View.GONE);
            activateButton.setVisibility(View.GONE);
        } else {
            enabledView.setVisibility(View.GONE);
            disabledView.setVisibility(View.VISIBLE);
            activateButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Hands activation to the manager. The icons are not refreshed here.
        manager.enable();
    }
}
