/*
 * Lists clipboard strings as rows in the keyboard. Each getView inflates a new row, shows the
 * string and attaches two listeners. The delete icon removes that entry from the backing list and
 * refreshes the adapter. Tapping the text passes the string to commitText3 of the hosting
 * KeypadKIME, so the context must be that service.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.keyboardservice.KeypadKIME;

import java.util.ArrayList;

public class ClipboardAdapter extends BaseAdapter {
   ArrayList<String> clipboardItems = new ArrayList<>();
   Context context;
   LayoutInflater inflater;

    public ClipboardAdapter(Context context, ArrayList<String> cliplist) {
        this.context = context;
        this.clipboardItems = cliplist;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces the backing list by reference, so later changes the caller makes to that list show
     * up after the next refresh.
     */
    public void setItems(ArrayList<String> cliplist) {
        clipboardItems = cliplist;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return clipboardItems.size();
    }

    @Override
    public Object getItem(int location) {
        return clipboardItems.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView( final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is not reused.
        View view = inflater.inflate(R.layout.item_clipboard_data, null);




        TextView textView = view.findViewById(R.id.clip_txt);
        ImageView imgDelete = view.findViewById(R.id.img_del);
        textView.setText(clipboardItems.get(position));
        imgDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Removal changes the shared list itself, and the refresh rebinds rows with
                // shifted positions. The empty catch swallows a failing removal, such as an index
                // that no longer exists.
                try {
                    clipboardItems.remove(position);
                    notifyDataSetChanged();
                } catch (Exception e) {
                }
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((KeypadKIME) context).commitText3(clipboardItems.get(position));
            }
        });
        return view;
    }
}
