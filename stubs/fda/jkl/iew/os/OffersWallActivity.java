// Stand-in for the ad SDK's offers wall: shows the title set in OffersBrowserConfig, offers nothing.
package fda.jkl.iew.os;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import fda.jkl.iew.listener.Interface_ActivityListener;

public class OffersWallActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(OffersBrowserConfig.getBrowserTitleText());
        title.setBackgroundColor(OffersBrowserConfig.getBrowserTitleBackgroundColor());
        setContentView(title);
    }

    @Override
    protected void onDestroy() {
        Interface_ActivityListener listener = OffersManager.pendingListener;
        OffersManager.pendingListener = null;
        if (listener != null) {
            listener.onActivityDestroy(this);
        }
        super.onDestroy();
    }
}
