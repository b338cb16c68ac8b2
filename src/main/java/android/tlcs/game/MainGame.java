/*
 * Runs the in-game part of the program as a state machine keyed by gameIndex, with map walking, a
 * pause menu, battles, a boss cutscene and box opening. process_set changes state on a background
 * thread. That thread frees what the outgoing state loaded and builds the incoming one, while
 * processLock makes draw show the loading view and makes input and the state step in run do
 * nothing. The draw, run, keyDown, keyUp and onTouch calls come from the canvas each frame, and
 * each hands off to the handler of the current state. Pause-menu choices only raise flags. A later
 * run call acts on them by freeing role resources and handing control to a MainCanvas screen.
 */
package android.tlcs.game;

import android.graphics.Bitmap;
import android.tlcs.data.BattleData;
import android.tlcs.data.Bit;
import android.tlcs.data.TLData;
import android.tlcs.main.MainCanvas;
import android.tlcs.map.Map;
import android.tlcs.map.MapData;
import android.tlcs.map.MapElementGroup;
import android.tlcs.sprite.Role;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;
import android.tlcs.view.EffectManager;
import android.tlcs.view.JuQing;
import android.tlcs.view.Message;
import android.tlcs.view.OpenBoxNew;
import android.tlcs.view.Tips;
import android.view.KeyEvent;

import j2ab.android.music.Music;
import j2ab.android.music.Sound;

import javax.microedition.lcdui.Graphics;

public class MainGame {

    /**
     * State codes stored in gameIndex and goWhere. In the shown code CHONGZHI is only tested as an
     * origin in fromIndex, when deciding what to reload on return to GAME.
     */
    public static final int START = -1;
    public static final int GAME = 0;
    public static final int PAUSE = 1;
    public static final int OVER = 2;
    public static final int SUCCESS = 3;
    public static final int FAIL = 4;
    public static final int BATTLE = 5;
    public static final int JUQINGBOSS = 6;
    public static final int OPENBOX = 7;
    public static final int CHONGZHI = 8;

    /** Volatile, as MainCanvas.processLock: cleared by the loader thread. */
    private volatile boolean processLock;
    public Map map;
    public Role role;
    public OpenBoxNew openBox;
    /**
     * Static handle to the last constructed instance, assigned first thing in the constructor.
     */
    public static MainGame mg;
    public Battle battle;
    public Message msg = new Message();
    public JuQing juQing;
    private boolean isInitPause;
    public static boolean isGameMiGong;
    /**
     * Both start at -2, meaning nothing has loaded yet. The first process_set copies gameIndex
     * into fromIndex, so the first load sees fromIndex -2 and takes the full-build and map-music
     * branches.
     */
    public int fromIndex = -2;
    public int gameIndex = -2;
    public static int mainGameBackState = -5;
    /**
     * Target state written on the caller's thread and read by the loader thread once it has freed
     * the old state.
     */
    public int goWhere;
    /**
     * Hand pointer bitmap, loaded lazily by gameDraw and recycled only by free.
     */
    public Bitmap shou;
    public static boolean oneHit = false;
    public Bitmap img_queDing, img_yijian, img_erjian, img_sanjian, img_fanhui, img_pause,
            img_but, img_but1, img_num, img_an_queDing, img_an_yijian, img_an_erjian, img_an_sanjian;
    public Bitmap[] img_zi;
    public EffectManager eManager;
    public Tips tips;
    /**
     * Index into btnCenter, so it must stay within 0..3.
     */
    public int btnFocus;
    /**
     * Drawing position of the hand pointer for each of the four bottom buttons, all on row y 636.
     */
    public final int[][] btnCenter = {{84, 636}, {262, 636}, {440, 636}, {618, 636}};

    /**
     * gameIndex is still -2 here, so the first load frees nothing and calls gameInit, which builds
     * map, role and bitmaps from scratch.
     */
    public MainGame() {
        mg = this;
        eManager = new EffectManager();
        tips = new Tips();
        process_set(MainGame.GAME);
    }

    /**
     * fromIndex and goWhere are recorded and the lock set before the thread starts, so the next
     * frame already draws the loading view. Example: resuming from PAUSE gives fromIndex PAUSE and
     * gameIndex GAME. PAUSE has no free case and GAME reuses what is loaded, so the loader only
     * clears the lock, and saving is skipped.
     */
    public void process_set(final int index) {
        goWhere = index;
        fromIndex = gameIndex;
        processLock = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The outgoing state is recorded before the loader starts. It frees only what
                // that state owned, then sets gameIndex and builds the incoming state. The lock
                // stays on until both steps finish.
                MainCanvas.loadView.init();
                switch (gameIndex) {
                    case GAME:
                        // Role, map-element and button bitmaps are freed only on the way to BATTLE
                        // or OPENBOX. Pausing keeps them, so PAUSE can keep drawing the map behind
                        // the menu.
                        if (goWhere == BATTLE || goWhere == OPENBOX) {
                            freeRoleRes();
                        }
                        break;
                    // Only the reference is dropped. Entering BATTLE again then builds a new
                    // Battle(0), because the null check below finds nothing.
                    case BATTLE:
                        battle = null;
                        break;
                    case JUQINGBOSS:
                        freeJuqing();
                        break;
                    case OPENBOX:
                        freeBox();
                        break;
                    default:
                        break;
                }
                gameIndex = goWhere;
                switch (gameIndex) {
                    case GAME:
                        // Coming back from CHONGZHI or PAUSE reuses everything still loaded.
                        // BATTLE and OPENBOX freed the bitmaps, so those only reload them through
                        // initSrc. Any other origin, including the first call from the constructor
                        // (fromIndex -2), builds map and role from scratch.
                        if (fromIndex == CHONGZHI || fromIndex == BATTLE || fromIndex == OPENBOX || fromIndex == PAUSE) {
                            if (fromIndex == CHONGZHI || fromIndex == PAUSE) {
                            } else {
                                initSrc();
                            }
                        } else {
                            gameInit();
                        }
                        break;
                    case BATTLE:
                        if (battle == null) {
                            battle = new Battle(0);
                        }
                        // Map-mode tips and effects are cleared so they do not carry over into the
                        // battle screen.
                        tips.removeAllTip();
                        eManager.removeAllEffect();
                        break;
                    case JUQINGBOSS:
                        initJuqing();
                        break;
                    case OPENBOX:
                        initBox();
                        break;
                    default:
                        break;
                }
                if (gameIndex == MainGame.BATTLE) {
                    MainCanvas.mc.music.start(Music.SOUND_BATTLE);
                }
                // After a battle, or on the very first load, a map track is picked.
                // It is SOUND_MAP1, SOUND_MAP2 or SOUND_MAP3, as nextInt(3) returns 0 to 2.
                if (fromIndex == BATTLE || fromIndex == -2) {
                    MainCanvas.mc.music.start(Math.abs(Tools.r.nextInt(3)) + Music.SOUND_MAP1);
                }
                // Clearing the lock lets draw, run and input reach the new state on the next
                // frame.
                processLock = false;
                MainCanvas.loadView.free();
            }
        }).start();
        // saveData runs on the calling thread right after the loader starts and does not wait for
        // it. Entering or leaving PAUSE skips the save.
        if (fromIndex != PAUSE && goWhere != PAUSE) {
            MainCanvas.saveData();
        }
    }

    public void draw(Graphics g) {

        // While loading, only the loading view is drawn. Neither the state nor the message box is
        // drawn.
        if (processLock) {
            MainCanvas.loadView.drawLoadingWithText(g);
            return;
        }
        switch (gameIndex) {
            case GAME:
                gameDraw(g);
                break;
            case PAUSE:
                // The paused map stays visible because PAUSE keeps the map and role bitmaps
                // loaded. The menu is drawn over it.
                gameDraw(g);
                drawMenu(g);
                break;
            case BATTLE:
                if (battle != null) {
                    battle.draw(g);
                }
                break;
            case JUQINGBOSS:
                drawJuqing(g);
                break;
            case OPENBOX:
                drawBox(g);
                break;
            default:
                break;
        }
        // A showing message is drawn last, over whichever state is active.
        if (msg.isShow()) {
            msg.draw(g);
        }
    }
    /**
     * Raised by the pause menu and consumed by run on a later tick. run takes them in the order
     * charge, shop, help, menu, one per tick.
     */
    boolean isToCharge;
    boolean isToShop, isToHelp, isToMenu;

    /**
     * The flag checks come before the processLock test, so a raised flag is acted on even during a
     * load. Charge, shop and help free role resources before switching screens. The main-menu path
     * frees nothing here and instead zeroes the bomb count and every battle buff slot.
     */
    public void run() {
        if (isToCharge) {
            isToCharge = false;
            freeRoleRes();
            MainCanvas.mc.process_set(MainCanvas.SCREEN_CHARGE);
        } else if (isToShop) {
            isToShop = false;
            // The shop path sets isGameMiGong before handing control to the shop screen.
            isGameMiGong = true;
            freeRoleRes();
            MainCanvas.mc.process_set(MainCanvas.SCREEN_SHOP);
        } else if (isToHelp) {
            isToHelp = false;
            freeRoleRes();
            MainCanvas.mc.process_set(MainCanvas.SCREEN_HELP);
        } else if (isToMenu) {
            isToMenu = false;
            BattleData.bombNum = 0;
            for (int k = 0; k < BattleData.battleBUFF.length; k++) {
                for (int j = 0; j < BattleData.battleBUFF[k].length; j++) {
                    BattleData.battleBUFF[k][j] = 0;
                }
            }
            MainCanvas.mc.process_set(MainCanvas.SCREEN_MENU);
        } else if (!processLock) {
            switch (gameIndex) {
                case GAME:
                    gameRun();
                    break;

                case PAUSE:
                    runMenu();
                    break;
                case BATTLE:
                    if (battle != null) {
                        battle.run();
                    }
                    break;
                case JUQINGBOSS:
                    runJuqing();
                    // process_set sets the lock at once, so later run calls skip this case and the
                    // battle switch is asked for only once.
                    if (juQing.isEnd()) {
                        process_set(MainGame.BATTLE);
                    }
                    break;
                case OPENBOX:
                    runBox();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A showing message takes every key. JUQINGBOSS has no key handler, so the cutscene ignores
     * keys.
     */
    public void keyDown(int keycode) {
        if (processLock) {
            return;
        }

        if (msg.isShow()) {
            keyMsg(keycode);
            return;
        }
        switch (gameIndex) {
            case GAME:
                gameKeyDown(keycode);
                break;
            case PAUSE:
                keyMenu(keycode);
                break;
            case BATTLE:
                if (battle != null) {
                    battle.keyDown(keycode);
                }
                break;
            case OPENBOX:
                keyBox(keycode);
                break;
            default:
                break;
        }
    }

    public void onTouch(int x, int y) {
        if (processLock) {
            return;
        }

        // Any touch is absorbed while a message shows. It closes only when msg.onTouch reports a
        // hit.
        if (msg.isShow()) {
            if (msg.onTouch(0, x, y)) {
                msg.closeMsg();
            }
            return;
        }
        switch (gameIndex) {
            case GAME:
                role.onTouch(x, y);
                break;
            case PAUSE:
                menuOnTouch(x, y);
                break;
            case BATTLE:
                if (battle != null) {
                    battle.onTouch(x, y);
                }
                break;
            case OPENBOX:
                onTouchBox(x, y);
                break;
            default:
                break;
        }
    }

    /**
     * Not gated by the lock or the state. The release goes to the role whenever one exists.
     */
    public void onTouchUp() {
        if (role != null) {
            role.onTouchUp();
        }
    }

    /**
     * Only GAME and BATTLE react to key release.
     */
    public void keyUp(int keycode) {

        if (processLock) {
            return;
        }
        switch (gameIndex) {
            case GAME:
                gameKeyUp(keycode);
                break;
            case BATTLE:
                if (battle != null) {
                    battle.keyUp(keycode);
                }
                break;
            default:
        }
    }

    public void keyMsg(int code) {
        msg.key(code);
    }

    /**
     * Full build used on the first load and whenever GAME is entered from an origin not listed in
     * process_set. The role is placed 50 px right and 50 px down from the current map offsets. The
     * pause menu bitmaps are loaded too, so PAUSE can draw at once.
     */
    public void gameInit() {
        map = new Map(this);
        role = new Role(this, 0, MapData.mapOffx + 50, MapData.mapOffy + 50);
        img_queDing = ImageCreat.createImage("/battle/jj4.png");
        img_yijian = ImageCreat.createImage("/battle/jj1.png");
        img_erjian = ImageCreat.createImage("/battle/jj2.png");
        img_sanjian = ImageCreat.createImage("/battle/jj3.png");
        img_fanhui = ImageCreat.createImage("/font/zi_3.png");
        img_pause = ImageCreat.createImage("/battle/jj0.png");
        img_num = ImageCreat.createImage("/common/num3.png");
        img_an_queDing = ImageCreat.createImage("/gui/an_queding.png");
        img_an_yijian = ImageCreat.createImage("/gui/an4.png");
        img_an_erjian = ImageCreat.createImage("/gui/an5.png");
        img_an_sanjian = ImageCreat.createImage("/gui/an6.png");
        initMenu();
    }

    public void gameKeyDown(int keycode) {

        role.keyDown(keycode);
    }

    public void gameKeyUp(int code) {
        role.keyUp(code);
    }

    /**
     * Picks one of three HUD layouts. The full-map view shows only the back image at the bottom
     * left. If any keXuanFangXiao entry is true, two buttons appear at x 1000. Otherwise the row
     * of four buttons is drawn.
     */
    public void gameDraw(Graphics g) {
        map.draw(g);
        role.draw(g);

////////////////////////正式的按钮逻辑
        boolean drawWangYuanJingButton = false;
        for (int i = 0; i < role.keXuanFangXiao.length; i++) {
            if (role.keXuanFangXiao[i]) {
                drawWangYuanJingButton = true;
                break;
            }
        }
        if (role.isKanQuanTu) {
            Tools.drawImage(g, img_fanhui, 0, Bit.SCREEN_HEIGHT - img_fanhui.getHeight(), 0);
        } else if (drawWangYuanJingButton) {
            Tools.drawImage(g, img_erjian, 1000, 580, 0);
            Tools.drawImage(g, role.an_queding, 1000, 660, 0);
        } else {
            Tools.drawImage(g, img_queDing, 20, Bit.SCREEN_HEIGHT - img_queDing.getHeight() - 20, 0);
            // Each button starts after the widths before it plus a 50 px gap. With 150 px images
            // the x values are 20, 220, 420 and 620.
            Tools.drawImage(g, img_yijian, img_queDing.getWidth() + 20 + 50, Bit.SCREEN_HEIGHT - img_queDing.getHeight() - 20, 0);
            Tools.drawImage(g, img_erjian, img_queDing.getWidth() + img_yijian.getWidth() + 20 + 100, Bit.SCREEN_HEIGHT - img_queDing.getHeight() - 20, 0);
            Tools.drawImage(g, img_sanjian, img_queDing.getWidth() + img_yijian.getWidth() + img_erjian.getWidth() + 20 + 150, Bit.SCREEN_HEIGHT - img_queDing.getHeight() - 20, 0);
            // The pointer appears only when the role reports that focus can be shown. It marks
            // btnCenter[btnFocus].
            if (role.focusable()) {
                if (shou == null) {
                    shou = Tools.creatBitmap("/common/shou1.png");
                }
                Tools.drawImage(g, shou, btnCenter[btnFocus][0], btnCenter[btnFocus][1], 20);
            }

            // TLData.item slots 6, 20 and 21 are drawn at the x of the second, third and fourth
            // buttons, aligned to the bottom edge 20 px above the screen edge.
            Tools.drawNum(g, img_num, TLData.item[6], img_queDing.getWidth() + 20 + 50, Bit.SCREEN_HEIGHT - img_num.getHeight() - 20, 0);
            Tools.drawNum(g, img_num, TLData.item[20], img_queDing.getWidth() + img_yijian.getWidth() + 20 + 100, Bit.SCREEN_HEIGHT - img_num.getHeight() - 20, 0);
            Tools.drawNum(g, img_num, TLData.item[21], img_queDing.getWidth() + img_yijian.getWidth() + img_erjian.getWidth() + 20 + 150, Bit.SCREEN_HEIGHT - img_num.getHeight() - 20, 0);
        }
        // An exception from the effect or tip layer is printed and swallowed, so the frame still
        // completes.
        try {
            eManager.draw(g);
            tips.draw(g);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Used when GAME is re-entered after BATTLE or OPENBOX. It keeps the existing map and role, so
     * both must be non-null. It reinitialises their data and reloads every bitmap that freeRoleRes
     * recycled, plus the menu.
     */
    public void initSrc() {
        map.mapElementGroup.initData();
        role.init();
        img_queDing = ImageCreat.createImage("/battle/jj4.png");
        img_yijian = ImageCreat.createImage("/battle/jj1.png");
        img_erjian = ImageCreat.createImage("/battle/jj2.png");
        img_sanjian = ImageCreat.createImage("/battle/jj3.png");
        img_fanhui = ImageCreat.createImage("/font/zi_3.png");
        img_pause = ImageCreat.createImage("/battle/jj0.png");
        img_num = ImageCreat.createImage("/common/num3.png");
        img_an_queDing = ImageCreat.createImage("/gui/an_queding.png");
        img_an_yijian = ImageCreat.createImage("/gui/an4.png");
        img_an_erjian = ImageCreat.createImage("/gui/an5.png");
        img_an_sanjian = ImageCreat.createImage("/gui/an6.png");
        initMenu();
    }

    public void gameRun() {
        role.run();
    }

    /**
     * Full teardown. map is null afterwards, so GAME needs gameInit before drawing again. Map
     * offsets are reset to 600, 400, which places the next role at 650, 450.
     */
    public void free() {
        freeRoleRes();
        if (shou != null) {
            shou.recycle();
        }
        map.free();
        map = null;
        MapData.mapOffx = 600;
        MapData.mapOffy = 400;
        if (battle != null) {
            battle.free();
            battle = null;
        }
    }

    /**
     * Requires map and role to be set. The hero's facing is saved before role resources are
     * released. direCur 1 maps to nowHeroDir RIGHT and 8 to LEFT; any other value leaves the
     * previous one.
     */
    public void freeRoleRes() {
        if (role.roleDc != null) {
            if (role.roleDc.direCur == 1) {
                MapElementGroup.nowHeroDir = MapElementGroup.RIGHT;
            } else if (role.roleDc.direCur == 8) {
                MapElementGroup.nowHeroDir = MapElementGroup.LEFT;
            }
        }
        // Each bitmap below is null-checked and nulled after recycling, so repeated calls skip
        // what is already released.
        map.mapElementGroup.free();
        role.freeRes();
        if (img_queDing != null) {
            img_queDing.recycle();
            img_queDing = null;
        }
        if (img_yijian != null) {
            img_yijian.recycle();
            img_yijian = null;
        }
        if (img_erjian != null) {
            img_erjian.recycle();
            img_erjian = null;
        }
        if (img_sanjian != null) {
            img_sanjian.recycle();
            img_sanjian = null;
        }
        if (img_num != null) {
            img_num.recycle();
            img_num = null;
        }
        if (img_fanhui != null) {
            img_fanhui.recycle();
            img_fanhui = null;
        }
        if (img_pause != null) {
            img_pause.recycle();
            img_pause = null;
        }
        
        if (img_an_queDing != null) {
            img_an_queDing.recycle();
            img_an_queDing = null;
        }
        if (img_an_yijian != null) {
            img_an_yijian.recycle();
            img_an_yijian = null;
        }
        if (img_an_erjian != null) {
            img_an_erjian.recycle();
            img_an_erjian = null;
        }
        if (img_an_sanjian != null) {
            img_an_sanjian.recycle();
            img_an_sanjian = null;
        }
        freeMenu();
    }

    /** **********剧情动画**************** */
    public void initJuqing() {
        // Built fresh each time the loader enters JUQINGBOSS.
        juQing = new JuQing(1);
    }

    public void drawJuqing(Graphics g) {
        juQing.draw(g);
    }

    public void runJuqing() {
        juQing.run();
    }

    /**
     * Does nothing if no cutscene was ever built.
     */
    public void freeJuqing() {
        if (juQing != null) {
            juQing.free();
        }
    }

    /** *************暂停菜单**************** */
    public void initMenu() {
        isInitPause = true;
        img_but = ImageCreat.createImage("/gui/u_20.png");
        img_but1 = ImageCreat.createImage("/gui/u_21.png");
        img_zi = new Bitmap[str_zi.length];
        for (int i = 0; i < img_zi.length; i++) {
            img_zi[i] = ImageCreat.createImage("/font/" + str_zi[i]);
        }
        isInitPause = false;
    }
    /**
     * Row order of the pause menu. keyMenu and menuOnTouch both use these indices.
     */
    public String[] str_zi = {"zi_18.png", "zi_14.png", "zi_15.png", "zi_16.png", "zi_17.png"};
    private int indexMenu;

    public void drawMenu(Graphics g) {
        if (isInitPause) {
            return;
        }
        for (int i = 0; i < str_zi.length; i++) {
            if (indexMenu == i) {
                // Rows start at y 100 and step by button height plus 5. With a 60 px button, rows
                // sit at 100, 165, 230, 295 and 360. The selected row uses img_but1.
                Tools.drawImage(g, img_but1, Bit.SCREEN_WIDTH / 2 - img_but1.getWidth() / 2, (img_but.getHeight() + 5) * i + 100, 0);
            } else {
                // Both button images share an x based on img_but1's width, so the selected and
                // normal rows line up.
                Tools.drawImage(g, img_but, Bit.SCREEN_WIDTH / 2 - img_but1.getWidth() / 2, (img_but.getHeight() + 5) * i + 100, 0);
            }
            // The label is centred inside the button rectangle, both across and down.
            Tools.drawImage(g, img_zi[i], Bit.SCREEN_WIDTH / 2 - img_but1.getWidth() / 2 + img_but.getWidth() / 2 - img_zi[i].getWidth() / 2,
                    (img_but.getHeight() + 5) * i + 100 + img_but.getHeight() / 2 - img_zi[i].getHeight() / 2, 0);

        }
    }

    /**
     * The pause menu does nothing per tick and reacts only to input.
     */
    public void runMenu() {
    }

    /**
     * BACK resumes; UP and DOWN move, held within 0..4; CENTER and ENTER confirm.
     */
    public void keyMenu(int code) {
        switch (code) {
            case KeyEvent.KEYCODE_BACK:
                process_set(MainGame.GAME);
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (indexMenu > 0) {
                    indexMenu--;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (indexMenu < str_zi.length - 1) {
                    indexMenu++;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                switch (indexMenu) {
                    // Menu entries are 0 resume, 1 recharge, 2 shop, 3 help, 4 main menu. Entries 1
                    // to 4 only set a flag that run acts on.
                    case 0:
                        process_set(MainGame.GAME);
                        break;
                    case 1:
                        isToCharge = true;
                        break;
                    case 2:
                        isToShop = true;
                        break;
                    case 3:
                        isToHelp = true;
                        break;
                    case 4:
                        isToMenu = true;
                        break;
                    default:
                        break;
                }
                break;
            default :
                break;
            }
        
    }

    /**
     * The hit test repeats drawMenu's row rule, centred on img_but's width. With a 60 px button, y
     * 170 falls in row 1 (165 to 225) and raises isToCharge. The img_but null check makes touches
     * do nothing once freeMenu has run.
     */
    public void menuOnTouch(int x, int y) {
        for (int i = 0; i < str_zi.length; i++) {
            if (img_but != null && x > Bit.SCREEN_WIDTH / 2 - img_but.getWidth() / 2 && x < Bit.SCREEN_WIDTH / 2 + img_but.getWidth() / 2
                    && y > (img_but.getHeight() + 5) * i + 100 && y < (img_but.getHeight() + 5) * i + 100 + img_but.getHeight()) {
                // A touch selects and activates the entry in one step, with the focus sound.
                MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
                indexMenu = i;
                switch (indexMenu) {
                    case 0:
                        process_set(MainGame.GAME);
                        break;
                    case 1:
                        isToCharge = true;
                        break;
                    case 2://商店
                        isToShop = true;
                        break;
                    case 3://帮助
                        isToHelp = true;
                        break;
                    case 4:
                        isToMenu = true;
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Called from freeRoleRes, so every path that frees the map HUD also frees the menu.
     */
    public void freeMenu() {
        if (img_but != null) {
            img_but.recycle();
            img_but = null;
        }
        if (img_but1 != null) {
            img_but1.recycle();
            img_but1 = null;
        }
        if (img_zi != null) {
            for (int i = 0; i < img_zi.length; i++) {
                if (img_zi[i] != null) {
                    img_zi[i].recycle();
                    img_zi[i] = null;
                }
            }
            img_zi = null;
        }
    }

    /** **********宝箱**************** */
    public void initBox() {
        // Built fresh each time the loader enters OPENBOX.
        openBox = new OpenBoxNew(2);
    }

    public void drawBox(Graphics g) {
        openBox.draw(g);
    }

    /**
     * Once the box reports isFinish, play returns to GAME. Because fromIndex is OPENBOX, that
     * return reloads through initSrc.
     */
    public void runBox() {
        openBox.run();
        if (openBox != null && openBox.isFinish) {
            process_set(MainGame.GAME);
        }
    }

    /**
     * Keys and touches go straight to the box, which must exist while OPENBOX is active.
     */
    public void keyBox(int code) {
        openBox.keyDown(code);
    }

    public void onTouchBox(int x, int y) {
        openBox.onTouch(x, y);
    }

    /**
     * Called only by the loader when it leaves OPENBOX. openBox must be non-null, and it is null
     * afterwards.
     */
    public void freeBox() {
        openBox.free();
        openBox = null;
    }
}
