/*
 * Fills a grid of pets for MascotasActivity. Entries with an id above zero are stored pets showing
 * their local photo, name and a delete button; an entry with id zero or below becomes a cross cell
 * with the photo parts hidden and no name. Tapping a stored pet opens MascotaDashboardActivity
 * with it, tapping the cross cell opens MascotaPerfilActivity with no extras, and the delete
 * button hands the pet to the activity's removal dialog. Both branches set all four visibilities,
 * since a recycled holder may last have shown the other kind of cell.
 */
package com.torratec.android.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torratec.android.R;
import com.torratec.android.activities.MascotaDashboardActivity;
import com.torratec.android.activities.MascotaPerfilActivity;
import com.torratec.android.activities.MascotasActivity;
import com.torratec.android.data.Mascota;
import com.torratec.android.utils.Utils;

import java.io.File;
import java.util.List;

public class MascotaGridAdapter extends RecyclerView.Adapter<MascotaGridAdapter.MyViewHolder> {
    private MascotasActivity ma;
    private List<Mascota> mascotas;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llContainer;

        public CardView cvFoto;
        public ImageView ivFoto;

        public CardView cvCruz;

        public TextView tvNombre;
        public ImageView ivDelete;
        public RelativeLayout rlFoto;

        public MyViewHolder(View view) {
            super(view);
            llContainer = view.findViewById(R.id.llContainer);
            cvFoto = view.findViewById(R.id.cvFoto);
            ivFoto = view.findViewById(R.id.ivFoto);
            cvCruz = view.findViewById(R.id.cvCruz);
            tvNombre = view.findViewById(R.id.tvNombre);
            ivDelete = view.findViewById(R.id.ivDelete);
            rlFoto = view.findViewById(R.id.rlFoto);
        }
    }

    public MascotaGridAdapter(Activity activity, List<Mascota> mascotas) {
        // Any Activity other than a MascotasActivity throws ClassCastException here.
        ma = (MascotasActivity)activity;
        this.mascotas = mascotas;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mascota_grid_view, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Mascota dato = mascotas.get(position);

        // id > 0 marks a stored pet; the click handler below repeats the same test, so both must
        // agree on what counts as a pet.
        if (dato.getId() > 0) {
            holder.cvCruz.setVisibility(View.GONE);
            holder.ivFoto.setVisibility(View.VISIBLE);
            holder.cvFoto.setVisibility(View.VISIBLE);
            holder.rlFoto.setVisibility(View.VISIBLE);

            // The photo is a file in the app's photo folder named by getFoto(), with the path
            // built as folder + name; binding already runs on the UI thread, so runOnUiThread
            // starts the load at once.
            if (Utils.existsFile(ma, dato.getFoto())) {
                ma.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both memory and disk caches are skipped, so the file is decoded afresh
                        // on each bind and a photo overwritten under the same name shows its new
                        // content.
                        Glide.with(ma)
                                .load(new File(Utils.getPathFotos(ma) + dato.getFoto()))
                                .thumbnail(0.5f)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(holder.ivFoto);
                    }
                });
            } else {
                // A recycled holder would keep the photo of the pet it showed before.
                Glide.clear(holder.ivFoto);
            }

            // The name is set only for stored pets; the other branch clears it.
            holder.tvNombre.setText(dato.getNombre());

            // The delete listener is replaced on each bind so it captures the pet this row now
            // shows.
            holder.ivDelete.setOnClickListener(null);
            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ma.pintarModalEliminarMascota(dato);
                }
            });
        } else {
            holder.cvCruz.setVisibility(View.VISIBLE);
            holder.ivFoto.setVisibility(View.GONE);
            holder.cvFoto.setVisibility(View.GONE);
            holder.rlFoto.setVisibility(View.GONE);
            // Cleared because a recycled holder could still display a previous pet's name.
            holder.tvNombre.setText("");
        }

        holder.llContainer.setOnClickListener(null);
        holder.llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dato.getId() > 0) {
                    // The pet is passed under the key "mascota", which the dashboard must read
                    // back with the same key.
                    Intent i = new Intent(ma,MascotaDashboardActivity.class);
                    i.putExtra("mascota", dato);
                    ma.startActivity(i);
                } else {
                    // The cross cell starts MascotaPerfilActivity with no mascota extra.
                    Intent i = new Intent(ma,MascotaPerfilActivity.class);
                    ma.startActivity(i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mascotas.size();
    }

}
