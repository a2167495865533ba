/*
 * Fills each row_notification row with the single text stored in its map under
 * NotificationFragment.key_notification.
 */
package com.brarevel.callculaterr.Adapter;

import android.content.Context;
import android.view.View;

import com.brarevel.callculaterr.Fragment.NotificationFragment;
import com.brarevel.callculaterr.R;

import java.util.ArrayList;
import java.util.HashMap;

public class NotificationAdapter extends RowAdapter {

    public NotificationAdapter(Context context, ArrayList<HashMap<String, String>> list) {
        super(context, list, R.layout.row_notification);
    }

    @Override
    void bind(View row, HashMap<String, String> map) {
        // Recycled rows come through here too, so this text always replaces the previous row's
        // text.
        setText(row, R.id.tv_Notification, map.get(NotificationFragment.key_notification));
    }
}
