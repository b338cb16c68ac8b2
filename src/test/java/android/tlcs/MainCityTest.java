package android.tlcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.tlcs.data.TLData;
import android.tlcs.main.MainCanvas;
import android.tlcs.view.MainCity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * J4 main city, past the tutorials: upgrades paid with gold and finished by time or a hammer,
 * the castle rule, tax and hut box cooldowns, and every city route to its screen and back.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainCityTest {
	static final int CASTLE = 0, ARENA = 1, COUNCIL = 2, HUT = 3, TAVERN = 4, MENU = 5, MARCH = 6, SMITHY = 7;
	Host h;

	@Test
	public void city() throws Exception {
		h = new Host(null);
		h.toMenu();
		TLData.teach[0] = 1;
		TLData.teach[1] = 1;
		TLData.teach[2] = 1;
		TLData.JUQING[0] = 1;
		h.toCity();

		// castle upgrade: level 1 costs 1+99 gold, then builds for 30 s
		TLData.Gold = 1000;
		menu(CASTLE, 0);
		h.key(Host.OK);
		assertEquals(900, TLData.Gold);
		assertEquals(1, TLData.buildingLevel[0]);
		assertTrue(TLData.InConstructionTime[0] > 0);
		later(31);
		assertEquals(2, TLData.buildingLevel[0]);
		assertEquals(0, TLData.InConstructionTime[0]);

		// tavern below the castle: 2^3*75/100+74 = 80 gold, finished at once with a hammer
		TLData.item[9] = 1;
		menu(TAVERN, 0);
		h.key(Host.OK);
		assertEquals(820, TLData.Gold);
		menu(TAVERN, 0);
		h.key(Host.OK);
		assertEquals(2, TLData.buildingLevel[1]);
		assertEquals(0, TLData.item[9]);
		// at the castle's level the tavern asks for the castle instead, and takes nothing
		menu(TAVERN, 0);
		h.key(Host.OK);
		h.key(Host.OK);
		assertEquals(820, TLData.Gold);
		assertEquals(2, TLData.buildingLevel[1]);
		assertEquals(CASTLE, MainCity.choose);
		// short of gold: a notice and no construction
		TLData.Gold = 10;
		menu(CASTLE, 0);
		close();
		assertEquals(10, TLData.Gold);
		assertEquals(0, TLData.InConstructionTime[0]);

		// tax at castle level 2: (15*4+30)/10+197 gold, then 30 minutes of cooldown
		menu(CASTLE, 1);
		close();
		assertEquals(216, TLData.Gold);
		menu(CASTLE, 1);
		close();
		assertEquals(216, TLData.Gold);
		later(30 * 60);
		menu(CASTLE, 1);
		close();
		assertEquals(422, TLData.Gold);
		// a collection order levies eight times as much during the cooldown
		TLData.item[10] = 1;
		menu(CASTLE, 2);
		h.key(Host.OK);
		close();
		assertEquals(422 + 8 * 206, TLData.Gold);
		assertEquals(0, TLData.item[10]);

		// hut box: opens, then waits 3600-10*level seconds
		route(HUT, 1, MainCanvas.SCREEN_OPENBOX_NORMAL);
		menu(HUT, 1);
		close();
		assertEquals(MainCanvas.SCREEN_MAINCITY, h.mc.screenIndex);
		later(3590);
		route(HUT, 1, MainCanvas.SCREEN_OPENBOX_NORMAL);
		// the hut's shop box is billed: the stand-in refuses and the city stays
		menu(HUT, 2);
		h.frames(30);
		assertEquals(MainCanvas.SCREEN_MAINCITY, h.mc.screenIndex);
		h.key(Host.BACK);

		route(ARENA, 0, MainCanvas.SCREEN_JINGJICHANG);
		route(ARENA, 1, MainCanvas.SCREEN_ZHENFA);
		route(COUNCIL, 1, MainCanvas.SCREEN_YIHUI);
		route(TAVERN, 1, MainCanvas.SCREEN_JIUGUAN);
		route(TAVERN, 2, MainCanvas.SCREEN_HEROLIST);
		route(TAVERN, 3, MainCanvas.SCREEN_HEROSTORYEXPLAIN);
		route(SMITHY, 1, MainCanvas.SCREEN_HEROLIST);
		route(MENU, -1, MainCanvas.SCREEN_MENU);
		route(MARCH, -1, MainCanvas.SCREEN_GUANKA);
		route(MARCH, -2, MainCanvas.SCREEN_ZHENFA);
	}

	/** Lets the game's clock run on and a few frames pass. */
	void later(int seconds) {
		ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
		h.frames(3);
	}

	/** Closes a notice and the building menu under it. */
	void close() {
		h.key(Host.OK);
		h.key(Host.BACK);
	}

	void select(int choose) {
		for (int i = 0; i < 8 && MainCity.choose != choose; i++) {
			h.key(Host.RIGHT);
		}
		assertEquals(choose, MainCity.choose);
	}

	/** Opens the building's menu and presses OK on a row (row -1: the entry itself). */
	void menu(int choose, int row) {
		select(choose);
		h.key(Host.OK);
		for (int i = 0; i < row; i++) {
			h.key(Host.DOWN);
		}
		if (row >= 0) {
			h.key(Host.OK);
		}
	}

	/** row -2: the march box's left button, -1 its right one */
	void route(int choose, int row, int screen) {
		menu(choose, row);
		if (choose == MARCH) {
			if (row == -2) {
				h.key(Host.LEFT);
			}
			h.key(Host.OK);
		}
		assertTrue("to " + screen + ", on " + h.screenName(), h.waitFor(screen, 300));
		h.frames(20);
		if (screen == MainCanvas.SCREEN_OPENBOX_NORMAL) {
			h.key(Host.OK);
			h.frames(150);
			h.key(Host.OK);
			h.frames(50);
			h.key(Host.BACK);
		}
		h.key(Host.BACK);
		if (screen == MainCanvas.SCREEN_MENU) {
			h.key(Host.OK);
		} else if (row == -2) {
			// the formations, reached from the march box, go on to the level map
			assertTrue(h.waitFor(MainCanvas.SCREEN_GUANKA, 300));
			h.key(Host.BACK);
		}
		assertTrue("back from " + screen + ", on " + h.screenName(), h.waitFor(MainCanvas.SCREEN_MAINCITY, 600));
	}
}
