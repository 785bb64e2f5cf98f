// Stand-in for the game-centre host's start activity: it shows the mge:// data it was started with.
package com.calsano.main;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

public class InitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getIntent().getData();
        TextView text = new TextView(this);
        text.setText(data == null ? "" : data.toString());
        setContentView(text);
    }
}
