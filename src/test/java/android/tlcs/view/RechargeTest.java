package android.tlcs.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
 * J14: a recharge pack is refused while billing answers unpaid and credited once it answers paid;
 * short of ingots, the ingot dialog opens its Charge panel, which closes back to the dialog.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RechargeTest {
	@Test
	public void packsAndChargePanel() throws Exception {
		Host h = new Host(null);
		h.toMenu();
		TLData.teach = new int[] { 1, 1, 1 };
		h.frames(30);
		h.keys(Host.RIGHT, Host.OK);
		assertTrue(h.waitFor(MainCanvas.SCREEN_CHARGE, 600));
		h.key(Host.OK); // the 20-ingot pack
		assertEquals(0, TLData.Aidou);
		assertEquals("充值失败!购买失败!", ShadowToast.getTextOfLatestToast());
		h.key(Host.BACK);
		assertTrue(h.waitFor(MainCanvas.SCREEN_MENU, 600));

		// a magic die costs 20 ingots: the dialog offers the Charge panel
		h.frames(30);
		h.keys(Host.LEFT, Host.DOWN, Host.DOWN, Host.OK);
		assertTrue(h.waitFor(MainCanvas.SCREEN_SHOP, 600));
		h.keys(Host.DOWN, Host.DOWN, Host.DOWN, Host.OK, Host.OK);
		assertTrue(h.mc.yuanBaoGouMai.isVisible());
		Field f = YuanBaoGouMai.class.getDeclaredField("charge");
		f.setAccessible(true);
		h.key(Host.OK);
		assertNotNull(f.get(h.mc.yuanBaoGouMai));
		h.key(Host.OK); // unpaid
		assertEquals(0, TLData.Aidou);
		HomeSDK.answerPaidForTest(true);
		h.key(Host.OK);
		HomeSDK.answerPaidForTest(false);
		assertEquals(20, TLData.Aidou);
		h.key(Host.BACK);
		assertNull(f.get(h.mc.yuanBaoGouMai));
		assertTrue(h.mc.yuanBaoGouMai.isVisible());

		// now one is within reach
		h.keys(Host.UP, Host.OK);
		assertFalse(h.mc.yuanBaoGouMai.isVisible());
		assertEquals(0, TLData.Aidou);
		assertEquals(1, TLData.item[6]);
	}
}
