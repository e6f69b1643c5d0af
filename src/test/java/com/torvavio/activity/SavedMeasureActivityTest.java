/*
 * Tests the saved-measurement screen under Robolectric. launch stores fixed JSON under "AreaList"
 * and "DistanceList", starts SavedMeasureActivity, selects a tab and drains the main looper. list
 * then measures and lays out the shown fragment's RecyclerView so its rows exist as children. The
 * tests cover tab titles and colours, row contents with and without a preview file or storage
 * permission, deletion confirmed or declined with the preferences written back, and the up arrow.
 * The helpers are static so that MainActivityTest and RecycledRowTest can reuse them.
 */
package com.torvavio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.SuperscriptSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvavio.R;
import com.torvavio.fragment.AreaFragment;
import com.torvavio.fragment.DistanceFragment;
import com.torvavio.utils.AppController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SavedMeasureActivityTest {

    /**
     * Two areas are stored: "garden" has all three fields and "field" lacks "points". Keys are
     * written in the order filename, result, points, so the strings compare exactly with what the
     * deletion test finds written back.
     */
    static final String AREAS = "[{\"filename\":\"garden\",\"result\":\"Area: 12.5 m2\",\"points\":\"1,2;3,4\"},"
            + "{\"filename\":\"field\",\"result\":\"Area: 3 acre\"}]";

    /** Stores two areas and a distance as the app does, then opens the saved screen on that tab. */
    static SavedMeasureActivity launch(int tab) {
        // Both keys are rewritten on every launch, so each test starts from the same saved lists
        // whatever an earlier call deleted.
        AppController.getInstance().saveDatatoPrefs("AreaList", AREAS);
        AppController.getInstance().saveDatatoPrefs("DistanceList", "[{\"filename\":\"road\",\"result\":\"<b>4 km</b>\"}]");
        SavedMeasureActivity activity = Robolectric.setupActivity(SavedMeasureActivity.class);
        activity.tablayout_savedMeasure.getTabAt(tab).select();
        // Selecting a tab swaps the fragment through a transaction that runs later on the main
        // looper. Idling the looper makes shown() find the new fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static void grantStorageAndWritePreview(String name) throws Exception {
        // This grants the permission Permission.checkStoragePermission tests for, so the adapters
        // may read preview files.
        shadowOf(AppController.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Previews are named "<name>.png" in this directory, where name is the type and filename,
        // such as "area_garden" or "distance_road".
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/com.torvavio");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // A 4 by 4 PNG is enough to be decoded into a BitmapDrawable.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static Fragment shown(SavedMeasureActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_savedmeasure_container);
    }

    static RecyclerView list(SavedMeasureActivity activity) {
        RecyclerView list = (RecyclerView) shown(activity).getView();
        // Without a measure and layout pass the RecyclerView creates no child rows. A 480 by 800
        // size is enough for both area rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }

    static ImageView preview(View row) {
        return (ImageView) row.findViewById(R.id.img_preview);
    }

    static void assertTitleColours(SavedMeasureActivity activity, int area, int distance) {
        // Index 0 is the Area title and 1 the Distance title. The selected one is expected in
        // colorPrimary and the other in itemdividerview.
        assertEquals(activity.getResources().getColor(area), activity.listTextView.get(0).getCurrentTextColor());
        assertEquals(activity.getResources().getColor(distance), activity.listTextView.get(1).getCurrentTextColor());
    }

    static void delete(SavedMeasureActivity activity, int button) {
        // The delete icon of the first visible row is tapped, then the confirmation text is
        // checked before the given button is pressed.
        list(activity).getChildAt(0).findViewById(R.id.img_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You want to delete?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(button).performClick();
        // Idling runs any work the button posted, such as the list refresh, before the caller
        // inspects rows or preferences.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensOnTheAreaTabUnderAnActionBarWithUpArrow() {
        SavedMeasureActivity activity = launch(0);
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals("Area", activity.tablayout_savedMeasure.getTabAt(0).getText());
        assertEquals("Distance", activity.tablayout_savedMeasure.getTabAt(1).getText());
        assertEquals(0, activity.tablayout_savedMeasure.getSelectedTabPosition());
        assertTitleColours(activity, R.color.colorPrimary, R.color.itemdividerview);
        assertTrue(shown(activity) instanceof AreaFragment);
    }

    @Test
    public void switchingTabsSwapsTheListAndTheTitleColours() {
        SavedMeasureActivity activity = launch(1);
        assertTrue(shown(activity) instanceof DistanceFragment);
        assertTitleColours(activity, R.color.itemdividerview, R.color.colorPrimary);
        activity.tablayout_savedMeasure.getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof AreaFragment);
        assertTitleColours(activity, R.color.colorPrimary, R.color.itemdividerview);
    }

    @Test
    public void listsSavedAreasWithSuperscriptUnitAndPreview() throws Exception {
        grantStorageAndWritePreview("area_garden");
        RecyclerView list = list(launch(0));
        // Both AREAS entries are laid out as rows, so there are two children.
        assertEquals(2, list.getChildCount());
        assertEquals("garden", text(list.getChildAt(0), R.id.langauge_item).toString());
        Spanned result = (Spanned) text(list.getChildAt(0), R.id.tv_result);
        assertEquals("Area: 12.5 m2", result.toString());
        // The text is unchanged from the stored string but carries exactly one SuperscriptSpan.
        assertEquals(1, result.getSpans(0, result.length(), SuperscriptSpan.class).length);
        assertTrue(preview(list.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
        assertEquals("Area: 3 acre", text(list.getChildAt(1), R.id.tv_result).toString());
        // No "area_field.png" was written, so the second row falls back to the areameasureicon
        // drawable.
        assertEquals(R.drawable.areameasureicon, shadowOf(preview(list.getChildAt(1)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void withoutStoragePermissionAPreviewOnDiskIsNotRead() throws Exception {
        grantStorageAndWritePreview("area_garden");
        // The file is written first and the permission denied afterwards, so the placeholder shows
        // the file alone is not read without permission.
        shadowOf(AppController.getInstance()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View garden = list(launch(0)).getChildAt(0);
        assertEquals(R.drawable.areameasureicon, shadowOf(preview(garden).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void listsSavedDistancesAsStoredHtmlWithPreview() throws Exception {
        grantStorageAndWritePreview("distance_road");
        RecyclerView list = list(launch(1));
        assertEquals(1, list.getChildCount());
        assertEquals("road", text(list.getChildAt(0), R.id.langauge_item).toString());
        // The stored "<b>4 km</b>" is shown as styled text whose plain text is "4 km".
        assertEquals("4 km", text(list.getChildAt(0), R.id.tv_result).toString());
        assertTrue(preview(list.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void deletingRowsWritesTheRestBackUntilTheListIsEmpty() {
        SavedMeasureActivity activity = launch(0);
        delete(activity, DialogInterface.BUTTON_POSITIVE);
        assertEquals("field", text(list(activity).getChildAt(0), R.id.langauge_item).toString());
        // After the first deletion "field" moves up to row 0, and the stored JSON holds only that
        // entry.
        assertEquals("[{\"filename\":\"field\",\"result\":\"Area: 3 acre\"}]", AppController.getInstance().getPrefsData("AreaList", ""));
        delete(activity, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, list(activity).getChildCount());
        // Deleting the last row leaves the JSON "[]" under the key, not an empty string.
        assertEquals("[]", AppController.getInstance().getPrefsData("AreaList", ""));

        // The same flow on the distance tab empties "DistanceList", which held a single entry.
        delete(launch(1), DialogInterface.BUTTON_POSITIVE);
        assertEquals("[]", AppController.getInstance().getPrefsData("DistanceList", ""));
    }

    @Test
    public void answeringNoKeepsEveryEntry() {
        SavedMeasureActivity activity = launch(0);
        delete(activity, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, list(activity).getChildCount());
        // Answering no leaves the stored string exactly as launch wrote it.
        assertEquals(AREAS, AppController.getInstance().getPrefsData("AreaList", ""));
    }

    @Test
    public void upArrowFinishesWithTheSlideAnimation() {
        SavedMeasureActivity activity = launch(0);
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
        // Up is expected to set slide_in_left as the enter animation and slide_in_right as the
        // exit animation.
        assertEquals(R.anim.slide_in_left, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.slide_in_right, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }
}
