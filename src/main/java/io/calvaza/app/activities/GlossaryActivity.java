/*
 * Shows glossary definitions for the poi id in the intent. The presenter decides whether a single
 * definition, the full list or the empty state is shown, and it calls back through the
 * GlossaryView methods. Both display methods hide the empty view before filling the list.
 */
package io.calvaza.app.activities;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.calvaza.app.R;
import io.calvaza.app.injectors.repository.GlossaryRepositoryInjector;
import io.calvaza.app.injectors.views.HeaderManagerInjector;
import io.calvaza.app.mvp.bean.GlossaryDefinition;
import io.calvaza.app.mvp.presenters.GlossaryPresenter;
import io.calvaza.app.mvp.views.GlossaryView;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.views.drawer.HeaderManager;
import io.calvaza.app.views.glossary.GlossaryRecyclerView;

import java.util.Collections;
import java.util.List;

public class GlossaryActivity extends BaseActivity implements GlossaryView {

    private GlossaryPresenter presenter;

    private View progressView;
    private View emptyView;

    private GlossaryRecyclerView recyclerView;

    @NonNull
    @Override
    public HeaderManager headerManager() {
        return HeaderManagerInjector.glossaryHeaderManager();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_glossary);

        progressView = findViewById(R.id.progress);
        emptyView = findViewById(R.id.glossary_emptyView);
        recyclerView = findViewById(R.id.glossary_recyclerView);

        // The poi id from the intent is what the presenter looks up.
        presenter = new GlossaryPresenter(this, GlossaryRepositoryInjector.glossaryRepository(),
                AndroidDataSerializer.poiIdFrom(getIntent()));
        presenter.startPresenting();
    }

    @Override
    protected void onDestroy() {
        presenter.stopPresenting();
        super.onDestroy();
    }

    @Override
    public void showProgress() {
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void displayNoResults() {
        // The list keeps whatever items it already holds; only the empty view is shown.
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void displayDefinition(GlossaryDefinition definition) {
        emptyView.setVisibility(View.GONE);
        // A single definition is wrapped in a one-element list, so the same list view shows it.
        recyclerView.setItems(Collections.singletonList(definition));
    }

    @Override
    public void displayAllDefinitions(List<GlossaryDefinition> definitions) {
        emptyView.setVisibility(View.GONE);
        recyclerView.setItems(definitions);
    }
}
