package com.brarevel.callculaterr.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarevel.callculaterr.Fragment.GroupFragment;
import com.brarevel.callculaterr.R;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupAdapter extends BaseAdapter {

    private ArrayList<HashMap<String, String>> list;
    private LayoutInflater inflater;

    public GroupAdapter(Context context, ArrayList<HashMap<String, String>> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_group, parent, false);
        }
        TextView tv_UserName = (TextView) convertView.findViewById(R.id.tv_UserName);
        TextView tv_UserCount = (TextView) convertView.findViewById(R.id.tv_UserCount);

        HashMap<String, String> map = list.get(position);
        tv_UserName.setText(map.get(GroupFragment.key_username));
        tv_UserCount.setText(map.get(GroupFragment.key_usercount));

        return convertView;
    }
}
