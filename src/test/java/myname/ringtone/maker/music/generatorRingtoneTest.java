/*
 * Robolectric tests for generatorRingtone. Setup opens it from the home screen's make button, so
 * it receives the same intent as in use. Tests step through its screens by entering a name,
 * tapping a body text in a single-choice list and pressing next. They then check the final text
 * and the play, set and share buttons. Play and set first ask for storage permission with request
 * code 999, and they act only after the test grants it through the application shadow.
 */
package myname.ringtone.maker.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class generatorRingtoneTest {
    private ActivityController<generatorRingtone> controller;
    private generatorRingtone activity;

    /** FileProvider keeps the roots it found, but each test has a new external storage folder. */
    static void forgetProviderRoots() throws Exception {
        // getDeclaredField throws NoSuchFieldException if FileProvider has no field by this name,
        // which would fail every setup. setAccessible lets the private static map be read with
        // get(null).
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Before
    public void openFromHome() throws Exception {
        forgetProviderRoots();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.make).performClick();
        // The intent that make fired starts the maker, exactly as it would from home.
        controller = Robolectric.buildActivity(generatorRingtone.class, shadowOf(home).getNextStartedActivity());
        activity = controller.setup().get();
        idle();
    }

    private void idle() {
        // One second here, against three seconds in the home screen tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Walks to the final screen with the name and the body text at the given position. */
    private ListView walk(String name, int text) {
        ((EditText) activity.findViewById(R.id.editText2)).setText(name);
        click(R.id.next);
        ListView list = activity.findViewById(R.id.listView);
        // The item click selects by position, so the text argument indexes R.array.body.
        shadowOf(list).performItemClick(text);
        click(R.id.next);
        return list;
    }

    private void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private ShadowTextToSpeech engineReady() {
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return engine;
    }

    @Test
    public void makesTheFinalTextFromNameAndChosenText() {
        click(R.id.next);
        EditText name = activity.findViewById(R.id.editText2);
        // With an empty name, next sets this error and stays on the first step.
        assertEquals("Please enter your name", name.getError().toString());

        name.setText("Alex");
        click(R.id.next);
        ListView list = activity.findViewById(R.id.listView);
        String[] body = activity.getResources().getStringArray(R.array.body);
        assertEquals(body.length, list.getAdapter().getCount());
        // populateItems lays out the rows, so getChildAt returns their views.
        shadowOf(list).populateItems();
        // The first body text is checked before any tap.
        assertTrue(((CheckedTextView) list.getChildAt(0)).isChecked());

        shadowOf(list).performItemClick(1);
        shadowOf(list).populateItems();
        assertFalse(((CheckedTextView) list.getChildAt(0)).isChecked());
        assertTrue(((CheckedTextView) list.getChildAt(1)).isChecked());
        click(R.id.next);
        // The final text is the name, a space, then the chosen body. For example, position 0 with
        // the name used in the play test gives "Alex is calling you".
        assertEquals("Alex " + body[1], ((TextView) activity.findViewById(R.id.textView6)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.next).getVisibility());

        click(R.id.restart);
        assertTrue(activity.findViewById(R.id.editText2).isShown());
        // restart brings back the first step and removes the final screen's text view from the
        // tree.
        assertNull(activity.findViewById(R.id.textView6));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.next).getVisibility());
    }

    @Test
    public void playSpeaksTheFinalTextOnceStorageIsGranted() {
        walk("Alex", 0);
        click(R.id.play);
        ShadowTextToSpeech first = engineReady();
        // Without permission, nothing is spoken and permission is requested with code 999.
        assertNull(first.getLastSpokenText());
        assertEquals(999, shadowOf(activity).getLastRequestedPermission().requestCode);

        grantStorage();
        click(R.id.play);
        ShadowTextToSpeech second = engineReady();
        assertEquals("Alex is calling you", second.getLastSpokenText());
        controller.destroy();
        // Destroying the activity shuts down both engines, including the one made by the denied
        // click.
        assertTrue(first.isShutdown() && second.isShutdown());
    }

    @Test
    public void setWritesTheRingtoneOnceStorageIsGranted() {
        walk("Alex", 0);
        click(R.id.set);
        // Unlike play, set without permission creates no engine at all.
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals(999, shadowOf(activity).getLastRequestedPermission().requestCode);

        grantStorage();
        click(R.id.set);
        engineReady();
        // The file is saved as the final text plus .mp3 in the folder that MainActivity lists.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "My Name Ringtone/Alex is calling you.mp3").exists());
    }

    @Test
    public void shareSendsTheSavedFile() {
        walk("Alex", 0);
        // No permission is granted in this test, yet share still sends the file.
        click(R.id.share);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The path is the final text plus .mp3, with its spaces encoded as %20.
        assertEquals("content://myname.ringtone.maker.app.provider/ringtones/Alex%20is%20calling%20you.mp3",
                sent.getData().toString());
        assertEquals(sent.getData(), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
