/*
 * Singleton that maps a backend answer's header type to the card held in slot 0 of an array the
 * caller owns. A card is replaced only when a different class is needed, and the old card gets
 * onDestroy first. Both createOneboxCard overloads return 1 when they replaced the card, 2 when
 * they kept it, and 0 when the type is not supported. isSupport and getAnswer decide which
 * answer's type is read.
 */
package com.torsazo.car.ui.onebox;

import android.util.Log;

import com.torsazo.car.core.cons.OneboxType;
import com.torsazo.car.core.entity.be.Answer;
import com.torsazo.car.core.entity.be.BEResponse;
import com.torsazo.car.core.util.CollectionUtils;

import java.util.Locale;

public class OneboxCardsManager {

	private static OneboxCardsManager instance;

	/**
	 * Lazily created on first call, without synchronization.
	 */
	public static OneboxCardsManager getInstance() {
		if (instance == null) {
			instance = new OneboxCardsManager();
		}
		return instance;
	}

	/**
	 * Check the type to see whether support
	 */
	public boolean isSupport(BEResponse beResponse) {
		boolean isSupport = false;
		// valueOf throws on a type not in OneboxType; the catch turns that into false. Locale.ROOT
		// upper-casing makes "map_two" match MAP_TWO whatever the device locale.
		try {
			Answer answer = getAnswer(beResponse);
			if (answer != null) {
				Log.d("tony", "type " + answer.header.type);
				OneboxType type = OneboxType.valueOf(answer.header.type
						.toUpperCase(Locale.ROOT));
				Log.d("tony", "type " + type);
				switch (type) {
				case SPECIAL_ONE:
				case POI_ONE:
				case POI_TWO:
				case TRAFFIC_SIX:
				case MUSIC_ONE:
				case POI_THREE:
				case MAP_TWO:
				case MAP_THREE:
				case TRAFFIC_FOUR:
					isSupport = true;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSupport;
	}

	/**
	 * 通过myLoc的地址来判断
	 * 
	 * @return result: 2 no change; 1 change, 0 unknow
	 */
	public int createOneboxCard(String oneBoxCardType, String myLoc, IOneboxCard[] cards) {
		// Only the exact strings "MAP_TWO" and "TRAFFIC_FOUR" are recognized, and the location
		// string reaches the new card's constructor. An existing card of the right class is kept
		// with its old location, and 2 is returned.
		int result = 2;
		if (oneBoxCardType.equals("MAP_TWO")) {
			if (cards[0] == null || (!(cards[0] instanceof NavigationCard))) {
				if (cards[0] != null) {
					cards[0].onDestroy();
					cards[0] = null;
				}
				cards[0] = new NavigationCard(myLoc);
				result = 1;
			}
		} else if(oneBoxCardType.equals("TRAFFIC_FOUR")){
			if (cards[0] == null || (!(cards[0] instanceof RoadConditionCard))) {
				if (cards[0] != null) {
					cards[0].onDestroy();
					cards[0] = null;
				}
				cards[0] = new RoadConditionCard(myLoc);
				result = 1;
			}
		} else {
			result = 0;
		}
		return result;
	
	}
	/**
	 * Get the specific card for answer
	 * 
	 * @return result: 2 no change; 1 change, 0 unknow
	 */
	public int createOneboxCard(Answer answer, IOneboxCard[] cards) {
		// Set to 2 inside the try, so any exception, including an unknown type, yields 0.
		int result = 0;
		try {
			result = 2;
			OneboxType type = OneboxType.valueOf(answer.header.type
					.toUpperCase(Locale.ROOT));
			switch (type) {
			case SPECIAL_ONE:
				if (!(cards[0] != null && cards[0] instanceof WeatherCard)) {
					if (cards[0] != null) {
						cards[0].onDestroy();
						cards[0] = null;
					}
					cards[0] = new WeatherCard();
					result = 1;
				}
				break;
			case POI_ONE:
				if (!(cards[0] != null && cards[0] instanceof PoiListCard)) {
					if (cards[0] != null) {
						cards[0].onDestroy();
						cards[0] = null;
					}
					cards[0] = new PoiListCard();
					result = 1;
				}
				break;
			case POI_TWO:
				// POI_TWO gets a card only for the "public.hotel" task; other tasks return 0 and
				// leave the existing card in place.
				String task = answer.header.task;
				if ("public.hotel".equals(task)) {
					if (!(cards[0] != null && cards[0] instanceof PoiTwoListCard)) {
						if (cards[0] != null) {
							cards[0].onDestroy();
							cards[0] = null;
						}
						cards[0] = new PoiTwoListCard();
						result = 1;
					}
				} else {
					result = 0;
				}
				break;
			case TRAFFIC_SIX:
				if (!(cards[0] != null && cards[0] instanceof SubwaySixCard)) {
					if (cards[0] != null) {
						cards[0].onDestroy();
						cards[0] = null;
					}
					cards[0] = new SubwaySixCard();
					result = 1;
				}
				break;
			case MUSIC_ONE:
				if (!(cards[0] != null && cards[0] instanceof MusicListOneboxCard)) {
					if (cards[0] != null) {
						cards[0].onDestroy();
						cards[0] = null;
					}
					cards[0] = new MusicListOneboxCard();
					result = 1;
				}
				break;
			case POI_THREE:
				if (!(cards[0] != null && cards[0] instanceof MovieListOneboxCard)) {
					if (cards[0] != null) {
						cards[0].onDestroy();
						cards[0] = null;
					}
					cards[0] = new MovieListOneboxCard();
					result = 1;
				}
				break;

			case MAP_TWO:
				if (!(cards[0] != null && cards[0] instanceof NavigationCard)) {
					if (cards[0] != null) {
						cards[0].onDestroy();
						cards[0] = null;
					}
					// The no-argument constructor leaves myLoc null, so NavigationCard takes its
					// voice-data path.
					cards[0] = new NavigationCard();
					result = 1;
				}
				break;

			case MAP_THREE:
				if (!(cards[0] != null && cards[0] instanceof WhereIAmCard)) {
					if (cards[0] != null) {
						cards[0].onDestroy();
						cards[0] = null;
					}
					cards[0] = new WhereIAmCard();
					result = 1;
				}
				break;
			case TRAFFIC_FOUR:
				if (!(cards[0] != null && cards[0] instanceof RoadConditionCard)) {
					if (cards[0] != null) {
						cards[0].onDestroy();
						cards[0] = null;
					}
					cards[0] = new RoadConditionCard();
					result = 1;
				}
				break;
			default:
				result = 0;
			}
		} catch (Exception e) {
			result = 0;
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Get the answer, if the top result is not what we need, find the relevant
	 */
	public Answer getAnswer(BEResponse beResponse) {
		// Takes the first content item's direct answer. When that answer's task is
		// "public.weather" and its type is not "special_one", the first relevant answer is used
		// instead if one exists; for example, a weather task of type map_two yields
		// relevant.get(0).
		Answer result = null;
		if (beResponse != null && CollectionUtils.isNotEmpty(beResponse.content)) {
			result = beResponse.content.get(0).direct;
			if (result != null && "public.weather".equals(result.header.task)) {
				if (CollectionUtils.isNotEmpty(beResponse.content.get(0).relevant)) {
					if (!"special_one".equals(beResponse.content.get(0).direct.header.type)) {
						result = beResponse.content.get(0).relevant.get(0);
					}
				}
			}
		}
		return result;
	}
}
