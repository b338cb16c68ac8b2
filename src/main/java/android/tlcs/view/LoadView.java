/*
 * Draws a small spinning-dot loading indicator near the bottom-right corner while Bit.NETING is
 * true, with or without a loading text. init loads the three frame images and raises that flag;
 * free recycles them and lowers it. The draw entry points do nothing unless the flag is set and
 * the first image exists. init, free and both draw entry points share the instance lock, so free
 * cannot recycle images while one of them is drawing.
 */
package android.tlcs.view;

import android.graphics.Bitmap;
import android.tlcs.data.Bit;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;

import javax.microedition.lcdui.Graphics;

public class LoadView {
    public static int loop;
    public Bitmap[] load = new Bitmap[3];
    private int time;
    /**
     * Eight dot positions on a ring around (35, 35) relative to the indicator origin, going
     * clockwise from the top.
     */
    private final int[][] NUM_COORD = {{35, 14}, {50, 20}, {57, 35},
            {50, 50}, {35, 57}, {20, 50}, {14, 35}, {20, 20}};
    /**
     * Each entry picks a NUM_COORD position; all entries advance together, so entry i stays i
     * places ahead of entry 0, modulo 8.
     */
    private int[] frameIndex = {0, 1, 2, 3, 4, 5, 6, 7};


    public LoadView() {
    }
    //初始化
    public synchronized void init() {
        for (int i = 0; i < load.length; i++) {
            if (load[i] != null) {
                load[i].recycle();
                load[i] = null;
            }
            load[i] = ImageCreat.createImage("/load/load" + i + ".png");
        }
        Bit.NETING = true;
    }
    //释放
    public synchronized void free() {
        if (load != null) {
            for (int i = 0; i < load.length; i++) {
                if (load[i] != null) {
                    load[i].recycle();
                    load[i] = null;
                }
            }
        }
        loop = 0;
        Bit.NETING = false;
    }
    //绘制加载动画及文字
    public synchronized void drawLoadingWithText(Graphics g) {
            if (Bit.NETING && load[0] != null) {
                // The origin is one and a half image widths and heights in from the bottom-right
                // corner; an image 80 pixels wide gives x = SCREEN_WIDTH - 120.
                drawLoad(g, load, Bit.SCREEN_WIDTH - load[0].getWidth()*3 / 2, Bit.SCREEN_HEIGHT - load[0].getHeight()*3 / 2);
                Tools.drawString(g, "正在加载中...", Bit.SCREEN_WIDTH / 2 - 64, Bit.SCREEN_HEIGHT / 2 - 16, 0xffffff, 32, false, 0, 1);
            }
    }
    //仅绘制加载动画
    public synchronized void drawLoading(Graphics g) {
            if (Bit.NETING && load[0] != null) {
                drawLoad(g, load, Bit.SCREEN_WIDTH - load[0].getWidth() *3/ 2, Bit.SCREEN_HEIGHT - load[0].getHeight()*3 / 2);
            }
    }

    //加载的各种状态
    public void drawLoad(Graphics g, Bitmap[] image, int x, int y) {
        // Every third call, all positions step one place clockwise and wrap from 7 back to 0, so
        // the ring turns once per 24 calls.
        time++;
        if (time % 3 == 0) {
            for (int i = 0; i < 8; i++) {
                frameIndex[i]++;
            }
        }
        for (int i = 0; i < 8; i++) {
            if (frameIndex[i] > 7) {
                frameIndex[i] = 0;
            }
        }
        if (image[0] == null || image[1] == null || image[2] == null) {
            return;
        }
        g.drawImage(image[0], x, y, 0);
        // Entries 0 to 3 draw cell 0 of image[1]. Entries 7, 6, 5 and 4 sit one to four places
        // behind entry 0 and draw cells 1 to 4.
        for (int i = 0; i < 4; i++) {
            circle(g, image[1], 0, x + NUM_COORD[frameIndex[i]][0], y
                    + NUM_COORD[frameIndex[i]][1]);
        }
        circle(g, image[1], 1, x + NUM_COORD[frameIndex[7]][0], y
                + NUM_COORD[frameIndex[7]][1]);
        circle(g, image[1], 2, x + NUM_COORD[frameIndex[6]][0], y
                + NUM_COORD[frameIndex[6]][1]);
        circle(g, image[1], 3, x + NUM_COORD[frameIndex[5]][0], y
                + NUM_COORD[frameIndex[5]][1]);
        circle(g, image[1], 4, x + NUM_COORD[frameIndex[4]][0], y
                + NUM_COORD[frameIndex[4]][1]);
    }

    //按index裁剪出图片中第index格(宽11)绘制
    public void circle(Graphics g, Bitmap image, int index, int x, int y) {
        // Clips to an 11-wide column at the dot and shifts the strip left by index * 11, so only
        // that cell shows; index 2 draws the strip from x - 22. The clip is then reset to the full
        // screen for later drawing.
        g.setClip(x, y, 11, 100);
        g.drawImage(image, x - index * 11, y, 0);
        g.setClip(0, 0, Bit.SCREEN_WIDTH, Bit.SCREEN_HEIGHT);
    }
}
