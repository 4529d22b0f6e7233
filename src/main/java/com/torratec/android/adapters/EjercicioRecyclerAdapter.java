/*
 * Lists Ejercicio items for AdiestramientoActivity, drawing each through a BotonEjercicioView with
 * its thumbnail from the remote exercise folder. A tap opens the exercise when it is bought or
 * free, or asks the activity to start a purchase when it has a non-empty store id; otherwise the
 * tap does nothing. The activity's current mascota is forwarded together with the exercise.
 */
package com.torratec.android.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.torratec.android.R;
import com.torratec.android.activities.AdiestramientoActivity;
import com.torratec.android.activities.EjercicioActivity;
import com.torratec.android.data.Ejercicio;
import com.torratec.android.utils.Utils;
import com.torratec.android.views.BotonEjercicioView;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class EjercicioRecyclerAdapter extends RecyclerView.Adapter<EjercicioRecyclerAdapter.MyViewHolder> {
    private AdiestramientoActivity ma;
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

    public EjercicioRecyclerAdapter(Activity activity, List<Ejercicio> ejercicios) {
        // Any Activity other than an AdiestramientoActivity throws ClassCastException here.
        ma = (AdiestramientoActivity)activity;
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

        // The third argument is true here; the offer list passes false and hides the lock and
        // price itself.
        holder.bevEjercicio.setDatos(ma, dato, true);

        // The thumbnail path is base + id + "/thumbs/" + photo, so id 7 with photo p.jpg loads
        // base + "7/thumbs/p.jpg"; override(300, 300) fixes the decoded size before cropping and
        // rounding with radius 25.
        Glide.with(ma)
                .load(Utils._URL_FOTO_EJERCICIO+dato.getId()+"/thumbs/"+dato.getFoto())
                .thumbnail(0.5f)
                .override(300, 300)
                .crossFade()
                .bitmapTransform(new CenterCrop(ma), new RoundedCornersTransformation(ma, 25, 0, RoundedCornersTransformation.CornerType.ALL))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.bevEjercicio.ivFotoEjercicio);

        holder.llContainer.setOnClickListener(null);
        holder.llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Free means getGratis() == 1 exactly; any other value, including 0, counts as
                // paid, and then only isComprado() can open the exercise.
                if (dato.isComprado() || dato.getGratis() == 1) {
	                Intent i = new Intent(ma, EjercicioActivity.class);
	                i.putExtra("ejercicio", dato);
                    // The activity's mascota field is read at tap time, not at bind time, so the
                    // value current when the user taps is sent.
                    i.putExtra("mascota", ma.mascota);
	                ma.startActivity(i);
                } else {
                    // A paid item whose androidid is null or empty has no store id to buy through,
                    // so the tap is ignored.
                    if (dato.getAndroidid() != null && !dato.getAndroidid().equals("")) {
                        ma.comprarEjercicio(dato);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return ejercicios.size();
    }

}
