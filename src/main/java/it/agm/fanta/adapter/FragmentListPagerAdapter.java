/*
 * Pages a fixed list of PartitaLegaFragment instances. The list gives the page count and each
 * page's title, while each page shown is created anew.
 */
package it.agm.fanta.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import it.agm.fanta.fragment.PartitaLegaFragment;

import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fragmentManager,
            List<Fragment> fragmentsList) {
        super(fragmentManager);
        fragments = fragmentsList;
    }

    @Override
    public Fragment getItem(int position) {
    	// The pager gets a new fragment carrying only the trasferta flag of the stored one at the
    	// same index. Other state set on the stored fragment, such as through update(), is not
    	// copied.
    	PartitaLegaFragment f = new PartitaLegaFragment();
    	f.setTrasferta(((PartitaLegaFragment)fragments.get(position)).isTrasferta());

        return f;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public String getPageTitle(int position) {
        // The cast requires every list element to be a PartitaLegaFragment; any other Fragment
        // type throws ClassCastException.
        return ((PartitaLegaFragment) fragments.get(position)).getTitle();
    }

}
