package io.calvaza.android.utils.views.seekable;

import android.widget.SeekBar;

/**
 * A progress control: a SeekBar or a view drawn by hand.
 */
public interface Seekable {

    void setMax(int max);

    void setProgress(int progress);

    int getProgress();

    void setOnChangeListener(SeekBar.OnSeekBarChangeListener listener);
}
