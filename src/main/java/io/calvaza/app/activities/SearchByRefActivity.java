/*
 * Lets the user type a numeric reference on an on-screen digit keypad, look it up through
 * SearchEngine and open PoiDetailActivity for the match. All ten digit keys share one listener
 * that appends the key's tagged digit. The delete key clears the whole input and onBackDeleteClick
 * removes the last character. Digit and back-delete presses also hide the error view that a failed
 * search reveals. The current search subscription is held so onDestroy can end it.
 */
package io.calvaza.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.app.R;
import io.calvaza.app.constants.JsScreenName;
import io.calvaza.app.injectors.StatisticsInjector;
import io.calvaza.app.injectors.search.SearchEngineInjector;
import io.calvaza.app.injectors.views.HeaderManagerInjector;
import io.calvaza.app.mvp.rx.NoOpSubscription;
import io.calvaza.app.mvp.search.SearchEngine;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.views.drawer.HeaderManager;

import rx.Subscription;
import rx.functions.Action1;

public class SearchByRefActivity extends BaseActivity {

   private final SearchEngine searchEngine = SearchEngineInjector.searchEngine();
   private final View.OnClickListener onKeyboardNumberClickListener = new OnKeyboardNumberClickListener();
   private AppCompatTextView searchInput;
   private View errorView;
   /**
    * Starts as a no-op subscription so onDestroy can unsubscribe even when no search was ever run.
    */
   private Subscription searchSubscription = new NoOpSubscription();

   @Override
   protected HeaderManager headerManager() {
      return HeaderManagerInjector.searchByRefHeaderManager();
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_search_by_ref);
      StatisticsInjector.analyticsManager()
            .trackScreen("searchbyreference");

      setupViews();
   }

   private void setupViews() {
      searchInput = findViewById(R.id.search_input);
      errorView = findViewById(R.id.error_view);

      findViewById(R.id.keyboard_delete).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            searchInput.setText(null);
         }
      });
      bindKeyboardInput(findViewById(R.id.keyboard_0), 0);
      bindKeyboardInput(findViewById(R.id.keyboard_1), 1);
      bindKeyboardInput(findViewById(R.id.keyboard_2), 2);
      bindKeyboardInput(findViewById(R.id.keyboard_3), 3);
      bindKeyboardInput(findViewById(R.id.keyboard_4), 4);
      bindKeyboardInput(findViewById(R.id.keyboard_5), 5);
      bindKeyboardInput(findViewById(R.id.keyboard_6), 6);
      bindKeyboardInput(findViewById(R.id.keyboard_7), 7);
      bindKeyboardInput(findViewById(R.id.keyboard_8), 8);
      bindKeyboardInput(findViewById(R.id.keyboard_9), 9);
   }

   /**
    * Writes the digit both as the key's label and as its tag. The shared listener reads only the
    * tag, so the two must stay in step.
    */
   private void bindKeyboardInput(AppCompatTextView keyView, int digit) {
      keyView.setText(String.valueOf(digit));
      keyView.setTag(digit);
      keyView.setOnClickListener(onKeyboardNumberClickListener);
   }

   public void onValidateClick(View view) {
      // The analytics event is sent on every press, even when the input is empty and no search
      // runs.
      final String searchedId = searchInput.getText().toString();
      StatisticsInjector.analyticsManager()
            .trackSearchByValue("search.byreference");

      if (StringUtils.isNotEmpty(searchedId)) {
         errorView.setVisibility(View.INVISIBLE);
         // On success the returned POI id goes into an Intent for PoiDetailActivity with the
         // EXPLORE screen action. Any error only reveals errorView and leaves the typed text in
         // place.
         searchSubscription = searchEngine.poiByIdentifier(searchedId)
               .subscribe(new Action1<String>() {
                  @Override
                  public void call(String poiId) {
                     Intent intent = new Intent(SearchByRefActivity.this, PoiDetailActivity.class);
                     AndroidDataSerializer.serializePoiId(intent, poiId);
                     intent.setAction(JsScreenName.EXPLORE.androidAction());
                     startActivity(intent);
                  }
               }, new Action1<Throwable>() {
                  @Override
                  public void call(Throwable throwable) {
                     errorView.setVisibility(View.VISIBLE);
                  }
               });
      }
   }

   @Override
   protected void onDestroy() {
      searchSubscription.unsubscribe();
      super.onDestroy();
   }

   public void onBackDeleteClick(View view) {
      errorView.setVisibility(View.INVISIBLE);
      CharSequence searchText = searchInput.getText();
      int length = searchText.length();
      // Empty input is left as is. Otherwise the text is cut to its first length - 1 characters,
      // so "1234" becomes "123".
      if (length > 0) {
         searchInput.setText(searchText.subSequence(0, length - 1));
      }
   }

   private class OnKeyboardNumberClickListener implements View.OnClickListener {

      @Override
      public void onClick(View view) {
         errorView.setVisibility(View.INVISIBLE);
         // Caps input at 24 digits. A press when 24 are already present appends nothing, though it
         // still hides the error view.
         if (searchInput.length() < 24) {
            Integer number = (Integer) view.getTag();
            searchInput.append(String.valueOf(number));
         }
      }
   }
}
