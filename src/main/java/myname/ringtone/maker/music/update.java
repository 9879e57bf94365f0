/*
 * Shows a dismissible update banner that is inflated from a ViewStub. show inflates the stub,
 * keeps the container in a field, and wires two click listeners. The update button opens the store
 * page for the running app's package and then hides the container. The close icon runs a chained
 * animation: the button slides out while the icon spins, the end of the slide hides the button and
 * starts the icon's fade, and the end of the fade hides the container. Exceptions from inflation
 * or from the store launch are caught and ignored.
 */
package myname.ringtone.maker.music;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

public class update {
    /**
     * Kept as a field so that the click handlers, which run after show returns, can hide the
     * container.
     */
    private ConstraintLayout updatecontainer;

    public void show (ViewStub viewStub, final Context context){
        // A null stub skips the banner entirely.
        if (viewStub != null) {
            try {
                final View banner = viewStub.inflate();
                final ImageView close = banner.findViewById(R.id.closeupdate);
                final LinearLayout update = banner.findViewById(R.id.update);
                updatecontainer = banner.findViewById(R.id.update_container);

                update.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        Toast.makeText(context, "Update", Toast.LENGTH_SHORT).show();
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // The URL is built from the app's own package name, so it points at
                            // this app's store listing. If no activity can handle it, the
                            // exception is caught and the container stays visible.
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
                            context.startActivity(intent);
                            updatecontainer.setVisibility(View.GONE);
                        } catch (Exception e) {
                        }
                    }
                });
                close.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        Toast.makeText(context, "close", Toast.LENGTH_SHORT).show();
                        final Animation slideOut = AnimationUtils.loadAnimation(context, R.anim.translate_right);
                        final Animation spin = AnimationUtils.loadAnimation(context, R.anim.rotate360);
                                final Animation fadeOut = AnimationUtils.loadAnimation(context, R.anim.alpha);
                        // All three animations are set to one second, overriding the durations in
                        // their resources, so the slide and the spin finish together.
                        slideOut.setDuration(1000);
                        spin.setDuration(1000);
                        fadeOut.setDuration(1000);

                        // Clears the container's background before animating so that only the
                        // moving button and icon are seen.
                        updatecontainer.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                    update.setBackgroundResource(R.drawable.green_noshadow);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        update.setLayoutParams(lp);
                        lp.setMargins(0,0,0,5);
                        // startAnimation only schedules the animation, so the listeners attached
                        // below are in place before its end callback runs.
                        update.startAnimation(slideOut);
                        close.startAnimation(spin);
                        // slide the button away, then fade out the close icon and hide the whole container
                        slideOut.setAnimationListener(new Animation.AnimationListener() {
                            public void onAnimationStart(Animation animation) {
                            }

                            public void onAnimationRepeat(Animation animation) {
                            }

                            public void onAnimationEnd(Animation animation) {
                                // GONE keeps the slid-out button from taking space or receiving
                                // clicks once its animation ends.
                                update.setVisibility(View.GONE);
                                close.startAnimation(fadeOut);
                            }
                        });
                        fadeOut.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                               // This is the last step of the close chain, and hiding the
                               // container removes the whole banner.
                               updatecontainer.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                    }
                });


            } catch (Exception e) {
            }
        }

    }
}
