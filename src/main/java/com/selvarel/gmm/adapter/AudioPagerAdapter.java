/*
 * Supplies a pager with a fixed set of audio pages, each a fragment built once in the constructor
 * and kept in a list whose order decides its page position. getItem and getCount read that list.
 * getPageTitle turns the same positions into tab titles through a separate switch that looks up
 * string resources with the stored Context. Nothing links the list order to the switch cases, so
 * the two must be kept in step by hand. getItemPosition reports every page as changed, so a
 * data-set change makes the pager drop and re-request all pages.
 */
package com.selvarel.gmm.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.selvarel.gmm.R;
import com.selvarel.gmm.fragments.audio_fragments.BooksPoetryAudioFragment;
import com.selvarel.gmm.fragments.audio_fragments.BostonPublicAudioFragment;
import com.selvarel.gmm.fragments.audio_fragments.ChomowizAudioFragment;
import com.selvarel.gmm.fragments.audio_fragments.ContemporaryAudioFragment;
import com.selvarel.gmm.fragments.audio_fragments.DahZilAudioFragment;
import com.selvarel.gmm.fragments.audio_fragments.EmiliosAudioFragment;
import com.selvarel.gmm.fragments.audio_fragments.ForeverMusicCaffeAudioFragment;
import com.selvarel.gmm.fragments.audio_fragments.GabooraAudioFragment;
import com.selvarel.gmm.fragments.audio_fragments.GeorgeBloodAudioFragment;
import com.selvarel.gmm.fragments.audio_fragments.LarryEdelmanAudioFragment;
import com.selvarel.gmm.fragments.audio_fragments.LibriVoxAudioFragment;
import com.selvarel.gmm.fragments.audio_fragments.LibriVoxBooksFragment;
import com.selvarel.gmm.fragments.audio_fragments.McneilAudioFragment;
import com.selvarel.gmm.fragments.audio_fragments.MediaHistoryAudioFragment;
import com.selvarel.gmm.fragments.audio_fragments.OldTimeAudioFragment;
import com.selvarel.gmm.fragments.audio_fragments.SeldonFamilyAudioFragment;
import com.selvarel.gmm.fragments.audio_fragments.UNCLibrariesAudioFragment;

import java.util.ArrayList;

public class AudioPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Holds 17 fragments after construction, at positions 0 to 16. It is public and mutable, so
     * any change to it shifts both the page count and the fragment getItem returns for a position,
     * while the titles stay tied to the fixed switch cases.
     */
    public ArrayList<Fragment> fragments;
    /**
     * Context passed to the constructor and used only by getPageTitle to read title strings, so it
     * must be non-null by the time the pager asks for titles.
     */
    public Context c;

    public AudioPagerAdapter(FragmentManager fm, Context c) {
        super(fm);
        // Get Context
        this.c = c;

        // Fragments
        fragments = new ArrayList<Fragment>();
        // Each newInstance result becomes the page at the next position, starting with 0 here, and
        // its title is the matching case in getPageTitle; for example LibriVoxBooksFragment, added
        // seventeenth, is position 16 and gets menu_librivoxbooks.
        fragments.add(OldTimeAudioFragment.newInstance());
        fragments.add(McneilAudioFragment.newInstance());
        fragments.add(BostonPublicAudioFragment.newInstance());
        fragments.add(ChomowizAudioFragment.newInstance());
        fragments.add(SeldonFamilyAudioFragment.newInstance());
        fragments.add(LarryEdelmanAudioFragment.newInstance());
        fragments.add(EmiliosAudioFragment.newInstance());
        fragments.add(GeorgeBloodAudioFragment.newInstance());
        fragments.add(UNCLibrariesAudioFragment.newInstance());
        fragments.add(MediaHistoryAudioFragment.newInstance());
        fragments.add(ForeverMusicCaffeAudioFragment.newInstance());
        fragments.add(ContemporaryAudioFragment.newInstance());
        fragments.add(BooksPoetryAudioFragment.newInstance());
        fragments.add(LibriVoxAudioFragment.newInstance());
        fragments.add(DahZilAudioFragment.newInstance());
        fragments.add(GabooraAudioFragment.newInstance());
        fragments.add(LibriVoxBooksFragment.newInstance());
    }

    @Override
    @NonNull
    public Fragment getItem(int position) {
        // Hands back the instance made in the constructor, so repeated calls for one position give
        // the same object while the list is unchanged; a position outside 0 to 16 makes
        // ArrayList.get throw IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Each case must name the title for the fragment added at the same index in the
        // constructor; for example position 3 is ChomowizAudioFragment, the fourth add call, and
        // reads menu_chomowicz_audio.
        switch (position) {
            case 0:
                return c.getResources().getString(R.string.menu_oldtimeradio_audio);
            case 1:
                return c.getResources().getString(R.string.menu_mcneil_audio);
            case 2:
                return c.getResources().getString(R.string.menu_bostonpublic_audio);
            case 3:
                return c.getResources().getString(R.string.menu_chomowicz_audio);
            case 4:
                return c.getResources().getString(R.string.menu_seldonfamily_audio);
            case 5:
                return c.getResources().getString(R.string.menu_larryedelman_audio);
            case 6:
                return c.getResources().getString(R.string.menu_emiliosheritage_audio);
            case 7:
                return c.getResources().getString(R.string.menu_georgeblood_audio);
            case 8:
                return c.getResources().getString(R.string.menu_unclibraries);
            case 9:
                return c.getResources().getString(R.string.menu_mediahistory);
            case 10:
                return c.getResources().getString(R.string.menu_forevermusiccafe);
            case 11:
                return c.getResources().getString(R.string.menu_contemporary);
            case 12:
                return c.getResources().getString(R.string.menu_bookspoetry);
            case 13:
                return c.getResources().getString(R.string.menu_librivox);
            case 14:
                return c.getResources().getString(R.string.menu_dahszil);
            case 15:
                return c.getResources().getString(R.string.menu_gaboora);
            case 16:
                return c.getResources().getString(R.string.menu_librivoxbooks);
            default:
                // Positions past 16, or negative ones, get an empty title instead of the exception
                // getItem would raise.
                return "";
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE tells FragmentStatePagerAdapter that no existing page keeps its place, so
        // after notifyDataSetChanged the pager removes every page and calls getItem again for the
        // ones it shows.
        return POSITION_NONE;
    }
}
