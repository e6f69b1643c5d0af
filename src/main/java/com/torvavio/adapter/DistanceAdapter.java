/*
 * Binds saved distance measurements to rows of a RecyclerView. Each row shows the filename, the
 * result as HTML and a preview PNG read from external storage by filename. Tapping the preview
 * opens MainActivity in distance edit mode with the item's data and finishes the current activity.
 * The delete icon asks for confirmation, removes the item from the list it shares with the caller
 * and stores the rest as JSON under "DistanceList".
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
import com.torvavio.model.DistanceList;
import com.torvavio.utils.AppController;
import com.torvavio.utils.Permission;
import com.google.gson.Gson;

import java.io.File;
import java.util.List;

public class DistanceAdapter extends RecyclerView.Adapter<DistanceAdapter.MyViewHolder> {

    /**
     * The caller's own list object; confirmed deletes remove entries from it directly.
     */
    private List<DistanceList> distanceLists;
    /**
     * Used for the permission check, resources, the delete dialog and the intent, and it is
     * finished when a preview is tapped.
     */
    private Activity activity;

    public DistanceAdapter(Activity activity, List<DistanceList> lists) {
        this.distanceLists = lists;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because the RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_distance, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.tv_filename.setText(distanceLists.get(position).getFilename());
        // Cleared first so a recycled holder shows no old text when this item's result is null.
        holder.tv_result.setText("");
        if (distanceLists.get(position).getResult() != null) {
            // Unlike the area list, the result gets no superscript handling; it is shown as
            // stored, with any HTML markup rendered.
            holder.tv_result.setText(Html.fromHtml(distanceLists.get(position).getResult()));
        }
        // Without storage permission the file is not read and the default icon is shown.
        if (Permission.checkStoragePermission(activity)) {
            File storageDir = Environment.getExternalStorageDirectory();
            // For example, filename "hall" maps to Android/data/com.torvavio/distance_hall.png
            // under external storage.
            File filetoDecode = new File(storageDir, "Android/data/com.torvavio/distance_" + distanceLists.get(position).getFilename() + ".png");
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
                    // halves width and height; a 3000x2000 image decodes as 1500x1000, about a
                    // quarter of the memory.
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
        // The listener captures the position given to this bind and reuses it in the extras below.
        holder.img_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MainActivity.class);
                // The edit screen receives the type "distanceedit", the points, the filename, the
                // position and the item serialized as JSON under "distance".
                intent.putExtra("type", "distanceedit");
                intent.putExtra("points", distanceLists.get(position).getPoints());
                intent.putExtra("filename", distanceLists.get(position).getFilename());
                intent.putExtra("position", position);
                intent.putExtra("distance", new Gson().toJson(distanceLists.get(position)));
                activity.startActivity(intent);
                activity.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Tracks the shared list, so the count drops as soon as a delete removes an entry.
        return distanceLists.size();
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

                // Not cancelable, so only Yes or No closes the dialog.
                builder.setCancelable(false).setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Removes the entry at the holder's position as of the moment Yes
                                // is pressed, redraws the whole list and saves the remaining
                                // entries as JSON under "DistanceList".
                                distanceLists.remove(getAdapterPosition());
                                notifyDataSetChanged();
                                AppController.getInstance().saveDatatoPrefs("DistanceList", new Gson().toJson(distanceLists));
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
