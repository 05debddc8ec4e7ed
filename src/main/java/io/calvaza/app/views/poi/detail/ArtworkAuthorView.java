/*
 * Builds a row that shows one author's name and birth and death details, and reports a tap as a
 * selection of that author. The constructor inflates the layout into this view and wires the
 * go-to-author control to onClick. It then fills the name and the dates with text styled from the
 * UI template. onClick passes the stored author to the listener.
 */
package io.calvaza.app.views.poi.detail;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import io.calvaza.app.R;
import io.calvaza.app.mvp.bean.aspects.AuthorDetail;
import io.calvaza.app.utils.HtmlUtils;
import io.calvaza.app.views.listeners.OnItemSelectedListener;

import static io.calvaza.android.ui.CalvazaUi.calvazaUiRetriever;
import static io.calvaza.app.utils.HtmlUtils.formatPersonName;

public class ArtworkAuthorView extends RelativeLayout implements View.OnClickListener {

    private final AuthorDetail author;
    private final OnItemSelectedListener<AuthorDetail> listener;

    public ArtworkAuthorView(Context context, AuthorDetail author, OnItemSelectedListener<AuthorDetail> listener) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.inc_artwork_detail_author, this);
        this.author = author;
        this.listener = listener;

        // The click listener is attached to the go_to_author child, not to this row itself.
        findViewById(R.id.go_to_author).setOnClickListener(this);
        final AppCompatTextView artworkAuthorTitle = findViewById(R.id.artwork_author_title);
        final AppCompatTextView artworkAuthorDate = findViewById(R.id.artwork_author_dates);


        artworkAuthorTitle.setText(formatPersonName(author.getFirstName(), author.getLastName(), calvazaUiRetriever()
                .getTextStyle("template.mobile2.pois.detail.screen.title.panel.title.text.style")));

        // The birth details are appended before the death details into one builder, so both show
        // in that order in a single text view. No separator is added between them by this code.
        final SpannableStringBuilder dates = new SpannableStringBuilder();
        HtmlUtils.appendTo(dates, io.calvaza.android.utils.HtmlUtils.htmlToSpanned(author.getBirthDetails()), calvazaUiRetriever().getTextStyle("template.mobile2.pois.detail.screen.title.panel.subject.text.style"));
        HtmlUtils.appendTo(dates, io.calvaza.android.utils.HtmlUtils.htmlToSpanned(author.getDeathDetails()), calvazaUiRetriever().getTextStyle("template.mobile2.pois.detail.screen.title.panel.subject.text.style"));
        artworkAuthorDate.setText(dates);
    }

    @Override
    public void onClick(View view) {
        // The position is always 0 because the view holds a single author.
        listener.onItemSelected(this, author, 0);
    }
}
