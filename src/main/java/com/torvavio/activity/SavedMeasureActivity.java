/*
 * Shows saved measurements on two tabs, area first and distance second, and puts a new
 * AreaFragment or DistanceFragment into one container depending on which tab is selected. onCreate
 * gives each tab an inflated custom view and keeps each title TextView in listTextView at the
 * tab's index. onTabSelected then uses those indexes to color the titles and swap the fragment.
 * The up arrow in the action bar closes the screen with a slide animation.
 */
package com.torvavio.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvavio.R;
import com.torvavio.fragment.AreaFragment;
import com.torvavio.fragment.DistanceFragment;

import java.util.ArrayList;

public class SavedMeasureActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    public static final int REQUEST_PERMISSION_CAMERA = 1;
    TabLayout tablayout_savedMeasure;
    /**
     * Title views of the custom tab views in tab order, so index 0 belongs to the area tab and
     * index 1 to the distance tab; onTabSelected recolors them by position.
     */
    ArrayList<TextView> listTextView = new ArrayList<>();
    private LinearLayout adLayout;
    AreaFragment areaFragment;
    DistanceFragment distanceFragment;
    private FragmentManager fManager;
    /**
     * Reassigned on every fragment swap and committed right after it begins, so it only ever holds
     * the most recent transaction.
     */
    private FragmentTransaction fTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_measure);


        assignViews();

        // Shows the up arrow, whose clicks reach onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        areaFragment = new AreaFragment();
        tablayout_savedMeasure = (TabLayout) findViewById(R.id.tablayout_savedMeasure);
        // The order of these calls fixes the positions that onTabSelected checks: area is position
        // 0 and distance is position 1.
        tablayout_savedMeasure.addTab(tablayout_savedMeasure.newTab().setText(getResources().getString(R.string.area)));
        tablayout_savedMeasure.addTab(tablayout_savedMeasure.newTab().setText(getResources().getString(R.string.distance)));

        // Replaces each tab's default view with an inflated tab_layout whose title copies the tab
        // text; inflating with attachToRoot false leaves the view for setCustomView to place.
        for (int i = 0; i < tablayout_savedMeasure.getTabCount(); i++) {
            TabLayout.Tab tab = tablayout_savedMeasure.getTabAt(i);
            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this)
                    .inflate(R.layout.tab_layout, tablayout_savedMeasure, false);
            TextView tabTextView = (TextView) relativeLayout.findViewById(R.id.tab_title);
            View view = relativeLayout.findViewById(R.id.view_eventdetail);
            // view_eventdetail is hidden on the first tab only; the second tab keeps it visible.
            if (i == 0) {
                view.setVisibility(View.GONE);
            }
            tabTextView.setText(tab.getText());
            // Every title starts in the unselected color, and the line after the loop then
            // highlights title 0 to match the area fragment shown first.
            tabTextView.setTextColor(getResources().getColor(R.color.itemdividerview));
            tabTextView.setGravity(Gravity.CENTER);
            listTextView.add(tabTextView);
            tab.setCustomView(relativeLayout);
        }
        listTextView.get(0).setTextColor(getResources().getColor(R.color.colorPrimary));

        // The listener is registered only after the tabs exist, so the first tab's initial
        // selection never reaches onTabSelected. For that reason the area fragment is placed in
        // the container directly below.
        tablayout_savedMeasure.addOnTabSelectedListener(this);
        areaFragment=new AreaFragment();
        fManager = getSupportFragmentManager();
        fTransaction = fManager.beginTransaction();
        fTransaction.replace(R.id.fragment_savedmeasure_container, areaFragment);  //int containerViewId
        fTransaction.commit();



    }

    private void assignViews() {
        ImageView ic_back=(ImageView)findViewById(R.id.ic_back);
        TextView txttitle=(TextView)findViewById(R.id.txtTitle);

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Each if/else pair sets one title's color. For example, selecting position 1 greys title
        // 0, highlights title 1 and replaces the container content with a new DistanceFragment.
        int position = tab.getPosition();
        if (position == 0) {
            listTextView.get(0).setTextColor(getResources().getColor(R.color.colorPrimary));
            // A fresh fragment instance replaces the container content on each selection, so
            // nothing carries over from the previously shown fragment.
            areaFragment=new AreaFragment();
            fManager = getSupportFragmentManager();
            fTransaction = fManager.beginTransaction();
            fTransaction.replace(R.id.fragment_savedmeasure_container, areaFragment);  //int containerViewId
            fTransaction.commit();
        } else {
            listTextView.get(0).setTextColor(getResources().getColor(R.color.itemdividerview));
        }
        if (position == 1) {
            listTextView.get(1).setTextColor(getResources().getColor(R.color.colorPrimary));

            distanceFragment=new DistanceFragment();
            fManager = getSupportFragmentManager();
            fTransaction = fManager.beginTransaction();
            fTransaction.replace(R.id.fragment_savedmeasure_container, distanceFragment);  //int containerViewId
            fTransaction.commit();

        } else {
            listTextView.get(1).setTextColor(getResources().getColor(R.color.itemdividerview));
        }
    }

    /**
     * Left empty because the else branches in onTabSelected already grey out the tab that was
     * left.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Reselecting the current tab does nothing, so the shown fragment is not reloaded.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The up arrow finishes the activity and overrides its exit animation; every item,
        // including home, still falls through to the superclass call.
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_right);
        }


        return super.onOptionsItemSelected(item);
    }
}
