/*
 * Checks the answer-list classes on their own. It covers MusicPlaylist's cursor and how RouteList,
 * PoiList, InfoList, ListCardList and TrafficList read an Answer built in code. It also checks how
 * they map a position to a button state code and clamp an index. The answer helper makes one item
 * per phone argument.
 */
package com.torsazo.car.ford.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.torsazo.car.core.entity.be.Answer;
import com.torsazo.car.core.entity.be.AnswerItem;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnswerListsTest {

    private static Answer answer(String type, String... phones) {
        Answer answer = new Answer();
        answer.header.type = type;
        for (String phone : phones) {
            AnswerItem item = new AnswerItem();
            item.action.phone = phone;
            // Every item gets the same five values, from which PoiList takes the price 12 out of
            // 12 元; the weather test swaps them for its own, since weather is read by position.
            item.content = Arrays.asList("12 元", "a", "b", "300", "x");
            answer.body.add(item);
        }
        return answer;
    }

    @Test
    public void playlistCursorWrapsAndFollowsTheCurrentTrack() {
        MusicPlaylist list = new MusicPlaylist("l");
        MusicTrack[] tracks = new MusicTrack[3];
        for (int i = 0; i < 3; i++) {
            tracks[i] = new MusicTrack("t" + i, null, "", null, "p" + i);
            list.add(tracks[i]);
        }
        // On a fresh list, previous wraps to the last track and makes it current, and next then
        // wraps to the first.
        assertSame(tracks[2], list.previous());
        assertSame(tracks[2], list.getCurrentTrack());
        assertSame(tracks[0], list.next());
        assertSame(tracks[1], list.next());
        // Indexes outside 0 to size-1 give null rather than throwing.
        assertNull(list.getTrack(3));
        assertNull(list.getTrack(-1));
        MusicPlaylist current = new MusicPlaylist("c");
        // index is 2 before addAll, yet afterwards the track at index is the first, so addAll
        // leaves index at 0.
        current.index = 2;
        current.addAll(list);
        assertSame(tracks[0], current.getTrack(current.index));
        assertEquals(3, current.size());
        current.next();
        current.next();
        current.clear();
        // After clear, the one track added is the current one.
        current.add(tracks[1]);
        assertSame(tracks[1], current.getCurrentTrack());
    }

    @Test
    public void weatherItemWithFewerThanNineValuesIsKept() {
        Answer answer = answer("SPECIAL_ONE", "", "");
        answer.body.get(0).content = Arrays.asList("", "a", "b", "晴", "风", "12月16日", "周三");
        // Seven values are enough for a day: the temperature takes value 2 as its low and value 1
        // as its high, the date takes values 5 and 6, and pm25 is left empty.
        RouteList days = new RouteList(answer);
        RouteItem item = days.get(0);
        assertEquals("气温: b℃~a℃", item.temperature);
        assertEquals("日期: 12月16日 周三", item.date);
        assertEquals("", item.pm25);
        // With only one day, index 1 gives that same item back.
        assertSame(item, days.get(1));
    }

    @Test
    public void poiButtonsFollowTheShownItemsPhone() {
        PoiList pois = new PoiList(answer("poi_two", "1", "", ""));
        // The first of three items, which has a phone, gives 42, the middle gives 4 and index 7
        // gives 31; a lone item with a phone gives 33.
        assertEquals(42, pois.getButtonState(0));
        assertEquals(4, pois.getButtonState(1));
        assertEquals(31, pois.getButtonState(7));
        // normalizeIndex clamps into 0 to 2, and after reset it gives -1 even for 0.
        assertEquals(0, pois.normalizeIndex(-1));
        assertEquals(2, pois.normalizeIndex(7));
        assertEquals("12", pois.get(0).price);
        assertEquals(33, new PoiList(answer("POI_TWO", "1")).getButtonState(0));
        pois.reset();
        assertEquals(-1, pois.normalizeIndex(0));
    }

    @Test
    public void listsGiveTheirButtonLayoutsByPosition() {
        InfoList infos = new InfoList(answer("POI_THREE", "", "", ""));
        // InfoList gives 22 for -1, 3 for the middle and 21 for the last of three, and 1 for a
        // lone item.
        assertEquals(22, infos.getButtonState(-1));
        assertEquals(3, infos.getButtonState(1));
        assertEquals(21, infos.getButtonState(2));
        assertEquals(1, new InfoList(answer("POI_THREE", "")).getButtonState(0));
        assertEquals(21, new ListCardList(answer("TRAFFIC_FOUR", "", "")).getButtonState(1));
        TrafficList traffic = new TrafficList(answer("TRAFFIC_SIX", "", "", ""));
        // The first of three traffic items gives 32, where PoiList gave 42 for a first item with a
        // phone.
        assertEquals(32, traffic.getButtonState(0));
        assertEquals(4, traffic.getButtonState(1));
        assertEquals(31, traffic.getButtonState(2));
        assertEquals(1, traffic.normalizeIndex(1));
        traffic.reset();
        assertEquals(-1, traffic.normalizeIndex(0));
    }
}
