/*
 * Builds the sign-in screen from activity_login: Fragment1 and Fragment2 are added to a
 * MyPagerAdapter in that order, the viewPager shows them, and the back key is passed on to
 * Fragment1.
 */
package com.brarevel.callculaterr.Activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.brarevel.callculaterr.R;

/**
 * The sign-in screen: Fragment1 (Sign In) and Fragment2 (Sign Up) as pages.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new Fragment1());
        adapter.addFragment(new Fragment2());
        ((ViewPager) findViewById(R.id.viewPager)).setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the default finish never runs here.
        Fragment1.fragment1.onBackPressed();
    }
}
