/*
 * Shows one match as two swipeable pages, the home side first and the away side second, each a
 * PartitaLegaFragment, with action-bar tabs kept in step with the pager. onCreate sets the layout
 * and then builds the slides. The fragment list feeds FragmentListPagerAdapter, which supplies
 * both the page count and the tab titles. A swipe selects the matching tab and a tab selection
 * moves the pager, so the two stay aligned in both directions. Building the slides also clears the
 * shared FantaserviceApp.partitaGiocata flag.
 */
package it.agm.fanta.activity;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import it.agm.fanta.FantaserviceApp;
import it.agm.fanta.R;
import it.agm.fanta.adapter.FragmentListPagerAdapter;
import it.agm.fanta.fragment.PartitaLegaFragment;

import java.util.List;
import java.util.Vector;

public class PartitaPagerActivity extends FragmentActivity implements
        ActionBar.TabListener {

    private PagerAdapter pagerAdapter;
    private ViewPager mViewPager;
    private PartitaLegaFragment squadraCasaFragment;
    private PartitaLegaFragment squadraTrasfertaFragment;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_match_pager);
        // Must run after setContentView, because it looks up R.id.pager in the inflated layout.
        initializeSlides();
    }

    private void initializeSlides() {
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragments = createSlideFragments();
        // Resets the app-wide flag every time this screen is built, including when onCreate runs
        // again after the activity is re-created.
        FantaserviceApp.partitaGiocata = false;
        pagerAdapter = new FragmentListPagerAdapter(fm, fragments);
        final ActionBar actionBar = getActionBar();
        mViewPager = (ViewPager) findViewById(R.id.pager);

        // Tabs mode is what makes the tabs added below appear in the action bar.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        mViewPager.setAdapter(pagerAdapter);
        // Swiping keeps the tab bar in step: moving to page 1 (the away side) selects tab 1.
        mViewPager
                .setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        actionBar.setSelectedNavigationItem(position);
                    }
                });

        // Operazione effettuata per resettare tutte le tab, uniformando la
        // procedura di creazione.
        actionBar.removeAllTabs();

        // Adds one tab per page, titled by the adapter from each fragment's getTitle. The tab
        // index equals the page index, and onTabSelected relies on that.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            actionBar.addTab(actionBar.newTab().setText(pagerAdapter.getPageTitle(i)).setTabListener(this));
        }
    }

    private List<Fragment> createSlideFragments() {

        // Order matters: index 0 is the home side and index 1 the away side, and this order
        // decides both the page order and the tab order.
        final List<Fragment> fragments = new Vector<Fragment>();

        squadraCasaFragment = new PartitaLegaFragment();
        squadraCasaFragment.setTrasferta(false);
        squadraCasaFragment.update();

        squadraTrasfertaFragment = new PartitaLegaFragment();
        squadraTrasfertaFragment.setTrasferta(true);
        squadraTrasfertaFragment.update();

        fragments.add(squadraCasaFragment);
        fragments.add(squadraTrasfertaFragment);

        return fragments;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.partita, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the back item. Any other id takes the framework's answer.
        boolean resultSelet = true;
        switch (item.getItemId()) {
            case R.id.action_back:
                finish();
                break;
            default:
                resultSelet = super.onOptionsItemSelected(item);
        }
        return resultSelet;
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // The tab position works as the page index because the tabs were added in adapter order.
        mViewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

}
