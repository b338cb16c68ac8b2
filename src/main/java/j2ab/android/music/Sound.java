/*
 * Loads a fixed set of sound assets into one SoundPool when constructed, then plays, stops and
 * re-levels them by integer key. The constructor reads the music stream's volume into curVolume
 * and opens every asset descriptor. It then loads each descriptor under its key in soundPoolMap
 * and closes it. start plays a key scaled by curVolume and GameSet.yx_level and records the
 * returned stream in streamMap. stop and setVolume only act on keys that start has already
 * recorded.
 */
package j2ab.android.music;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.tlcs.main.TLCSActivity;

import java.util.HashMap;

// 音效
public class Sound{

	/**
	 * Keys into soundPoolMap. SOUND_CAST_1 through SOUND_CAST_25 must stay consecutive because the
	 * loading loop computes each one as SOUND_CAST_1 + i.
	 */
	public static final int SOUND_FOCUS				= 0;
	public static final int SOUND_COLLECT			= 1;
	public static final int SOUND_LEVELUP			= 2;
	public static final int SOUND_WIN				= 3;
	public static final int SOUND_LOSE				= 4;
	public static final int SOUND_DEAD				= 5;
	public static final int SOUND_CAST_1			= 6;
	public static final int SOUND_CAST_2			= 7;
	public static final int SOUND_CAST_3			= 8;
	public static final int SOUND_CAST_4			= 9;
	public static final int SOUND_CAST_5			= 10;
	public static final int SOUND_CAST_6			= 11;
	public static final int SOUND_CAST_7			= 12;
	public static final int SOUND_CAST_8			= 13;
	public static final int SOUND_CAST_9			= 14;
	public static final int SOUND_CAST_10			= 15;
	public static final int SOUND_CAST_11			= 16;
	public static final int SOUND_CAST_12			= 17;
	public static final int SOUND_CAST_13			= 18;
	public static final int SOUND_CAST_14			= 19;
	public static final int SOUND_CAST_15			= 20;
	public static final int SOUND_CAST_16			= 21;
	public static final int SOUND_CAST_17			= 22;
	public static final int SOUND_CAST_18			= 23;
	public static final int SOUND_CAST_19			= 24;
	public static final int SOUND_CAST_20			= 25;
	public static final int SOUND_CAST_21			= 26;
	public static final int SOUND_CAST_22			= 27;
	public static final int SOUND_CAST_23			= 28;
	public static final int SOUND_CAST_24			= 29;
	public static final int SOUND_CAST_25			= 30;
	/**
	 * Comes directly after the 25 cast keys (6..30); a constant placed inside that range would
	 * share a key with a cast sound, and the later put would replace the earlier one.
	 */
	public static final int SOUND_ATK				= 31;
	public static final int SOUND_SEZI				= 32;
	public static final int SOUND_HAOSHI			= 33;
	public static final int SOUND_HUAISHI			= 34;
	public static final int SOUND_ZHADAN			= 35;
	public static final int SOUND_BATTLESTART		= 36;
	public static final int SOUND_SKILL1			= 37;
	public static final int SOUND_SKILL2			= 38;
	public static final int SOUND_SKILL3			= 39;
	public static final int SOUND_HAIGULONG_DEAD	= 40;
	public static final int SOUND_CAIDANXUANXIANG	= 41;
	public static final int SOUND_JINENGXUANZE		= 42;
	public static final int SOUND_KAIXIANGZI		= 43;
	public static final int SOUND_XUANXIANGZI		= 44;
	public static final int SOUND_YIJIANLINGQU		= 45;
	public static final int SOUND_ZHUCHENGQIEHUAN	= 46;
	public static final int SOUND_MOLISEZI_SHIYONG	= 47;
	public static final int SOUND_MOLISEZI_XUAN		= 48;
	public static final int SOUND_WALK1				= 49;
	public static final int SOUND_WALK2				= 50;
	public static final int SOUND_WALK3				= 51;
	public static final int SOUND_WALK4				= 52;

	/**
	 * Passed to SoundPool as the number of streams that may play at once; when more are started,
	 * SoundPool stops a lower-priority stream to make room.
	 */
	int maxStreams = 32;

	public SoundPool soundPool;
	/**
	 * Maps each key to the sound ID that SoundPool.load returned; start unboxes get(id), so a key
	 * with no loaded sound throws a NullPointerException there.
	 */
	public HashMap<Integer, Integer> soundPoolMap;
	/** The stream each key last played on: stop and setVolume act on it, not on the sound ID. */
	HashMap<Integer, Integer> streamMap = new HashMap<Integer, Integer>();
	/** How many sounds were loaded: keys 0..max-1 of soundPoolMap. */
	public int max;

	/**
	 * Stays 1 only until the constructor overwrites it; setVolume overwrites it again.
	 */
	float curVolume = 1;

	/**
	 * Needs TLCSActivity.DEFAULT_ACTIVITY and TLCSActivity.getInstance() to be available already,
	 * because both are used before any sound is loaded.
	 */
	public Sound(){
		// The music stream's volume as a 0..1 fraction of its maximum; it scales every later play.
		AudioManager am = (AudioManager)TLCSActivity.DEFAULT_ACTIVITY.getSystemService(Context.AUDIO_SERVICE);
		// The float cast keeps the fraction; for example, a stream at 7 of 15 gives 0.467, where
		// integer division would give 0 for every level below the maximum.
		curVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Plays on STREAM_MUSIC, so the stream volume read above is the one the user's volume keys
		// change.
		soundPool = new SoundPool( maxStreams, AudioManager.STREAM_MUSIC, 100 );
		soundPoolMap = new HashMap<Integer, Integer>();

		// Every descriptor is opened before any is loaded, so if one openFd fails, control reaches
		// the catch with nothing loaded and max ends up 0.
		try {
			//单击
			AssetFileDescriptor focus		= TLCSActivity.getInstance().getAssets().openFd( "sound/focus.ogg" );
			//收集
			AssetFileDescriptor collect		= TLCSActivity.getInstance().getAssets().openFd( "sound/collect.ogg" );
			//升级
			AssetFileDescriptor levelup		= TLCSActivity.getInstance().getAssets().openFd( "sound/levelup.ogg" );
			//胜利
			AssetFileDescriptor win			= TLCSActivity.getInstance().getAssets().openFd( "sound/Battle_Win.ogg" );
			//战败
			AssetFileDescriptor lose		= TLCSActivity.getInstance().getAssets().openFd( "sound/Battle_Lose.ogg" );
			//死亡
			AssetFileDescriptor dead		= TLCSActivity.getInstance().getAssets().openFd( "sound/dead.ogg" );
			//军团放技
			AssetFileDescriptor[] skill		= new AssetFileDescriptor[25];
			// Index i opens skill(i+1).ogg, covering skill1.ogg through skill25.ogg.
			for(int i = 0;i < skill.length;i++){
				skill[i] = TLCSActivity.getInstance().getAssets().openFd( "sound/skill"+(i+1)+".ogg" );
			}
			//军团攻击
			AssetFileDescriptor atk			= TLCSActivity.getInstance().getAssets().openFd( "sound/atk.ogg" );
			//骰子
			AssetFileDescriptor sezi		= TLCSActivity.getInstance().getAssets().openFd( "sound/sezi.wav" );
			//好事
			AssetFileDescriptor haoshi		= TLCSActivity.getInstance().getAssets().openFd( "sound/haoshi.mp3" );
			//坏事
			AssetFileDescriptor huaishi		= TLCSActivity.getInstance().getAssets().openFd( "sound/huaishi.mp3" );
			//炸弹
			AssetFileDescriptor zhadan		= TLCSActivity.getInstance().getAssets().openFd( "sound/zhadan.mp3" );
			//BATTLESTART.WAV
			AssetFileDescriptor battlestart	= TLCSActivity.getInstance().getAssets().openFd( "sound/BattleStart.wav" );
			
			AssetFileDescriptor skill_1		= TLCSActivity.getInstance().getAssets().openFd( "sound/fufeijineng_1.mp3" );
			AssetFileDescriptor skill_2		= TLCSActivity.getInstance().getAssets().openFd( "sound/fufeijineng_2.mp3" );
			AssetFileDescriptor skill_3		= TLCSActivity.getInstance().getAssets().openFd( "sound/fufeijineng_3.mp3" );
			
			AssetFileDescriptor haigulong_dead		= TLCSActivity.getInstance().getAssets().openFd( "sound/gulongsiwang.wav" );
			AssetFileDescriptor caidanxuanxiang		= TLCSActivity.getInstance().getAssets().openFd( "sound/caidanxuanxiang.wav" );
			AssetFileDescriptor jinengxuanze		= TLCSActivity.getInstance().getAssets().openFd( "sound/fufeijineng_xuan.mp3" );
			AssetFileDescriptor kaixiangzi			= TLCSActivity.getInstance().getAssets().openFd( "sound/kaixiangzi.mp3" );
			AssetFileDescriptor xuanxiangzi			= TLCSActivity.getInstance().getAssets().openFd( "sound/xuanxiangzi.mp3" );
			AssetFileDescriptor yijianlingqu		= TLCSActivity.getInstance().getAssets().openFd( "sound/yijianlingqu.mp3" );
			AssetFileDescriptor zhuchengqiehuan		= TLCSActivity.getInstance().getAssets().openFd( "sound/zhuchengqiehuan.wav" );
			AssetFileDescriptor molisezi_shiyong	= TLCSActivity.getInstance().getAssets().openFd( "sound/molisezi_shiyong.wav" );
			AssetFileDescriptor molisezi_xuan		= TLCSActivity.getInstance().getAssets().openFd( "sound/molisezi_xuan.mp3" );
			AssetFileDescriptor walk1				= TLCSActivity.getInstance().getAssets().openFd( "sound/1.wav" );
			AssetFileDescriptor walk2				= TLCSActivity.getInstance().getAssets().openFd( "sound/2.wav" );
			AssetFileDescriptor walk3				= TLCSActivity.getInstance().getAssets().openFd( "sound/3.wav" );
			AssetFileDescriptor walk4				= TLCSActivity.getInstance().getAssets().openFd( "sound/4.wav" );

			// load returns a sound ID at once while decoding continues in the background, so a
			// play issued before decoding finishes may produce no sound; priority 0 is passed as
			// the load priority.
			soundPoolMap.put(SOUND_FOCUS, soundPool.load(focus, 0 ) );
			// Each descriptor is closed right after its load call, so none stays open once loading
			// has passed it.
			focus.close();
			soundPoolMap.put(SOUND_COLLECT, soundPool.load(collect, 0 ) );
			collect.close();
			soundPoolMap.put(SOUND_LEVELUP, soundPool.load(levelup, 0 ) );
			levelup.close();
			soundPoolMap.put(SOUND_WIN, soundPool.load(win, 0 ) );
			win.close();
			soundPoolMap.put(SOUND_LOSE, soundPool.load(lose, 0 ) );
			lose.close();
			soundPoolMap.put(SOUND_DEAD, soundPool.load(dead, 0 ) );
			dead.close();
			for(int i = 0;i < skill.length;i++){
				// Key 6+i receives skill(i+1): i=0 puts skill1.ogg at key 6, and i=24 puts
				// skill25.ogg at key 30 (SOUND_CAST_25).
				soundPoolMap.put(SOUND_CAST_1 + i, soundPool.load(skill[i], 0 ) );
				skill[i].close();
			}
			soundPoolMap.put(SOUND_ATK, soundPool.load(atk, 0 ) );
			atk.close();
			soundPoolMap.put(SOUND_SEZI, soundPool.load(sezi, 0 ) );
			sezi.close();
			soundPoolMap.put(SOUND_HAOSHI, soundPool.load(haoshi, 0 ) );
			haoshi.close();
			soundPoolMap.put(SOUND_HUAISHI, soundPool.load(huaishi, 0 ) );
			huaishi.close();
			soundPoolMap.put(SOUND_ZHADAN, soundPool.load(zhadan, 0 ) );
			zhadan.close();
			soundPoolMap.put(SOUND_BATTLESTART, soundPool.load(battlestart, 0 ) );
			battlestart.close();
			soundPoolMap.put(SOUND_SKILL1, soundPool.load(skill_1, 0 ) );
			skill_1.close();
			soundPoolMap.put(SOUND_SKILL2, soundPool.load(skill_2, 0 ) );
			skill_2.close();
			soundPoolMap.put(SOUND_SKILL3, soundPool.load(skill_3, 0 ) );
			skill_3.close();
			soundPoolMap.put(SOUND_HAIGULONG_DEAD, soundPool.load(haigulong_dead, 0 ) );
			haigulong_dead.close();
			soundPoolMap.put(SOUND_CAIDANXUANXIANG, soundPool.load(caidanxuanxiang, 0 ) );
			caidanxuanxiang.close();
			soundPoolMap.put(SOUND_JINENGXUANZE, soundPool.load(jinengxuanze, 0 ) );
			jinengxuanze.close();
			soundPoolMap.put(SOUND_KAIXIANGZI, soundPool.load(kaixiangzi, 0 ) );
			kaixiangzi.close();
			soundPoolMap.put(SOUND_XUANXIANGZI, soundPool.load(xuanxiangzi, 0 ) );
			xuanxiangzi.close();
			soundPoolMap.put(SOUND_YIJIANLINGQU, soundPool.load(yijianlingqu, 0 ) );
			yijianlingqu.close();
			soundPoolMap.put(SOUND_ZHUCHENGQIEHUAN, soundPool.load(zhuchengqiehuan, 0 ) );
			zhuchengqiehuan.close();
			soundPoolMap.put(SOUND_MOLISEZI_SHIYONG, soundPool.load(molisezi_shiyong, 0 ) );
			molisezi_shiyong.close();
			soundPoolMap.put(SOUND_MOLISEZI_XUAN, soundPool.load(molisezi_xuan, 0 ) );
			molisezi_xuan.close();
			soundPoolMap.put(SOUND_WALK1, soundPool.load(walk1, 0 ) );
			walk1.close();
			soundPoolMap.put(SOUND_WALK2, soundPool.load(walk2, 0 ) );
			walk2.close();
			soundPoolMap.put(SOUND_WALK3, soundPool.load(walk3, 0 ) );
			walk3.close();
			soundPoolMap.put(SOUND_WALK4, soundPool.load(walk4, 0 ) );
			walk4.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Counts the map entries, so a full load gives 53 (keys 0..52); a partial load gives
		// fewer, and then the keys are not guaranteed to be 0..max-1.
		max = soundPoolMap.size();
	}

	/**播放音效*/
	public void start(int id) {
		// Same gain on both channels, priority 1, no loop, normal rate; e.g. the stream at half
		// its maximum with yx_level 10 (of 10) gives 0.5*10/10 = 0.5.
		streamMap.put(id, soundPool.play(soundPoolMap.get(id), curVolume*GameSet.yx_level/10, curVolume*GameSet.yx_level/10, 1, 0, 1 ));//回放速度范围在0.5-2.0之间。1为正常速度
	}

	/**
	 * The level v (0..10) replaces GameSet.yx_level here for the stream the key last played on,
	 * and the refreshed curVolume also applies to later start calls.
	 */
	public void setVolume(int id,float v){
		// Reads the system music level again on every call, so a volume change since construction
		// is picked up here and by later start calls.
		AudioManager am = (AudioManager)TLCSActivity.DEFAULT_ACTIVITY.getSystemService(Context.AUDIO_SERVICE);
		// Uses the same float division as the constructor, so for example a level of 15 of 15
		// gives 1.0.
		curVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// The stream at half its maximum and v 5 give 0.5*5/10 = 0.25 per channel.
		if (streamMap.containsKey(id))
			soundPool.setVolume(streamMap.get(id), curVolume*v/10, curVolume*v/10 );
	}

	/**
	 * Stops the stream the key last played on; a key never played has none.
	 */
	public void stop(int id) {
		// Only checks that a stream was recorded; if that stream has already finished, SoundPool's
		// stop has no effect. A later start for the same key replaces the recorded stream, so only
		// the newest one can be stopped.
		if (streamMap.containsKey(id))
			soundPool.stop(streamMap.get(id));
	}
}
