/*
 * Image view that loads images by URL through a Picasso instance taken from an injector. Every URL
 * passes through a replaceable converter, and the converted result is what getLoadedUrl returns.
 * XML attributes read at construction can hide the view, set its background colour and load a
 * themed local image. load and loadAndFit show a placeholder decoded from a themed path while the
 * image arrives, whereas dryLoad loads with no placeholder.
 */
package io.calvaza.app.views.images;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.RequestCreator;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.R;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.PicassoInjector;

public class UrlImageView extends ImageView {


	private String url = null;
	private Converter<String,String> urlTransformer = ConverterInjector.identityConverter();
	/**
	 * Resolved once per instance; both resetState and the placeholder for non-empty URLs decode
	 * the file at this path.
	 */
	private final String placeholderPath = CalvazaUi.calvazaUiRetriever().getImagePath("template.mobile2.medias.loading.placeholder.image");


	public UrlImageView(Context context) {
		this(context, null);
	}

	public UrlImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}


	public UrlImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		final TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.UrlImageView, defStyle, 0);

		final String activationFlag = styledAttrs.getString(R.styleable.UrlImageView_calvazaActivationFlag);
		final String imagePath = styledAttrs.getString(R.styleable.UrlImageView_calvazaImage);
		final String backgroundColor = styledAttrs.getString(R.styleable.UrlImageView_calvazaBackgroundColor);

		// The flag names a themed integer that defaults to 1; any other value hides the view with
		// GONE, so it takes no layout space.
		if (activationFlag != null) {
			int activationValue = CalvazaUi.calvazaUiRetriever().getInt(activationFlag, 1);
			if (activationValue != 1) {
				setVisibility(View.GONE);
			}
		}

		if (backgroundColor != null) {
			CalvazaUi.calvazaUiApplier().setBackgroundColor(this, backgroundColor);
		}

		if (imagePath != null) {
			// The themed path becomes a file URI loaded through dryLoad, so it still passes
			// urlTransformer, which at this point in construction is the identity converter.
			String fileUri = UriUtils.pathToFileUri(CalvazaUi.calvazaUiRetriever().getImagePath(imagePath));
			dryLoad(fileUri);
		}

		styledAttrs.recycle();
	}


	public String getLoadedUrl() {
		return url;
	}


	public void resetState(){
		setImageDrawable(Drawable.createFromPath(placeholderPath));
	}


	public void loadAndFit(String url){
		this.url = urlTransformer.convert(url);
		// Both load paths store the converted URL first, so getLoadedUrl reflects what was
		// requested, not the raw argument.
		requestCreator(this.url).centerCrop().fit().into(this);
	}


	public void load(String url){
		this.url = urlTransformer.convert(url);
		requestCreator(this.url).into(this);
	}


	public void dryLoad(String url) {
		this.url = urlTransformer.convert(url);
		PicassoInjector.picasso().load(this.url).into(this);
	}


	private RequestCreator requestCreator(String url){
		final RequestCreator requestCreator = PicassoInjector.picasso().load(url);

		// An empty or null URL gets no placeholder, leaving whatever Picasso shows for such a
		// request.
		if (StringUtils.isEmptyOrNull(url)) return requestCreator;

		return requestCreator.placeholder(Drawable.createFromPath(placeholderPath));
	}


	public void setUrlTransformer(Converter<String, String> transformer){
		this.urlTransformer = transformer;
	}

}
