/*
 * Runs a three-step ringtone wizard. The user enters a name, picks a phrase from a list, and
 * reaches a final screen whose text is the name followed by the phrase. The Next button advances a
 * step counter and swaps fragments in one frame, and the new fragment's views are wired 200 ms
 * later, once its view should exist. On the final screen the text can be spoken, written to an mp3
 * file through text-to-speech, or shared as that file. Every TextToSpeech engine created here is
 * kept in a list, and onDestroy shuts them all down.
 */
package myname.ringtone.maker.music;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class generatorRingtone extends AppCompatActivity {
    private Fragment name_frag;
    private Fragment list_frag;
    private Fragment final_frag;
    /**
     * Next is hidden when the final screen is reached and shown again by restart.
     */
    private Button next, restart;
    private int step = 0; //step 0 name,step 1 list,step2 final
    private ListView list;
    /**
     * nameTxt always ends in a space, so the two parts join as words; listTxt holds the chosen
     * phrase.
     */
    private String nameTxt, listTxt;
    /**
     * Holds the most recent engine, but the init callbacks reach their own engine through its
     * index in engines.
     */
    private TextToSpeech textToSpeech;
    // every engine made here, shut down in onDestroy
    private ArrayList<TextToSpeech> engines = new ArrayList<TextToSpeech>();


    /**
     * Parallel lists of the same length; after setup exactly one entry of selected is true, at the
     * chosen phrase.
     */
    ArrayList<String> textlist;
    ArrayList<Boolean> selected;


    /**
     * The three fragments are created once and reused, so restart shows the same name fragment
     * instance that was first added.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generator_ringtone);
        //fragments
        name_frag = new name_frag();
        final_frag = new final_fragment();
        list_frag = new list_fragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        transaction.add(R.id.frameLayout, name_frag);
        transaction.commit();
        //onClick
        next = findViewById(R.id.next);
        restart = findViewById(R.id.restart);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // At step 0 the counter rises at once; at step 1 it rises only inside the delayed
                // runnable, together with hiding Next.
                switch (step) {
                    case 0:
                        if (getTextfromName()) {
                            startTransaction(list_frag);
                            step++;
                            // The replace is committed asynchronously, so list setup waits 200 ms;
                            // if the view still does not exist, setListView does nothing.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    setListView();
                                }
                            }, 200);
                        }
                        break;

                    case 1:
                        startTransaction(final_frag);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                step++;
                                next.setVisibility(View.GONE);
                                setFinalText();
                            }
                        }, 200);
                        break;
                }
            }
        });
        restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the first step; nameTxt and listTxt keep their old values until the
                // next pass overwrites them.
                startTransaction(name_frag);
                step = 0;
                next.setVisibility(View.VISIBLE);
            }
        });


    }

    /**
     * Replace leaves a single fragment in frameLayout; the commit runs later on the main thread,
     * not during this call.
     */
    private void startTransaction(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.right, R.anim.left);
        transaction.replace(R.id.frameLayout, fragment);
        transaction.commit();

    }

    /**
     * Looks up editText2 in the activity's hierarchy, where the name fragment placed it. Only an
     * empty string is rejected, so input of blanks alone passes.
     */
    private boolean getTextfromName() {
        EditText editText = findViewById(R.id.editText2);
        String text = editText.getText().toString();
        if (!text.isEmpty()) {
            // Example: input "abc" is stored as "abc ".
            nameTxt = text + " ";
            return true;
        } else {
            editText.setError("Please enter your name");
            return false;
        }


    }

    /**
     * Rebuilds both lists from the body string array each time the list step is entered, so a new
     * pass resets the choice to the first phrase.
     */
    private void setListView() {
        View view = list_frag.getView();
        if (view != null) {
            final ListView listView = view.getRootView().findViewById(R.id.listView);
            final String[] texts = getResources().getStringArray(R.array.body);
            textlist = new ArrayList<String>();
            selected = new ArrayList<Boolean>();
            for (int i = 0; i < texts.length; i++) {
                textlist.add(texts[i]);
                selected.add(false);
            }
            // Needs the body array to hold at least one entry, or set(0, ...) throws.
            selected.set(0, true);
            // the first item is preselected, so it is also the default text
            listTxt = textlist.get(0);

            final adapter adapter = new adapter(textlist, generatorRingtone.this, selected);
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    listTxt = textlist.get(position);
                    // Clears and refills the same selected list that was handed to the adapter
                    // instead of making a new one, then redraws; e.g. tapping position 2 leaves
                    // only index 2 true.
                    selected.clear();
                    for (int i = 0; i < texts.length; i++) {
                        selected.add(false);
                    }
                    selected.set(position, true);
                    adapter.notifyDataSetChanged();

                }
            });


        }
    }

    /**
     * Fills the final screen and wires its three buttons; if the fragment has no view yet, none of
     * them gets a listener.
     */
    private void setFinalText() {
        View view = final_frag.getView();
        if (view != null) {
            final TextView txt = view.getRootView().findViewById(R.id.textView6);
            txt.setText(getFinalText());
            Button play = final_frag.getView().findViewById(R.id.play);
            Button set = final_frag.getView().findViewById(R.id.set);
            Button share = final_frag.getView().findViewById(R.id.share);
            //ACTIONS
            play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playRingtone();
                }
            });
            set.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveRingTone();
                }
            });
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // shares the file that saveRingTone writes, as recycler_adapter shares a saved one
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    // Builds the same path as saveRingTone from the same getFinalText result, so
                    // the name and phrase must not have changed since saving.
                    File file = new File(Environment.getExternalStorageDirectory() + "/My Name Ringtone/" + getFinalText() + ".mp3");
                    shareIntent.setDataAndType(FileProvider.getUriForFile(generatorRingtone.this,
                            "myname.ringtone.maker.app.provider", file), "audio/mp3");
                    // Puts the content URI just set as data into EXTRA_STREAM as well, for
                    // receivers that read the stream extra.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, shareIntent.getData());
                    shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(shareIntent);
                }
            });
        }
    }

    /**
     * On API 23 and up, storage permission is checked first; if it is missing, a request is made
     * and nothing is saved on this tap.
     */
    private void saveRingTone() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (hasPermission()) {
                //permission granted
                //create folder and save url
                File folder = new File(Environment.getExternalStorageDirectory() + "/My Name Ringtone");
                // Creates the folder under the external storage root on first save.
                if (!folder.exists()) {
                    folder.mkdir();
                }

                final File filetosave = new File(folder.getPath() + "/" + getFinalText() + ".mp3");

                // The file is written only after this engine reports SUCCESS, asynchronously, after
                // this method has returned.
                final int engine = engines.size();
                textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        if (status == TextToSpeech.SUCCESS) {
                            // The file is named after the full text, e.g. "abc xyz.mp3"; "tss" is
                            // the utterance id.
                            engines.get(engine).synthesizeToFile(getFinalText(), null, filetosave, "tss");
                            //generate tone and save to desired location
                        }
                    }
                });
                engines.add(textToSpeech);


            } else {
                askStorage();
            }
        }
    }

    private void playRingtone() {
        // Creates a new engine on every tap and speaks on it only after a successful init. On API
        // 23+ a missing storage permission triggers a request instead of speech.
        final int engine = engines.size();
        textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    // The permission check runs inside the callback, so an engine is created and
                    // added even when permission is then missing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (hasPermission()) {
                            //text to speech permission available
                            engines.get(engine).setLanguage(Locale.ENGLISH);
                            engines.get(engine).speak(getFinalText(), TextToSpeech.QUEUE_ADD, null);
                        } else askStorage();
                    } else {
                        //permission not required v<23
                        engines.get(engine).setLanguage(Locale.ENGLISH);
                        engines.get(engine).speak(getFinalText(), TextToSpeech.QUEUE_ADD, null);
                    }
                }
            }
        });
        engines.add(textToSpeech);

    }

    @Override
    protected void onDestroy() {
        // Shuts down every engine from play and save, including any whose init never succeeded.
        for (TextToSpeech engine : engines)
            engine.shutdown();
        super.onDestroy();
    }

    /**
     * Example: "abc " plus "xyz" gives "abc xyz". This string is the spoken text, the file name
     * and the share path alike.
     */
    private String getFinalText() {
        return nameTxt + listTxt;
    }


    private void askStorage() {
        // 999 is the request code for this storage request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 999);

    }

    /**
     * Used only on API 23+ paths, since checkSelfPermission on an activity exists only from that
     * level.
     */
    private boolean hasPermission() {
        return (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED);
    }

}
