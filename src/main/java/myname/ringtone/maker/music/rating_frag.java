/*
 * Shows a five-choice rating box until any choice is picked, then records a flag in shared
 * preferences so later visits hide the box. Choices 1 to 3 hide the box at once; 4 and 5 also open
 * the app's store page and hide it after 500 ms. A tick image zooms in 500 ms after setup.
 */
package myname.ringtone.maker.music;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

public class rating_frag extends Fragment {
    private View view;
    /**
     * Taken in onCreate and used for preferences, animation and the store link.
     */
    private Context context;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.rating_box, container, false);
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
        setRatingBox();
    }

    /**
     * Clicks are wired even when the box is already hidden.
     */
    private void setRatingBox() {
        //myrating box
        if (view != null) {

            final ConstraintLayout rating_box = view.findViewById(R.id.ratingbox);
            final ImageView imageView = view.findViewById(R.id.tick);
            final TextView feedbackTextView = view.findViewById(R.id.feedbackText);
            if (isRated())
                rating_box.setVisibility(View.GONE);
            manageClick(rating_box, context, feedbackTextView);


            // The tick is made visible only as its zoom starts, half a second after setup.
            new android.os.Handler().postDelayed(new Runnable() {

                public void run() {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.zoom);
                    imageView.startAnimation(animation);
                    imageView.setVisibility(View.VISIBLE);

                }
            }, 500);
        }
    }

    /**
     * The same string resource names both the preferences file and the key; the default false
     * means no rating is recorded.
     */
    private boolean isRated() {
        //gives true of user already rated this app
        SharedPreferences sp = context.getSharedPreferences(context.getString(R.string.rating), Context.MODE_PRIVATE);
        return sp.getBoolean(context.getString(R.string.rating), false);

    }

    private void saveUserRating() {
        //saves user rating
        SharedPreferences.Editor sp = context.getSharedPreferences(context.getString(R.string.rating), Context.MODE_PRIVATE).edit();
        sp.putBoolean(context.getString(R.string.rating), true);
        // apply writes in the background, so the flag may reach disk after this returns.
        sp.apply();
    }

    /**
     * Looks up the five choices from the root view, so they are found anywhere in the window. An
     * exception stops wiring the rest and is ignored.
     */
    private void manageClick(final ConstraintLayout rating_box, Context context, final TextView thank) {
        //this function manages click of all the emoji present on rating box
        //save tht user has already rated
        try {
            // Choices 1 to 3 only record the flag and swap the box for the thank-you text.
            rating_box.getRootView().findViewById(R.id.text1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveUserRating();
                    rating_box.setVisibility(View.GONE);
                    thank.setVisibility(View.VISIBLE);

                }
            });

            rating_box.getRootView().findViewById(R.id.text2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveUserRating();
                    rating_box.setVisibility(View.GONE);
                    thank.setVisibility(View.VISIBLE);

                }
            });
            rating_box.getRootView().findViewById(R.id.text3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveUserRating();
                    rating_box.setVisibility(View.GONE);
                    thank.setVisibility(View.VISIBLE);

                }
            });

            // Choices 4 and 5 record the flag and open the store at once; the box hides after 500
            // ms.
            rating_box.getRootView().findViewById(R.id.text4).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rating_box.setVisibility(View.GONE);
                            thank.setVisibility(View.VISIBLE);
                        }
                    }, 500);
                    //save and send to playstore
                    saveUserRating();
                    startstore();
                }
            });
            rating_box.getRootView().findViewById(R.id.text5).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rating_box.setVisibility(View.GONE);
                            thank.setVisibility(View.VISIBLE);
                        }
                    }, 500);
                    //save and direct to playstore
                    saveUserRating();
                    startstore();
                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * Builds the listing address from this app's package name and opens it with a view intent.
     */
    private void startstore() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
        startActivity(intent);
    }
}
