/*
 * Shows a purchase dialog for one of four gift packs chosen by type, and grants that pack's items
 * when payment succeeds. The constructor stores the type and callback and loads every bitmap at
 * once. The host then calls draw each frame, routes keys to keyDown, and calls free when done.
 * Confirming the buy button starts a payment through MainCanvas.mc.buyItem. The listener keeps a
 * failure flag; on success, give adds items to TLData.item and builds a result text that is handed
 * to the callback, while closing reports the flag through onClose. The static canBuy limits the
 * starter pack to one purchase via a stored flag.
 */
package android.tlcs.view;

import android.graphics.Bitmap;
import android.tlcs.data.Bit;
import android.tlcs.data.TLData;
import android.tlcs.data.UserDefault;
import android.tlcs.function.LiBaoCallBack;
import android.tlcs.function.Num;
import android.tlcs.main.MainCanvas;
import android.tlcs.net.PayListener;
import android.tlcs.utils.Father;
import android.tlcs.utils.Tools;
import android.view.KeyEvent;

import javax.microedition.lcdui.Graphics;

/**
 * 礼包
 *
 */
public class LiBao implements Father {
    //礼包按钮焦点
    int buttonFoucs;
    //边框
    Bitmap topOrnament, cornerTopLeft, cornerTopRight, cornerBottomLeft, cornerBottomRight, edgeTop, edgeBottom, edgeLeft, edgeRight;
    //按钮
    Bitmap backButtonNormal, backButtonFocus, buyButtonNormal, buyButtonFocus;
    //文字
    Bitmap title, claimText, hint, backText, glow, countIcon;
    //数字
    Num num;
    //支付失败标记
    private boolean failedToPay = false;
    //图片List
    Bitmap[] itemIcons, itemNames;
    //方法回调
    private LiBaoCallBack callBack;
    //礼包购买结果
    String liBaoResult;
    //标题
    final String[] titles = {"/font/b22.png", "/font/b23.png", "/font/b24.png", "/font/b25.png",};
    //礼包名称
    final String[] name = {"新手礼包", "盛宴礼包", "高级礼包", "至尊礼包",};
    //礼包ID
    final String[] propCode = {"024", "025", "026", "028",};
    //礼包价格
    final int[] price = {2, 10, 30, 100,};
    //礼包物品个数
    final int[][] amount = {{1, 1, 1}, {3, 3}, {10, 10, 10}, {30, 30, 30, 30},};
    //礼包物品名字
    final String[][] items_name = {
            {"/font/zi_104.png", "/font/zi_105.png", "/font/zi_106.png"},
            {"/font/zi_107.png", "/font/zi_108.png"},
            {"/font/zi_109.png", "/font/zi_110.png", "/font/zi_107.png"},
            {"/font/zi_109.png", "/font/zi_110.png", "/font/zi_111.png", "/font/zi_107.png"},
    };
    //礼包物品图标
    final String[][] items_icon = {
            {"/item/daoju8.png", "/item/daoju9.png", "/item/daoju24.png",},
            {"/item/daoju13.png", "/item/daoju14.png",},
            {"/item/daoju3.png", "/item/daoju6.png", "/item/daoju14.png",},
            {"/item/daoju3.png", "/item/daoju6.png", "/item/daoju11.png", "/item/daoju14.png",},
    };
    /**
     * Index 0..3 into every per-pack table above; a value outside that range makes init throw. For
     * one type the rows of amount, items_name and items_icon have equal lengths, which drawList
     * relies on when it indexes all three with the same i.
     */
    int type;
    //新手礼包
    public static final int BOX_新手礼包 = 0;
    //盛宴礼包
    public static final int BOX_盛宴礼包 = 1;
    //高级礼包
    public static final int BOX_高级礼包 = 2;
    //至尊礼包
    public static final int BOX_至尊礼包 = 3;

    /**
     * Bitmaps load right away, so the dialog can be drawn as soon as it is built; with a null
     * callback, closing and success notify nobody.
     */
    public LiBao(int _type, LiBaoCallBack liBaoCallBack) {
        this.type = _type;
        this.callBack = liBaoCallBack;
        init();
    }

    /**
     * These Father methods stay empty here: the dialog has no process states, no data reload, no
     * per-frame logic and no key-release handling.
     */
    @Override
    public void process_set(int proc) {
    }

    @Override
    public void init() {
        // Frame pieces, buttons and labels are the same for every pack; only title and the item
        // images below depend on type.
        topOrnament = Tools.creatBitmap("/gui/u_1.png");
        cornerTopLeft = Tools.creatBitmap("/gui/u_2.png");
        cornerTopRight = Tools.creatBitmap("/gui/u_3.png");
        cornerBottomLeft = Tools.creatBitmap("/gui/u_4.png");
        cornerBottomRight = Tools.creatBitmap("/gui/u_5.png");
        edgeTop = Tools.creatBitmap("/gui/u_6.png");
        edgeBottom = Tools.creatBitmap("/gui/u_7.png");
        edgeLeft = Tools.creatBitmap("/gui/u_8.png");
        edgeRight = Tools.creatBitmap("/gui/u_9.png");
        backButtonNormal = Tools.creatBitmap("/gui/u_14.png");
        backButtonFocus = Tools.creatBitmap("/gui/u_15.png");
        buyButtonNormal = Tools.creatBitmap("/gui/u_22.png");
        buyButtonFocus = Tools.creatBitmap("/gui/u_23.png");
        claimText = Tools.creatBitmap("/font/zi_103.png");
        backText = Tools.creatBitmap("/font/zi_3.png");
        glow = Tools.creatBitmap("/gui/lighttt.png");
        title = Tools.creatBitmap(titles[type]);
        hint = Tools.creatBitmap("/font/zi_172.png");
        countIcon = Tools.creatBitmap("/font/zi_100.png");
        num = new Num();
        // Icon and name arrays are sized from the type's row, so a pack shows two, three or four
        // items.
        itemIcons = new Bitmap[items_icon[type].length];
        for (int i = 0; i < itemIcons.length; i++) {
            itemIcons[i] = Tools.creatBitmap(items_icon[type][i]);
        }
        itemNames = new Bitmap[items_name[type].length];
        for (int i = 0; i < itemNames.length; i++) {
            itemNames[i] = Tools.creatBitmap(items_name[type][i]);
        }
    }

    @Override
    public void initData() {
    }


    @Override
    public void free() {
        if (topOrnament != null) {
            topOrnament.recycle();
            topOrnament = null;
        }
        if (cornerTopLeft != null) {
            cornerTopLeft.recycle();
            cornerTopLeft = null;
        }
        if (cornerTopRight != null) {
            cornerTopRight.recycle();
            cornerTopRight = null;
        }
        if (cornerBottomLeft != null) {
            cornerBottomLeft.recycle();
            cornerBottomLeft = null;
        }
        if (cornerBottomRight != null) {
            cornerBottomRight.recycle();
            cornerBottomRight = null;
        }
        if (edgeTop != null) {
            edgeTop.recycle();
            edgeTop = null;
        }
        if (edgeBottom != null) {
            edgeBottom.recycle();
            edgeBottom = null;
        }
        if (edgeLeft != null) {
            edgeLeft.recycle();
            edgeLeft = null;
        }
        if (edgeRight != null) {
            edgeRight.recycle();
            edgeRight = null;
        }
        if (backButtonNormal != null) {
            backButtonNormal.recycle();
            backButtonNormal = null;
        }
        if (backButtonFocus != null) {
            backButtonFocus.recycle();
            backButtonFocus = null;
        }
        if (buyButtonNormal != null) {
            buyButtonNormal.recycle();
            buyButtonNormal = null;
        }
        if (buyButtonFocus != null) {
            buyButtonFocus.recycle();
            buyButtonFocus = null;
        }
        if (glow != null) {
            glow.recycle();
            glow = null;
        }
        if (hint != null) {
            hint.recycle();
            hint = null;
        }
        if (claimText != null) {
            claimText.recycle();
            claimText = null;
        }
        if (backText != null) {
            backText.recycle();
            backText = null;
        }
        if (title != null) {
            title.recycle();
            title = null;
        }
        if (countIcon != null) {
            countIcon.recycle();
            countIcon = null;
        }
        if (itemIcons != null) {
            for (int i = 0; i < itemIcons.length; i++) {
                if (itemIcons[i] != null) {
                    itemIcons[i].recycle();
                    itemIcons[i] = null;
                }
            }
            itemIcons = null;
        }
        if (itemNames != null) {
            for (int i = 0; i < itemNames.length; i++) {
                if (itemNames[i] != null) {
                    itemNames[i].recycle();
                    itemNames[i] = null;
                }
            }
            itemNames = null;
        }
        // Unlike the bitmaps, num is freed without a null check, so free should run only once
        // after init; drawing after free would reach null bitmaps.
        num.free();
        num = null;
    }

    @Override
    public void draw(Graphics g) {
        // Background panel first, then items and buttons on top of it.
        drawBg(g);
        drawList(g);
        drawButton(g);
    }

    /**
     * 绘制礼包列表
     */
    private void drawList(Graphics g) {
        // Four items go in a 2x2 grid with columns at x 445 and 786 and rows 212 apart. Each icon
        // is centered on the column with its bottom at y 275 or 487. Below it the name ends at the
        // column x and the count icon starts there, with the amount drawn after the count icon.
        if (itemIcons.length == 4) {
            for (int i = 0; i < 4; i++) {
                g.getCanvas().drawBitmap(itemIcons[i], 445 + (i % 2) * 341 - itemIcons[i].getWidth() / 2, 275 + (i / 2) * 212 - itemIcons[i].getHeight(), null);
                g.getCanvas().drawBitmap(itemNames[i], 445 + (i % 2) * 341 - itemNames[i].getWidth(), 320 + (i / 2) * 212 - itemNames[i].getHeight() / 2, null);
                g.getCanvas().drawBitmap(countIcon, 445 + (i % 2) * 341, 320 + (i / 2) * 212 - countIcon.getHeight() / 2, null);
                num.draw(g, 445 + (i % 2) * 341 + countIcon.getWidth(), 335 + (i / 2) * 212, amount[type][i], 6);
            }
        } else {
            // Fewer items sit in one row, 274 apart and centered on the screen: for three items
            // with SCREEN_WIDTH 1280, sx = (1280 - 548) / 2 = 366, giving centers at 366, 640 and
            // 914.
            int sx = (Bit.SCREEN_WIDTH - (itemIcons.length - 1) * 274) / 2;
            for (int i = 0; i < itemIcons.length; i++) {
                g.getCanvas().drawBitmap(itemIcons[i], sx + i * 274 - itemIcons[i].getWidth() / 2, 426 - itemIcons[i].getHeight(), null);
                g.getCanvas().drawBitmap(itemNames[i], sx + i * 274 - itemNames[i].getWidth(), 463 - itemNames[i].getHeight() / 2, null);
                g.getCanvas().drawBitmap(countIcon, sx + i * 274, 463 - countIcon.getHeight() / 2, null);
                num.draw(g, sx + i * 274 + countIcon.getWidth(), 478, amount[type][i], 6);
            }

        }
    }

    /**
     * 绘制背景
     */
    public void drawBg(Graphics g) {
        // Fills the panel, then draws each top and bottom edge piece twice (at x 287 and 514) and
        // places the side edges and the four corners around it.
        Tools.fillRect(g, 258, 125, 763, 510, 0x284C62);
        Tools.drawImage(g, edgeTop, 287, 74, 20);
        Tools.drawImage(g, edgeTop, 514, 74, 20);
        Tools.drawImage(g, edgeBottom, 287, 629, 20);
        Tools.drawImage(g, edgeBottom, 514, 629, 20);
        Tools.drawImage(g, edgeLeft, 210, 136, 20);
        Tools.drawImage(g, edgeRight, 1018, 136, 20);
        Tools.drawImage(g, cornerTopLeft, 188, 52, 20);
        Tools.drawImage(g, cornerTopRight, 983, 52, 20);
        Tools.drawImage(g, cornerBottomLeft, 188, 592, 20);
        Tools.drawImage(g, cornerBottomRight, 983, 592, 20);
        // Ornament and title are both centered on x 640 near y 50, with the title drawn over the
        // ornament.
        Tools.drawImage(g, topOrnament, 640 - topOrnament.getWidth() / 2, 50 - topOrnament.getHeight() / 2, 20);
        Tools.drawImage(g, title, 640 - title.getWidth() / 2, 49 - title.getHeight() / 2, 20);
        Tools.drawImage(g, glow, 640 - glow.getWidth() / 2, 402 - glow.getHeight() / 2, 20);
        Tools.drawImage(g, hint, 259, 123, 20);
        // The price line is text centered at x 640, built from the type's name and price; type 1
        // gives 领取盛宴礼包需计费10元.
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setTextAlign(android.graphics.Paint.Align.CENTER);
        paint.setTextSize(22);
        paint.setColor(android.graphics.Color.BLACK);
        g.getCanvas().drawText("领取" + name[type] + "需计费" + price[type] + "元", 640, 613, paint);
    }

    /**
     * 绘制按钮
     */
    public void drawButton(Graphics g) {
        // The focused button blinks: the focus image shows while frame % 30 < 15, otherwise the
        // normal one. For example, frame 40 gives 10 and shows focus, and frame 50 gives 20 and
        // shows normal.
        if (buttonFoucs == 0 && MainCanvas.mc.frame % 30 < 15) {
            Tools.drawImage(g, buyButtonFocus, 414 - buyButtonFocus.getWidth() / 2, 670 - buyButtonFocus.getHeight() / 2, 20);
        } else {
            Tools.drawImage(g, buyButtonNormal, 414 - buyButtonNormal.getWidth() / 2, 670 - buyButtonNormal.getHeight() / 2, 20);
        }
        // The label is drawn after either button image, so it stays visible through the blink.
        Tools.drawImage(g, claimText, 414 - claimText.getWidth() / 2, 670 - claimText.getHeight() / 2, 20);
        if (buttonFoucs == 1 && MainCanvas.mc.frame % 30 < 15) {
            Tools.drawImage(g, backButtonFocus, 889 - backButtonFocus.getWidth() / 2, 670 - backButtonFocus.getHeight() / 2, 20);
        } else {
            Tools.drawImage(g, backButtonNormal, 889 - backButtonNormal.getWidth() / 2, 670 - backButtonNormal.getHeight() / 2, 20);
        }
        Tools.drawImage(g, backText, 889 - backText.getWidth() / 2, 670 - backText.getHeight() / 2, 20);
    }

    @Override
    public void run() {
    }

    @Override
    public void keyDown(int key) {
        switch (key) {
            // Closing reports whether the last payment attempt failed; a cancelled or
            // never-started payment reports false.
            case KeyEvent.KEYCODE_BACK:
                if (callBack != null) {
                    callBack.onClose(failedToPay);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Left and right stop at the two buttons instead of wrapping.
                if (buttonFoucs > 0) {
                    buttonFoucs--;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (buttonFoucs < 1) {
                    buttonFoucs++;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                switch (buttonFoucs) {
                    case 0:
                        buy();
                        break;
                    case 1:
                        // The back button reuses the KEYCODE_BACK path, so both ways of closing
                        // behave the same.
                        keyDown(KeyEvent.KEYCODE_BACK);
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    @Override
    public void keyUp(int key) {
    }

    //购买
    private void buy() {
        // Sends the pack's prop code to the payment; results arrive later through the listener,
        // and nothing here closes the dialog.
        MainCanvas.mc.buyItem(propCode[type], new PayListener() {

            @Override
            public void onSuccess(String propCode, int propCount) {
                failedToPay = false;
                // give must run first so liBaoResult is filled before the callback receives it.
                give(propCount);
                if (callBack != null) {
                    callBack.onSuccess(liBaoResult);
                }
            }

            @Override
            public void onFailed(String propCode) {
                failedToPay = true;
            }

            @Override
            public void onCancel(String propCode) {
                failedToPay = false;
            }
        });
    }

    //给购买礼包的玩家发相应礼包对应的道具
    protected void give(int count) {
        // Adds count times the pack's per-item amount to fixed TLData.item slots and writes a
        // matching summary text; e.g. count 2 for BOX_高级礼包 adds 20 each to item[2], item[5] and
        // item[13]. The multipliers repeat the amount table used for display.
        switch (type) {
            case BOX_新手礼包:
                TLData.item[7] += count * 1;
                TLData.item[8] += count * 1;
                TLData.item[23] += count * 1;
                liBaoResult = "龙血之瓶×" + count * 1 + ",幸运三叶草×" + count * 1 + ",圣水×" + count * 1;
                // Only the starter pack records a purchase flag, which canBuy reads to block
                // buying it again.
                UserDefault.putBoolean("libao1", true);
                break;
            case BOX_盛宴礼包:
                TLData.item[12] += count * 3;
                TLData.item[13] += count * 3;
                liBaoResult = "酒席卡×" + count * 3 + ",盛宴卡×" + count * 3;
                break;
            case BOX_高级礼包:
                TLData.item[2] += count * 10;
                TLData.item[5] += count * 10;
                TLData.item[13] += count * 10;
                liBaoResult = "稀世的经验宝石×" + count * 10 + ",稀世的锻造宝石×" + count * 10 + ",盛宴卡×" + count * 10;
                break;
            case BOX_至尊礼包:
                TLData.item[2] += count * 30;
                TLData.item[5] += count * 30;
                TLData.item[10] += count * 30;
                TLData.item[13] += count * 30;
                liBaoResult = "稀世的经验宝石×" + count * 30 + ",稀世的锻造宝石×" + count * 30 + ",征收令×" + count * 30 + ",盛宴卡×" + count * 30;
                break;
        }
    }

    /**
     * Every type other than BOX_新手礼包 returns true; the starter pack stays buyable until libao1 is
     * stored as true.
     */
    public static boolean canBuy(int type) {
        boolean result = true;
        switch (type) {
            case BOX_新手礼包:
                result = !UserDefault.getBoolean("libao1");
                break;
        }
        return result;
    }
}
