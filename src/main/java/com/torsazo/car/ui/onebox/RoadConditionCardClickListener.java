/*
 * Opens RoadConditionDetailActivity with the card's answer serialized as JSON when the card's
 * detail area is clicked or a detail voice command performs that click.
 */
package com.torsazo.car.ui.onebox;

import android.content.Intent;
import android.view.View;

import com.torsazo.car.R;
import com.torsazo.car.core.util.GsonUtils;
import com.torsazo.car.ui.activity.roadcondition.RoadConditionDetailActivity;

class RoadConditionCardClickListener implements View.OnClickListener {

	final RoadConditionCard card;

	RoadConditionCardClickListener(RoadConditionCard roadConditionCard) {
		card = roadConditionCard;
	}

	public void onClick(View v) {
		// With no answer nothing happens; otherwise the card's activity stays open under the
		// detail page, with the roll-up transition.
		if (card.answer != null) {
			final Intent intent = new Intent();
			intent.setClass(card.activity, RoadConditionDetailActivity.class);
			intent.putExtra("answerJson", GsonUtils.toJson(card.answer));
			card.activity.startActivity(intent);
			card.activity.overridePendingTransition(R.anim.roll_up, R.anim.bottom_out);
		}
	}
}
