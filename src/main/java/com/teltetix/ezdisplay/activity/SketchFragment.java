/*
 * Subclasses supply a layout id. onCreateView inflates that layout and keeps the root, and the
 * hint getters look their views up inside that root on every call. The hint runnable shows the
 * hint and schedules itself to hide it, so the getters and showFor work only between onCreateView
 * and the destruction of the view.
 */
package com.teltetix.ezdisplay.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltetix.ezdisplay.R;

/** A tab's screen from the layout that getLayoutId() names, with a streaming hint in it. */
public abstract class SketchFragment extends Fragment {
    private View rootView;
    /**
     * There is one instance per fragment, so removeCallbacks(this) in showFor finds a hide that an
     * earlier call posted.
     */
    final StreamingHint streamingHint = new StreamingHint();

    protected abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the platform never calls this fragment's options-menu callbacks.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    View getHintView() {
        return rootView.findViewById(R.id.streaming_hint);
    }

    ImageView getHintImageView() {
        return (ImageView) rootView.findViewById(R.id.streaming_hint_image);
    }

    TextView getHintTextView() {
        return (TextView) rootView.findViewById(R.id.streaming_hint_text);
    }

    /** Shows the hint, and hides it when the time is up. */
    final class StreamingHint implements Runnable {
        void showFor(int ms) {
            View hint = getHintView();
            hint.setVisibility(View.VISIBLE);
            // Removing the pending hide first restarts the timer: two showFor(3000) calls one
            // second apart hide the hint 3000 ms after the second call, not the first.
            hint.removeCallbacks(this);
            hint.postDelayed(this, ms);
        }

        @Override
        public void run() {
            getHintView().setVisibility(View.GONE);
        }
    }
}
