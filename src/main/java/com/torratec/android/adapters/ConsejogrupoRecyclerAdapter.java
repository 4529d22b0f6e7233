/*
 * Binds a list of Consejogrupo entries into a RecyclerView for the ConsejosActivity screen. Each
 * row hands its entry to a BotonConsejoView, loads the group photo from the remote base URL into
 * that view's image, and opens ConsejoDetalleActivity with the entry when the row is tapped. The
 * constructor accepts a plain Activity but casts it, so only a ConsejosActivity may be passed. The
 * list is held by reference, so changes the caller makes to it appear once the adapter is
 * notified.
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
import com.torratec.android.activities.ConsejoDetalleActivity;
import com.torratec.android.activities.ConsejosActivity;
import com.torratec.android.data.Consejogrupo;
import com.torratec.android.utils.Utils;
import com.torratec.android.views.BotonConsejoView;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ConsejogrupoRecyclerAdapter extends RecyclerView.Adapter<ConsejogrupoRecyclerAdapter.MyViewHolder> {
    private ConsejosActivity ma;
    private List<Consejogrupo> consejogrupos;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llContainer;

        public BotonConsejoView bevConsejo;

        public MyViewHolder(View view) {
            super(view);
            llContainer = view.findViewById(R.id.llContainer);
            bevConsejo = view.findViewById(R.id.bevConsejo);
        }
    }

    public ConsejogrupoRecyclerAdapter(Activity activity, List<Consejogrupo> consejogrupos) {
        // Passing any Activity other than a ConsejosActivity throws ClassCastException here, at
        // construction rather than at bind time.
        ma = (ConsejosActivity)activity;
        this.consejogrupos = consejogrupos;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.consejo_recycler_view, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Consejogrupo dato = consejogrupos.get(position);

        // The button view receives the activity and the entry; its public ivFotoConsejo image is
        // filled separately by the Glide call below.
        holder.bevConsejo.setDatos(ma, dato);

        // The URL is the base constant followed directly by the photo name, so the base must
        // already end with any separator it needs; corners use radius 25 and no disk cache is
        // written.
        Glide.with(ma)
                .load(Utils._URL_FOTO_CONSEJOGRUPO+dato.getFoto())
                .thumbnail(0.5f)
                .crossFade()
                .bitmapTransform(new CenterCrop(ma), new RoundedCornersTransformation(ma, 25, 0, RoundedCornersTransformation.CornerType.ALL))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.bevConsejo.ivFotoConsejo);

        holder.llContainer.setOnClickListener(null);
        // The listener captures this row's entry, and a new one is attached on every bind, so a
        // recycled holder always opens the entry it currently shows.
        holder.llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ma,ConsejoDetalleActivity.class);
                // The entry travels under the key "consejogrupo", which the detail activity must
                // read back with the same key; putExtra accepts it only because Consejogrupo is
                // Serializable or Parcelable.
                i.putExtra("consejogrupo", dato);
                ma.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return consejogrupos.size();
    }

}
