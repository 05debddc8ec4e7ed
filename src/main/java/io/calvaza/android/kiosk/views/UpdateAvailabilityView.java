/*
 * Shows a progress indicator while the available update is fetched at construction, then a
 * download button labelled with the update's version. Pressing the button downloads the package
 * file and opens it for installation through a content URI. The stored package URL links the fetch
 * result to the click handler, and each stream's error path hides the spinner and shows a toast.
 */
package io.calvaza.android.kiosk.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import io.calvaza.android.kiosk.R;
import io.calvaza.android.kiosk.CalvazaKiosk;
import io.calvaza.android.kiosk.beans.AvailableUpdate;

import java.io.File;

import rx.functions.Action1;

public class UpdateAvailabilityView
     extends FrameLayout
  implements View.OnClickListener {

    private final View progressBar;
    private final Button button;

    /**
     * Null until the update fetch emits a non-null update; onClick does nothing while it is null.
     */
    private String packageUrl;

    public UpdateAvailabilityView(Context context) {
        this(context, null);
    }

    public UpdateAvailabilityView(Context context, AttributeSet attributes) {
        this(context, attributes, 0);
    }

    public UpdateAvailabilityView(final Context context, AttributeSet attributes, int defStyle) {
        super(context, attributes, defStyle);

        LayoutInflater.from(context).inflate(R.layout.view_update_availability, this);

        this.progressBar = findViewById(android.R.id.progress);

        this.button = findViewById(android.R.id.button1);
        this.button.setOnClickListener(this);

        // The subscription starts as soon as the view is built, and the spinner stays as the
        // layout set it until one of these callbacks hides it.
        CalvazaKiosk.availableUpdateRetriever().subscribe(new Action1<AvailableUpdate>() {
            @Override
            public void call(AvailableUpdate availableUpdate) {
                progressBar.setVisibility(GONE);
                // The label is the name followed by the code in brackets, so name "2.1" with code
                // 21 gives "2.1 (21)"; a null update passes null to the string format, but the
                // button is hidden in that case.
                String version = availableUpdate == null ? null : availableUpdate.getVersionName() + " (" + availableUpdate.getVersionCode() + ")";
                button.setText(context.getString(R.string.download_update, version));
                packageUrl = availableUpdate == null ? null : availableUpdate.getPackageUrl();
                button.setVisibility(availableUpdate == null ? GONE : VISIBLE);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                progressBar.setVisibility(GONE);
                button.setVisibility(GONE);
                Toast.makeText(getContext(), "Unable to retrieve available update...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The button is hidden while the download runs and shown again on success or error.
        if (this.packageUrl != null) {
            this.progressBar.setVisibility(VISIBLE);
            this.button.setVisibility(GONE);
            CalvazaKiosk.getApkFileDownloader().download(this.packageUrl).subscribe(new Action1<File>() {
                @Override
                public void call(File file) {
                    progressBar.setVisibility(GONE);
                    button.setVisibility(VISIBLE);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The content authority is the app package name plus ".fileprovider", and the
                    // package-archive MIME type lets an installer handle the intent; the read flag
                    // grants that app access to the URI.
                    intent.setDataAndType(FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", file), "application/vnd.android.package-archive");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    getContext().startActivity(intent);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    progressBar.setVisibility(GONE);
                    button.setVisibility(VISIBLE);
                    Toast.makeText(getContext(), "Unable to download apk...", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

}
