package com.brarevel.callculaterr.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarevel.callculaterr.Fragment.WithdrawalHFragment;
import com.brarevel.callculaterr.R;

import java.util.ArrayList;
import java.util.HashMap;

public class WithdrawalHAdapter extends BaseAdapter {

    private ArrayList<HashMap<String, String>> list;
    private LayoutInflater inflater;

    public WithdrawalHAdapter(Context context, ArrayList<HashMap<String, String>> list) {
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
            convertView = inflater.inflate(R.layout.row_withdrawalhistory, parent, false);
        }
        TextView tv_Amount = (TextView) convertView.findViewById(R.id.tv_Amount);
        TextView tv_Date = (TextView) convertView.findViewById(R.id.tv_Date);
        TextView tv_Status = (TextView) convertView.findViewById(R.id.tv_Status);
        TextView tv_MobileNo = (TextView) convertView.findViewById(R.id.tv_MobileNo);

        HashMap<String, String> map = list.get(position);
        tv_Amount.setText(map.get(WithdrawalHFragment.key_amount));
        tv_Date.setText(map.get(WithdrawalHFragment.key_date));
        tv_Status.setText(map.get(WithdrawalHFragment.key_status));
        tv_MobileNo.setText(map.get(WithdrawalHFragment.key_mobileno));

        return convertView;
    }
}
