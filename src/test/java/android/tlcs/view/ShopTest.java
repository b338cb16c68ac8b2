package android.tlcs.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.tlcs.GameRunner;
import android.tlcs.Host;
import android.tlcs.data.TLData;
import android.tlcs.main.MainCanvas;

import com.cmgame.homesdk.HomeSDK;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * J13: the shop sells items for ingots; items and gift packs paid through billing are refused
 * while billing answers unpaid, and a paid starter pack is credited once.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopTest {
	@Test
	public void ingotItemBoughtBillingItemsRefused() throws Exception {
		Host h = new Host(null);
		h.toMenu();
		TLData.teach = new int[] { 1, 1, 1 };
		TLData.Aidou = 20;
		h.frames(30);
		h.keys(Host.DOWN, Host.DOWN, Host.OK);
		assertTrue(h.waitFor(MainCanvas.SCREEN_SHOP, 600));
		Field f = MainCanvas.class.getDeclaredField("shop");
		f.setAccessible(true);
		Shop shop = (Shop) f.get(h.mc);

		// magic dice, one for 20 ingots
		h.keys(Host.DOWN, Host.DOWN, Host.DOWN, Host.OK);
		assertTrue(h.mc.yuanBaoGouMai.isVisible());
		h.keys(Host.UP, Host.OK);
		assertFalse(h.mc.yuanBaoGouMai.isVisible());
		assertEquals(0, TLData.Aidou);
		assertEquals(1, TLData.item[6]);
		assertEquals(Message.TYPE_ZJCHENGGONG, shop.msg.getMsgType());
		h.frames(30);

		// the grand-banquet card goes through billing, which answers unpaid
		h.keys(Host.RIGHT, Host.RIGHT, Host.OK);
		assertTrue(shop.msg.isShow());
		assertEquals(Message.TYPE_ZJSHIBAI, shop.msg.getMsgType());
		assertEquals(0, TLData.item[13]);
		h.frames(30);

		// so does the first gift pack on the last page
		h.keys(Host.RIGHT, Host.RIGHT, Host.DOWN, Host.OK);
		assertTrue(shop.isShowLiBao);
		h.keys(Host.OK, Host.BACK);
		assertFalse(shop.isShowLiBao);
		assertEquals("领取失败!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, TLData.item[7] + TLData.item[8] + TLData.item[23]);
		assertEquals(MainCanvas.SCREEN_SHOP, h.mc.screenIndex);

		// paid, the starter pack is credited once and leaves the list; the other packs stay
		HomeSDK.answerPaidForTest(true);
		h.keys(Host.OK, Host.OK);
		HomeSDK.answerPaidForTest(false);
		assertEquals(3, TLData.item[7] + TLData.item[8] + TLData.item[23]);
		assertArrayEquals(new int[] { 1, 2 }, shop.liBaoType);
	}
}
