/*
 * Exercises the settings retriever against a settings.json written into the app's files folder
 * before each test, with fr_FR as the selected locale. setUp writes the file and configures
 * CalvazaUi with providers for the locale, the file and an assets folder. Each key is then looked
 * up in the locale's section first and in the default section otherwise. The last test rewrites
 * the file with bad content and refreshes, to show that values already loaded survive.
 */
package io.calvaza.android.ui;


import io.calvaza.android.ui.models.Alignment;
import io.calvaza.android.ui.models.HomeEntry;
import io.calvaza.android.ui.models.PanelPosition;
import io.calvaza.android.ui.models.TextStyle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CalvazaUiTest {

    private final File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ui-test");
    private final File settings = new File(folder, "settings.json");
    private final File assets = new File(folder, "assets");

    @Before
    public void setUp() throws Exception {
        folder.mkdirs();
        // The fr_FR section overrides only title.text.content and adds the entries, listed with
        // index 2 before index 1; every other key exists only under default.
        Files.writeString(settings.toPath(), "{"
                + "\"default\": {\"title.text.content\": \"Welcome\", \"title.color\": \"rgba(255,0,0,0.5)\","
                + "  \"title.text.style\": \"bold uppercase center rgb(0,0,255)\", \"home.image\": \"wzasset://settings:home-tours\","
                + "  \"tile.geometry\": \"2x3\"},"
                + "\"fr_FR\": {\"title.text.content\": \"Bienvenue\", \"entries\": ["
                + "  {\"index\": 2, \"link\": \"calvaza://local/b\", \"image\": \"https://host/b.png\", \"geometry\": \"1x1\", \"panel.activation\": null},"
                + "  {\"index\": 1, \"link\": \"calvaza://local/a\", \"image\": \"file:///x/a.png\", \"geometry\": \"2x1\","
                + "   \"panel.activation\": \"1\", \"panel.position\": \"Bottom\"}]}}");
        CalvazaUi.initialize(new CalvazaUi.Configuration(RuntimeEnvironment.getApplication())
                .withLocaleProvider(() -> "fr_FR")
                .withSettingsFile(() -> settings)
                .withAssetsFolder(() -> assets));
    }

    @Test
    public void readsTheLocaleThenFallsBackToDefault() {
        CalvazaUiRetriever retriever = CalvazaUi.calvazaUiRetriever();
        assertEquals("Bienvenue", retriever.getText("title.text.content"));
        // rgba(255,0,0,0.5) comes back as 0x7FFF0000: half of 255 gives an alpha of 127 (0x7F),
        // with red at 0xFF.
        assertEquals(Integer.valueOf(0x7FFF0000), retriever.getColor("title.color"));
        TextStyle style = retriever.getTextStyle("title.text.style");
        assertTrue(style.isBold() && style.isUppercase());
        assertEquals(Alignment.CENTER, style.getAlignment());
        assertEquals(Integer.valueOf(0xFF0000FF), style.getColor());
        // A wzasset value of the form settings:home-tours maps to a file named settings-home-tours
        // in the assets folder, the colon becoming a dash.
        assertEquals(new File(assets, "settings-home-tours").getAbsolutePath(), retriever.getImagePath("home.image"));
        assertEquals(2, retriever.getGeometry("tile.geometry").getColspan());
        assertEquals(3, retriever.getGeometry("tile.geometry").getRowspan());
    }

    @Test
    public void homeEntriesFollowTheirIndexAndToleratePanelFlagNull() {
        List<HomeEntry> entries = CalvazaUi.calvazaUiRetriever().getHomeEntries("entries");
        // Entries come back sorted by index, so the index 1 entry (link a) is first although the
        // JSON lists it second.
        assertEquals("calvaza://local/a", entries.get(0).getLink());
        assertTrue(entries.get(0).hasPanel());
        assertEquals(PanelPosition.BOTTOM, entries.get(0).getPanelPosition());
        // An https image resolves to a file of the same name, b.png, in the assets folder.
        assertEquals(new File(assets, "b.png").getAbsolutePath(), entries.get(1).getImageUri());
        assertFalse(entries.get(1).hasPanel());
    }

    @Test
    public void anEmptyOrBrokenSettingsFileKeepsTheLoadedValues() throws Exception {
        // An empty file and then a truncated object are each refreshed in turn; neither may
        // replace the values read in setUp.
        Files.writeString(settings.toPath(), "");
        CalvazaUi.jsonMetadata().refresh();
        Files.writeString(settings.toPath(), "{\"fr_FR\": ");
        CalvazaUi.jsonMetadata().refresh();
        assertEquals("Bienvenue", CalvazaUi.calvazaUiRetriever().getText("title.text.content"));
    }
}
