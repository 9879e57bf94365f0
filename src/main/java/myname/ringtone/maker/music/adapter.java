package myname.ringtone.maker.music;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;

/**
 * Shows each text of the list and checks the one whose flag in selected is true. generatorRingtone
 * refills selected and calls notifyDataSetChanged when another text is tapped.
 */
public class adapter extends BaseAdapter {
    private ArrayList<String> texts;
    private Context context;
    private ArrayList<Boolean> selected;

    public adapter(ArrayList<String> texts, Context context, ArrayList<Boolean> selected) {
        this.texts = texts;
        this.context = context;
        this.selected = selected;
    }

    @Override
    public int getCount() {
        return texts.size();
    }

    @Override
    public Object getItem(int position) {
        return texts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        CheckedTextView text = (CheckedTextView) convertView;
        text.setText(texts.get(position));
        text.setChecked(selected.get(position));
        return text;
    }
}
