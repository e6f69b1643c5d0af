/*
 * Binds saved area measurements to rows of a RecyclerView. Each row shows the filename, the result
 * text and a preview PNG that is read from external storage by filename. Tapping the preview opens
 * MainActivity in area edit mode with the item's data and finishes the current activity. The
 * delete icon asks for confirmation, removes the item from the list it shares with the caller and
 * stores the remaining list as JSON under "AreaList".
 */
package com.torvavio.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvavio.R;
import com.torvavio.activity.MainActivity;
import com.torvavio.model.AreaList;
import com.torvavio.utils.AppController;
import com.torvavio.utils.Permission;
import com.google.gson.Gson;

import java.io.File;
import java.util.List;

public class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.MyViewHolder> {

    /**
     * The caller's own list object; deletes remove entries from it directly, so the caller sees
     * them too.
     */
    private List<AreaList> areaLists;
    /**
     * Used for the permission check, resources, the delete dialog and the intent, and it is
     * finished when a preview is tapped.
     */
    private Activity activity;

    public AreaAdapter(Activity activity, List<AreaList> lists) {
        this.areaLists = lists;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same row_distance layout as DistanceAdapter.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_distance, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.tv_filename.setText(areaLists.get(position).getFilename());
        // Cleared first because holders are recycled; a null result would otherwise leave the
        // previous row's text in place.
        holder.tv_result.setText("");
        if (areaLists.get(position).getResult() != null) {
            String text = areaLists.get(position).getResult();
            // An empty result also throws, because substring(-1, 0) is out of range, so the catch
            // sets the same empty text.
            try {
                // A result ending in "2" is split on spaces into label, value and unit. The unit's
                // trailing "2" is redrawn as a superscript. For example, "Area: 12.5 m2" splits
                // into ["Area:", "12.5", "m2"]; the unit becomes "m" and the text shows as "Area:
                // 12.5 m²". A result with fewer than three tokens throws, and the catch below then
                // shows it as stored.
                if (text.substring(text.length() - 1, text.length()).equalsIgnoreCase("2")) {
                    String unit = text.split(" ")[2];
                    unit = unit.substring(0,unit.length()-1);
                    String value = text.split(" ")[1];
                    // The first token is dropped and the fixed label "Area: " is written instead.
                    holder.tv_result.setText(Html.fromHtml("Area: " + value + " " + unit + "<sup><small>2<small></sup>"));
                } else {
                    // Results without a trailing 2 still pass through Html.fromHtml, so any markup
                    // stored in them is rendered.
                    holder.tv_result.setText(Html.fromHtml(areaLists.get(position).getResult()));
                }
            } catch (Exception e) {
                holder.tv_result.setText(Html.fromHtml(text));
                e.printStackTrace();
            }
        }

        // Without storage permission the file is not read at all and the default icon is shown.
        if (Permission.checkStoragePermission(activity)) {
            File storageDir = Environment.getExternalStorageDirectory();
            // The path is built from the filename; for example, filename "room1" gives
            // Android/data/com.torvavio/area_room1.png under external storage.
            File filetoDecode = new File(storageDir, "Android/data/com.torvavio/area_" + areaLists.get(position).getFilename() + ".png");
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(filetoDecode.getAbsolutePath());
                // If decoding returns null, the default icon is shown.
                if (bitmap != null) {
                    holder.img_preview.setImageBitmap(bitmap);
                } else {
                    holder.img_preview.setImageDrawable(activity.getResources().getDrawable(R.drawable.areameasureicon));
                }
            } catch (OutOfMemoryError error) {
                try {
                    // After an OutOfMemoryError the decode is retried with inSampleSize 2, which
                    // halves each dimension and so needs about a quarter of the memory; a
                    // 2000x1000 image decodes as 1000x500.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 2;//Down sample factor
                    Bitmap bitmap = BitmapFactory.decodeFile(filetoDecode.getAbsolutePath(), options);
                    if (bitmap != null) {
                        holder.img_preview.setImageBitmap(bitmap);
                    } else {
                        holder.img_preview.setImageDrawable(activity.getResources().getDrawable(R.drawable.areameasureicon));
                    }
                } catch (Exception e) {
                    holder.img_preview.setImageDrawable(activity.getResources().getDrawable(R.drawable.areameasureicon));
                    Log.e("AreaAdapter", "onBindViewHolder: " + e);
                }

            } catch (Exception e) {
                holder.img_preview.setImageDrawable(activity.getResources().getDrawable(R.drawable.areameasureicon));
                e.printStackTrace();
            }
        } else {
            holder.img_preview.setImageDrawable(activity.getResources().getDrawable(R.drawable.areameasureicon));
        }
        // The listener captures the position given to this bind.
        holder.img_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit screen gets the type "areaedit", the points, the filename, the position
                // and the whole item serialized as JSON under "area".
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("type", "areaedit");
                intent.putExtra("points", areaLists.get(position).getPoints());
                intent.putExtra("filename", areaLists.get(position).getFilename());
                intent.putExtra("position", position);
                intent.putExtra("area", new Gson().toJson(areaLists.get(position)));
                activity.startActivity(intent);
                activity.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return areaLists.size();
    }

    /**
     * Only the delete icon is wired here; the preview's click is set in onBindViewHolder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tv_filename, tv_result;
        LinearLayout ll_language;
        ImageView img_preview, img_delete;

        public MyViewHolder(View view) {
            super(view);

            tv_filename = (TextView) view.findViewById(R.id.langauge_item);
            ll_language = (LinearLayout) view.findViewById(R.id.ll_language);
            tv_result = (TextView) view.findViewById(R.id.tv_result);
            img_preview = (ImageView) view.findViewById(R.id.img_preview);
            img_delete = (ImageView) view.findViewById(R.id.img_delete);
            img_delete.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.img_delete) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("You want to delete?");

                // Because the dialog is not cancelable, it closes only through Yes or No.
                builder.setCancelable(false).setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // getAdapterPosition is read when Yes is pressed, so the removed
                                // item is the one at the holder's current position. The whole list
                                // is then redrawn, and the remaining entries are saved as JSON
                                // under "AreaList".
                                areaLists.remove(getAdapterPosition());
                                notifyDataSetChanged();
                                AppController.getInstance().saveDatatoPrefs("AreaList", new Gson().toJson(areaLists));
                                dialog.dismiss();
                            }
                        }).setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }
}
