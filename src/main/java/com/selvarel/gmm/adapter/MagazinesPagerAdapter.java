/*
 * Drives a pager over 55 magazine pages. The constructor builds every page fragment up front into
 * a list, and getItem and getCount answer straight from that list. getPageTitle maps the same
 * positions to tab titles through a switch that reads string resources with the Context kept from
 * the constructor. The list and the switch are parallel tables keyed only by position, so adding,
 * removing or moving a page means changing both in the same place. getItemPosition reports every
 * page as changed, so any notifyDataSetChanged makes the pager tear down and re-request the pages
 * it shows.
 */
package com.selvarel.gmm.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.selvarel.gmm.R;
import com.selvarel.gmm.fragments.magazines_fragment.AigaShopMagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.AmazingComputingMagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.AmigaComputingMagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.AmigaFormatMagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.AmigaShopperMagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.AmigaWorldMagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.AmstradMagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.AnticMagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.AsmMagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.AustraliaCommodoreMagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.CommodoreMagazzineMagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.CommodoreUserMagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.CompiuterPowerUserMagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.ComputeGazzeteMagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.ComputeMagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.ComputerShopperMagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.CrashMagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.CreativeComputingMagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.CuAmigaMagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.CvgMagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.EightyMicroMagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.GamblerMagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.IO2MagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.IOMagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.KiloBauchMagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.MacAddictMagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.MacWorldMagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.MarktMagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.MaxPCMagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.MicroComputingMagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.MicroJournalMagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.MicroMagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.PCMagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.PCOPenMagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.PCPLayerGermanyMagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.PCTodayMagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.PCWorldMagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.PopularMagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.PowerPlayMagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.RackMagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.RainbowMagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.RunMagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.SandhillsMagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.SecretServiceMagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.SinclairMagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.SixForMagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.SloveneMagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.SmartComputingMagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.SoftSideMagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.TheMaxMagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.TheOneMagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.YourComputerMagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.YourComputereMagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.YourSinclairMagazineFragment;
import com.selvarel.gmm.fragments.magazines_fragment.ZXMagazineFragment;


import java.util.ArrayList;

public class MagazinesPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Public list holding the page fragments in position order. Because it is public and mutable,
     * any change to it alters getCount and which fragment getItem returns, while the titles stay
     * tied to the fixed switch cases.
     */
    public ArrayList<Fragment> fragments;
    /**
     * Context from the constructor; getPageTitle uses it for every title lookup, so it must be
     * non-null once the pager asks for titles.
     */
    public Context c;

    /**
     * Builds all 55 fragments at once, with nothing created lazily, so the cost of every
     * newInstance call is paid when the adapter is made.
     */
    public MagazinesPagerAdapter(FragmentManager fm, Context c) {
        super(fm);
        this.c = c;
        fragments = new ArrayList<Fragment>();
        // The order of these calls fixes page positions. The first entry is position 0. The list
        // ends with 55 entries, positions 0 to 54, one for each title below.
        fragments.add(ComputeMagazineFragment.newInstance());
        // Position 1, titled by case 1 with menu_amiga_format.
        fragments.add(AmigaFormatMagazineFragment.newInstance());
        fragments.add(AmigaComputingMagazineFragment.newInstance());
        fragments.add(CuAmigaMagazineFragment.newInstance());
        fragments.add(CreativeComputingMagazineFragment.newInstance());
        fragments.add(RackMagazineFragment.newInstance());
        fragments.add(RainbowMagazineFragment.newInstance());
        fragments.add(MicroComputingMagazineFragment.newInstance());
        fragments.add(ComputeGazzeteMagazineFragment.newInstance());
        // Position 9, the tenth entry, paired with case 9 and menu_crash_magazine.
        fragments.add(CrashMagazineFragment.newInstance());
        fragments.add(SmartComputingMagazineFragment.newInstance());
        fragments.add(CompiuterPowerUserMagazineFragment.newInstance());
        // Counting from ComputeMagazineFragment at 0 gives position 12 here, matching case 12 and
        // menu_pcplayer_germany.
        fragments.add(PCPLayerGermanyMagazineFragment.newInstance());
        fragments.add(MarktMagazineFragment.newInstance());
        fragments.add(AmigaWorldMagazineFragment.newInstance());
        fragments.add(KiloBauchMagazineFragment.newInstance());
        fragments.add(CvgMagazineFragment.newInstance());
        fragments.add(AmstradMagazineFragment.newInstance());
        // Position 18, read by case 18, which uses menu_64er_magazine.
        fragments.add(SixForMagazineFragment.newInstance());
        fragments.add(PCOPenMagazineFragment.newInstance());
        fragments.add(AmazingComputingMagazineFragment.newInstance());
        fragments.add(MacWorldMagazineFragment.newInstance());
        fragments.add(RunMagazineFragment.newInstance());
        fragments.add(SinclairMagazineFragment.newInstance());
        fragments.add(PCTodayMagazineFragment.newInstance());
        // Position 25, titled by case 25 with menu_amigashopper_magazine.
        fragments.add(AigaShopMagazineFragment.newInstance());
        fragments.add(IOMagazineFragment.newInstance());
        fragments.add(YourComputerMagazineFragment.newInstance());
        fragments.add(YourSinclairMagazineFragment.newInstance());
        fragments.add(PowerPlayMagazineFragment.newInstance());
        fragments.add(SecretServiceMagazineFragment.newInstance());
        fragments.add(PCWorldMagazineFragment.newInstance());
        // Position 32, titled by case 32 with menu_amigashopper, a different resource id from the
        // one used at position 25.
        fragments.add(AmigaShopperMagazineFragment.newInstance());
        fragments.add(AnticMagazineFragment.newInstance());
        fragments.add(EightyMicroMagazineFragment.newInstance());
        fragments.add(PCMagazineFragment.newInstance());
        fragments.add(GamblerMagazineFragment.newInstance());
        // Position 37, read by case 37, which uses menu_68micro_journal.
        fragments.add(MicroMagazineFragment.newInstance());
        fragments.add(AsmMagazineFragment.newInstance());
        fragments.add(SloveneMagazineFragment.newInstance());
        // Position 40, titled by case 40 with menu_yourcomputer_magazines;
        // YourComputerMagazineFragment at position 27 gets a separate title from case 27.
        fragments.add(YourComputereMagazineFragment.newInstance());
        fragments.add(IO2MagazineFragment.newInstance());
        fragments.add(PopularMagazineFragment.newInstance());
        fragments.add(TheOneMagazineFragment.newInstance());
        fragments.add(MaxPCMagazineFragment.newInstance());
        fragments.add(SandhillsMagazineFragment.newInstance());
        // Position 46, paired with case 46 and menu_6502_micro_journal.
        fragments.add(MicroJournalMagazineFragment.newInstance());
        fragments.add(MacAddictMagazineFragment.newInstance());
        fragments.add(CommodoreMagazzineMagazineFragment.newInstance());
        fragments.add(ZXMagazineFragment.newInstance());
        fragments.add(CommodoreUserMagazineFragment.newInstance());
        fragments.add(ComputerShopperMagazineFragment.newInstance());
        fragments.add(SoftSideMagazineFragment.newInstance());
        fragments.add(AustraliaCommodoreMagazineFragment.newInstance());
        // Last entry, position 54, which is also the highest position getPageTitle covers with a
        // case; an entry added after it would get the empty default title until a matching case 55
        // is added.
        fragments.add(TheMaxMagazineFragment.newInstance());
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Returns the instance stored at construction, so the same position yields the same object
        // while the list is unchanged; an index outside 0 to 54 makes ArrayList.get throw
        // IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The count follows the list, 55 entries, so the pager asks for pages and titles at
        // positions 0 to 54.
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Each case number equals the index, counted from 0, of the add call in the constructor
        // that made the page; for example case 20 reads menu_amazing_computing_magazine for
        // AmazingComputingMagazineFragment, the twenty-first entry.
        switch (position) {
            case 0:
                return c.getResources().getString(R.string.menu_compute_mag);
            case 1:
                return c.getResources().getString(R.string.menu_amiga_format);
            case 2:
                return c.getResources().getString(R.string.menu_amiga_computing);
            case 3:
                return c.getResources().getString(R.string.menu_cuamiga);
            case 4:
                return c.getResources().getString(R.string.menu_creative_computing);
            case 5:
                return c.getResources().getString(R.string.menu_computer_magazine_rack);
            case 6:
                return c.getResources().getString(R.string.menu_rainbow_magazine);
            case 7:
                return c.getResources().getString(R.string.menu_micro_computing_magazine);
            case 8:
                return c.getResources().getString(R.string.menu_compute_gazette);
            case 9:
                return c.getResources().getString(R.string.menu_crash_magazine);
            case 10:
                return c.getResources().getString(R.string.menu_smart_computing_magazine);
            case 11:
                return c.getResources().getString(R.string.menu_computer_power_user);
            // Case 12 pairs with PCPLayerGermanyMagazineFragment, the thirteenth add call.
            case 12:
                return c.getResources().getString(R.string.menu_pcplayer_germany);
            case 13:
                return c.getResources().getString(R.string.menu_aktueller_software_markt);
            case 14:
                return c.getResources().getString(R.string.menu_amiga_world);
            case 15:
                return c.getResources().getString(R.string.menu_kilobaud_magazine);
            case 16:
                return c.getResources().getString(R.string.menu_cvg_magazine);
            case 17:
                return c.getResources().getString(R.string.menu_amstrad_action_magazine);
            case 18:
                return c.getResources().getString(R.string.menu_64er_magazine);
            case 19:
                return c.getResources().getString(R.string.menu_pcopen_italian);
            case 20:
                return c.getResources().getString(R.string.menu_amazing_computing_magazine);
            case 21:
                return c.getResources().getString(R.string.menu_macworld_magazine);
            case 22:
                return c.getResources().getString(R.string.menu_run_magazine);
            case 23:
                return c.getResources().getString(R.string.menu_sinclair_user_magazine);
            case 24:
                return c.getResources().getString(R.string.menu_pctoday_magazine);
            case 25:
                return c.getResources().getString(R.string.menu_amigashopper_magazine);
            case 26:
                return c.getResources().getString(R.string.menu_io_magazine);
            case 27:
                return c.getResources().getString(R.string.menu_your_computer_magazine);
            case 28:
                return c.getResources().getString(R.string.menu_your_sinclair_magazine);
            case 29:
                return c.getResources().getString(R.string.menu_powerplay_magazine);
            case 30:
                return c.getResources().getString(R.string.menu_secretservice_magazine);
            case 31:
                // Case 31 pairs with PCWorldMagazineFragment, the thirty-second add call.
                return c.getResources().getString(R.string.menu_personalcomputerworld);
            case 32:
                return c.getResources().getString(R.string.menu_amigashopper);
            case 33:
                return c.getResources().getString(R.string.menu_antic_magazine);
            case 34:
                return c.getResources().getString(R.string.menu_80micro);
            case 35:
                return c.getResources().getString(R.string.menu_pc_magazine);
            case 36:
                return c.getResources().getString(R.string.menu_gambler_magazine);
            case 37:
                return c.getResources().getString(R.string.menu_68micro_journal);
            case 38:
                return c.getResources().getString(R.string.menu_asm_magazine);
            case 39:
                return c.getResources().getString(R.string.menu_slovene_computer_magazines);
            case 40:
                return c.getResources().getString(R.string.menu_yourcomputer_magazines);
            case 41:
                return c.getResources().getString(R.string.menu_io_programmo);
            case 42:
                return c.getResources().getString(R.string.menu_popular_computer_weekly);
            case 43:
                return c.getResources().getString(R.string.menu_theone_magazine);
            case 44:
                return c.getResources().getString(R.string.menu_maximum_pc);
            case 45:
                return c.getResources().getString(R.string.menu_sendhills_reference_series);
            case 46:
                // Case 46 titles MicroJournalMagazineFragment, while case 37 titles
                // MicroMagazineFragment; the two are told apart only by their positions.
                return c.getResources().getString(R.string.menu_6502_micro_journal);
            case 47:
                return c.getResources().getString(R.string.menu_macaddict);
            case 48:
                return c.getResources().getString(R.string.menu_commodore_magazine);
            case 49:
                return c.getResources().getString(R.string.menu_zx_computing_magazine);
            case 50:
                return c.getResources().getString(R.string.menu_commodore_user_magazine);
            case 51:
                return c.getResources().getString(R.string.menu_computer_shopper);
            case 52:
                return c.getResources().getString(R.string.menu_softside_magazine);
            case 53:
                return c.getResources().getString(R.string.menu_australiancommodoreamigareview);
            case 54:
                // Case 54 titles TheMaxMagazineFragment, the final add call in the constructor.
                return c.getResources().getString(R.string.menu_maximumpc);

            default:
                // Positions with no case, past 54 or negative, get an empty title instead of the
                // exception getItem would raise for them.
                return "";
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE tells FragmentStatePagerAdapter that no page object keeps its place, so
        // after notifyDataSetChanged every shown page is removed and requested again through
        // getItem. With the fixed list, the same instances come back.
        return POSITION_NONE;
    }
}
