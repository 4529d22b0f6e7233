/*
 * Lists the exercises included in an offer on OfertaDetalleActivity, reusing the exercise row
 * layout and BotonEjercicioView. Unlike the training list, it hides the row's lock icon and price,
 * rounds photo corners with radius 15, and gives rows no tap action. The list is held by
 * reference, so the caller's later edits appear once the adapter is notified.
 */
package com.torratec.android.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.torratec.android.R;
import com.torratec.android.activities.OfertaDetalleActivity;
import com.torratec.android.data.Ejercicio;
import com.torratec.android.utils.Utils;
import com.torratec.android.views.BotonEjercicioView;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class OfertaEjercicioRecyclerAdapter extends RecyclerView.Adapter<OfertaEjercicioRecyclerAdapter.MyViewHolder> {
    private OfertaDetalleActivity ma;
    private List<Ejercicio> ejercicios;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llContainer;

        public BotonEjercicioView bevEjercicio;

        public MyViewHolder(View view) {
            super(view);
            llContainer = view.findViewById(R.id.llContainer);
	        bevEjercicio = view.findViewById(R.id.bevEjercicio);
        }
    }

    public OfertaEjercicioRecyclerAdapter(Activity activity, List<Ejercicio> ejercicios) {
        // Any Activity other than an OfertaDetalleActivity throws ClassCastException here.
        ma = (OfertaDetalleActivity)activity;
        this.ejercicios = ejercicios;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ejercicio_recycler_view, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Ejercicio dato = ejercicios.get(position);

        holder.bevEjercicio.setDatos(ma, dato, false);
        // The lock and price are hidden after setDatos, so whatever that call shows for them is
        // overridden on every bind.
        holder.bevEjercicio.ivCandado.setVisibility(View.GONE);
        holder.bevEjercicio.tvPrecio.setVisibility(View.GONE);

        // Same thumbnail path as the training list, base + id + "/thumbs/" + photo, decoded at 300
        // by 300 with no disk cache.
        Glide.with(ma)
                .load(Utils._URL_FOTO_EJERCICIO+dato.getId()+"/thumbs/"+dato.getFoto())
                .thumbnail(0.5f)
                .override(300, 300)
                .crossFade()
                .bitmapTransform(new CenterCrop(ma), new RoundedCornersTransformation(ma, 15, 0, RoundedCornersTransformation.CornerType.ALL))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.bevEjercicio.ivFotoEjercicio);

        // Clears any listener on the row, so tapping an offer exercise does nothing.
        holder.llContainer.setOnClickListener(null);
    }

    @Override
    public int getItemCount() {
        return ejercicios.size();
    }

}
