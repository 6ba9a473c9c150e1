// Stand-in for the promotion SDK's privacy-policy screen: shows the policy's address or a plain note.
package net.coocent.android.xmlparser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class PrivacyActivity extends Activity {

    public static void b(Activity activity, String url, boolean fromSettings) {
        activity.startActivity(new Intent(activity, PrivacyActivity.class).putExtra("url", url));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText(url != null ? url : "Privacy policy: this app collects no personal data.");
        setContentView(text);
    }
}
