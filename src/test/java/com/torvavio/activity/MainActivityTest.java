/*
 * Tests MainActivity under Robolectric. It checks that the launcher intent resolves to it and that
 * its buttons start the saved screen and open the unit dialogs. It checks that a picked unit index
 * is stored and ticked on reopening. It checks that tapping a saved row's preview reopens
 * MainActivity showing that entry. The helpers open a dialog and return its ListView, read a row's
 * tick image, and drive SavedMeasureActivityTest's saved screen to obtain the reopening intent.
 */
package com.torvavio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.SuperscriptSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvavio.R;
import com.torvavio.adapter.DialogMeasureTypeAdapter;
import com.torvavio.utils.AppController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static ListView openUnitDialog(MainActivity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        // The click shows the dialog synchronously, so the latest dialog is the one just opened,
        // and its list view holds the adapter built by showMeasureTypeDialog.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertTrue(list.getAdapter() instanceof DialogMeasureTypeAdapter);
        return list;
    }

    static boolean ticked(ListView list, int position) {
        // Building a fresh row with a null convertView makes the tick reflect what the adapter
        // reads now, not a reused view.
        View item = list.getAdapter().getView(position, null, list);
        ImageView tick = (ImageView) item.findViewById(R.id.imgDialog_mesureType);
        // Drawables are compared by the resource they were created from, since two drawables from
        // the same resource are different objects.
        return shadowOf(tick.getDrawable()).getCreatedFromResId() == R.drawable.ic_checkbox_checked;
    }

    /** Taps the first row's preview on the given tab and builds MainActivity from what that starts. */
    static MainActivity reopen(int tab, String type, String jsonKey) {
        SavedMeasureActivity saved = SavedMeasureActivityTest.launch(tab);
        SavedMeasureActivityTest.preview(SavedMeasureActivityTest.list(saved).getChildAt(0)).performClick();
        // The preview click both finishes the saved screen and starts MainActivity. Row 0 is
        // "garden" on the area tab and "road" on the distance tab.
        assertTrue(saved.isFinishing());
        Intent intent = shadowOf(saved).getNextStartedActivity();
        assertEquals(type, intent.getStringExtra("type"));
        assertEquals(0, intent.getIntExtra("position", -1));
        // Finding the row's filename inside the JSON extra shows that the extra carries that row's
        // entry.
        assertTrue(intent.getStringExtra(jsonKey).contains(intent.getStringExtra("filename")));
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static String shown(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherScreenOpensSavedMeasurementsAndTheDistanceUnits() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        activity.findViewById(R.id.btn_saved).performClick();
        assertEquals(SavedMeasureActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Saving 1 before the dialog opens means row 1, not row 0, must be ticked.
        AppController.getInstance().saveDatatoPrefs("MeasurementTypeDistance", 1);
        ListView units = openUnitDialog(activity, R.id.btn_distance_unit);
        assertEquals(4, units.getAdapter().getCount());
        assertFalse(ticked(units, 0));
        assertTrue(ticked(units, 1));
    }

    @Test
    public void pickedAreaUnitIsSavedAndTickedNextTime() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ListView units = openUnitDialog(activity, R.id.btn_area_unit);
        assertTrue(ticked(units, 0)); // nothing saved yet
        TextView first = (TextView) units.getAdapter().getView(0, null, units).findViewById(R.id.txtDialog_measureType);
        assertEquals(1, ((Spanned) first.getText()).getSpans(0, first.length(), SuperscriptSpan.class).length);

        // Clicking position 2 runs the dialog's listener with which = 2, which saves 2 under
        // "MeasurementTypeArea" and dismisses the dialog.
        units.performItemClick(null, 2, 2);
        // The Integer default makes getPrefsData read with getInt, so the result is a boxed 2.
        assertEquals(2, AppController.getInstance().getPrefsData("MeasurementTypeArea", 0));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        units = openUnitDialog(activity, R.id.btn_area_unit);
        assertFalse(ticked(units, 0));
        assertTrue(ticked(units, 2));
    }

    @Test
    public void tappingAPreviewReopensThatEntryInMainActivity() {
        MainActivity area = reopen(0, "areaedit", "area");
        assertEquals("garden", shown(area, R.id.txt_filename));
        // txt_result is filled through Html.fromHtml; this stored result has no tags, so its text
        // comes back unchanged.
        assertEquals("Area: 12.5 m2", shown(area, R.id.txt_result));
        assertEquals("1,2;3,4", shown(area, R.id.txt_points));
        MainActivity distance = reopen(1, "distanceedit", "distance");
        assertEquals("road", shown(distance, R.id.txt_filename));
        // The stored result is "<b>4 km</b>"; Html.fromHtml turns the tags into styling and leaves
        // "4 km" as the text.
        assertEquals("4 km", shown(distance, R.id.txt_result));
    }
}
