/*
 * Renders one bonus tile from an inflated layout: the item's image, its title as trimmed HTML, and
 * a small icon chosen by bonus type. The image view gets the default url converter once in the
 * constructor, and each bind reloads all three parts.
 */
package io.calvaza.app.views.poi.bonus;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.HtmlUtils;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.R;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.mvp.bean.bonus.BonusItem;
import io.calvaza.app.mvp.bean.bonus.BonusType;
import io.calvaza.app.views.images.UrlImageView;

class BonusView extends RelativeLayout {
    private final UrlImageView imageView;
    private final UrlImageView iconView;
    private final AppCompatTextView titleView;

    public BonusView(final Context context) {
        super(context);
        // Inflating with this view as the root attaches the layout's children directly, which lets
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_bonus_item, this);
        imageView = findViewById(R.id.bonus_image);
        imageView.setUrlTransformer(ConverterInjector.urlToDefaultUrlConverter());
        iconView = findViewById(R.id.bonus_icon);
        titleView = findViewById(R.id.bonus_title);
    }

    public void bind(final BonusItem item) {
        imageView.load(item.getImageUri());
        titleView.setText(HtmlUtils.htmlToTrimmedSpanned(item.getTitle()));
        // The icon path comes from a template key and is turned into a file uri before loading.
        iconView.dryLoad(UriUtils.pathToFileUri(imagePathFor(item.getType())));
    }

    private String imagePathFor(final BonusType type) {
        final String imagePath;
        // Switching on a null type would throw; any type other than GAME, AUDIO or VIDEO falls
        // through to the default template image.
        switch (type) {
            case GAME:
                imagePath = CalvazaUi.calvazaUiRetriever().getImagePath("template.mobile2.pois.detail.screen.association.bonus.tiles.game.image");
                break;
            case AUDIO:
                imagePath = CalvazaUi.calvazaUiRetriever().getImagePath("template.mobile2.pois.detail.screen.association.bonus.tiles.audio.image");
                break;
            case VIDEO:
                imagePath = CalvazaUi.calvazaUiRetriever().getImagePath("template.mobile2.pois.detail.screen.association.bonus.tiles.video.image");
                break;
            default:
                imagePath = CalvazaUi.calvazaUiRetriever().getImagePath("template.mobile2.pois.detail.screen.association.bonus.tiles.default.image");
                break;
        }
        return imagePath;
    }
}
