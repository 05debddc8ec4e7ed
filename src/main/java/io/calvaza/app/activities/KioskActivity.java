/*
 * Kiosk entry screen that also implements StoppingLockTask. It shows a fixed version label and
 * passes update-button clicks on to the UpdateAvailabilityView. Its start action relaunches the
 * app from SplashActivity as the root of a fresh task.
 */
package io.calvaza.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import io.calvaza.android.kiosk.activities.StoppingLockTask;
import io.calvaza.android.kiosk.views.UpdateAvailabilityView;
import io.calvaza.app.R;

public class KioskActivity extends BaseActivity implements StoppingLockTask {

    private UpdateAvailabilityView updateAvailabilityView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_kiosk);

        ((AppCompatTextView) findViewById(android.R.id.text1)).setText("3.0.0 (2025111217)");

        updateAvailabilityView = ((UpdateAvailabilityView) findViewById(R.id.updateAvailabilityView));
        // The button inside the update view gets a listener that hands each click back to the
        // view's own onClick.
        updateAvailabilityView.findViewById(android.R.id.button1).setOnClickListener(new OnUpdateButtonClickListener());
    }

    public void onStartClick(View view) {
        Intent intent = new Intent(this, SplashActivity.class);
        // NEW_TASK with CLEAR_TASK finishes every activity already in the task, so the splash
        // screen becomes the root and back does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private class OnUpdateButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            updateAvailabilityView.onClick(view);
        }
    }

}
