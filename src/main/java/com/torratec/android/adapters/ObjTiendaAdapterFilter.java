/*
 * Filters store items by category id for ObjTiendaAdapter. performFiltering builds the matching
 * subset from a copy of the list taken at construction, and publishResults hands that subset to
 * the adapter and refreshes it.
 */
package com.torratec.android.adapters;

import android.widget.Filter;

import com.torratec.android.data.Objtienda;

import java.util.ArrayList;
import java.util.List;

public class ObjTiendaAdapterFilter extends Filter {
    private final ObjTiendaAdapter mAdapter;
    private final ArrayList<Objtienda> mOriginalList;
    private final ArrayList<Objtienda> mFilteredList;

    public ObjTiendaAdapterFilter(ObjTiendaAdapter adapter, List<Objtienda> originalList) {
        mAdapter = adapter;
        // Copied at construction, so later changes to the adapter's items do not reach this
        // filter.
        mOriginalList = new ArrayList<>(originalList);
        mFilteredList = new ArrayList<>();
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        mFilteredList.clear();
        final FilterResults results = new FilterResults();
        // An empty constraint restores every item; a null constraint throws here, and non-numeric
        // text throws NumberFormatException at parseInt.
        if (constraint.length() == 0) {
            mFilteredList.addAll(mOriginalList);
        } else {
            // Surrounding whitespace is trimmed, so " 3 " keeps exactly the items whose
            // idcategoria is 3.
            final Integer idcategoria = Integer.parseInt(constraint.toString().toLowerCase().trim());
            for (final Objtienda objtienda : mOriginalList) {
                if (objtienda.getIdcategoria().intValue() == idcategoria.intValue()) {
                    mFilteredList.add(objtienda);
                }
            }
        }
        // The same list object is reused on every run; the adapter copies its contents in
        // setItemsFiltered, so displayed rows are not emptied when the next run clears this list.
        results.values = mFilteredList;
        results.count = mFilteredList.size();
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        mAdapter.setItemsFiltered((ArrayList<Objtienda>)results.values);
        mAdapter.notifyDataSetChanged();
    }
}
