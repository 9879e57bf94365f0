/*
 * Home screen. onCreate makes the make button start generatorRingtone and the help button add
 * help_frag to helpContainer on the back stack. It also registers a local receiver that pops that
 * back stack entry when a "help" broadcast arrives, and it shows the update banner. onResume
 * rebuilds the list of saved files every time the screen comes back, so files made in
 * generatorRingtone show up here. onDestroy unregisters the receiver that onCreate registered, so
 * the two calls stay paired.
 */
package myname.ringtone.maker.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Launcher: the saved ringtones, a button to make one, help, the rating box and the update banner.
 */
public class MainActivity extends AppCompatActivity {
    // help_frag sends "help" from its last page; taking the help screen away returns home
    private BroadcastReceiver helpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Pops the most recent back stack entry. In this class only the help transaction is
            // added to the back stack, so the pop removes help_frag.
            getSupportFragmentManager().popBackStack();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.make).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, generatorRingtone.class));
            }
        });
        findViewById(R.id.help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // addToBackStack(null) is what lets helpReceiver undo this add. Without it,
                // popBackStack would have nothing to remove, and the help screen would stay up.
                getSupportFragmentManager().beginTransaction().add(R.id.helpContainer, new help_frag())
                        .addToBackStack(null).commit();
            }
        });
        // This receiver goes through LocalBroadcastManager, so it only hears "help" broadcasts
        // sent through the same manager inside this process.
        LocalBroadcastManager.getInstance(this).registerReceiver(helpReceiver, new IntentFilter("help"));
        new update().show(findViewById(R.id.updateStub), this);
    }

    /**
     * Lists the files that generatorRingtone saves, again each time the screen shows.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ArrayList<File> files = new ArrayList<File>();
        // listFiles returns null when the folder does not exist or cannot be listed. The null
        // check then leaves an empty list, so the adapter gets no rows instead of the code
        // throwing.
        File[] saved = new File(Environment.getExternalStorageDirectory() + "/My Name Ringtone").listFiles();
        if (saved != null)
            files.addAll(Arrays.asList(saved));
        ((RecyclerView) findViewById(R.id.ringtones)).setAdapter(new recycler_adapter(files, this));
    }

    @Override
    protected void onDestroy() {
        // Unregistering here matches the registration in onCreate, so the manager keeps no
        // reference to a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(helpReceiver);
        super.onDestroy();
    }
}
