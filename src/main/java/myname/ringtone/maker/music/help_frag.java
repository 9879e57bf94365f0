/*
 * Shows a four-page image tutorial in a ViewPager, with Prev and Next buttons and a step label.
 * Pressing Next on the last page sends a local "help" broadcast instead of paging. A page listener
 * keeps the label and the Next caption in step with the page, swipes included.
 */
package myname.ringtone.maker.music;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

public class help_frag extends Fragment {
    private View view;
    /**
     * Taken in onCreate and used for the local broadcast manager.
     */
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.help_frag, container, false);

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Relies on the view stored in onCreateView, which runs before this callback.
        final ViewPager viewPager = view.findViewById(R.id.pager);
        final int[] imgsarray = new int[]{R.drawable.one, R.drawable.two, R.drawable.three,
                R.drawable.four};
        viewPager.setAdapter(new PagerAdapter(getChildFragmentManager(), imgsarray));

        final Button next = view.findViewById(R.id.next);
        final TextView step = view.findViewById(R.id.step);
        step.setText(R.string.step1);
        Button prev = view.findViewById(R.id.prev);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Advances while pages remain; with four images, a tap on index 3 broadcasts
                // "help" instead.
                if (viewPager.getCurrentItem() < imgsarray.length - 1) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                } else {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("help"));
                }
                // Checked after paging, so the tap that reaches the last page already shows the
                // return caption.
                if (viewPager.getCurrentItem() == imgsarray.length - 1) {
                    //if this viewpager is last
                    next.setText(R.string.returnhome);

                }

            }
        });
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any Prev tap restores the Next caption, even on the first page where the page
                // does not move.
                next.setText(R.string.next);

                if (viewPager.getCurrentItem() > 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The label is one-based, e.g. page index 0 shows "STEP 1".
                step.setText("STEP " + (position + 1));
                if (position == imgsarray.length - 1) {
                    next.setText(R.string.returnhome);
                } else next.setText(R.string.next);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Builds one page fragment per image; the state adapter may drop off-screen pages and later
     * recreate them through getItem.
     */
    private class PagerAdapter extends FragmentStatePagerAdapter {
        int[] images;

        public PagerAdapter(FragmentManager fm, int[] images) {
            super(fm);
            this.images = images;
        }

        @Override
        public Fragment getItem(int i) {
            // newInstance is an instance method, so a throwaway fragment is made only to call it;
            // the page is the one it returns.
            return new pager_item_frag().newInstance(images[i]);
        }

        @Override
        public int getCount() {
            return images.length;
        }
    }

}
