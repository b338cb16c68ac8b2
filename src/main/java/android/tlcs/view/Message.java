/*
 * A modal message box for the game canvas. A caller fills it through one of the setMsg overloads,
 * then calls showMsg, which loads the bitmaps that type needs and marks the box shown. Each frame,
 * draw advances the timers through run, paints the frame and buttons through drawKuang, then
 * paints the text or image for that type; several types close themselves after a set time. key and
 * onTouch move the selected button or react to hits. closeMsg resets the box and, except for the
 * corner type, releases the bitmaps through free, so a new box needs showMsg again.
 */
package android.tlcs.view;

import android.graphics.Bitmap;
import android.tlcs.data.Bit;
import android.tlcs.main.MainCanvas;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;
import android.view.KeyEvent;

import j2ab.android.music.Sound;

import javax.microedition.lcdui.Graphics;

public class Message {

    /**
     * loadRes has no branch for this type, so msgImg is left as it was. showMsg does not set it
     * shown, and closeMsg does not free it.
     */
    public static final byte TYPE_CORNER = 0; // 角落类型，关闭时不释放资源，也不设置为显示
    public static final byte TYPE_TIPS = 1; // 系统提示消息
    public static final byte TYPE_REPLY = 2; // 系统回复消息
    /**
     * Draws one centred button labelled with buttonString1; center or enter closes it.
     */
    public static final byte TYPE_TEACHER = 3;
    /**
     * Draws two buttons at fixed positions with no selection highlight; key has no branch for it,
     * so keys are ignored.
     */
    public static final byte TYPE_REPLY_STATIC = 4;
    /**
     * cmdID cycles through 0..2 with wrap-around. drawKuang has no branch for it, so only the
     * frame image and the text are painted.
     */
    public static final byte TYPE_TRIPLE = 17;
    /**
     * Frame and text only; no buttons and no key handling.
     */
    public static final byte TYPE_NONE = 16;
    public static final byte TYPE_ZJPAY = 18;//钻戒购买提示
    /**
     * Visible for 2000 ms counted from the time given to setOldTime. If oldtime is still 0, the
     * box closes on its first drawn frame.
     */
    public static final byte TYPE_VANISH = 19;//消失的提示框
    /**
     * This and the next three types each show a single centred image. They close themselves on the
     * 21st draw call.
     */
    public static final byte TYPE_ZJCHENGGONG = 20;// 成功
    public static final byte TYPE_ZJSHIBAI= 21;//失败
    public static final byte TYPE_ZJSHANGXIAN= 22;//上线
    public static final byte TYPE_ZJFENZU = 23;//分组

    /**
     * Index of the selected button: 0..1 for reply and pay boxes, 0..2 for the triple box.
     * closeMsg puts it back to 0.
     */
    private int cmdID = 0;


    private boolean isShow = false; //是否在显示信息
    private byte msgType = -1;
    /**
     * Event code kept for the caller; -1 means none, and closeMsg restores -1.
     */
    private byte msgEvent = -1;
    private int sellMoney = 0;

    private String zjMoney ="";//显示在钻戒牌价的信息

    private int maxNum = 0; //购买最大数量

    private String msgTitle = "";

    private String msgInfo = "";
    /**
     * Bitmaps for the current type, filled by loadRes. Slot meanings differ by type, but for most
     * types slot 0 is the frame drawn by drawKuang. Null after free.
     */
    private Bitmap[] msgImg;

    private String buttonString1 = "";
    private String buttonString2 = "";
    private String itemName = "";

    private int time = 0; //消息剩余时间（秒），>0 时倒计时

    /**
     * Value of time captured by showMsg; run subtracts elapsed whole seconds from this snapshot.
     */
    private int t2 = 0;
    /**
     * Wall-clock milliseconds captured by showMsg, the start point of the countdown.
     */
    private long t1 = 0;
    private String inputStr = "";

    private boolean showIcon = true; //物品信息中是否显示物品图标

    private int top;

    private int zuo;

    /**
     * Names starting with "z" load from /font/, the rest from /gui/. Five-slot types use the first
     * five: frame, button, highlight and two labels. Tips and vanish load all seven, and tips
     * draws the last two as its button base and label.
     */
    private String[] strName = { "u_0", "u_14", "u_15", "zi_2", "zi_3", "u_14","zi_2"};

    /**
     * Start time in milliseconds for the vanish type only.
     */
    private long oldtime=0;

    /**
     * Loaded from /pay/. The last entry is the background; slots 0 and 1 are the left button's two
     * states, and slots 3 and 2 are the right button's.
     */
    private String[] strNameZJpay = {"1.png","11.png","2.png","22.png","bg.png"};

    /**
     * Blink counter cycling 0..19, advanced by run. The reply highlight draws only while it is
     * below 10, so the selected button is lit 10 frames out of every 20.
     */
    private int loop;

    /**
     * Frame counter for the image-only types; loadRes zeroes it so each show starts a fresh count.
     */
    private int loopTime;

    /**
     * Holds no value until setNumber is called; getNumber and getNumberString read it.
     */
    private String numberString;

    /**
     * Delegates first, then sets both button labels, so any earlier labels are overwritten. Only
     * the teacher box draws buttonString1 as text.
     */
    public void setMsg(String msg, byte type, byte event) {
        setMsg("提示", msg, type, event);
        buttonString1 = "确  定";
        buttonString2 = "取  消";
    }

    /**
     * Puts the box 50 px above screen centre and clears the horizontal shift. It does not change
     * the button labels and does not show the box; showMsg must follow.
     */
    public void setMsg(String title, String msg, byte type, byte event) {
        setMsgTitle(title);
        setStrMsg(msg);
        setMsgType(type);
        setMsgEvent(event);
        setTop(Bit.SCREEN_HEIGHT / 2 - 50);
        setZuo(0);
    }

    /**
     * Allocates a fresh msgImg sized for the current type; types without a case keep the old
     * array. Must run after setMsgType, because draw, drawKuang and onTouch index msgImg by the
     * type's layout.
     */
    public void loadRes() {

        switch (getMsgType()) {
            case TYPE_REPLY:
                msgImg = new Bitmap[5];

                for (int i = 0; i < msgImg.length; i++)
                    if (strName[i].substring(0, 1).equals("z"))
                        msgImg[i] = ImageCreat.createImage("/font/" + strName[i] + ".png");
                    else
                        msgImg[i] = ImageCreat.createImage("/gui/" + strName[i] + ".png");
                break;
            case TYPE_TIPS:
                // Takes all seven names, because tips draws slots 5 and 6 as its button.
                msgImg = new Bitmap[strName.length];

                for (int i = 0; i < msgImg.length; i++)
                    if (strName[i].substring(0, 1).equals("z"))
                        msgImg[i] = ImageCreat.createImage("/font/" + strName[i] + ".png");
                    else
                        msgImg[i] = ImageCreat.createImage("/gui/" + strName[i] + ".png");
                break;
            case TYPE_TRIPLE:
                msgImg = new Bitmap[5];

                for (int i = 0; i < msgImg.length; i++)
                    if (strName[i].substring(0, 1).equals("z"))
                        msgImg[i] = ImageCreat.createImage("/font/" + strName[i] + ".png");
                    else
                        msgImg[i] = ImageCreat.createImage("/gui/" + strName[i] + ".png");
                break;
            case TYPE_TEACHER:
                msgImg = new Bitmap[5];

                for (int i = 0; i < msgImg.length; i++)
                    if (strName[i].substring(0, 1).equals("z"))
                        msgImg[i] = ImageCreat.createImage("/font/" + strName[i] + ".png");
                    else
                        msgImg[i] = ImageCreat.createImage("/gui/" + strName[i] + ".png");
                break;
            case TYPE_REPLY_STATIC:
                msgImg = new Bitmap[5];

                for (int i = 0; i < msgImg.length; i++)
                    if (strName[i].substring(0, 1).equals("z"))
                        msgImg[i] = ImageCreat.createImage("/font/" + strName[i] + ".png");
                    else
                        msgImg[i] = ImageCreat.createImage("/gui/" + strName[i] + ".png");
                break;
            case TYPE_VANISH:
                msgImg = new Bitmap[strName.length];

                for (int i = 0; i < msgImg.length; i++)
                    if (strName[i].substring(0, 1).equals("z"))
                        msgImg[i] = ImageCreat.createImage("/font/" + strName[i] + ".png");
                    else
                        msgImg[i] = ImageCreat.createImage("/gui/" + strName[i] + ".png");
                break;
            case TYPE_ZJPAY:
                // The pay names already carry their extension, so none is appended.
                msgImg = new Bitmap[strNameZJpay.length];

                for (int i = 0; i < msgImg.length; i++)
                    msgImg[i] = ImageCreat.createImage("/pay/" + strNameZJpay[i]);
                break;
            case TYPE_NONE:
                msgImg = new Bitmap[5];

                for (int i = 0; i < msgImg.length; i++)
                    if (strName[i].substring(0, 1).equals("z"))
                        msgImg[i] = ImageCreat.createImage("/font/" + strName[i] + ".png");
                    else
                        msgImg[i] = ImageCreat.createImage("/gui/" + strName[i] + ".png");
                break;

            // Image-only types load one picture and restart the auto-close count.
            case TYPE_ZJSHANGXIAN://上线
                msgImg = new Bitmap[1];

                    msgImg[0]  = ImageCreat.createImage("/pay/ts1.png");
                loopTime=0;
                break;
            case TYPE_ZJSHIBAI://失败
                msgImg = new Bitmap[1];

                    msgImg[0]  = ImageCreat.createImage("/pay/ts3.png");
                loopTime=0;
                break;
            case TYPE_ZJFENZU://分组
                msgImg = new Bitmap[1];

                    msgImg[0]  = ImageCreat.createImage("/pay/ts2.png");
                loopTime=0;
                break;
            case TYPE_ZJCHENGGONG://成功
                msgImg = new Bitmap[1];

                    msgImg[0]  = ImageCreat.createImage("/pay/ts4.png");
                loopTime=0;
                break;
        }
    }

    /**
     * run is called first, so the countdown and blink counter advance once per frame whatever the
     * type draws.
     */
    public void draw(Graphics g) {
        run();

        switch (getMsgType()) {
            // The teacher, static reply and triple boxes draw as a reply box does; drawKuang
            // gives each its own buttons.
            case TYPE_TEACHER:
            case TYPE_REPLY_STATIC:
            case TYPE_TRIPLE:
            case TYPE_REPLY:
                drawKuang(g);
                int strWidth = 230;
                // Positions are fixed offsets. For example, on a 1280 px wide screen the text
                // starts at (1280 - 230) / 2 - 100 = 425, 30 px above top.
                int startFont = (Bit.SCREEN_WIDTH - strWidth) / 2 - 100;
                int startY = top - 30;

                g.setColor(0xffffff);
                Tools.drawMultiString(g, getStrMsg(), startFont, startY, 0, strWidth - 2 * 30, 1, Tools.FontMediumBold, 6);

                break;
            case TYPE_VANISH:
                // 只显示 2 秒，之后自动关闭
                long newtime = System.currentTimeMillis();
                // Elapsed time is measured from oldtime, not from showMsg, so setOldTime sets the
                // two-second window.
                if (newtime - oldtime < 2000) {
                    drawKuang(g);
                    strWidth = 310;
                    startFont = (Bit.SCREEN_WIDTH - strWidth) / 2 + 30;
                    startY = top;

                    // No colour is set here, so the text takes whatever colour is current after
                    // drawKuang.
                    Tools.drawMultiString(g, getStrMsg(), startFont, startY, 0, strWidth - 2 * 30, 1, Tools.FontMediumBold, 6);
                } else {
                    closeMsg();
                }
                break;
            case TYPE_TIPS:

                drawKuang(g);
                strWidth = 230;
                startFont = (Bit.SCREEN_WIDTH - strWidth) / 2 - 30;
                startY = top - 45;

                g.setColor(0xffffff);
                // The start x is shifted left by zuo. setMsg resets zuo to 0, so setZuo must come
                // after setMsg.
                Tools.drawMultiString(g, getStrMsg(), startFont - zuo, startY, 0, strWidth - 2 * 30, 1, Tools.FontMediumBold, 6);
                break;

            case TYPE_ZJPAY:
                drawKuang(g);
                // Item name, price text and message are placed at fixed pixel positions that do
                // not depend on the screen size.
                Tools.drawString(g, getItemName(), 550, 260, 0xffffff, 24, false, 0, 0);
                Tools.drawString(g, getZjMoney(), 550, 300, 0xffffff, 24, false,0,0);
                Tools.drawString(g, getStrMsg(), 550, 350, 0xffffff, 24, false,0,0);
                break;
            case TYPE_NONE:
                drawKuang(g);
                strWidth = 250;
                startFont = (Bit.SCREEN_WIDTH - strWidth) / 2 + 30;
                startY = top - 30;

                g.setColor(0xffffff);
                Tools.drawMultiString(g, getStrMsg(), startFont, startY, 0, strWidth - 2 * 30, 1, Tools.FontMediumBold, 6);

                break;
            case TYPE_ZJSHANGXIAN://上线

                // loopTime reaches 1..20 on the frames that draw, and the 21st call closes the
                // box, so the image stays up for 20 frames.
                loopTime++;
                if (loopTime > 20) {
                    loopTime = 0;

                    closeMsg();

                } else {
                    Tools.drawImage(g, msgImg[0], (Bit.SCREEN_WIDTH - msgImg[0].getWidth()) / 2, (Bit.SCREEN_HEIGHT - msgImg[0].getHeight()) / 2, 0);
                }
                break;
            case TYPE_ZJCHENGGONG://成功

                loopTime++;
                if (loopTime > 20) {
                    loopTime = 0;

                    closeMsg();

                } else {
                    Tools.drawImage(g, msgImg[0], (Bit.SCREEN_WIDTH - msgImg[0].getWidth()) / 2, (Bit.SCREEN_HEIGHT - msgImg[0].getHeight()) / 2, 0);
                }
                break;
            case TYPE_ZJFENZU://分组

                loopTime++;
                if (loopTime > 20) {
                    loopTime = 0;

                    closeMsg();

                } else {
                    Tools.drawImage(g, msgImg[0], (Bit.SCREEN_WIDTH - msgImg[0].getWidth()) / 2, (Bit.SCREEN_HEIGHT - msgImg[0].getHeight()) / 2, 0);
                }
                break;
            case TYPE_ZJSHIBAI://失败

                loopTime++;
                if (loopTime > 20) {
                    loopTime = 0;

                    closeMsg();

                } else {
                    Tools.drawImage(g, msgImg[0], (Bit.SCREEN_WIDTH - msgImg[0].getWidth()) / 2, (Bit.SCREEN_HEIGHT - msgImg[0].getHeight()) / 2, 0);
                }
                break;
        }
    }

    /**
     * Paints msgImg[0] centred on screen, then the buttons for the type. The colour is read and
     * set back unchanged. Every type that reaches here must have loaded at least slot 0.
     */
    public void drawKuang(Graphics g) {
        int w = msgImg[0].getWidth();
        int h = msgImg[0].getHeight();
        int x = (Bit.SCREEN_WIDTH - w) / 2;
        int y = (Bit.SCREEN_HEIGHT - h) / 2;
        byte rgb = 0;

        int oldcolor = g.getColor();
        g.setColor(oldcolor);

        if (msgImg[rgb] != null)
            Tools.drawImage(g, msgImg[rgb], x, y, 0);

        switch (msgType) {
            case TYPE_TIPS:
                // The base button is centred horizontally at y 420, and the label is centred
                // vertically on it by halving the height difference.
                Tools.drawImage(g, msgImg[strName.length - 2], (Bit.SCREEN_WIDTH - msgImg[strName.length - 2].getWidth()) / 2, 420, 0);
                Tools.drawImage(g, msgImg[strName.length - 1], (Bit.SCREEN_WIDTH - msgImg[strName.length - 1].getWidth()) / 2, (msgImg[strName.length - 2].getHeight() - msgImg[strName.length - 1].getHeight()) / 2 + 420, 0);
                break;
            case TYPE_REPLY:
                // The two buttons sit at x 410 and 660 (i * 250 + 410), y 420. The highlight
                // overlays only the one matching cmdID, and only while loop is below 10.
                for (int i = 0; i < 2; i++) {
                    Tools.drawImage(g, msgImg[1], i * 250 + 410, 420, 0);
                    if (i == getCmdID())
                        if (loop < 10)
                            Tools.drawImage(g, msgImg[2], i * 250 + 410, 420, 0);
                }
                // Each label is centred on its button by halving the width and height differences;
                // 660 is the second button's x.
                Tools.drawImage(g, msgImg[3], (msgImg[1].getWidth() - msgImg[3].getWidth()) / 2 + 410, (msgImg[1].getHeight() - msgImg[3].getHeight()) / 2 + 420, 0);
                Tools.drawImage(g, msgImg[4], (msgImg[1].getWidth() - msgImg[4].getWidth()) / 2 + 660, (msgImg[1].getHeight() - msgImg[4].getHeight()) / 2 + 420, 0);
                break;
            case TYPE_TEACHER:
                Tools.drawImage(g, msgImg[1], (Bit.SCREEN_WIDTH - msgImg[1].getWidth()) / 2, 310, 0);
                Tools.drawImage(g, msgImg[3], (Bit.SCREEN_WIDTH - msgImg[3].getWidth()) / 2, 316, 0);
                // The label text is buttonString1, which reads "确  定" after the three-argument
                // setMsg.
                Tools.drawString(g, buttonString1, Bit.SCREEN_WIDTH / 2, 333, 0x402b03, 32, true,16577113 ,0);
                break;
            case TYPE_REPLY_STATIC:
                // Two buttons at x 174 and 338 (i * 164 + 174), y 310, with labels at y 316.
                for (int i = 0; i < 2; i++) {
                    Tools.drawImage(g, msgImg[1], i * 164 + 174, 310, 0);
                }
                Tools.drawImage(g, msgImg[3], (msgImg[1].getWidth() - msgImg[3].getWidth()) / 2 + 174, 316, 0);
                Tools.drawImage(g, msgImg[4], (msgImg[1].getWidth() - msgImg[4].getWidth()) / 2 + 338, 316, 0);
                break;
            case TYPE_ZJPAY:
                Tools.drawImage(g, msgImg[msgImg.length - 1], (Bit.SCREEN_WIDTH - msgImg[msgImg.length - 1].getWidth()) / 2,
                        (Bit.SCREEN_HEIGHT - msgImg[msgImg.length - 1].getHeight()) / 2, 0);

                // cmdID 0 draws image 0 left and image 3 right; otherwise 1 left and 2 right. Both
                // rows sit at the background's bottom minus twice a button's height minus 10. For
                // example, screen 720, background 400, button 60: (720 + 400) / 2 - 120 - 10 =
                // 430.
                if (cmdID == 0) {
                    Tools.drawImage(g, msgImg[0], Bit.SCREEN_WIDTH / 2 - msgImg[2].getWidth() - 50,
                            (Bit.SCREEN_HEIGHT + msgImg[msgImg.length - 1].getHeight()) / 2 - msgImg[2].getHeight() * 2 - 10, 0);

                    Tools.drawImage(g, msgImg[3], Bit.SCREEN_WIDTH / 2 + 50,
                            (Bit.SCREEN_HEIGHT + msgImg[msgImg.length - 1].getHeight()) / 2 - msgImg[2].getHeight() * 2 - 10, 0);
                } else {
                    Tools.drawImage(g, msgImg[1], Bit.SCREEN_WIDTH / 2 - msgImg[2].getWidth() - 50,
                            (Bit.SCREEN_HEIGHT + msgImg[msgImg.length - 1].getHeight()) / 2 - msgImg[2].getHeight() * 2 - 10, 0);

                    Tools.drawImage(g, msgImg[2], Bit.SCREEN_WIDTH / 2 + 50,
                            (Bit.SCREEN_HEIGHT + msgImg[msgImg.length - 1].getHeight()) / 2 - msgImg[2].getHeight() * 2 - 10, 0);
                }
                break;
        }
    }

    /**
     * Only reply, tips, teacher, triple and pay react to keys; the other types ignore them. Reply
     * and pay do not close on a confirm key, so the selection stays in cmdID for the caller to
     * read.
     */
    public void key(int key) {
        switch (getMsgType()) {
            case TYPE_REPLY:
                switch (key) {
                    case KeyEvent.KEYCODE_BACK:
                        closeMsg();
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // Left and right are clamped to 0..1 with no wrap-around, so pressing left
                        // at 0 leaves 0.
                        if (getCmdID() > 0) {
                            setCmdID(getCmdID() - 1);
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (getCmdID() < 1) {
                            setCmdID(getCmdID() + 1);
                        }
                        break;
                }
                break;
            case TYPE_TIPS:
                switch (key) {
                    case KeyEvent.KEYCODE_DPAD_CENTER:// 确认
                    case KeyEvent.KEYCODE_ENTER:
                        closeMsg();
                        break;
                }
                break;
            case TYPE_TEACHER:
                switch (key) {
                    case KeyEvent.KEYCODE_DPAD_CENTER:// 确认
                    case KeyEvent.KEYCODE_ENTER:
                        closeMsg();
                        break;
                }
                break;
            case TYPE_TRIPLE://多个选择框，左右循环切换
                switch (key) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // Wraps both ways: left at 0 gives 2, and right at 2 gives 0.
                        if (cmdID == 0) {
                            cmdID = 2;
                        } else {
                            cmdID--;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (cmdID == 2) {
                            cmdID = 0;
                        } else {
                            cmdID++;
                        }
                        break;
                }
                break;
            case TYPE_ZJPAY:
                switch (key) {
                    case KeyEvent.KEYCODE_BACK:
                        closeMsg();
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (getCmdID() > 0) {
                            setCmdID(getCmdID() - 1);
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (getCmdID() < 1) {
                            setCmdID(getCmdID() + 1);
                        }
                        break;
                }
                break;

        }
    }

    /**
     * Returns true only when the touch lands inside a button area, after playing the focus sound;
     * it never changes cmdID or closes the box. Only tips and reply test hits; every other type
     * returns false.
     */
    public boolean onTouch(int type, int x, int y) {
        boolean regin = false;
        switch (msgType) {
            case TYPE_TIPS:
                // The hit box is the base button's width widened by 50 px on each side, from y 400
                // down to the label height plus 440.
                if (x > (Bit.SCREEN_WIDTH - msgImg[strName.length - 2].getWidth()) / 2 - 50 && x < (Bit.SCREEN_WIDTH + msgImg[strName.length - 2].getWidth()) / 2 + 50 && y > 400
                        && y < msgImg[strName.length - 1].getHeight() + 440) {
                    // 系统消息
                    MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
                    return true;
                }
                break;
            case TYPE_REPLY:
                if (y > 420 && y < msgImg[1].getHeight() + 420) {
                    // The touch type picks which button is tested: 0 tests only the left button
                    // and 1 only the right. A hit plays the focus sound and returns true but does not
                    // close the box.
                    if (type == 0 && x > 410 && x < msgImg[1].getWidth() + 410) {// 对话消息
                        // ：确定
                        MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
                        return true;
                    } else if (type == 1 && x > 660 && x < msgImg[1].getWidth() + 660) {
                        // ：取消
                        MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
                        return true;
                    }
                }
                break;
        }
        return regin;
    }

    /**
     * While time is positive, it is recomputed as the snapshot t2 minus the whole seconds since
     * t1. For example, t2 = 5 after 3400 ms gives 2. After 6200 ms it gives -1, and the next call
     * clamps it to 0.
     */
    public void run() {
        if (getTime() > 0) {
            long t = System.currentTimeMillis();
            int f = (int) ((t - t1) / 1000);
            setTime(t2 - f);
        } else
            setTime(0);

        // Wraps at 20, giving the 0..19 cycle that drawKuang uses for blinking.
        loop++;
        if (loop >= 20) {
            loop = 0;
        }
    }

    /**
     * Clears the text, event, visibility and selection. Title, type, labels and time keep their
     * values for the next setMsg.
     */
    public void closeMsg() {
        setStrMsg("");
        setMsgEvent((byte) -1);
        setShow(false);

        setCmdID(0);

        // The corner type keeps its bitmaps across closes.
        if (getMsgType() != Message.TYPE_CORNER) {
            free();
        }
    }

    /**
     * Recycles every loaded bitmap and drops the array. A second call does nothing because msgImg
     * is then null.
     */
    public void free() {

        if (msgImg != null) {
            for (int i = 0; i < msgImg.length; i++)
                if (msgImg[i] != null) {
                    msgImg[i].recycle();
                    msgImg[i] = null;
                }
            msgImg = null;
        }

    }

    /**
     * Resources load before the box is marked shown, so the first draw finds msgImg filled.
     */
    public void showMsg() {
        loadRes();

        if (getMsgType() != Message.TYPE_CORNER) {
            setShow(true);
        }
        // The countdown starts only if setTime was called with a positive value before showMsg; a
        // later setTime is not snapshotted.
        if (getTime() > 0) {
            t1 = System.currentTimeMillis();
            t2 = getTime();
        }
    }

    public int getCmdID() {
        return cmdID;
    }

    public void setCmdID(int cmdID) {
        this.cmdID = cmdID;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    public byte getMsgEvent() {
        return msgEvent;
    }

    public void setMsgEvent(byte msgEvent) {
        this.msgEvent = msgEvent;
    }

    public byte getMsgType() {
        return msgType;
    }

    public void setMsgType(byte msgType) {
        this.msgType = msgType;

    }

    public String getStrMsg() {
        return msgInfo;
    }

    public void setStrMsg(String msgInfo) {
        this.msgInfo = msgInfo;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }


    /**
     * An empty string reads as 0, "-1" reads as 1, and any other string is parsed, so "7" gives 7.
     */
    public int getNumber() {
        return (numberString.equals("") ? 0 : (numberString.equals("-1") ? 1
                : Integer.parseInt(numberString)));
    }

    /**
     * Maps "-1" to "1" to match getNumber; other strings pass through unchanged.
     */
    public String getNumberString() {
        return numberString.equals("-1") ? "1" : numberString;
    }

    /**
     * Clamps only from above. With maxNum 5, n = 9 stores "5"; negative values are stored as they
     * are.
     */
    public void setNumber(int n) {

        n = (n > getMaxNum()) ? getMaxNum() : n;
        numberString = new StringBuilder(String.valueOf(n)).toString();
    }


    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public int getSellMoney() {
        return sellMoney;
    }

    public void setSellMoney(int sellMoney) {
        this.sellMoney = sellMoney;
    }


    public String getString() {
        return inputStr;
    }

    public void setString(String s) {
        inputStr = s;
    }


    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public boolean isShowIcon() {
        return showIcon;
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public String getZjMoney() {
        return zjMoney;
    }

    public void setZjMoney(String zjMoney) {
        this.zjMoney = zjMoney;
    }

    /**
     * Must be set before a vanish box is drawn, since its two seconds are counted from this value.
     */
    public void setOldTime(long oldtime) {
        this.oldtime = oldtime;
    }

    public int getZuo() {
        return zuo;
    }

    public void setZuo(int zuo) {
        this.zuo = zuo;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    /**
     * Stores the item name and price text shown by the pay box, then delegates. That call also
     * sets the title, type, event, position and both labels.
     */
    public void setMsg(String msg, String name, String zjMoney, byte type, byte event) {
        setItemName(name);
        setZjMoney(zjMoney);
        setMsg(msg, type, event);
    }
}
