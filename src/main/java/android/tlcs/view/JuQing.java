/*
 * Plays a short story screen in one of five modes chosen by type. ONE, NEXT and TONGGUAN show a
 * sequence of full-screen pictures with a caption, while BOSS and WIN show the boss animation
 * picked by BattleData.curScene with a line of dialogue. The owner calls run() once per tick to
 * advance pictures and type the caption out one character at a time, and draw() to render the
 * current state plus two corner buttons. Input arrives through keyDown and onTouch, and the owner
 * polls isEnd() to know when to close the screen. After a WIN the same object can switch itself to
 * NEXT through changeNext, and free() releases all bitmaps, so it must come after the last draw.
 */
package android.tlcs.view;

import android.graphics.Bitmap;
import android.tlcs.animat.DCharacter;
import android.tlcs.animat.ResManager;
import android.tlcs.data.BattleData;
import android.tlcs.data.Bit;
import android.tlcs.main.MainCanvas;
import android.tlcs.map.MapData;
import android.tlcs.utils.Father;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;
import android.view.KeyEvent;

import j2ab.android.music.Sound;

import javax.microedition.lcdui.Graphics;

/**
 * 剧情
 */
public class JuQing implements Father {
    /**
     * Values for type. initData and draw have a case for each; run has none for TONGGUAN, so that
     * mode only moves on through keyDown or onTouch.
     */
    public static final int ONE = 0;
    public static final int BOSS = 1;
    public static final int WIN = 2;
    public static final int NEXT = 3;
    public static final int TONGGUAN = 4;
    /**
     * Pictures for ONE, NEXT and TONGGUAN, shown one at a time by indexImg; BOSS and WIN leave
     * them unloaded and draw bossDCharacter instead.
     */
    Bitmap[] img_back;
    /**
     * image_button is drawn in both bottom corners; image_button1 is painted over the selected one
     * so that it blinks.
     */
    Bitmap image_button, image_button1;
    /**
     * Labels centred on the left and right buttons respectively.
     */
    Bitmap img_jixu, img_tiaoguo;
    /**
     * bossDCharacter is the boss animation for BOSS and WIN, built in initData from
     * BattleData.curScene and released by changeNext or free.
     */
    DCharacter bossDCharacter, yhDCharacter;
    /**
     * Counts 0 to 19 and wraps; draw shows the highlight only while it is below 10, so the
     * selected button is lit for 10 ticks and unlit for 10.
     */
    private int counter;
    /**
     * indexImg picks the picture from img_back; indexStr is how many leading characters of ziMu
     * draw prints and must stay between 0 and ziMu.length() for substring to succeed.
     */
    private int indexImg, indexStr;
    /**
     * Caption or dialogue for the current mode, set by initData.
     */
    String ziMu = "";
    int type = 0;
    /**
     * Set when the screen is finished; the owner reads it through isEnd().
     */
    boolean isEnd;
    /**
     * Tick counter for the waits in run; how it is reset and compared differs by mode.
     */
    private int loop;
    /**
     * Selected bottom button: 0 is the left one, 1 the right; keyDown keeps it within 0..1.
     */
    private int index;

    /**
     * type has to be assigned before initData, which loads the assets for that mode; init loads
     * the button images every mode draws.
     */
    public JuQing(int type) {
        this.type = type;
        init();
        initData();
    }

    @Override
    public void process_set(int index) {
    }

    @Override
    public void init() {
        image_button = ImageCreat.createImage("/gui/u_22.png");
        image_button1 = ImageCreat.createImage("/gui/u_23.png");
        img_jixu = ImageCreat.createImage("/font/zi_2.png");
        img_tiaoguo = ImageCreat.createImage("/font/u_136.png");
    }

    /**
     * Turns a finished WIN into the next area's intro in place: drops the boss animation, restarts
     * the caption from no characters and loads the NEXT pictures for the current scene. The
     * argument is not read; the mode always becomes NEXT. indexImg is left as is, and BOSS and WIN
     * never change it.
     */
    public void changeNext(int type) {
        this.type = NEXT;
        if (bossDCharacter != null) {
            bossDCharacter.removeAllImage();
            bossDCharacter = null;
        }
        indexStr = 0;
        initData();
    }

    @Override
    public void initData() {
        // Loads the pictures or boss animation and the text for the current type; BOSS, WIN and
        // NEXT also depend on BattleData.curScene.
        switch (type) {
            case ONE:
                ziMu = "在荒废墓园中寻找“幽怨之心”。";
                img_back = new Bitmap[3];
                for (int i = 0; i < img_back.length; i++) {
                    img_back[0] = ImageCreat.createImage("/serveropeningshow/changjing10.png");
                    img_back[1] = ImageCreat.createImage("/serveropeningshow/changjing11.png");
                    img_back[2] = ImageCreat.createImage("/serveropeningshow/changjing12.png");
                }
                break;
            case BOSS:
                // Scenes 1 to 5 each have their own boss; draw paints bossDCharacter
                // unconditionally, so curScene must be one of these here.
                switch (BattleData.curScene) {
                    case 1:
                        bossDCharacter = new DCharacter(ResManager.getDAnimat("/hfmy_blys_1280.role", 5));
                        // BOSS uses direction 0 and WIN direction 6 for the same role file.
                        bossDCharacter.setDire(0);
                        ziMu = "就凭你！想拿走“幽怨之心”没那么容易，哈哈..哈.哈!!!";
                        break;
                    case 2:
                        bossDCharacter = new DCharacter(ResManager.getDAnimat("/jrsm_js_1280.role", 5));
                        bossDCharacter.setDire(0);
                        ziMu = "就凭你！想拿走“猛毒之心”没那么容易，哈哈..哈.哈!!!";
                        break;
                    case 3:
                        bossDCharacter = new DCharacter(ResManager.getDAnimat("/hazz_hdl_1280.role", 5));
                        bossDCharacter.setDire(0);
                        ziMu = "就凭你！想拿走“狂暴之心”没那么容易，哈哈..哈.哈!!!";
                        break;
                    case 4:
                        bossDCharacter = new DCharacter(ResManager.getDAnimat("/bfsm_sks_1280.role", 5));
                        bossDCharacter.setDire(0);
                        ziMu = "就凭你！想拿走“冰髓之心”没那么容易，哈哈..哈.哈!!!";
                        break;
                    case 5:
                        bossDCharacter = new DCharacter(ResManager.getDAnimat("/dysy_ankxy_1280.role", 5));
                        bossDCharacter.setDire(0);
                        ziMu = "就凭你！想拿走“深渊之心”没那么容易，哈哈..哈.哈!!!";
                        break;
                }
                break;
            case WIN:
                switch (BattleData.curScene) {
                    case 1:
                        bossDCharacter = new DCharacter(ResManager.getDAnimat("/hfmy_blys_1280.role", 5));
                        bossDCharacter.setDire(6);
                        ziMu = "不可能！我竟然被打败了.... “幽怨之心”归你了。";
                        break;
                    case 2:
                        bossDCharacter = new DCharacter(ResManager.getDAnimat("/jrsm_js_1280.role", 5));
                        bossDCharacter.setDire(6);
                        ziMu = "不可能！我竟然被打败了.... “猛毒之心”归你了。";
                        break;
                    case 3:
                        bossDCharacter = new DCharacter(ResManager.getDAnimat("/hazz_hdl_1280.role", 5));
                        bossDCharacter.setDire(6);
                        ziMu = "不可能！我竟然被打败了.... “狂暴之心”归你了。";
                        break;
                    case 4:
                        bossDCharacter = new DCharacter(ResManager.getDAnimat("/bfsm_sks_1280.role", 5));
                        bossDCharacter.setDire(6);
                        ziMu = "不可能！我竟然被打败了.... “冰髓之心”归你了。";
                        break;
                    case 5:
                        bossDCharacter = new DCharacter(ResManager.getDAnimat("/dysy_ankxy_1280.role", 5));
                        bossDCharacter.setDire(6);
                        ziMu = "不可能！我竟然被打败了.... “深渊之心”归你了。";
                        break;
                }
                break;
            case NEXT:
                // Only scenes 1 to 4 have a follow-up area; at scene 5 run ends the WIN screen
                // instead of calling changeNext.
                switch (BattleData.curScene) {
                    case 1:
                        img_back = new Bitmap[2];
                        for (int i = 0; i < img_back.length; i++) {
                            img_back[0] = ImageCreat.createImage("/serveropeningshow/changjing13.png");
                            img_back[1] = ImageCreat.createImage("/serveropeningshow/changjing14.png");
                        }
                        ziMu = "在极热沙漠中寻找“猛毒之心”。";
                        break;
                    case 2:
                        img_back = new Bitmap[2];
                        for (int i = 0; i < img_back.length; i++) {
                            img_back[0] = ImageCreat.createImage("/serveropeningshow/changjing15.png");
                            img_back[1] = ImageCreat.createImage("/serveropeningshow/changjing16.png");
                        }
                        ziMu = "在黑暗沼泽寻找 “狂暴之心”。";
                        break;
                    case 3:
                        // With a single picture, run starts typing the caption after the first
                        // 16-tick wait.
                        img_back = new Bitmap[1];
                        for (int i = 0; i < img_back.length; i++) {
                            img_back[0] = ImageCreat.createImage("/serveropeningshow/changjing17.png");
                        }
                        ziMu = "在冰封山脉中寻找 “冰髓之心”。";
                        break;
                    case 4:
                        img_back = new Bitmap[3];
                        for (int i = 0; i < img_back.length; i++) {
                            img_back[0] = ImageCreat.createImage("/serveropeningshow/changjing18.png");
                            img_back[1] = ImageCreat.createImage("/serveropeningshow/changjing19.png");
                            img_back[2] = ImageCreat.createImage("/serveropeningshow/changjing20.png");
                        }
                        ziMu = "在恶魔深渊中寻找 “深渊之心”。";
                        break;
                }
                break;
            case TONGGUAN:
                // Six pictures advanced only by the player; the caption stays empty until keyDown
                // or onTouch reaches picture index 3, which shows the whole line at once.
                img_back = new Bitmap[6];
                for (int i = 0; i < img_back.length; i++) {
                    img_back[0] = ImageCreat.createImage("/serveropeningshow/changjing21.png");
                    img_back[1] = ImageCreat.createImage("/serveropeningshow/changjing22.png");
                    img_back[2] = ImageCreat.createImage("/serveropeningshow/changjing23.png");
                    img_back[3] = ImageCreat.createImage("/serveropeningshow/changjing24_1.png");
                    img_back[4] = ImageCreat.createImage("/serveropeningshow/changjing24_2.png");
                    img_back[5] = ImageCreat.createImage("/serveropeningshow/changjing25.png");
                }
                ziMu = "很好！哈哈哈哈~。尊敬的魔主，咱们的计划顺利实施了~";
                break;
        }

    }

    @Override
    public void free() {
        // Releases the boss animation and recycles every bitmap; draw dereferences the images
        // without checks, so it must not run after this.
        if (bossDCharacter != null) {
            bossDCharacter.removeAllImage();
            bossDCharacter = null;
        }
        if (img_back != null) {
            for (int i = 0; i < img_back.length; i++) {
                if (img_back[i] != null) {
                    img_back[i].recycle();
                    img_back[i] = null;
                }
            }
            img_back = null;
        }
        if (image_button != null) {
            image_button.recycle();
            image_button = null;
        }
        if (image_button1 != null) {
            image_button1.recycle();
            image_button1 = null;
        }
        if (img_jixu != null) {
            img_jixu.recycle();
            img_jixu = null;
        }
        if (img_tiaoguo != null) {
            img_tiaoguo.recycle();
            img_tiaoguo = null;
        }
    }

    @Override
    public void draw(Graphics g) {
        // Picture modes centre img_back[indexImg] on screen, BOSS and WIN paint the animation at
        // the screen centre, and every mode prints the typed-out part of ziMu in the same box.
        switch (type) {
            case ONE:
                Tools.drawImage(g, img_back[indexImg], Bit.SCREEN_WIDTH / 2 - img_back[indexImg].getWidth() / 2,
                        Bit.SCREEN_HEIGHT / 2 - img_back[indexImg].getHeight() / 2, 0);
                Tools.drawString(g, ziMu.substring(0, indexStr), 330, 560, 250, 32,
                        0xFFFFFF, 32, false, 0);
                break;
            case BOSS:
                bossDCharacter.paint(g, Bit.SCREEN_WIDTH / 2, Bit.SCREEN_HEIGHT / 2);
                Tools.drawString(g, ziMu.substring(0, indexStr), 330, 560, 250, 32,
                        0xFFFFFF, 32, false, 0);
                break;
            case WIN:
                bossDCharacter.paint(g, Bit.SCREEN_WIDTH / 2, Bit.SCREEN_HEIGHT / 2);
                Tools.drawString(g, ziMu.substring(0, indexStr), 330, 560, 250, 32,
                        0xFFFFFF, 32, false, 0);
                break;
            case NEXT:
                Tools.drawImage(g, img_back[indexImg], Bit.SCREEN_WIDTH / 2 - img_back[indexImg].getWidth() / 2,
                        Bit.SCREEN_HEIGHT / 2 - img_back[indexImg].getHeight() / 2, 0);
                Tools.drawString(g, ziMu.substring(0, indexStr), 330, 560, 250, 32,
                        0xFFFFFF, 32, false, 0);
                break;
            case TONGGUAN:
                Tools.drawImage(g, img_back[indexImg], Bit.SCREEN_WIDTH / 2 - img_back[indexImg].getWidth() / 2,
                        Bit.SCREEN_HEIGHT / 2 - img_back[indexImg].getHeight() / 2, 0);
                Tools.drawString(g, ziMu.substring(0, indexStr), 330, 560, 250, 32,
                        0xFFFFFF, 32, false, 0);
                break;
        }
        // Both corners get the plain button first, then the selected one is overdrawn with
        // image_button1.
        Tools.drawImage(g, image_button, 0, Bit.SCREEN_HEIGHT - image_button.getHeight(), 0);
        Tools.drawImage(g, image_button, Bit.SCREEN_WIDTH - image_button.getWidth(),
                Bit.SCREEN_HEIGHT - image_button.getHeight(), 0);

        if (counter < 10) {
            if (index == 0) {
                Tools.drawImage(g, image_button1, 0, Bit.SCREEN_HEIGHT - image_button.getHeight(), 0);
            } else {
                Tools.drawImage(g, image_button1, Bit.SCREEN_WIDTH - image_button.getWidth(),
                        Bit.SCREEN_HEIGHT - image_button.getHeight(), 0);
            }
        }
        // Each label is centred in its button. The right button starts at SCREEN_WIDTH -
        // buttonWidth, and adding (buttonWidth - labelWidth) / 2 gives SCREEN_WIDTH - (buttonWidth
        // + labelWidth) / 2; for example a width of 480, button 120 and label 60 place the right
        // label at x = 390.
        Tools.drawImage(g, img_jixu, (image_button.getWidth() - img_jixu.getWidth()) / 2,
                Bit.SCREEN_HEIGHT - image_button.getHeight() / 2 - img_jixu.getHeight() / 2, 0);
        Tools.drawImage(g, img_tiaoguo, Bit.SCREEN_WIDTH - (image_button.getWidth() + img_tiaoguo.getWidth()) / 2,
                Bit.SCREEN_HEIGHT - image_button.getHeight() / 2 - img_tiaoguo.getHeight() / 2, 0);
    }

    @Override
    public void run() {
        // Called once per tick; TONGGUAN has no case, so only counter moves there.
        switch (type) {
            case ONE:
                // loop counts ticks since the last picture change, and each picture holds for 16
                // ticks. On the last picture loop is no longer reset, so one character is added
                // per tick from then on. Once the caption is complete, loop is already over 15 and
                // the screen ends on the next tick with no extra pause.
                loop++;
                if (loop > 15) {
                    if (img_back != null) {
                        if (indexImg < img_back.length - 1) {
                            indexImg++;
                            loop = 0;
                        } else {
                            if (indexStr < ziMu.length()) {
                                indexStr++;
                            } else {
                                if (loop > 15) {
                                    isEnd = true;
                                    loop = 0;
                                }
                            }
                        }
                    }
                }
                break;
            case BOSS:
                // Types one character per tick, then holds the full line for 21 more ticks before
                // ending.
                if (indexStr < ziMu.length()) {
                    indexStr++;
                } else {
                    loop++;
                    if (loop > 20) {
                        loop = 0;
                        isEnd = true;
                    }
                }
                break;
            case WIN:
                // Same typing, then a 31-tick hold. Scene 5 ends the screen and sets
                // SelectLevel.openWj; earlier scenes turn this object into the NEXT intro without
                // setting isEnd, so the owner keeps running it.
                if (indexStr < ziMu.length()) {
                    indexStr++;
                } else {
                    loop++;
                    if (loop > 30) {
                        loop = 0;
                        if (BattleData.curScene == 5) {
                            isEnd = true;
                            SelectLevel.openWj = true;
                        } else {
                            changeNext(NEXT);
                        }
                    }
                }
                break;
            case NEXT:
                // Like ONE, but ending needs loop above 35, counted from the last picture change.
                // Typing starts at loop 16, so a caption of n characters is complete at loop 15 +
                // n and the screen ends when loop reaches max(36, 16 + n). For example, a
                // 15-character caption completes at 30 and ends at 36.
                loop++;
                if (loop > 15) {
                    if (indexImg < img_back.length - 1) {
                        indexImg++;
                        loop = 0;
                    } else {
                        if (indexStr < ziMu.length()) {
                            indexStr++;
                        } else {
                            if (loop > 35) {
                                isEnd = true;
                                loop = 0;
                            }
                        }
                    }
                }
                break;
        }
        counter++;
        if (counter >= 20) {
            counter = 0;
        }
    }


    @Override
    public void keyDown(int keyCode) {
        // BACK always ends the screen; left and right move the selection between the two buttons,
        // clamped to 0 and 1.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                isEnd = true;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (index > 0) {
                    index--;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (index < 1) {
                    index++;
                }
                break;
            // Enter acts on the selected button. In TONGGUAN the left button steps to the next
            // picture; in other modes only the right button does anything, ending the screen.
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (type == TONGGUAN) {
                    if (index == 0) {
                        if (indexImg < img_back.length - 1) {
                            indexImg++;
                            // From the fourth picture on, the caption is shown whole, since run
                            // never types in TONGGUAN.
                            if (indexImg == 3) {
                                indexStr = ziMu.length();
                            }
                        } else {
                            // Past the last picture the screen ends; ziMu is replaced and indexStr
                            // set to its full length, so substring in draw stays in range for any
                            // frame still drawn.
                            isEnd = true;
                            loop = 0;
                            indexStr = 0;
                            ziMu = "未完待续~";
                            indexStr = ziMu.length();
                        }
                    } else if (index == 1) {
                        isEnd = true;
                        // Skipping sets openWj only when MapData.LEVEL_TYPE is 5, whereas run sets
                        // it after WIN at BattleData.curScene 5.
                        if (MapData.LEVEL_TYPE == 5) {
                            SelectLevel.openWj = true;
                        }
                    }
                } else {
                    if (index == 1) {
                        isEnd = true;
                        if (MapData.LEVEL_TYPE == 5) {
                            SelectLevel.openWj = true;
                        }
                    }
                }
                break;
        }
    }


    public void onTouch(int x, int y) {
        // Each hit area reaches 100 pixels past its label's size, measured from the bottom-left or
        // bottom-right corner. The left test runs first, so a point inside both counts as left. A
        // left tap advances pictures only in TONGGUAN and otherwise just plays the focus sound; a
        // right tap ends the screen like the right button.
        if (x < this.img_jixu.getWidth() + 100
                && y > Bit.SCREEN_HEIGHT - this.img_jixu.getHeight() - 100) {
            MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
            if (type == TONGGUAN) {
                if (indexImg < img_back.length - 1) {
                    indexImg++;
                    if (indexImg == 3) {
                        indexStr = ziMu.length();
                    }
                } else {
                    isEnd = true;
                    loop = 0;
                    indexStr = 0;
                    ziMu = "未完待续~";
                    indexStr = ziMu.length();
                }
            }
        } else if (x > Bit.SCREEN_WIDTH - this.img_tiaoguo.getWidth() - 100
                && y > Bit.SCREEN_HEIGHT - this.img_tiaoguo.getHeight() - 100) {
            MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
            isEnd = true;
            if (MapData.LEVEL_TYPE == 5) {
                SelectLevel.openWj = true;
            }
        }
    }


    @Override
    public void keyUp(int keyCode) {

    }

    public boolean isEnd() {
        return isEnd;
    }

    /**
     * Lets the owner clear or force the end flag; loop, indexImg and indexStr are not reset with
     * it.
     */
    public void setEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

}
