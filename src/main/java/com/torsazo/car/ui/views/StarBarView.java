/*
 * Shows a five-star rating from five image views, where the level counts half stars from 0 to 10.
 * The two-argument constructor inflates the star_bar layout and looks up the five images;
 * setStarBarLevel then sets each one to a none, half or full drawable.
 */
package com.torsazo.car.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torsazo.car.R;

public class StarBarView extends LinearLayout {

	/**
	 * First to fifth star, in the order setStarBarLevel fills them.
	 */
	private ImageView bar_star1, bar_star2, bar_star3, bar_star4, bar_star5;

	public StarBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating into this makes the star images children of the bar, so the findViewById calls
		// below can reach them.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.star_bar, this);
		bar_star1 = (ImageView) findViewById(R.id.iv_bar_star1);
		bar_star2 = (ImageView) findViewById(R.id.iv_bar_star2);
		bar_star3 = (ImageView) findViewById(R.id.iv_bar_star3);
		bar_star4 = (ImageView) findViewById(R.id.iv_bar_star4);
		bar_star5 = (ImageView) findViewById(R.id.iv_bar_star5);

	}

	/**
	 * Does not inflate star_bar, so the star fields are assigned only by the other constructor.
	 */
	public StarBarView(Context context) {
		super(context);
	}

	public void setStarBarLevel(int level) {
		// Levels outside 0 to 10 change nothing and keep the stars as they were.
		if (!(level >= 0 && level <= 10)) {
			return;
		}
		// Star k is full when level is at least 2k, half when level is 2k - 1, and empty
		// otherwise. Every case sets all five images, so nothing from an earlier level stays.
		// Example: level 7 gives three full stars, a half fourth star and an empty fifth.
		switch (level) {
		// Zero shows five empty stars.
		case 0:
			bar_star1.setImageResource(R.drawable.ic_card_rating_none);
			bar_star2.setImageResource(R.drawable.ic_card_rating_none);
			bar_star3.setImageResource(R.drawable.ic_card_rating_none);
			bar_star4.setImageResource(R.drawable.ic_card_rating_none);
			bar_star5.setImageResource(R.drawable.ic_card_rating_none);
			break;
		// Odd levels end on a half star: level 1 is half of the first star.
		case 1:
			bar_star1.setImageResource(R.drawable.ic_card_rating_half);
			bar_star2.setImageResource(R.drawable.ic_card_rating_none);
			bar_star3.setImageResource(R.drawable.ic_card_rating_none);
			bar_star4.setImageResource(R.drawable.ic_card_rating_none);
			bar_star5.setImageResource(R.drawable.ic_card_rating_none);
			break;
		case 2:
			bar_star1.setImageResource(R.drawable.ic_card_rating_full);
			bar_star2.setImageResource(R.drawable.ic_card_rating_none);
			bar_star3.setImageResource(R.drawable.ic_card_rating_none);
			bar_star4.setImageResource(R.drawable.ic_card_rating_none);
			bar_star5.setImageResource(R.drawable.ic_card_rating_none);
			break;
		case 3:
			bar_star1.setImageResource(R.drawable.ic_card_rating_full);
			bar_star2.setImageResource(R.drawable.ic_card_rating_half);
			bar_star3.setImageResource(R.drawable.ic_card_rating_none);
			bar_star4.setImageResource(R.drawable.ic_card_rating_none);
			bar_star5.setImageResource(R.drawable.ic_card_rating_none);
			break;
		// Even levels show level / 2 full stars; four gives two.
		case 4:
			bar_star1.setImageResource(R.drawable.ic_card_rating_full);
			bar_star2.setImageResource(R.drawable.ic_card_rating_full);
			bar_star3.setImageResource(R.drawable.ic_card_rating_none);
			bar_star4.setImageResource(R.drawable.ic_card_rating_none);
			bar_star5.setImageResource(R.drawable.ic_card_rating_none);
			break;
		// Five is two and a half stars.
		case 5:

			bar_star1.setImageResource(R.drawable.ic_card_rating_full);
			bar_star2.setImageResource(R.drawable.ic_card_rating_full);
			bar_star3.setImageResource(R.drawable.ic_card_rating_half);
			bar_star4.setImageResource(R.drawable.ic_card_rating_none);
			bar_star5.setImageResource(R.drawable.ic_card_rating_none);
			break;
		case 6:

			bar_star1.setImageResource(R.drawable.ic_card_rating_full);
			bar_star2.setImageResource(R.drawable.ic_card_rating_full);
			bar_star3.setImageResource(R.drawable.ic_card_rating_full);
			bar_star4.setImageResource(R.drawable.ic_card_rating_none);
			bar_star5.setImageResource(R.drawable.ic_card_rating_none);
			break;
		case 7:

			bar_star1.setImageResource(R.drawable.ic_card_rating_full);
			bar_star2.setImageResource(R.drawable.ic_card_rating_full);
			bar_star3.setImageResource(R.drawable.ic_card_rating_full);
			bar_star4.setImageResource(R.drawable.ic_card_rating_half);
			bar_star5.setImageResource(R.drawable.ic_card_rating_none);
			break;
		case 8:

			bar_star1.setImageResource(R.drawable.ic_card_rating_full);
			bar_star2.setImageResource(R.drawable.ic_card_rating_full);
			bar_star3.setImageResource(R.drawable.ic_card_rating_full);
			bar_star4.setImageResource(R.drawable.ic_card_rating_full);
			bar_star5.setImageResource(R.drawable.ic_card_rating_none);
			break;
		case 9:

			bar_star1.setImageResource(R.drawable.ic_card_rating_full);
			bar_star2.setImageResource(R.drawable.ic_card_rating_full);
			bar_star3.setImageResource(R.drawable.ic_card_rating_full);
			bar_star4.setImageResource(R.drawable.ic_card_rating_full);
			bar_star5.setImageResource(R.drawable.ic_card_rating_half);
			break;
		// Ten, the top level, fills all five stars.
		case 10:

			bar_star1.setImageResource(R.drawable.ic_card_rating_full);
			bar_star2.setImageResource(R.drawable.ic_card_rating_full);
			bar_star3.setImageResource(R.drawable.ic_card_rating_full);
			bar_star4.setImageResource(R.drawable.ic_card_rating_full);
			bar_star5.setImageResource(R.drawable.ic_card_rating_full);
			break;
		}
	}

}
