/*
 * Screen that describes a house map through a fixed list of nine entries, each a screenshot
 * drawable with optional HTML text, shown top to bottom in a RecyclerView through RvAdapter. The
 * list is built and attached in onCreate, and going back plays a push-up transition.
 */
package com.wellaza.chairaddon.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.wellaza.chairaddon.R;
import com.wellaza.chairaddon.adapters.RvAdapter;
import com.wellaza.chairaddon.models.Maps;

import java.util.ArrayList;

public class InfoActivity extends AppCompatActivity {
    RecyclerView rv;
    ArrayList<Maps> mMapDetails;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    /**
     * These texts are HTML with numeric character entities, so they read correctly only when
     * rendered as HTML.
     */
    String txt1 = "<p>This map features an amazingly modern mansion which lets you live the life of a millionaire in Minecraft. " +
            "All of it is realistically designed and this means that it will include custom furniture which doesn&#8217;t have any " +
            "actual functions except for just looking realistic. It&#8217;s a great map if you want to live in a modern house in a survival" +
            " world or if you just need some inspiration for your own creations.</p>" +
            "<p>The mansion is situated in the middle of nowhere in a forest. " +
            "It was originally submitted as an old world but I fixed it up and exported it into an infinite world.</p>";
    String txt2 = "<p>It&#8217;s a very large property with a huge lawn.</p>";
    String txt3 = "<p>The interior is very spacious and almost everything is decorated.</p>";
    String txt4 = "<p>The kitchen is probably one of my favorite parts of the house. It just looks very realistic and includes some really cool details.</p>";
    String txt5 = "<p>Upstairs you can find multiple bedrooms and bathrooms.</p>";
    String txt6 = "<p>On the other side of the house there is a swimming pool, an outside bar and a nice little garden where you can spend your days relaxing.</p>";
    /**
     * Mixes a plain newline with list tags and br tags; how the extra line breaks look depends on
     * the HTML renderer used.
     */
    String txt7 = "<p>On the front side of the house you can access a garage and there you will find lots of different cars. None of them are possible to drive though. But you could use one of the following car addons for that:</p>\n" +
            "<ul>\n" +
            "<li>&#9755 Jeeps Addon</li><br/>" +
            "<li>&#9755 Mine-Cars Add-on</li><br/>" +
            "</ul>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        mMapDetails = new ArrayList<>();
        // Every entry uses an empty type string, and the order here is the on-screen order, from
        // modern1 to modern9.
        mMapDetails.add(new Maps(txt1, "", R.drawable.modern1, null, null, null, null));
        mMapDetails.add(new Maps(txt2, "", R.drawable.modern2, null, null, null, null));
        mMapDetails.add(new Maps(txt3, "", R.drawable.modern3, null, null, null, null));
        mMapDetails.add(new Maps(txt4, "", R.drawable.modern4, null, null, null, null));
        mMapDetails.add(new Maps(txt5, "", R.drawable.modern5, null, null, null, null));
        // These two entries pass null text, so each carries a picture alone; the adapter has to
        // accept null text for them.
        mMapDetails.add(new Maps(null, "", R.drawable.modern6, null, null, null, null));
        mMapDetails.add(new Maps(null, "", R.drawable.modern7, null, null, null, null));
        mMapDetails.add(new Maps(txt6, "", R.drawable.modern8, null, null, null, null));
        mMapDetails.add(new Maps(txt7, "", R.drawable.modern9, null, null, null, null));

        // One span, which gives a single vertical column.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        rv = (RecyclerView) findViewById(R.id.rv);

        // Fixed size tells the RecyclerView that adapter changes never alter its own size, so it
        // can skip a full relayout when items change; nothing here changes the list after it is
        // set.
        rv.setHasFixedSize(true);
        rv.setLayoutManager(staggeredGridLayoutManager);
        RvAdapter adapter = new RvAdapter(mMapDetails, this);

        rv.setAdapter(adapter);


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed so that the push-up animation replaces the default
        // closing transition.
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);


    }
}
