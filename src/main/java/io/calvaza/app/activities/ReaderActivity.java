/*
 * Shows text passed in the launching Intent on a reading screen and lets the user resize it and
 * swap text and background colours, each with a 300 ms animation. onCreate reads the themed
 * colours, finds the root and text views and fills the text, so the click handlers rely on it
 * having run. The contrast toggle only swaps the two colours stored at creation and never rereads
 * the theme.
 */
package io.calvaza.app.activities;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.models.TextStyle;
import io.calvaza.android.utils.DimensionUtils;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.R;
import io.calvaza.app.injectors.StatisticsInjector;
import io.calvaza.app.injectors.views.HeaderManagerInjector;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.views.drawer.HeaderManager;

public class ReaderActivity extends BaseActivity {

   /**
    * Pixels per sp unit. getTextSize returns pixels but setTextSize(float) takes sp, so animated
    * pixel values are divided by this before being applied.
    */
   private static final float SCALED_DENSITY = ApplicationInjector.resources().getDisplayMetrics().scaledDensity;
   /**
    * Step in pixels for each font-size click: 4 dp passed through DimensionUtils.dpToPx.
    */
   private static final float TEXT_SIZE_INCREMENT = DimensionUtils.dpToPx(4);

   private AppCompatTextView textView;
   private View rootView;

   private int fgColor;
   private int bgColor;
   /**
    * False while the themed colours show; each contrast click flips it, and it sets the direction
    * of the colour animation.
    */
   private boolean isContrastInverted = false;

   @Override
   protected HeaderManager headerManager() {
      return HeaderManagerInjector.readerHeaderManager();
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_reader);
      StatisticsInjector.analyticsManager()
            .trackScreen("reader");

      TextStyle textStyle = CalvazaUi.calvazaUiRetriever()
            .getTextStyle("template.mobile2.reader.screen.text.style");

      // A missing text style and a style with no colour both fall back to black.
      fgColor = textStyle == null ? Color.BLACK : colorFor(textStyle.getColor(), Color.BLACK);

      bgColor = colorFor(CalvazaUi.calvazaUiRetriever()
                  .getColor("template.mobile2.reader.screen.background.color"),
            Color.WHITE);

      rootView = findViewById(R.id.reader_root);
      textView = findViewById(R.id.reader_text);

      textView.setText(AndroidDataSerializer.textFrom(getIntent()));
   }

   private int colorFor(Integer candidate, int fallback) {
      return candidate == null ? fallback : candidate;
   }

   public void onDecreaseFontSizeClick(View view) {
      updateTextSize(textView.getTextSize() - TEXT_SIZE_INCREMENT);
   }


   public void onIncreaseFontSizeClick(View view) {
      updateTextSize(textView.getTextSize() + TEXT_SIZE_INCREMENT);
   }

   /**
    * Targets at or beyond the 10 dp and 32 dp bounds are ignored, so a click that would leave this
    * open range does nothing. Otherwise the size animates from the current pixel size to newDimen.
    */
   private void updateTextSize(final float newDimen) {
      if (newDimen > DimensionUtils.dpToPx(10) &&
            newDimen < DimensionUtils.dpToPx(32)) {
         ValueAnimator textSizeAnimation = ValueAnimator.ofFloat(textView.getTextSize(), newDimen)
               .setDuration(300);
         textSizeAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
               textView.setTextSize((Float) animation.getAnimatedValue() / SCALED_DENSITY);
            }
         });
         textSizeAnimation.start();
      }
   }

   public void onInvertContrastClick(View view) {
      isContrastInverted = !isContrastInverted;

      // Turning inversion on moves the text from fgColor to bgColor and the background the other
      // way. Turning it off runs the same swap backwards.
      int startFgColor = isContrastInverted ? fgColor : bgColor;
      int startBgColor = isContrastInverted ? bgColor : fgColor;
      int endFgColor = isContrastInverted ? bgColor : fgColor;
      int endBgColor = isContrastInverted ? fgColor : bgColor;

      // Splits each colour into 8-bit red, green and blue channels. Alpha is dropped here and
      // forced opaque when the colours are rebuilt.
      final int startFgR = (startFgColor >> 16) & 0xff;
      final int startFgG = (startFgColor >> 8) & 0xff;
      final int startFgB = (startFgColor) & 0xff;
      final int endFgR = (endFgColor >> 16) & 0xff;
      final int endFgG = (endFgColor >> 8) & 0xff;
      final int endFgB = (endFgColor) & 0xff;

      final int startBgR = (startBgColor >> 16) & 0xff;
      final int startBgG = (startBgColor >> 8) & 0xff;
      final int startBgB = (startBgColor) & 0xff;
      final int endBgR = (endBgColor >> 16) & 0xff;
      final int endBgG = (endBgColor >> 8) & 0xff;
      final int endBgB = (endBgColor) & 0xff;

      // The int range only drives timing. The listener reads the fraction and blends each channel
      // itself, because interpolating packed colour ints would carry values across channel
      // boundaries.
      ValueAnimator animation = ValueAnimator.ofInt(startFgColor, endFgColor).setDuration(300);
      animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
         @Override
         public void onAnimationUpdate(ValueAnimator animation) {
            float fraction = animation.getAnimatedFraction();

            // Linear blend per channel, truncated to int. At fraction 0.5, red going from 0 to 255
            // gives 0 + (int) 127.5 = 127, which is then shifted into place under 0xff000000.
            int fg = 0xff000000 |
                  (int) ((startFgR + (int) (fraction * (endFgR - startFgR))) << 16) |
                  (int) ((startFgG + (int) (fraction * (endFgG - startFgG))) << 8) |
                  (int) ((startFgB + (int) (fraction * (endFgB - startFgB))));

            int bg = 0xff000000 |
                  (int) ((startBgR + (int) (fraction * (endBgR - startBgR))) << 16) |
                  (int) ((startBgG + (int) (fraction * (endBgG - startBgG))) << 8) |
                  (int) ((startBgB + (int) (fraction * (endBgB - startBgB))));

            textView.setTextColor(fg);
            rootView.setBackgroundColor(bg);
         }
      });
      animation.start();
   }

}
