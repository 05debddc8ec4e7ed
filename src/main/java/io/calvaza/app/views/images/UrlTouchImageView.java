/*
 * Zoomable touch image view that loads URLs through the injected Picasso instance and stores each
 * URL unchanged for getLoadedUrl; unlike UrlImageView it applies no URL converter and no
 * placeholder.
 */
package io.calvaza.app.views.images;

import android.content.Context;

import com.ortiz.touchview.TouchImageView;

import io.calvaza.app.injectors.PicassoInjector;

public class UrlTouchImageView extends TouchImageView {


	private String url = null;


	public UrlTouchImageView(Context context) {
		super(context);
	}



	public String getLoadedUrl(){
		return url;
	}


	public void loadAndFit(String url){
		this.url = url;
		PicassoInjector.picasso().load(this.url).centerCrop().fit().into(this);
	}


	public void load(String url){
		this.url = url;
		PicassoInjector.picasso().load(this.url).into(this);
	}

}
