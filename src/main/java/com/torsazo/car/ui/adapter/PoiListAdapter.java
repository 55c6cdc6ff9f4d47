/*
 * Lists points of interest as numbered rows with navigate and call buttons, and lets a voice
 * command pick a row by POI name through the matching inherited from CustomListAdapter. Callers
 * set the inflater and the item list before the list is drawn. getView binds the name, the
 * distance and the call button's visibility, and stores the row position as each button's tag. The
 * adapter is the click listener for both buttons. Navigate starts route guidance when
 * GeoUtils.isFarApart accepts the start and end locations, and otherwise shows a too-near toast.
 * Call stops speech output and passes MapNavigator a ContactBean built from the POI.
 */
package com.torsazo.car.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torsazo.car.R;
import com.torsazo.car.bean.PoiItem;
import com.torsazo.car.core.entity.bean.ContactBean;
import com.torsazo.car.core.action.MapNavigator;
import com.torsazo.car.core.tts.TtsManager;
import com.torsazo.car.core.util.CollectionUtils;
import com.torsazo.car.core.util.TextFormatter;
import com.torsazo.car.ui.navi.BNaviManager;
import com.torsazo.car.util.GeoUtils;

import java.util.List;

public class PoiListAdapter extends CustomListAdapter implements View.OnClickListener {
    private static final String TAG = "PoiListAdapter";

    private List<PoiItem> list;
    private LayoutInflater mInflater;
    private Activity mAct;

    public PoiListAdapter(Activity act) {
        this.mAct = act;
    }

    /**
     * Must be called before the first getView; with no inflater no row is inflated and the
     * holder's views stay null.
     */
    public void setmInflater(LayoutInflater mInflater) {
        this.mInflater = mInflater;
    }

    /**
     * Replaces the list reference only; the adapter does not notify its observers itself.
     */
    public void setPoiItemList(List<PoiItem> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return CollectionUtils.sizeOf(list);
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
        ViewHolder holder;
        View view = null;
        if (convertView == null) {
            holder = new ViewHolder();
            if (mInflater != null) {
                view = mInflater.inflate(R.layout.item_poi, null);
                holder.num = (TextView) view.findViewById(R.id.tv_poiinfo_title_num);
                holder.info = (TextView) view.findViewById(R.id.tv_poiinfo);
                holder.distance = (TextView) view.findViewById(R.id.tv_poi_distance);
                holder.naviButton = (ImageView) view.findViewById(R.id.imv_poiinfo1);
                // Listeners are set once per inflated row, while the position tags below are
                // refreshed on every bind, so a recycled button reports the row it now shows.
                holder.naviButton.setOnClickListener(this);
                holder.callButton = (ImageView) view.findViewById(R.id.imv_poiinfo2);
                holder.callButton.setOnClickListener(this);
                view.setTag(holder);
            }
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        holder.naviButton.setTag(Integer.valueOf(position));
        holder.callButton.setTag(Integer.valueOf(position));
        holder.item = list.get(position);
        if (holder.item != null) {
            holder.num.setText((position + 1) + "");

            if (TextFormatter.isNonEmpty(holder.item.poiName)) {
                holder.info.setText(holder.item.poiName);
            } else {
                holder.info.setText("");
            }

            if (TextFormatter.isNonEmpty(holder.item.distance)) {
                holder.distance.setText(holder.item.distance);
            } else {
                holder.distance.setText("");
            }

            Log.d(TAG,  "holder.item.tel --> " + holder.item.tel);
            // A null or empty tel hides the call button with INVISIBLE, which unlike GONE keeps
            // its layout space.
            if (TextUtils.isEmpty(holder.item.tel)) {
                holder.callButton.setVisibility(View.INVISIBLE);
            } else {
                holder.callButton.setVisibility(View.VISIBLE);
            }
        }
       

        return view;
    }

    @Override
    protected String getRecognizeStr(int position) {
        // Out-of-range positions return null, which checkIsContains skips; a POI with a null name
        // is skipped the same way.
        if (position >= 0 && position < list.size()) {
            return list.get(position).poiName;
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imv_poiinfo1:
                // The tag is the Integer stored in getView, so this is the position last bound to
                // this button.
                final int naviPosition = (Integer) v.getTag();
                PoiItem item = list.get(naviPosition);
                if (GeoUtils.isFarApart(item.sLocation, item.location)) {
                    BNaviManager.getInstance().launchNavigator(
                            item.sLocation,
                            item.startAddress,
                            item.location,
                            item.endAddress,
                            mAct);
                } else {
                    Toast.makeText(mAct, mAct.getString(R.string.too_near_destination_tip), Toast.LENGTH_SHORT).show();
                }
                Log.d(TAG, "item.sLocation ; item.location --> " + item.sLocation + ";" + item.location);
                break;
            case R.id.imv_poiinfo2:
                int callPosition = (Integer) v.getTag();
                PoiItem callItem = list.get(callPosition);
                // The call is requested through MapNavigator with a ContactBean carrying the POI's
                // phone and name, not through a dial intent.
                ContactBean contact = new ContactBean();
                contact.phoneNum = callItem.tel;
                contact.displayName = callItem.poiName;
                TtsManager.getInstance().stopSpeaking();
                MapNavigator.getInstance().sendCallMessage(contact);
                break;
            default:
                break;
        }
    }

    static final class ViewHolder {
        TextView num;
        TextView info;
        TextView distance;
        ImageView naviButton;
        ImageView callButton;
        PoiItem item;
    }

}
