// Stand-in for the promotion SDK's hot-apps screen: lists GiftManager.giftList by title.
package net.coocent.android.xmlparser.gift;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.promotion.sdk.core.GiftApp;
import com.promotion.sdk.core.GiftManager;

import java.util.ArrayList;

public class GiftWithGameActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> titles = new ArrayList<>();
        if (GiftManager.giftList != null) {
            for (GiftApp gift : GiftManager.giftList) {
                titles.add(gift.title);
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        setContentView(list);
    }
}
