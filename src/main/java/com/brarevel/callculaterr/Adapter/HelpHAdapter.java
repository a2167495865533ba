/*
 * Fills each row_helphistory row from one map, reading the question and the answer with
 * HelpHFragment's keys.
 */
package com.brarevel.callculaterr.Adapter;

import android.content.Context;
import android.view.View;

import com.brarevel.callculaterr.Fragment.HelpHFragment;
import com.brarevel.callculaterr.R;

import java.util.ArrayList;
import java.util.HashMap;

public class HelpHAdapter extends RowAdapter {

    public HelpHAdapter(Context context, ArrayList<HashMap<String, String>> list) {
        super(context, list, R.layout.row_helphistory);
    }

    @Override
    void bind(View row, HashMap<String, String> map) {
        // Java string concatenation turns a missing value into text, so a map without key_q shows
        // "Q: null".
        setText(row, R.id.tv_Question, "Q: " + map.get(HelpHFragment.key_q));
        setText(row, R.id.tv_Answer, "A: " + map.get(HelpHFragment.key_a));
    }
}
