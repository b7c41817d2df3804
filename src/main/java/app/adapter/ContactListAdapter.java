/*
 * A list adapter for phone contacts that shows each contact's name and number and shares both as
 * text through MobileContactListActivity.instance when a row or its button is tapped. Two list
 * references are kept: allContacts is the full source and contacts is what the list currently
 * shows, and both start as the same list object. The nested ContactFilter builds a new list from
 * allContacts, and publishResults swaps it into contacts before refreshing. Rows reuse inflated
 * views through a ContactViewHolder stored as each view's tag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allactivity.MobileContactListActivity;
import model.ContactItem;

import java.util.ArrayList;
import java.util.List;

public class ContactListAdapter extends BaseAdapter implements Filterable {

    private LayoutInflater inflater;
    /**
     * Created once with the adapter, so every getFilter call returns this same instance.
     */
    private ContactFilter contactFilter = new ContactFilter();
    /**
     * Filtering only ever replaces contacts; getCount, getItem and getView all read contacts,
     * while allContacts stays the unfiltered source.
     */
    public List<ContactItem> allContacts = null, contacts;
    Context context;
    View currentView;

    public ContactListAdapter(Context context, List<ContactItem> contacts) {
        super();

        this.context = context;
        this.contacts = contacts;

        // Both fields point at the same list here, so until a filter publishes, the adapter shows
        // every contact.
        allContacts = contacts;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public ContactItem getItem(int i) {
        return contacts.get(i);
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Filter getFilter() {
        return contactFilter;
    }

    @Override
    public long getItemId(int i) {
        // The id is the position in the current, possibly filtered, list, so the same contact can
        // get a different id after filtering.
        return i;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // currentView is a field shared across calls and holds the row being bound; both click
        // listeners below are attached through it.
        this.currentView = convertView;
        ContactViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ContactViewHolder();
            this.currentView = inflater.inflate(R.layout.item_mobile_contact, null);
            viewHolder.nameText = this.currentView.findViewById(R.id.textView1);
            viewHolder.numberText = this.currentView.findViewById(R.id.textView2);
            viewHolder.actionButton = this.currentView.findViewById(R.id.imageButton1);
            // The holder is stored as the tag so a recycled convertView skips the findViewById
            // lookups.
            this.currentView.setTag(viewHolder);
        } else {
            viewHolder = (ContactViewHolder) convertView.getTag();
        }

        // Captured as final so this bind's listeners share this contact; a recycled row gets new
        // listeners on its next bind.
        final ContactItem contact = contacts.get(position);

        viewHolder.nameText.setText(contact.getName());
        viewHolder.numberText.setText(contact.getNumber());

        // Tapping anywhere on the row shares the same details as the button; the two texts differ
        // only in the space after each colon.
        this.currentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobileContactListActivity.instance.shareText("Name: " + contact.getName() + "\nContact Number: " + contact.getNumber());
                notifyDataSetChanged();
            }
        });

        viewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobileContactListActivity.instance.shareText("Name:" + contact.getName() + "\nContact Number:" + contact.getNumber());
                notifyDataSetChanged();
            }
        });

        return this.currentView;
    }

    class ContactViewHolder {
        TextView nameText, numberText;
        ImageButton actionButton;
    }

    // Keeps the contacts whose name starts with the typed text
    class ContactFilter extends Filter {
        private ContactFilter() {}

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            // Lowercased with the default locale. An empty query matches every name, because
            // startsWith("") is true.
            String query = constraint.toString().toLowerCase();
            FilterResults filterResults = new FilterResults();
            // Any exception in the loop, such as a null name, is swallowed, which leaves values
            // null and count 0.
            try {
                List<ContactItem> sourceList = allContacts;
                int count = sourceList.size();
                final ArrayList<ContactItem> nlist = new ArrayList<ContactItem>(count);

                String name = "";
                for (int i = 0; i < count; i++) {
                    name = sourceList.get(i).getName();
                    if (name.toLowerCase().startsWith(query)) {
                        // Each match is copied into a new ContactItem, so the filtered list never
                        // holds the source objects.
                        nlist.add(new ContactItem(name, sourceList.get(i).getNumber(), sourceList.get(i).getImageUri()));
                    }
                }
                filterResults.values = nlist;
                filterResults.count = nlist.size();
            } catch (Exception e) {

            }
            return filterResults;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            try {
                // When values is null because filtering failed, contacts keeps its previous list,
                // but the list still refreshes.
                if (results.values != null) {
                    contacts = (ArrayList<ContactItem>) results.values;
                }
                ContactListAdapter.this.notifyDataSetChanged();
            } catch (Exception e) {

            }
        }
    }
}
