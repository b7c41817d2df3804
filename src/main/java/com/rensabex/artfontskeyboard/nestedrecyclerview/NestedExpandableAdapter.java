/*
 * Feeds a two-level expandable list of background groups. Each group row shows a thumbnail that
 * Glide loads from the group's name, with a loading placeholder until it arrives. Each group has
 * exactly one child row, which holds a horizontal RecyclerView of all that group's items.
 * Positions double as ids: the group position for groups and the child position for children.
 */
package com.rensabex.artfontskeyboard.nestedrecyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensabex.artfontskeyboard.R;

import java.util.ArrayList;
import java.util.List;

import app.background.BackgroundAdapter;
import app.background.BackgroundInfo;

import com.bumptech.glide.Glide;

import com.albelio.PrefKeys;

public class NestedExpandableAdapter extends NestedAnimatedRecyclerView.ExpandableAdapterBase {

    List<BackgroundInfo> groups = new ArrayList<>();
    Context context;

    public NestedExpandableAdapter(Context context, List<BackgroundInfo> groups) {
        this.context = context;
        this.groups = groups;

        context.getSharedPreferences(PrefKeys.prefsName, Context.MODE_PRIVATE);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns a single item of the group, even though the one visible child row shows every
        // item. A childPosition past the item list throws IndexOutOfBoundsException.
        return groups.get(groupPosition).items.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;

        // A fresh row is inflated and its ImageView is cached in a holder in the view tag. A
        // recycled row reuses that holder, so only the image load repeats.
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = View.inflate(context, R.layout.item_parent_list, null);
            holder.image = convertView.findViewById(R.id.item_parent);

            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // bind the data to the view object
        (Glide.with(context)
                .load(groups.get(groupPosition).name)
                .placeholder(R.drawable.bg_thumb_loading1))
                .into(holder.image);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getRealChildView(final int groupPosition, final int childPosition, final boolean isLastChild,
                                 View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        if (convertView == null) {
            convertView = ((LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_parent_child,
                    parent, false);
            holder = new ChildViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // The lookup, the layout manager and a new BackgroundAdapter are set on every bind,
        // recycled views included. This way a reused row never keeps the previous group's items.
        holder.recyclerView = (RecyclerView) convertView
                .findViewById(R.id.rv_background);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        holder.recyclerView.setLayoutManager(layoutManager);
        holder.recyclerView.setAdapter(new BackgroundAdapter(context, groups.get(groupPosition).items));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // Always exactly one child per group, because that single row carries the whole group as a
        // horizontal strip.
        return 1;
    }

    /**
     * Holds the group row's ImageView so that recycled rows skip findViewById.
     */
    private static class GroupViewHolder {
        ImageView image;
    }

    private static class ChildViewHolder {
        RecyclerView recyclerView;
    }
}
