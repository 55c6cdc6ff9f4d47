/*
 * Opens PoiDetailActivity for a tapped row of a PoiTwoListCard, passing the card's whole answer as
 * JSON, a speech flag and the row's body index.
 */
package com.torsazo.car.ui.onebox;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torsazo.car.core.util.GsonUtils;
import com.torsazo.car.ui.activity.poi.PoiDetailActivity;

class PoiTwoListCardItemClickListener implements AdapterView.OnItemClickListener {

	final PoiTwoListCard card;

	PoiTwoListCardItemClickListener(PoiTwoListCard poiListCard) {
		card = poiListCard;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(card.activity, PoiDetailActivity.class);
        intent.putExtra("answerJson", GsonUtils.toJson(card.answer));
        intent.putExtra("needtts", true);
        // The row position goes through bodyIndexes because rows for unparsed body items are
        // absent. No transition is set, and the card's activity stays open.
        intent.putExtra("listIndex", card.bodyIndexes.get(position));
        card.activity.startActivity(intent);
	}
}
