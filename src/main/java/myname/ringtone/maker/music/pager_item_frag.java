/*
 * Displays one tutorial page: newInstance stores an image resource id in the arguments under "id",
 * and once the activity exists the image view shows that image.
 */
package myname.ringtone.maker.music;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class pager_item_frag extends Fragment {
    private View view;

    /**
     * Returns a new fragment, not this one; arguments set here outlive fragment recreation.
     */
    public pager_item_frag newInstance(int imgres) {
        pager_item_frag f = new pager_item_frag();
        Bundle args = new Bundle();
        args.putInt("id", imgres);
        f.setArguments(args);
        return f;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.pager_item_image, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any failure, such as absent arguments, is ignored and leaves the image empty.
        try {
            int imgres = getArguments().getInt("id");
            ImageView imageView = view.findViewById(R.id.image);
            imageView.setImageResource(imgres);
        } catch (Exception e) {

        }

    }
}
