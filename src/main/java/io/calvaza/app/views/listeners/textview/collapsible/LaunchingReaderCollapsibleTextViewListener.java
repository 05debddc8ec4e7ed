/*
 * Intercepts a collapsible text view's expand request. When the tour configuration says
 * descriptions for the current tour expand in the reader screen, it records a navigation event and
 * broadcasts an intent for that screen carrying the view's text. Otherwise it returns false and
 * does nothing. Dependencies come from injectors in the one-argument constructor, or are passed in
 * directly through the four-argument one.
 */
package io.calvaza.app.views.listeners.textview.collapsible;

import android.content.Intent;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.JsTourConfiguration;
import io.calvaza.android.rulesengine.engine.constants.ScreenName;
import io.calvaza.android.rulesengine.engine.managers.BroadcastManager;
import io.calvaza.app.injectors.StatisticsInjector;
import io.calvaza.app.injectors.jsrules.ActionHandlerInjector;
import io.calvaza.app.injectors.jsrules.JsComponentInjector;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.views.textview.collapsible.CollapsibleTextView;

public class LaunchingReaderCollapsibleTextViewListener extends NoOpCollapsibleTextViewListener
{
    private final BroadcastManager broadcastManager;
    private final Converter<String, Intent> screenNameToIntentConverter;
    private final JsTourConfiguration jsTourConfiguration;
    private String currentTourId;

    public LaunchingReaderCollapsibleTextViewListener(String currentTourId)
    {
        this(JsComponentInjector.broadcastManager(),
                ActionHandlerInjector.screenNameToIntentConverter(),
                RulesEngineInjector.jsTourConfiguration(),
                currentTourId);
    }

    public LaunchingReaderCollapsibleTextViewListener(BroadcastManager broadcastManager,
                                                      Converter<String, Intent> screenNameToIntentConverter,
                                                      JsTourConfiguration jsTourConfiguration,
                                                      String currentTourId)
    {
        this.broadcastManager = broadcastManager;
        this.screenNameToIntentConverter = screenNameToIntentConverter;
        this.jsTourConfiguration = jsTourConfiguration;
        this.currentTourId = currentTourId;
    }

    @Override
    public boolean onExpand(CollapsibleTextView view)
    {
        // Returns true only on this path, after the broadcast is sent; a tour for which the
        // configuration answers false falls through to return false.
        if(jsTourConfiguration.expandsDescriptionInReaderScreen(currentTourId))
        {
            StatisticsInjector.analyticsManager().trackNavigation("reader");

            final Intent intent = screenNameToIntentConverter.convert(ScreenName.READER.getName());
            // The intent for the reader screen name comes from the converter, and the serializer
            // attaches the view's current text to it before it is sent.
            broadcastManager.send(AndroidDataSerializer.serializeText(intent, view.getText()));
            return true;
        }
        return false;
    }
}
