/*
 * Loads jgcs.png from the app's assets through TLCSActivity's AssetManager and draws it flush with
 * the top-right screen corner until free recycles it.
 */
package android.tlcs.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.tlcs.data.Bit;
import android.tlcs.main.TLCSActivity;
import android.tlcs.utils.Tools;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public class JGCS {

	private Bitmap jgcs;
	private static final String url = "jgcs.png";
	
	public JGCS(){
		jgcs = creatBitmap(url);
	}
	
    /**
     * 通过文件路径获得Bitmap
     *
     * @param url
     *            文件路径
     * @return Bitmap
     */
    public static Bitmap creatBitmap(String url) {
        Bitmap bimage = null;
        // try-with-resources closes the stream; an IOException leaves bimage null, so the
        // constructor then stores null.
        try (InputStream in = JGCS.openFileStream(url)) {
        	bimage = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
        }
        return bimage;
    }
    
    public static InputStream openFileStream(String file) throws IOException
    {
        return TLCSActivity.getInstance().getAssets().open(file);
    }
    
    public void draw(Graphics g){
    	// x = SCREEN_WIDTH - width right-aligns the image at y 0.
    	Tools.drawImage(g, jgcs, Bit.SCREEN_WIDTH - jgcs.getWidth(), 0, 0);
    }
    
    public void free(){
    	if(jgcs != null){
    		jgcs.recycle();
    		jgcs = null;
    	}
    }
}
