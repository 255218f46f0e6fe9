/*
 * Static setup for a hint whose views the caller passes in; the views must already exist, such as
 * those returned by a SketchFragment's hint getters.
 */
package com.teltetix.ezdisplay.activity;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltetix.ezdisplay.R;

final class StreamingHintHelper {
    /** Fills the hint, hidden until it is shown: the raw resource's picture and the hint's text. */
    static void setup(Resources resources, int rawId, View hintView, ImageView imageView,
                      TextView textView) {
        hintView.setVisibility(View.GONE);
        // decodeStream returns null for data it cannot decode, which leaves the image view empty.
        imageView.setImageBitmap(BitmapFactory.decodeStream(resources.openRawResource(rawId)));
        textView.setText(R.string.hint_start_streaming);
    }
}
