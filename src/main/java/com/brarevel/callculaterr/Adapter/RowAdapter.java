/*
 * Base for the list adapters, where each row shows values from one HashMap in the list. The
 * subclass picks the row layout through the constructor and fills the views in bind. getView
 * inflates a new row only when no recycled view is offered, but it calls bind every time, so bind
 * must set every view it fills or old text stays behind.
 */
package com.brarevel.callculaterr.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A list of rows read from maps: each row layout shows the values of its keys.
 */
abstract class RowAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so changes to the caller's list change getCount and getView
     * once the list is redrawn.
     */
    private ArrayList<HashMap<String, String>> list;
    private LayoutInflater inflater;
    private int rowLayout;

    RowAdapter(Context context, ArrayList<HashMap<String, String>> list, int rowLayout) {
        this.list = list;
        this.rowLayout = rowLayout;
        inflater = LayoutInflater.from(context);
    }

    abstract void bind(View row, HashMap<String, String> map);

    static void setText(View row, int id, String text) {
        ((TextView) row.findViewById(id)).setText(text);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(rowLayout, parent, false);
        }
        bind(convertView, list.get(position));
        return convertView;
    }
}
