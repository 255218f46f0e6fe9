/*
 * Shows a searching message, sends one info query through a Falcon, and waits for answers on
 * Falcon's receiver thread. The first answer is moved to the main thread and becomes an intent for
 * TabActivity that carries the source address, the version and the whole projector info; this
 * activity then finishes. Destroying the activity closes the Falcon, which ends its receiver
 * thread.
 */
package com.teltetix.ezdisplay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.teltetix.ezdisplay.R;
import com.teltetix.falcon.Falcon;
import com.teltetix.falcon.Falcon.ProjectorInfo;
import com.teltetix.falcon.ProjectorFoundListener;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * The start: searches the network for a projector and opens the tabs of the first one found.
 * The intent extra "search_address" searches at that address in place of the broadcast one.
 */
public class ProjectorSearchActivity extends Activity implements ProjectorFoundListener {
    private Falcon falcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(R.string.message_searching);
        setContentView(text);

        // A missing extra falls back to the limited broadcast address, so every host on the local
        // network receives the query.
        String address = getIntent().getStringExtra("search_address");
        falcon = new Falcon();
        falcon.setProjectorFoundListener(this);
        try {
            // A literal address: no name lookup on the main thread.
            falcon.search(InetAddress.getByName(address != null ? address : "255.255.255.255"), 63630);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            // Only an address that cannot be parsed gets here, and the activity ends without
            // searching.
            finish();
        }
    }

    @Override
    public void onProjectorFound(final ProjectorInfo projectorInfo, final String source) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Several projectors can answer, and each answer posts its own runnable; the first
                // one finishes the activity, and this check keeps the later ones from starting a
                // second TabActivity.
                if (isFinishing()) {
                    return;
                }
                Intent intent = new Intent(ProjectorSearchActivity.this, TabActivity.class);
                // source is the answering host's literal address string, as the receiver reports
                // it.
                intent.putExtra("com.teltetix.remote.TabActivity.server_address", source);
                intent.putExtra("com.teltetix.remote.TabActivity.server_version", projectorInfo.version);
                intent.putExtra("com.teltetix.remote.TabActivity.projector_info", projectorInfo);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // falcon is always set, because onCreate assigns it before anything can throw; closing its
        // socket makes the blocked receive fail, so the receiver thread returns.
        falcon.close();
    }
}
