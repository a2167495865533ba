package com.brarevel.callculaterr.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarevel.callculaterr.Fragment.HelpHFragment;
import com.brarevel.callculaterr.R;

import java.util.ArrayList;
import java.util.HashMap;

public class HelpHAdapter extends BaseAdapter {

    private ArrayList<HashMap<String, String>> list;
    private LayoutInflater inflater;

    public HelpHAdapter(Context context, ArrayList<HashMap<String, String>> list) {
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
            convertView = inflater.inflate(R.layout.row_helphistory, parent, false);
        }
        TextView tv_Question = (TextView) convertView.findViewById(R.id.tv_Question);
        TextView tv_Answer = (TextView) convertView.findViewById(R.id.tv_Answer);

        HashMap<String, String> map = list.get(position);
        tv_Question.setText("Q: " + map.get(HelpHFragment.key_q));
        tv_Answer.setText("A: " + map.get(HelpHFragment.key_a));

        return convertView;
    }
}
