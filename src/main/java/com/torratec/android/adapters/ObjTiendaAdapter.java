/*
 * Shows store items for StickerSelectActivity and filters them by category. It keeps two copies of
 * the caller's list: items, the full set the filter draws from, and items_filtered, the rows
 * actually displayed and counted. getFilter builds an ObjTiendaAdapterFilter that writes its
 * result back through setItemsFiltered and then notifies the adapter. A tap selects an owned item,
 * or offers to buy an unowned one when the activity's huesitos balance covers its price.
 */
package com.torratec.android.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torratec.android.R;
import com.torratec.android.activities.StickerSelectActivity;
import com.torratec.android.data.Objtienda;
import com.torratec.android.utils.ToastMessages;

import java.util.ArrayList;
import java.util.List;

public class ObjTiendaAdapter  extends RecyclerView.Adapter<ObjTiendaAdapter.ViewHolder> implements Filterable {
    private StickerSelectActivity activity;
    public List<Objtienda> items_filtered;
    public List<Objtienda> items;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llContainer;

        private ImageView ivIcono;
        private TextView tvHuesitos;

        public ViewHolder(View v) {
            super(v);
            llContainer = v.findViewById(R.id.llContainer);
            ivIcono = v.findViewById(R.id.ivIcono);
            tvHuesitos = v.findViewById(R.id.tvHuesitos);
        }
    }

    public ObjTiendaAdapter(StickerSelectActivity context, List<Objtienda> items) {
        this.activity = context;
        this.items_filtered = new ArrayList<>();
        this.items = new ArrayList<>();
        this.items.addAll(items);
        this.items_filtered.addAll(items);
    }

    @Override
    public Filter getFilter() {
        // Each call makes a new filter holding a snapshot of items as it is now; items added later
        // are seen only by a filter obtained afterwards.
        return new ObjTiendaAdapterFilter(this, this.items);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Objtienda dato = items_filtered.get(position);

        // The photo name is looked up as a drawable in the app package; 0 means no match, and the
        // holder then keeps whatever icon it showed before.
        int resId = this.activity.getResources().getIdentifier(dato.getFoto(), "drawable", this.activity.getPackageName());
        if (resId > 0) {
            holder.ivIcono.setImageResource(resId);
        }

        // Appending "" turns the int into text; setText(int) would treat the number as a string
        // resource id.
        holder.tvHuesitos.setText(dato.getHuesitos()+"");

        // getComprado() == 1 means owned; any other value is treated as not owned and drawn at 0.7
        // alpha with the default background.
        if (dato.getComprado() == 1) {
            holder.llContainer.setBackgroundResource(R.drawable.ll_objtienda_comprado);
            holder.llContainer.setAlpha(1.0f);
        } else {
            holder.llContainer.setBackgroundResource(R.drawable.ll_cv_mascota_bg);
            holder.llContainer.setAlpha(0.7f);
        }

        holder.llContainer.setOnClickListener(null);
        holder.llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dato.getComprado() == 1) {
                    activity.onStickerSelected(dato);
                } else {
                    // An equal balance is enough: with 50 huesitos an item costing 50 opens the
                    // purchase dialog, while one costing 60 shows the toast.
                    if (activity.huesitos >= dato.getHuesitos()) {
                        activity.comprarItemDialog(dato);
                    } else {
                        ToastMessages.showToastMessage(activity, "No dispones de suficientes huesitos para comprar este item.");
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return this.items_filtered.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Replaces the displayed rows in place without notifying; the caller must call
     * notifyDataSetChanged afterwards, as the filter does.
     */
    public void setItemsFiltered(ArrayList<Objtienda> items){
        this.items_filtered.clear();
        this.items_filtered.addAll(items);
    }

}
