/*
 * Lists saved text-art strings in a tab of the keyboard and inserts the tapped one into the text
 * field being edited. Each bind sets the string, shows an edit button only when editable is -1,
 * and wires two listeners that capture the bind-time position. The text listener casts
 * KeypadKIME.serviceInstance to KeypadKIME and calls commitText2 with the string. The edit
 * listener opens AddCustomArtEmotiActivity in edit mode for that index. Any exception while
 * binding is logged at verbose level and leaves the row partly bound.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allactivity.AddCustomArtEmotiActivity;
import com.rensabex.artfontskeyboard.allview.MyEmojiTextView;
import com.rensabex.artfontskeyboard.keyboardservice.KeypadKIME;

import java.util.List;

public class EmojiTabAdapter extends RecyclerView.Adapter<EmojiTabAdapter.EmojiTabViewHolder> {
    List<String> items;
    private Context context;
    /**
     * -1 turns on the edit button for every row; any other value hides it.
     */
    int editable;

    public EmojiTabAdapter(Context context, List<String> items, int editable) {

        this.context = context;
        this.items = items;
        this.editable = editable;
    }

    @Override
    public void onBindViewHolder(EmojiTabViewHolder holder, final int position) {
        try {
            holder.textView.setText(this.items.get(position));
            // The visibility is set in both branches because a recycled row keeps whatever state
            // it had from its last bind.
            if (this.editable == -1) {
                holder.editButton.setVisibility(View.VISIBLE);
            } else {
                holder.editButton.setVisibility(View.GONE);
            }
            holder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressLint({"WrongConstant"})
                public void onClick(View view) {
                    Intent intent = new Intent(EmojiTabAdapter.this.context, AddCustomArtEmotiActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when the context is not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("from_custom", "art");
                    intent.putExtra("mode", "edit");
                    // "editpos" is the index into items at bind time, so the editor receives the
                    // same index the row showed.
                    intent.putExtra("editpos", position);
                    EmojiTabAdapter.this.context.startActivity(intent);
                }
            });
            // A tap sends this row's string to the keyboard service; the service instance must be
            // set before any row is tapped.
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((KeypadKIME) KeypadKIME.serviceInstance).commitText2(EmojiTabAdapter.this.items.get(position).toString());
                }
            });
        } catch (Exception e) {
            Log.v("Exception : ", e.getMessage());
        }
    }

    @Override
    public EmojiTabViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new EmojiTabViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_emojiart_tab, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public class EmojiTabViewHolder extends RecyclerView.ViewHolder {
        ImageView editButton;
        MyEmojiTextView textView;


        public EmojiTabViewHolder(View view) {
            super(view);
            this.editButton = view.findViewById(R.id.iv_edit);
            this.textView = view.findViewById(R.id.txt_emojiart);
        }
    }
}
