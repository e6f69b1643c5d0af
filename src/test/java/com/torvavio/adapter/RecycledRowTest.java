/*
 * Checks that AreaAdapter and DistanceAdapter reset every part of a row when one holder is bound
 * again to another entry. rebind creates a holder, binds entry 0 ("garden", whose preview files
 * the tests write), checks that a bitmap is shown, then binds the requested position on the same
 * holder. Entry 1, "pond", has no result and no preview, so its row must show empty text and the
 * placeholder.
 */
package com.torvavio.adapter;

import static com.torvavio.activity.SavedMeasureActivityTest.grantStorageAndWritePreview;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torvavio.R;
import com.torvavio.activity.MainActivity;
import com.torvavio.model.AreaList;
import com.torvavio.model.DistanceList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** A row holder bound again to another entry shows that entry alone. */
@RunWith(RobolectricTestRunner.class)
public class RecycledRowTest {

    /**
     * There are three entries: "garden" with a result, "pond" with only a filename, and "lake"
     * with the result "12 m2".
     */
    static final String ENTRIES = "[{\"filename\":\"garden\",\"result\":\"Area: 12.5 m2\"},{\"filename\":\"pond\"},"
            + "{\"filename\":\"lake\",\"result\":\"12 m2\"}]";

    /** Binds one holder to entry 0, then to the given entry, and returns what the row shows. */
    static <H extends RecyclerView.ViewHolder> H rebind(RecyclerView.Adapter<H> adapter, Activity activity, int position) {
        // A bare FrameLayout serves as the parent, and view type 0 is passed.
        H holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        // This check shows the first bind really set a bitmap, so the placeholder found later
        // proves the rebind replaced it.
        assertTrue(((ImageView) holder.itemView.findViewById(R.id.img_preview)).getDrawable() instanceof BitmapDrawable);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    static void assertShowsNoResultAndThePlaceholder(RecyclerView.ViewHolder holder) {
        assertEquals("", ((TextView) holder.itemView.findViewById(R.id.tv_result)).getText().toString());
        ImageView preview = (ImageView) holder.itemView.findViewById(R.id.img_preview);
        assertEquals(R.drawable.areameasureicon, shadowOf(preview.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void anEntryWithoutPreviewOrResultClearsWhatTheHolderShowed() throws Exception {
        grantStorageAndWritePreview("area_garden");
        // Distance previews use the "distance_" prefix, so a second file is written for the same
        // "garden" entry.
        grantStorageAndWritePreview("distance_garden");
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        assertShowsNoResultAndThePlaceholder(rebind(new AreaAdapter(activity, Arrays.asList(new Gson().fromJson(ENTRIES, AreaList[].class))), activity, 1));
        // The distance adapter is held to the same result: empty text and the areameasureicon
        // placeholder for "pond".
        assertShowsNoResultAndThePlaceholder(rebind(new DistanceAdapter(activity, Arrays.asList(new Gson().fromJson(ENTRIES, DistanceList[].class))), activity, 1));
    }

    @Test
    public void anM2ResultOfTwoPartsShowsAsStored() throws Exception {
        grantStorageAndWritePreview("area_garden");
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        AreaAdapter.MyViewHolder holder = rebind(new AreaAdapter(activity, Arrays.asList(new Gson().fromJson(ENTRIES, AreaList[].class))), activity, 2);
        // The "lake" result "12 m2" must come out as stored after the holder first showed
        // "garden".
        assertEquals("12 m2", holder.tv_result.getText().toString());
    }
}
