/*
 * Feeds the drawer's ExpandableListView. Each ExpandedMenuModel in listDataHeader is a group row
 * showing its name and left icon. The strings mapped to that model in listDataChild become its
 * child rows. Both kinds of row are bare TextViews built by fila, and fila reuses any recycled
 * TextView.
 */
package com.torratec.android.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.torratec.android.utils.ExpandedMenuModel;

import java.util.HashMap;
import java.util.List;

/**
 * Drawer menu: one row per ExpandedMenuModel with its icon and name, and its sub-items (if any)
 * as plain rows.
 */
public class MenuExpandableListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<ExpandedMenuModel> listDataHeader;
    /**
     * Children are looked up by the header object itself. A header with no entry in this map has
     * no children.
     */
    private HashMap<ExpandedMenuModel, List<String>> listDataChild;

    public MenuExpandableListAdapter(Context context, List<ExpandedMenuModel> listDataHeader,
                                     HashMap<ExpandedMenuModel, List<String>> listChildData, ExpandableListView view) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listChildData;
    }

    @Override
    public int getGroupCount() {
        return listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A header missing from the map gives 0 children, so a plain menu entry cannot be
        // expanded.
        List<String> hijos = listDataChild.get(listDataHeader.get(groupPosition));
        return hijos == null ? 0 : hijos.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The list calls this only for positions below getChildrenCount, so the lookup always
        // finds a list.
        return listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions. hasStableIds therefore returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ExpandedMenuModel item = listDataHeader.get(groupPosition);
        TextView tv = fila(convertView);
        tv.setText(item.getIconName());
        // The icon sits on the left. The resource id comes straight from the model.
        tv.setCompoundDrawablesWithIntrinsicBounds(item.getIcon_res(), 0, 0, 0);
        return tv;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView tv = fila(convertView);
        tv.setText((String) getChild(groupPosition, childPosition));
        // A recycled row may come from a group row, so its icon has to be removed here.
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        return tv;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private TextView fila(View convertView) {
        // Any TextView is reused as it is. Text and icon are set by the caller each time.
        if (convertView instanceof TextView) {
            return (TextView) convertView;
        }
        // Sizes are in dp. For example, at density 2.0 a row is at least 96 px tall with 32 px
        // side padding.
        float dp = context.getResources().getDisplayMetrics().density;
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setMinHeight((int) (48 * dp));
        tv.setPadding((int) (16 * dp), 0, (int) (16 * dp), 0);
        tv.setCompoundDrawablePadding((int) (16 * dp));
        return tv;
    }
}
