/*
 * Asks for a new collection name, saves it through the shared continuum repository when the
 * keyboard's Done action fires, then closes. It uses the same appearing animations as
 * AddToFavoritesActivity. The close button finishes the screen without saving anything.
 */
package io.calvaza.app.activities.continuum;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import io.calvaza.app.R;
import io.calvaza.app.activities.BaseActivity;
import io.calvaza.app.injectors.VisitContinuumInjector;
import io.calvaza.app.mvp.repository.tour.VisitContinuumRepository;
import io.calvaza.app.views.textview.UiEditText;

public class CreateCollectionActivity extends BaseActivity {

	private final VisitContinuumRepository continuumRepository = VisitContinuumInjector.visitContinuumRepository();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_collection);
		overridePendingTransition(R.anim.appearing_in, 0);
		UiEditText collectionInput = findViewById(R.id.collection_name_input);
		collectionInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					// The collection is stored under the text exactly as typed at the moment Done
					// is pressed.
					continuumRepository.addCollection(v.getText().toString());
					finish();
					// Returning true marks Done as handled. Any other action returns false, so the
					// text view applies its default handling.
					return true;
				}
				return false;
			}
		});
		// Focuses the name field on open so the user can start typing straight away.
		collectionInput.requestFocus();
	}

	@Override
	protected int getOutAnimation() {
		return R.anim.appearing_out;
	}

	public void onCloseClick(View v) {
		finish();
	}
}
