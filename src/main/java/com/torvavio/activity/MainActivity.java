/*
 * Builds the start screen and, when asked, shows one saved measurement. onCreate wires three
 * buttons: one starts the saved-measurement screen, and two open a unit picker dialog that writes
 * the chosen row index to preferences. If the starting intent has the type "areaedit" or
 * "distanceedit", it decodes that intent's JSON extra with Gson and fills three text views through
 * showEntry. Both unit buttons share showMeasureTypeDialog and differ only in the string array,
 * the type handed to the adapter and the preferences key.
 */
package com.torvavio.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torvavio.R;
import com.torvavio.adapter.DialogMeasureTypeAdapter;
import com.torvavio.model.AreaList;
import com.torvavio.model.DistanceList;
import com.torvavio.utils.AppController;

import java.util.Arrays;

/**
 * The app's start: opens the saved measurements and the two unit dialogs, and shows the entry that
 * a saved list re-opens with the type "areaedit" or "distanceedit".
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.btn_saved).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SavedMeasureActivity.class));
            }
        });
        findViewById(R.id.btn_area_unit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMeasureTypeDialog(R.array.area_units, "area", "MeasurementTypeArea");
            }
        });
        findViewById(R.id.btn_distance_unit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMeasureTypeDialog(R.array.distance_units, "distance", "MeasurementTypeDistance");
            }
        });

        // A plain launch has no "type" extra, so this is null. Calling equals on the literals
        // handles null, so neither branch runs and the three text views keep their layout
        // contents.
        String type = getIntent().getStringExtra("type");
        if ("areaedit".equals(type)) {
            // The "area" extra is a single AreaList object in JSON, not the stored array. Fields
            // missing from it, such as "points", stay null.
            AreaList areaList = new Gson().fromJson(getIntent().getStringExtra("area"), AreaList.class);
            showEntry(areaList.getFilename(), areaList.getResult(), areaList.getPoints());
        } else if ("distanceedit".equals(type)) {
            DistanceList distanceList = new Gson().fromJson(getIntent().getStringExtra("distance"), DistanceList.class);
            showEntry(distanceList.getFilename(), distanceList.getResult(), distanceList.getPoints());
        }
    }

    private void showEntry(String filename, String result, String points) {
        ((TextView) findViewById(R.id.txt_filename)).setText(filename);
        // A stored entry may have no "result" field, so only the result is guarded. setText(null)
        // on the filename or points view simply shows empty text.
        if (result != null) {
            ((TextView) findViewById(R.id.txt_result)).setText(Html.fromHtml(result));
        }
        ((TextView) findViewById(R.id.txt_points)).setText(points);
    }

    /** Lists the units; the one picked is saved by its index under prefsKey. */
    private void showMeasureTypeDialog(int unitsId, String type, final String prefsKey) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setAdapter(new DialogMeasureTypeAdapter(this, Arrays.asList(getResources().getStringArray(unitsId)), type),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the zero-based row position, boxed as an Integer so
                        // saveDatatoPrefs stores it with putInt. For example, tapping the third
                        // row saves 2, and MainActivityTest checks that row 2 is ticked when the
                        // dialog opens again.
                        AppController.getInstance().saveDatatoPrefs(prefsKey, which);
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }
}
