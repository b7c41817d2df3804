/*
 * List adapter of text templates inside the keyboard; tapping a row commits that text through
 * KeypadKIME.commitSuggestion. allItems is the source and items is what is shown, and both start
 * as the same list. TemplateFilter keeps entries that begin with the typed text, ignoring case in
 * the US locale, and also writes the query into KeyboardSettings.bgImagePath. When nothing
 * matches, it asks the running keyboard service to show its suggestions layout.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.KeyboardSettings;
import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.keyboardservice.KeypadKIME;

import java.util.ArrayList;
import java.util.Locale;

public class TemplateListAdapter extends BaseAdapter implements Filterable {

    private LayoutInflater inflater;
    /**
     * These initial empty lists are replaced by the constructor's argument.
     */
    public ArrayList<String> items = new ArrayList<>();
    ArrayList<String> allItems = new ArrayList<>();
    public TemplateFilter templateFilter;

    public TemplateListAdapter(Context context, ArrayList<String> items) {
        super();
        this.allItems = items;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        templateFilter = new TemplateFilter();
    }

    @Override
    public String getItem(int i) {
        return items.get(i);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        return templateFilter;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;
        TemplateViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new TemplateViewHolder();

            view = inflater.inflate(R.layout.item_alltemplate, null);
            viewHolder.label = view.findViewById(R.id.textView1);
            viewHolder.container = view.findViewById(R.id.llItem);

            view.setTag(viewHolder);

        } else {
            viewHolder = (TemplateViewHolder) convertView.getTag();
        }

        // Reads items, the current filtered list, not allItems.
        viewHolder.label.setText(items.get(position));

        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // getItem runs at tap time, so it reads items as they are when the tap happens.
                KeypadKIME.commitSuggestion(getItem(position));
            }
        });

        return view;
    }

    class TemplateViewHolder {
        TextView label;
        LinearLayout container;
    }

    class TemplateFilter extends Filter {
        private TemplateFilter() {}

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            String query = constraint.toString().toLowerCase(Locale.US);
            // Only one leading space is dropped; " hel" becomes "hel", but "  hel" becomes " hel".
            if (query.startsWith(" ")) {
                query = query.substring(1);
            }
            // The cleaned query is stored in this shared setting on every filter pass.
            KeyboardSettings.bgImagePath = query;
            FilterResults filterResults = new FilterResults();

            final ArrayList<String> nlist = new ArrayList<String>();

            ArrayList<String> sourceList = allItems;
            int count = sourceList.size();
            for (int i = 0; i < count; i++) {
                String name = sourceList.get(i);
                // An empty query matches every template.
                if (name.toLowerCase(Locale.US).startsWith(query)) {
                    nlist.add(name);
                }
            }
            filterResults.values = nlist;
            filterResults.count = nlist.size();

            return filterResults;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // performFiltering here always sets values, so items is replaced on every publish.
            items = (ArrayList<String>) results.values;

            if (items.size() == 0) {
                ((KeypadKIME) KeypadKIME.serviceInstance).showSuggestionsLayout();
            }

            // The list refreshes whether or not anything matched.
            TemplateListAdapter.this.notifyDataSetChanged();
        }
    }
}
