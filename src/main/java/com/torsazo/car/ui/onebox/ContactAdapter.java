/*
 * Supplies the rows for the SMS card's contact list: each row shows a ContactBean's display name
 * and phone number beside the same send icon, and each item id is the bean's contactId. A null
 * list gives zero rows.
 */
package com.torsazo.car.ui.onebox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.car.R;
import com.torsazo.car.core.entity.bean.ContactBean;

import java.util.ArrayList;

class ContactAdapter extends BaseAdapter {
    ArrayList<ContactBean> contacts;
    LayoutInflater inflater;
    final SmsTwoCard card;

    /**
     * Keeps the list reference it is given, so later changes to that list reach getCount once the
     * list view redraws.
     */
    public ContactAdapter(SmsTwoCard card, Context context, ArrayList contacts) {
        this.card = card;
        this.contacts = contacts;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return contacts == null ? 0 : this.contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return this.contacts == null ? Integer.valueOf(0) : this.contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return contacts == null ? 0 : this.contacts.get(position).contactId;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as is and only the first use inflates; with a null parent the
        // layout's root parameters are not applied until the list attaches the row.
        if (view == null)
            view = inflater.inflate(R.layout.list_contact_normal, null, false);

        ContactBean contact = (ContactBean) getItem(position);
        TextView name = (TextView) view.findViewById(R.id.contact_name);
        name.setText(contact.displayName);

        TextView number = (TextView) view.findViewById(R.id.contact_phone_number);
        number.setText(contact.phoneNum);

        ImageView itemIcon = (ImageView) view.findViewById(R.id.contact_image);
        // Every row gets the same platform send icon, whatever the contact.
        itemIcon.setImageResource(android.R.drawable.ic_menu_send);
        return view;
    }
}
