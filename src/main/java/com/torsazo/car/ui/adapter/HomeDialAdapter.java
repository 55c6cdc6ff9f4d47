/*
 * Shows ContactBean entries as numbered rows with a call button, and dials the row's number when
 * that button is tapped. getView reuses recycled rows through a ViewHolder kept in the view's tag.
 * CallLogBean entries show name, date and a type icon, while plain contacts show display name and
 * phone number. A new click listener is bound on each getView call, so the button dials the entry
 * the row currently shows.
 */
package com.torsazo.car.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.ImageView;

import com.torsazo.car.R;
import com.torsazo.car.core.entity.bean.CallLogBean;
import com.torsazo.car.core.entity.bean.ContactBean;

import java.util.List;

public class HomeDialAdapter extends BaseAdapter {
    private List<ContactBean> list;
    private LayoutInflater inflater;
    Context ctx;

    /**
     * The list is kept by reference, so changes made to it by the caller appear after
     * notifyDataSetChanged.
     */
    public HomeDialAdapter(Context context, List<ContactBean> list) {
        ctx = context;
        this.list = list;
        inflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // Views are inflated and looked up only when no recycled view is passed; for a recycled
        // view the holder stored in its tag is read back.
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_dial, null);
            holder = new ViewHolder();
            holder.no = ((TextView) view.findViewById(R.id.item_dial_no));
            holder.name = ((TextView) view.findViewById(R.id.item_dial_name));
            holder.time = (TextView) view.findViewById(R.id.item_dial_time);
            holder.call_btn = (ImageView) view.findViewById(R.id.call_btn);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();

        }
        ContactBean bean = list.get(position);
        if (bean instanceof CallLogBean) {
            CallLogBean callLog = (CallLogBean) bean;
            int type = callLog.getType();
            // Type values 1, 2 and 3 each pick one of three backgrounds; any other value leaves
            // whatever background the recycled button already had.
            switch (type) {
                case 1:
                    holder.call_btn.setBackgroundResource(R.drawable.call_contacts);

                    break;
                case 2:
                    holder.call_btn.setBackgroundResource(R.drawable.call_incoming);

                    break;
                case 3:
                    holder.call_btn.setBackgroundResource(R.drawable.call_outgoing);
                    break;

                default:
                    break;
            }

            // Row numbers are 1-based: position 0 shows 1.
            holder.no.setText((position + 1) + "");
            holder.name.setText(callLog.getName());
            holder.time.setText(callLog.getDate());
        } else {
            holder.no.setText((position + 1) + "");
            holder.name.setText(bean.displayName);
            holder.time.setText(bean.phoneNum);

        }
        addViewListener(holder.call_btn, bean, position);
        return view;
    }

    private void addViewListener(View view, final ContactBean contact, final int position) {

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call directly and needs the CALL_PHONE permission; a null
                // phoneNum is concatenated as the text tel:null.
                Uri uri = Uri.parse("tel:"+contact.phoneNum);
                Intent intent = new Intent(Intent.ACTION_CALL,uri);
                ctx.startActivity(intent);
            }
        });
    }

    static class ViewHolder {
        TextView no;
        TextView time;
        ImageView call_btn;
        TextView name;
    }

}
