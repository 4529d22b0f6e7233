/*
 * Shows pets in the order of the given list, which is taken as the ranking; the adapter does no
 * sorting. Each row gets its 1-based place and a circular photo fetched by file name. Tapping a
 * row opens LogrosActivity with both the activity's mascotaG and the tapped pet.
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
import com.torratec.android.activities.LogrosActivity;
import com.torratec.android.activities.RankingActivity;
import com.torratec.android.data.Mascota;
import com.torratec.android.utils.Utils;
import com.torratec.android.views.BotonRankingView;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Ranking of pets. The activity must be a
 * RankingActivity.
 */
public class RankingRecyclerAdapter extends RecyclerView.Adapter<RankingRecyclerAdapter.MyViewHolder> {
	private RankingActivity ma;
	private List<Mascota> mascotas;

	public class MyViewHolder extends RecyclerView.ViewHolder {

		public LinearLayout llContainer;
		public BotonRankingView bevRanking;

		public MyViewHolder(View view) {
			super(view);
			llContainer = view.findViewById(R.id.llContainer);
			bevRanking = view.findViewById(R.id.bevRanking);
		}
	}


	public RankingRecyclerAdapter(Activity activity, List<Mascota> mascotas) {
		// The cast throws unless the activity is a RankingActivity, which holds the mascotaG sent
		// on taps.
		this.ma = (RankingActivity) activity;
		this.mascotas = mascotas;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.ranking_recycler_view, parent, false);

		return new MyViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {


		final Mascota dato = mascotas.get(position);

		// position + 1 makes the first row place 1, the second place 2, and so on.
		holder.bevRanking.setDatos(ma, dato,(position+1));

		// The photo is first cropped to the centre and then to a circle, drawn at 300x300 with
		// nothing written to the disk cache.
		Glide.with(ma)
				.load(Utils._URL_FOTO_MASCOTA + dato.getFoto())
				.thumbnail(0.5f)
				.override(300, 300)
				.crossFade()
				.bitmapTransform(new CenterCrop(ma),new CropCircleTransformation(ma))
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.into(holder.bevRanking.ivFoto);

		// Replaced on every bind so that a recycled row opens the pet it now shows.
		holder.llContainer.setOnClickListener(null);
		holder.llContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ma,LogrosActivity.class);
				// mascotaG is read when the row is tapped, not when it is bound.
				i.putExtra("mascota",ma.mascotaG);
				i.putExtra("mascota_ver",dato);
				ma.startActivity(i);
			}
		});


	}

	@Override
	public int getItemCount() {
		return mascotas.size();
	}
}
