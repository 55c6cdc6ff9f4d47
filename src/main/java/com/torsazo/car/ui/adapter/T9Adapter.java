/*
 * Keeps two lists: all, the full set copied in assignment(), and shown, what the list view
 * displays. The filter reads all on a worker thread and publishes a new shown list on the UI
 * thread. getCount, getItem and getView only ever read shown.
 */
package com.torsazo.car.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.torsazo.car.core.entity.bean.ContactBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The dialer's T9 matches: contacts whose name keys (formattedNumber) or number contain the
 * digits typed, in contact order. Until a filter runs, all contacts show.
 */
public class T9Adapter extends BaseAdapter implements Filterable {

    private final Context context;
    private List<ContactBean> all = new ArrayList<ContactBean>();
    private List<ContactBean> shown = new ArrayList<ContactBean>();

    public T9Adapter(Context context) {
        this.context = context;
    }

    public void assignment(List<ContactBean> contacts) {
        // Copied so that later changes to the caller's list do not alter the set the filter
        // searches.
        all = new ArrayList<ContactBean>(contacts);
        // Both fields point to one list until the first filter result replaces shown.
        shown = all;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public ContactBean getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given; rows use the platform's two-line layout, name
        // over number.
        View view = convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_2, parent, false);
        ContactBean contact = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(contact.displayName);
        ((TextView) view.findViewById(android.R.id.text2)).setText(contact.phoneNum);
        return view;
    }

    /**
     * One filter, so a newer request replaces a pending one.
     */
    private final Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence digits) {
            // Takes the reference once. assignment() replaces all rather than changing it, so a
            // run in progress finishes over the list it started with.
            List<ContactBean> source = all;
            List<ContactBean> matches = new ArrayList<ContactBean>();
            // An empty or null query matches every contact whose formattedNumber or phoneNum is
            // non-null, since every string contains "".
            String typed = digits == null ? "" : digits.toString();
            for (ContactBean contact : source) {
                // e.g. typed "426" matches formattedNumber "94264" or any phoneNum containing
                // "426"; matches keep the order of all.
                if (contains(contact.formattedNumber, typed) || contains(contact.phoneNum, typed)) {
                    matches.add(contact);
                }
            }
            FilterResults results = new FilterResults();
            results.values = matches;
            results.count = matches.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence digits, FilterResults results) {
            shown = (List<ContactBean>) results.values;
            notifyDataSetChanged();
        }
    };

    @Override
    public Filter getFilter() {
        return filter;
    }

    private static boolean contains(String text, String typed) {
        return text != null && text.contains(typed);
    }
}
