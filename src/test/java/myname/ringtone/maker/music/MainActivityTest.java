/*
 * Robolectric tests for the home screen. Before each test, two empty .mp3 files are put in the
 * external storage folder. Each test launches MainActivity and drives it by clicking views. It
 * then checks started intents, toasts, content resolver inserts, spoken text, fragments and view
 * visibility. Every click is followed by idling the main looper, so posted work and fragment
 * transactions finish before the assertions run. Some tests call start twice to show that a state
 * survives into a new activity instance.
 */
package myname.ringtone.maker.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.ContentValues;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String STORE = "https://play.google.com/store/apps/details?id=myname.ringtone.maker.music";
    private final Application app = RuntimeEnvironment.getApplication();
    private File folder;
    private ActivityController<MainActivity> controller;
    private MainActivity home;

    @Before
    public void saveTwoRingtones() throws Exception {
        // Clears FileProvider's cached roots before this test's files are made, so share URIs
        // resolve against this test's storage folder.
        generatorRingtoneTest.forgetProviderRoots();
        folder = new File(Environment.getExternalStorageDirectory(), "My Name Ringtone");
        folder.mkdirs();
        // The files are empty. The tests only need their names, which appear whole as list rows
        // and are spoken without the .mp3 ending.
        new File(folder, "Alex is calling you.mp3").createNewFile();
        new File(folder, "Sam hello.mp3").createNewFile();
    }

    private void start() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup runs the activity through create, start and resume, so onResume has already filled
        // the list before any assertion.
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        home = controller.get();
        idle();
    }

    private void idle() {
        // Advances the paused main looper by three seconds, running every task posted or delayed
        // within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private void click(int id) {
        home.findViewById(id).performClick();
        idle();
    }

    /** The row of the saved file with this name. */
    private View row(String name) {
        RecyclerView list = home.findViewById(R.id.ringtones);
        // Only rows the RecyclerView has laid out as children are searched. When no name matches,
        // the method returns null, and callers then fail with a NullPointerException.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.textView3)).getText().toString().equals(name))
                return row;
        }
        return null;
    }

    private void dialog(String file, int button) {
        row(file).findViewById(R.id.textView3).performClick();
        // getLatestDialog is the dialog most recently shown, so the button id must belong to the
        // dialog that the name click just opened.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idle();
    }

    @Test
    public void launcherOpensHomeThatMakesRingtones() {
        start();
        // isShown is true only when the view and every one of its ancestors are visible.
        assertTrue(home.findViewById(R.id.ratingbox).isShown());
        assertTrue(home.findViewById(R.id.update_container).isShown());
        click(R.id.make);
        assertEquals(generatorRingtone.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listsSavedRingtonesAndSpeaksTheirNames() throws Exception {
        start();
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.ringtones)).getChildCount());
        row("Sam hello.mp3").findViewById(R.id.play).performClick();
        // The test fires onInit with SUCCESS itself, and only then reads what the engine spoke.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Sam hello", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        new File(folder, "Kim hello.mp3").createNewFile();
        // Pausing and resuming runs onResume again. It lists the folder anew, so the added file
        // raises the row count from 2 to 3.
        controller.pause().resume();
        idle();
        assertEquals(3, ((RecyclerView) home.findViewById(R.id.ringtones)).getChildCount());
    }

    @Test
    public void setMakesASavedFileTheRingtoneOrSaysTheFileIsGone() {
        start();
        File alex = new File(folder, "Alex is calling you.mp3");
        dialog(alex.getName(), R.id.set);
        assertEquals("Ringtone has been set", ShadowToast.getTextOfLatestToast());
        ShadowContentResolver.InsertStatement insert = shadowOf(app.getContentResolver()).getInsertStatements().get(0);
        String ringtone = Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE);
        // The ringtone setting holds the inserted row's URI plus one more path segment. Cutting at
        // the last '/' leaves the insert URI to compare.
        assertEquals(insert.getUri().toString(), ringtone.substring(0, ringtone.lastIndexOf('/')));
        ContentValues row = insert.getContentValues();
        assertEquals(alex.getAbsolutePath(), row.getAsString(MediaStore.MediaColumns.DATA));
        assertTrue(row.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));

        // After the file is deleted, set shows the error toast and the insert count stays at 1, so
        // no second row is written.
        new File(folder, "Sam hello.mp3").delete();
        dialog("Sam hello.mp3", R.id.set);
        assertEquals("error setting ringtone", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(app.getContentResolver()).getInsertStatements().size());
    }

    @Test
    public void shareSendsASavedFile() {
        start();
        dialog("Sam hello.mp3", R.id.share);
        Intent sent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The URI is the provider authority, then the "ringtones" path, then the file name with
        // its space encoded as %20.
        assertEquals("content://myname.ringtone.maker.app.provider/ringtones/Sam%20hello.mp3", sent.getData().toString());
        assertEquals(sent.getData(), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void helpPagesToTheLastStepThenReturnsHome() {
        start();
        click(R.id.help);
        TextView step = home.findViewById(R.id.step);
        assertEquals("STEP 1", step.getText().toString());
        // Three clicks from step 1 reach step 4.
        for (int i = 0; i < 3; i++)
            click(R.id.next);
        assertEquals("STEP 4", step.getText().toString());
        assertEquals("Return Home", ((TextView) home.findViewById(R.id.next)).getText().toString());
        // On the last page, next broadcasts "help", and MainActivity's receiver pops the help
        // screen.
        click(R.id.next);
        assertNull(home.getSupportFragmentManager().findFragmentById(R.id.helpContainer));
        // the pages went with the help screen; only the rating box is left
        assertEquals(1, home.getSupportFragmentManager().getFragments().size());

        click(R.id.help);
        // A fresh help_frag shows its image again after the first one was popped.
        assertNotNull(((ImageView) home.findViewById(R.id.image)).getDrawable());
    }

    @Test
    public void ratingHidesTheBoxForGood() {
        start();
        click(R.id.text1);
        assertEquals(View.GONE, home.findViewById(R.id.ratingbox).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.feedbackText).getVisibility());
        assertNull(shadowOf(home).getNextStartedActivity());
        // A second start builds a new activity, and the box is still gone, so the rating outlives
        // the activity instance.
        start();
        assertEquals(View.GONE, home.findViewById(R.id.ratingbox).getVisibility());
    }

    @Test
    public void topRatingOpensTheStorePage() {
        start();
        // Unlike text1, text5 both opens the store page and hides the box.
        click(R.id.text5);
        assertEquals(STORE, shadowOf(home).getNextStartedActivity().getDataString());
        assertEquals(View.GONE, home.findViewById(R.id.ratingbox).getVisibility());
    }

    @Test
    public void updateBannerOpensTheStoreOrCloses() {
        start();
        click(R.id.update);
        assertEquals(STORE, shadowOf(home).getNextStartedActivity().getDataString());
        assertEquals(View.GONE, home.findViewById(R.id.update_container).getVisibility());

        start();
        // Closing the banner hides it as well; this test does not check for a started intent.
        click(R.id.closeupdate);
        assertEquals(View.GONE, home.findViewById(R.id.update_container).getVisibility());
    }
}
