package io.calvaza.android.utils.views.seekable;

import android.view.View;
import android.widget.SeekBar;

/**
 * One Seekable over either a SeekBar or a view implementing Seekable. setProgress is public so
 * an ObjectAnimator can animate "progress".
 */
public class SeekableView implements Seekable {

    private final View view;

    private SeekableView(View view) {
        this.view = view;
    }

    /**
     * Null when the view is neither a SeekBar nor a Seekable.
     */
    public static SeekableView seekableViewFrom(View view) {
        return view instanceof SeekBar || view instanceof Seekable ? new SeekableView(view) : null;
    }

    public View getView() {
        return view;
    }

    @Override
    public void setMax(int max) {
        if (view instanceof SeekBar) {
            ((SeekBar) view).setMax(max);
        } else {
            ((Seekable) view).setMax(max);
        }
    }

    @Override
    public void setProgress(int progress) {
        if (view instanceof SeekBar) {
            ((SeekBar) view).setProgress(progress);
        } else {
            ((Seekable) view).setProgress(progress);
        }
    }

    @Override
    public int getProgress() {
        return view instanceof SeekBar ? ((SeekBar) view).getProgress() : ((Seekable) view).getProgress();
    }

    @Override
    public void setOnChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        if (view instanceof SeekBar) {
            ((SeekBar) view).setOnSeekBarChangeListener(listener);
        } else {
            ((Seekable) view).setOnChangeListener(listener);
        }
    }
}
