/*
 * Binds a view's clicks to sending one fixed Event into the rules engine; the static helper builds
 * the listener and installs it.
 */
package io.calvaza.app.views.listeners;

import android.view.View;

import io.calvaza.android.rulesengine.RulesEngine;
import io.calvaza.android.rulesengine.engine.managers.events.Event;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;

public class SendEventClickListener implements View.OnClickListener
{
    private final RulesEngine rulesEngine;

    private final Event event;

    private SendEventClickListener(Event event)
    {
        // The engine is taken from the injector once, when the listener is made, and is reused on
        // every click.
        this.rulesEngine = RulesEngineInjector.rulesEngine();
        this.event = event;
    }

    public static void sendEventOnClick(View targetView, Event event)
    {
        if (targetView != null)
        {
            targetView.setOnClickListener(new SendEventClickListener(event));
        }
    }

    @Override
    public void onClick(View v)
    {
        rulesEngine.send(event);
    }
}
