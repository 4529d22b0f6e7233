/*
 * Shows medals for LogrosActivity as rows of image and name, dimming those not yet earned. The
 * adapter copies the given list into its own public items, so later changes to the caller's list
 * are not seen, while code that edits items directly must notify the adapter itself. Rows carry no
 * tap action.
 */
package com.torratec.android.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torratec.android.R;
import com.torratec.android.activities.LogrosActivity;
import com.torratec.android.data.Medalla;
import com.torratec.android.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class LogroRecyclerAdapter extends RecyclerView.Adapter<LogroRecyclerAdapter.ViewHolder>{
    private LogrosActivity activity;
    public List<Medalla> items;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llContainer;

        private ImageView ivMedalla;
        private TextView tvNombre;

        public ViewHolder(View v) {
            super(v);
            llContainer = v.findViewById(R.id.llContainer);
            ivMedalla = v.findViewById(R.id.ivMedalla);
            tvNombre = v.findViewById(R.id.tvNombre);
        }
    }

    public LogroRecyclerAdapter(LogrosActivity context, List<Medalla> items) {
        this.activity = context;

        // A new ArrayList rather than the caller's list; a null argument throws at addAll.
        this.items = new ArrayList<>();
        this.items.addAll(items);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.logro_recycler_view, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Medalla dato = items.get(position);

        // DiskCacheStrategy.SOURCE keeps the downloaded original on disk, so a medal image is
        // fetched once and reused on later binds.
        Glide.with(activity)
                .load(Utils._URL_FOTO_MEDALLA+dato.getFoto())
                .thumbnail(0.5f)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.ivMedalla);

        // getLograda returns a nullable Boolean; null is treated like false, so a medal with
        // unknown state is shown at half opacity.
        if (dato.getLograda() != null && dato.getLograda()) {
            holder.llContainer.setAlpha(1.0f);
        } else {
            holder.llContainer.setAlpha(0.5f);
        }

        holder.tvNombre.setText(dato.getNombre());

        // Removes any listener left on a recycled row, so no click action is attached to medal
        // rows.
        holder.llContainer.setOnClickListener(null);

    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default view type, 0, for every position, so all rows share one holder
        // layout.
        return super.getItemViewType(position);
    }
}
