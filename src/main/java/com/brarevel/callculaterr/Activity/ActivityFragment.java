/*
 * Shows one screen picked by the "FName" intent extra. onCreate loads a banner ad and compares the
 * extra with eight string resources. For the one that matches, it calls
 * Util.SpecificFullScreenLoad and puts a new fragment of that kind into the ff_main container
 * through ShowFragment. ActivityMain and GCMIntentService put these same resource strings into the
 * extra, so both sides must use the same names.
 */
package com.brarevel.callculaterr.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

import com.brarevel.callculaterr.CommonClass.Util;
import com.brarevel.callculaterr.Fragment.GroupFragment;
import com.brarevel.callculaterr.Fragment.HelpFragment;
import com.brarevel.callculaterr.Fragment.HelpHFragment;
import com.brarevel.callculaterr.Fragment.NotificationFragment;
import com.brarevel.callculaterr.Fragment.TTaskFragment;
import com.brarevel.callculaterr.Fragment.WalletFragment;
import com.brarevel.callculaterr.Fragment.WithdrawalFragment;
import com.brarevel.callculaterr.Fragment.WithdrawalHFragment;
import com.brarevel.callculaterr.R;

public class ActivityFragment extends AppCompatActivity {

    /**
     * Starts as "" so the equals checks below have a value to work on when no "FName" extra was
     * sent. A missing or unknown name matches no branch, and the container stays empty.
     */
    String fragmentName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        Util.Showsmartbanner(findViewById(R.id.adView), this, (LinearLayout) findViewById(R.id.footer));
        if (getIntent().hasExtra("FName")) {
            fragmentName = getIntent().getStringExtra("FName");
        }
        // Each branch follows the same order: the full-screen call first, then the fragment.
        if (fragmentName.equals(getString(R.string.TTask))) {
            Util.SpecificFullScreenLoad();
            ShowFragment(new TTaskFragment());
        } else if (fragmentName.equals(getString(R.string.Notification))) {
            Util.SpecificFullScreenLoad();
            ShowFragment(new NotificationFragment());
        } else if (fragmentName.equals(getString(R.string.Wallet))) {
            Util.SpecificFullScreenLoad();
            ShowFragment(new WalletFragment());
        } else if (fragmentName.equals(getString(R.string.Withdrawal))) {
            Util.SpecificFullScreenLoad();
            ShowFragment(new WithdrawalFragment());
        } else if (fragmentName.equals(getString(R.string.WithdrawalH))) {
            Util.SpecificFullScreenLoad();
            ShowFragment(new WithdrawalHFragment());
        } else if (fragmentName.equals(getString(R.string.Help))) {
            Util.SpecificFullScreenLoad();
            ShowFragment(new HelpFragment());
        } else if (fragmentName.equals(getString(R.string.HelpH))) {
            Util.SpecificFullScreenLoad();
            ShowFragment(new HelpHFragment());
        } else if (fragmentName.equals(getString(R.string.Group))) {
            Util.SpecificFullScreenLoad();
            ShowFragment(new GroupFragment());
        }

    }

    /**
     * Uses replace rather than add, so ff_main holds only one fragment. Any exception from the
     * transaction is printed and not passed on.
     */
    private void ShowFragment(Fragment f) {
        try {
            getSupportFragmentManager().beginTransaction().replace(R.id.ff_main, f).commit();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
