/*
 * Binds each Oferta in the list to a row holding a BotonOfertaView. The view gets the offer's
 * data, and a rounded thumbnail is fetched from a URL built from the offer's id and photo name. A
 * tap on the row either reports that the offer is already bought or asks the hosting
 * AdiestramientoActivity to buy it. The list is kept by reference and read on every bind and
 * count, so changes to it show only once the adapter is notified.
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
import com.torratec.android.R;
import com.torratec.android.activities.AdiestramientoActivity;
import com.torratec.android.data.Oferta;
import com.torratec.android.utils.ToastMessages;
import com.torratec.android.utils.Utils;
import com.torratec.android.views.BotonOfertaView;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class OfertaRecyclerAdapter extends RecyclerView.Adapter<OfertaRecyclerAdapter.MyViewHolder> {
	private AdiestramientoActivity ma;
	private List<Oferta> ofertas;

	public class MyViewHolder extends RecyclerView.ViewHolder {

		public LinearLayout llContainer;
		public BotonOfertaView bevOferta;

		public MyViewHolder(View view) {
			super(view);
			llContainer = view.findViewById(R.id.llContainer);
			bevOferta = view.findViewById(R.id.bevOferta);
		}
	}


	public OfertaRecyclerAdapter(Activity activity, List<Oferta> ofertas) {
		// The cast throws ClassCastException unless the activity is an AdiestramientoActivity,
		// which the row taps need for comprarOferta.
		this.ma = (AdiestramientoActivity) activity;
		this.ofertas = ofertas;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.oferta_recycler_view, parent, false);

		return new MyViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		final Oferta dato = ofertas.get(position);

		holder.bevOferta.setDatos(ma, dato);

		// The thumbnail path is the base URL, the offer id, "/thumbs/" and the photo name. It is
		// drawn at 300x300 with 15px rounded corners, and nothing is written to the disk cache.
		Glide.with(ma)
				.load(Utils._URL_FOTO_OFERTA + dato.getId() +"/thumbs/" + dato.getFoto())
				.thumbnail(0.5f)
				.override(300, 300)
				.crossFade()
				.bitmapTransform(new RoundedCornersTransformation(ma,15,0, RoundedCornersTransformation.CornerType.ALL))
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.into(holder.bevOferta.ivFotoEjercicio);

		// The listener is replaced on every bind so that a recycled row acts on the offer it now
		// shows, not on an earlier one.
		holder.llContainer.setOnClickListener(null);
		holder.llContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dato.isComprado()) {
					ToastMessages.showToastMessage(ma,R.string.toast_oferta_comprada);
				} else if(dato.getAndroidid()!=null && !dato.getAndroidid().equals("")) {
					ma.comprarOferta(dato);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return ofertas.size();
	}
}
