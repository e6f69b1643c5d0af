/*
 * Supplies rows for a dialog list of measurement-type labels, rendering each label as HTML. Beside
 * each label a checkbox icon is ticked when the row's index equals the index stored in preferences
 * for the given type. A ViewHolder kept in each view's tag lets recycled rows skip repeated view
 * lookups.
 */
package com.torvavio.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvavio.R;
import com.torvavio.utils.AppController;

import java.util.List;

public class DialogMeasureTypeAdapter extends ArrayAdapter<String> {

    Context context;
    List<String> measureType;
    /**
     * Chooses which preference key decides the ticked row; it is read on every getView call.
     */
    String type;


    public DialogMeasureTypeAdapter(final Context context, final List<String> measureType, String type) {
        // Resource id 0 is passed because getView inflates its own layout and never uses the
        // ArrayAdapter default.
        super(context, 0, measureType);
        this.context = context;
        this.measureType = measureType;
        this.type = type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        // A view is inflated only when no recycled one is supplied; its holder is saved in the tag
        // so later calls reuse the found views.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listview_item_mesuretype, null);
            holder = new ViewHolder();
            holder.txtDialog_measureType = (TextView) convertView.findViewById(R.id.txtDialog_measureType);
            holder.imgDialog_mesureType = (ImageView) convertView.findViewById(R.id.imgDialog_mesureType);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        /*Set Value*/
        holder.txtDialog_measureType.setText(Html.fromHtml(String.valueOf(measureType.get(position))));

        // "area" ticks the saved area unit and "distance" the saved distance unit. For any other
        // type neither case runs and the checkbox image stays as it was set on the recycled view.
        int savedIndex = -1;
        switch (type) {
            case "area":
                // The stored value is cast to Integer, and the default 0 ticks the first row when
                // nothing has been saved. For example, a stored 2 ticks the third row and unticks
                // the rest. Both branches set an image, so a recycled row never keeps an old tick
                // for this type.
                savedIndex = (Integer) AppController.getInstance().getPrefsData("MeasurementTypeArea", 0);
                if (savedIndex == position) {
                    holder.imgDialog_mesureType.setImageResource(R.drawable.ic_checkbox_checked);
                } else {
                    holder.imgDialog_mesureType.setImageResource(R.drawable.ic_checkbox_unchecked);
                }
                break;
            case "distance":
                savedIndex = (Integer) AppController.getInstance().getPrefsData("MeasurementTypeDistance", 0);
                if (savedIndex == position) {
                    holder.imgDialog_mesureType.setImageResource(R.drawable.ic_checkbox_checked);
                } else {
                    holder.imgDialog_mesureType.setImageResource(R.drawable.ic_checkbox_unchecked);
                }
                break;
        }


        return convertView;
    }

    /**
     * Caches a row's two views so they are looked up only once per inflated view.
     */
    private class ViewHolder {
        TextView txtDialog_measureType;
        ImageView imgDialog_mesureType;
    }


}
