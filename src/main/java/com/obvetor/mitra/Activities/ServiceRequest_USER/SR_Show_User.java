/*
 * Shows the user's service requests as three swipeable tabs. onCreate sets up the toolbar, fills a
 * ViewPager with the ACTIVE, CLOSED and ARCHIVED fragments through the inner Adapter, and links a
 * TabLayout to that pager. The tab labels come from the same Adapter through getPageTitle.
 */
package com.obvetor.mitra.Activities.ServiceRequest_USER;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;

import com.obvetor.mitra.R;
import com.obvetor.mitra.Utils.SharedPreferences_Keys;

import java.util.ArrayList;
import java.util.List;

public class SR_Show_User extends AppCompatActivity {

    private SharedPreferences sharedPreferences;
    private SR_Show_User context;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sr_show_user);

        context = this;

        ButterKnife.bind(this);

        sharedPreferences = getSharedPreferences(SharedPreferences_Keys.SHAREDPREFS_USER_INFO_NAME, MODE_PRIVATE);
        // Falls back to an empty string when no token is stored.
        token = sharedPreferences.getString(SharedPreferences_Keys.SHARED_KEY_TOKEN, "");

        Toolbar toolbar = findViewById(R.id.toolbar_service_req);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar was just called
        // with the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Service Request");

        ViewPager viewPager = findViewById(R.id.viewpager);
        // The pager is filled only when the layout actually contains it.
        if (viewPager != null) {
            setupViewPager(viewPager);
        }

        TabLayout tabLayout = findViewById(R.id.tabs);
        // setupWithViewPager builds one tab per page and takes each label from the adapter's
        // getPageTitle, so tab order follows the addFragment order.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * The order of the addFragment calls fixes the page positions: ACTIVE at 0, CLOSED at 1,
     * ARCHIVED at 2, so getCount returns 3.
     */
    private void setupViewPager(ViewPager viewPager) {
        Adapter adapter = new Adapter(getSupportFragmentManager());
        adapter.addFragment(new Frag_Opened_Servies_USR(), "ACTIVE");
        adapter.addFragment(new Frag_Closed_Servies_USR(), "CLOSED");
        adapter.addFragment(new Frag_Archived_Servies_USR(), "ARCHIVED");
        viewPager.setAdapter(adapter);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }


    /**
     * Pager adapter backed by two parallel lists: index i in mFragments and index i in
     * mFragmentTitles always describe the same page, because addFragment is the only method that
     * appends to them and it adds to both.
     */
    private static class Adapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            // position ranges from 0 to getCount() - 1; the pager never asks for an index outside
            // that range.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Uses the same index as getItem, so a page and its tab label stay matched.
            return mFragmentTitles.get(position);
        }
    }
}
