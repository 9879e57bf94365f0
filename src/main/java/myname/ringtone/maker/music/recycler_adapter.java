/*
 * Lists saved ringtone files by name in a RecyclerView. Tapping a name opens a dialog to set that
 * file as the default ringtone or share it; tapping play speaks the name without its extension.
 * One TextToSpeech field serves every row, and each play tap shuts down the previous engine first.
 */
package myname.ringtone.maker.music;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

public class recycler_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<File> list;
    /**
     * Used for inflating, dialogs, speech, content access and starting activities.
     */
    private Context context;
    private TextToSpeech textToSpeech;

    public recycler_adapter(ArrayList<File> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new hold(LayoutInflater.from(context).inflate(R.layout.reccler_ittem, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        hold itemHolder = (hold) holder;
        // The label shows the full file name, extension included.
        itemHolder.textView.setText(list.get(position).getName());
        String name = list.get(position).getName();
        // Drops the last four characters, e.g. "abc xyz.mp3" becomes "abc xyz"; names shorter than
        // four characters throw.
        final String txt = name.substring(0, name.length() - 4);

        itemHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's current position at click time, not the position it was bound
                // at.
                showDialog(list.get(holder.getAdapterPosition()));
            }
        });
        itemHolder.play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new engine per tap, after the previous one is shut down. It speaks once init
                // succeeds.
                if (textToSpeech != null)
                    textToSpeech.shutdown();
                textToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        if (status == TextToSpeech.SUCCESS)
                            textToSpeech.speak(txt, TextToSpeech.QUEUE_ADD, null);
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the name text and play icon looked up once per row view.
     */
    private class hold extends RecyclerView.ViewHolder {
        private TextView textView;
        private ImageView play;

        public hold(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView3);
            play = itemView.findViewById(R.id.play);
        }
    }

    /**
     * Builds a dialog whose set and share actions act on the given file; every action closes it
     * afterwards.
     */
    private void showDialog(final File ringtonefile) {
        final Dialog dialog = new Dialog(context);

        LinearLayout linearLayout = new LinearLayout(context);

        // this is layout id that i have created
        // with button and textviews
        View view = LayoutInflater.from(context).inflate(R.layout.pop_set_dialog, linearLayout);

        // setting view to dialog
        dialog.setContentView(view);

        // now we have to find id as we used in pop_set_dialog.xml
        Button set = view.findViewById(R.id.set);
        Button share = view.findViewById(R.id.share);
        TextView dismiss = view.findViewById(R.id.dismiss);
        dialog.show();
        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                set(ringtonefile);
                dialog.cancel();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareRingtone(ringtonefile);
                dialog.cancel();
            }
        });
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

    }

    private void shareRingtone(File file) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);

            // The authority must match the FileProvider declared for the app. Otherwise
            // getUriForFile throws, and the catch below shows an error.
            Uri ringtoneUri = FileProvider.getUriForFile(context,
                    "myname.ringtone.maker.app.provider",
                    file);

            // The read-grant flag lets the receiving app open the provider URI.
            shareIntent.setDataAndType(ringtoneUri, "audio/mp3");
            shareIntent.putExtra(Intent.EXTRA_STREAM, ringtoneUri);
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(shareIntent);
        } catch (Exception e) {
            Toast.makeText(context, "error sharing ringtone", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Adds a MediaStore entry for the file marked as a ringtone, then makes it the default
     * ringtone; a missing file only shows an error.
     */
    private void set(File file) {
        // set as ringtone
        if (file.exists()) {

            ContentResolver contentResolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            // Every entry gets the same fixed title, not the file's name.
            values.put(MediaStore.MediaColumns.TITLE, "Demo ringtone");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.MediaColumns.SIZE, file.length());
            values.put(MediaStore.Audio.Media.ARTIST, context.getString(R.string.app_name));
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

            try {
                // Picks the internal or external audio table by the file's path.
                Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
                Uri newUri = contentResolver.insert(uri, values);
                // Needs the WRITE_SETTINGS grant. A SecurityException lands in the catch, which
                // shows an error.
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);
                Toast.makeText(context, "Ringtone has been set", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(context, "error setting ringtone", Toast.LENGTH_SHORT).show();
            }
        } else
            Toast.makeText(context, "error setting ringtone", Toast.LENGTH_SHORT).show();


    }
}
