/*
 * Shows sound category names as a row of tabs and scrolls its own RecyclerView to a tab when that
 * tab is tapped. The RecyclerView is captured when the adapter is attached, and every holder's
 * click handler uses that reference. Each tab shows a separator except the last. select and
 * deselect switch a tab's title between white and grey.
 */
package app.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rensabex.artfontskeyboard.R;

import java.util.ArrayList;

import model.SoundCategory;

public class TabTitleAdapter extends RecyclerView.Adapter<TabTitleAdapter.TabTitleViewHolder> {
    private ArrayList<SoundCategory> items;
    /**
     * Set in onAttachedToRecyclerView, so it is null until the adapter is attached.
     */
    public RecyclerView recyclerView;

    public TabTitleAdapter(ArrayList<SoundCategory> items) {
        this.items = items;
    }

    public class TabTitleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;
        public View indicator;

        public TabTitleViewHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.txt_tab_title);
            this.indicator = itemView.findViewById(R.id.title_view);
            itemView.findViewById(R.id.container).setOnClickListener(this);
        }

        public void select() {
            // -1 is the ARGB int for opaque white.
            this.title.setTextColor(-1);
        }

        public void deselect() {
            this.title.setTextColor(Color.parseColor("#a1a1a1"));
        }

        public void onClick(View v) {
            // The position is NO_POSITION while the holder is being removed or the data is
            // changing, so taps at such moments are ignored.
            if (getAdapterPosition() != RecyclerView.NO_POSITION)
                recyclerView.smoothScrollToPosition(getAdapterPosition());
        }
    }

    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    public void onBindViewHolder(TabTitleViewHolder myViewHolder, int i) {
        myViewHolder.title.setText(((SoundCategory) this.items.get(i)).getName());
        // The separator is hidden after the last tab
        myViewHolder.indicator.setVisibility(i == this.items.size() - 1 ? View.GONE : View.VISIBLE);
    }

    public int getItemCount() {
        return items.size();
    }

    public TabTitleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new TabTitleViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_createtab_title, viewGroup, false));
    }
}
