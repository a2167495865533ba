/*
 * Fills each row_group row from one map, using GroupFragment's key constants to pick the user name
 * and the user count.
 */
package com.brarevel.callculaterr.Adapter;

import android.content.Context;
import android.view.View;

import com.brarevel.callculaterr.Fragment.GroupFragment;
import com.brarevel.callculaterr.R;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupAdapter extends RowAdapter {

    public GroupAdapter(Context context, ArrayList<HashMap<String, String>> list) {
        super(context, list, R.layout.row_group);
    }

    @Override
    void bind(View row, HashMap<String, String> map) {
        // A key absent from the map yields null, which TextView shows as empty text.
        setText(row, R.id.tv_UserName, map.get(GroupFragment.key_username));
        setText(row, R.id.tv_UserCount, map.get(GroupFragment.key_usercount));
    }
}
