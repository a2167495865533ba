/*
 * Fills each row_withdrawalhistory row with the amount, date, status and mobile number from one
 * map, keyed by WithdrawalHFragment's constants and shown as stored, with no formatting.
 */
package com.brarevel.callculaterr.Adapter;

import android.content.Context;
import android.view.View;

import com.brarevel.callculaterr.Fragment.WithdrawalHFragment;
import com.brarevel.callculaterr.R;

import java.util.ArrayList;
import java.util.HashMap;

public class WithdrawalHAdapter extends RowAdapter {

    public WithdrawalHAdapter(Context context, ArrayList<HashMap<String, String>> list) {
        super(context, list, R.layout.row_withdrawalhistory);
    }

    @Override
    void bind(View row, HashMap<String, String> map) {
        // All four views are set on every bind, so a recycled row never keeps an older row's
        // values.
        setText(row, R.id.tv_Amount, map.get(WithdrawalHFragment.key_amount));
        setText(row, R.id.tv_Date, map.get(WithdrawalHFragment.key_date));
        setText(row, R.id.tv_Status, map.get(WithdrawalHFragment.key_status));
        setText(row, R.id.tv_MobileNo, map.get(WithdrawalHFragment.key_mobileno));
    }
}
