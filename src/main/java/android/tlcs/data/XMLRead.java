/*
 * Loads the game's static data tables from XML files in the app's assets, one public method per
 * table, each returning a Vector of typed records. Every method follows the same path: open its
 * asset, walk the pull-parser events, and turn each "message" element into one record whose fields
 * are filled from the element's children strictly by position. The class keeps no fields, so the
 * methods share no state, can be called in any order, and each call reopens and reparses its file
 * into a new Vector. Only IOException is handled inside; XmlPullParserException from malformed or
 * mis-shaped data propagates to the caller.
 */
package android.tlcs.data;

import android.tlcs.debug.Debug;
import android.tlcs.main.TLCSActivity;
import android.tlcs.utils.Maths;
import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Stateless reader. Each method builds its own KXmlParser and result, so a failure in one table
 * does not affect the others. A caller that loads several tables must handle
 * XmlPullParserException per call, since one bad file aborts only that method.
 */
public class XMLRead {
	
    /**
     * 读取敌怪表
     */
	public Vector<EnemyData> enemyXML() throws XmlPullParserException{
		// Result in document order. It is returned even after an IOException, holding whatever
		// records were complete before the failure, or nothing if the asset could not be opened.
		Vector<EnemyData> data = new Vector<EnemyData>();
		// A fresh parser per call, so no position or input carries over between tables.
		KXmlParser kp = new KXmlParser();
		// TLCSActivity.DEFAULT_ACTIVITY must be set before any reader here is called. The path is
		// relative to the app's assets folder, and the stream is closed when the reading ends.
		try (InputStream is = TLCSActivity.DEFAULT_ACTIVITY.getAssets().open("xml/enemy.xml")) {
			// A null encoding lets the parser take the encoding from the XML declaration or byte
			// order mark instead of forcing one.
			kp.setInput(is, null);
			// Right after setInput this is START_DOCUMENT; the loop then advances one event at a
			// time with next() until END_DOCUMENT.
			int eventType = kp.getEventType();
			while (eventType != KXmlParser.END_DOCUMENT) {
				// A new record is built on every event, so each one added below is a distinct
				// object; those built on events other than a "message" start tag are simply
				// dropped.
				EnemyData ed = new EnemyData();
				switch (eventType) {
				case KXmlParser.START_TAG:
					// Only "message" start tags produce records; the root element and any other
					// tags just fall through to next(). Attributes on "message" are ignored.
					if (kp.getName().equals("message")) {
						// The nextTag/nextText pairs read children by position, never by name.
						// nextTag skips whitespace to the next child's start tag, and nextText
						// returns that child's text and leaves the parser on its end tag.
						// Reordering children in the XML therefore silently puts values into the
						// wrong setters, and a child containing nested elements makes nextText
						// throw.
						kp.nextTag();
						String idS = kp.nextText();
						ed.setId(Maths.getIntValue(idS));
						kp.nextTag();
						String nameS = kp.nextText();
						ed.setName(nameS);
						kp.nextTag();
						String IDS = kp.nextText();
						ed.setSceneID(Maths.getIntValue(IDS));
						kp.nextTag();
						String BTS = kp.nextText();
						ed.setBodyType(Maths.getIntValue(BTS));
						kp.nextTag();
						String type = kp.nextText();
						// The raw value is stored twice: divided by 3 plus 1 as the type, and
						// unchanged as the role type. Integer division groups raw values in
						// threes: 0, 1 and 2 give type 1; 3, 4 and 5 give 2; 7 gives 7 / 3 + 1 =
						// 3.
						ed.setType(Maths.getIntValue(type) / 3 + 1);
						ed.setRoleType(Maths.getIntValue(type));
						kp.nextTag();
						String BH = kp.nextText();
						ed.setBaseHp(Maths.getIntValue(BH));
						kp.nextTag();
						String BAP = kp.nextText();
						ed.setBaseAtk_p(Maths.getIntValue(BAP));
						kp.nextTag();
						String BAM = kp.nextText();
						ed.setBaseAtk_m(Maths.getIntValue(BAM));
						kp.nextTag();
						String BA = kp.nextText();
						ed.setBaseAgi(Maths.getIntValue(BA));
						kp.nextTag();
						String SID = kp.nextText();
						ed.setSkillID(Maths.getIntValue(SID));
						// After the last child this nextTag lands on the closing "message" tag, so
						// the next() at the bottom of the loop moves past the record.
						kp.nextTag();
						// Added only after every field has been read. If a child is missing,
						// nextTag reaches the closing "message" tag early and the following
						// nextText throws XmlPullParserException, which leaves the method and
						// discards all records read so far. Extra trailing children are passed
						// over by the outer loop after this record is added.
						data.addElement(ed);
					}
					break;
				}
				eventType = kp.next();
			}
		} catch (IOException ioe) {
			// I/O failure is only printed, not rethrown, so the caller cannot tell a failed read
			// from a short table except by the record count.
			ioe.printStackTrace();
		}
		// Runs after normal completion and after a caught IOException, but not when
		// XmlPullParserException escapes.
		Debug.pl("[--xml读表--]怪物表读取完毕!");
		// 返回值
		return data;
	}
	
    /**
     * 读取英雄表
     */
	public Vector<HeroData> heroXML() throws XmlPullParserException{
		Vector<HeroData> data = new Vector<HeroData>();
		KXmlParser kp = new KXmlParser();
		// Same event loop as the enemy table; each "message" must carry eleven children in the
		// order read below.
		try (InputStream is = TLCSActivity.DEFAULT_ACTIVITY.getAssets().open("xml/hero.xml")) {
			kp.setInput(is, null);
			int eventType = kp.getEventType();
			while (eventType != KXmlParser.END_DOCUMENT) {
				HeroData hd = new HeroData();
				switch (eventType) {
				case KXmlParser.START_TAG:
					if (kp.getName().equals("message")) {
						kp.nextTag();
						String idS = kp.nextText();
						hd.setId(Maths.getIntValue(idS));
						kp.nextTag();
						String nameS = kp.nextText();
						hd.setName(nameS);
						kp.nextTag();
						String BH = kp.nextText();
						hd.setBaseHp(Maths.getIntValue(BH));
						kp.nextTag();
						String BAP = kp.nextText();
						hd.setBaseAtk_p(Maths.getIntValue(BAP));
						kp.nextTag();
						String BAM = kp.nextText();
						hd.setBaseAtk_m(Maths.getIntValue(BAM));
						kp.nextTag();
						String BA = kp.nextText();
						hd.setBaseAgi(Maths.getIntValue(BA));
						kp.nextTag();
						String type = kp.nextText();
						// Unlike the enemy table, type and role type here come from two separate
						// children and are stored unchanged.
						hd.setType(Maths.getIntValue(type));
						kp.nextTag();
						String RT = kp.nextText();
						hd.setRoleType(Maths.getIntValue(RT));
						kp.nextTag();
						String SID = kp.nextText();
						hd.setSkillID(Maths.getIntValue(SID));
						kp.nextTag();
						String pubS = kp.nextText();
						hd.setPubLevel(Maths.getIntValue(pubS));
						kp.nextTag();
						
						// Free text, stored as given without numeric conversion; the blank line
						// above only separates it from the numeric fields.
						String intro = kp.nextText();
						hd.setIntro(intro);
						kp.nextTag();
						// Appended only once the intro has been read, so a hero record missing its
						// trailing intro child throws instead of being added half-filled.
						data.addElement(hd);
					}
					break;
				}
				eventType = kp.next();
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		Debug.pl("[--xml读表--]英雄表读取完毕!");
		// 返回值
		return data;
	}
	
    /**
     * 读取星阶表
     */
	public Vector<StarLevelData> starLevelXML() throws XmlPullParserException{
		Vector<StarLevelData> data = new Vector<StarLevelData>();
		KXmlParser kp = new KXmlParser();
		// Six children per record, all numeric.
		try (InputStream is = TLCSActivity.DEFAULT_ACTIVITY.getAssets().open("xml/starlevel.xml")) {
			kp.setInput(is, null);
			int eventType = kp.getEventType();
			while (eventType != KXmlParser.END_DOCUMENT) {
				StarLevelData sld = new StarLevelData();
				switch (eventType) {
				case KXmlParser.START_TAG:
					if (kp.getName().equals("message")) {
						kp.nextTag();
						String idS = kp.nextText();
						sld.setId(Maths.getIntValue(idS));
						kp.nextTag();
						String counts = kp.nextText();
						sld.setCount(Maths.getIntValue(counts));
						kp.nextTag();
						String coe = kp.nextText();
						// Stored through the same integer conversion as the others, so the XML
						// must hold this coefficient in whatever integer form the consumer
						// expects; no scaling is applied here.
						sld.setCoe(Maths.getIntValue(coe));
						kp.nextTag();
						String hpU = kp.nextText();
						sld.setAddHp_Level(Maths.getIntValue(hpU));
						kp.nextTag();
						String weight = kp.nextText();
						sld.setWeight(Maths.getIntValue(weight));
						kp.nextTag();
						String color = kp.nextText();
						// The single color child feeds two setters, so the two fields start equal
						// for every star level read here.
						sld.setColor(Maths.getIntValue(color));
						sld.setColorID(Maths.getIntValue(color)); // 目前设置颜色ID=颜色
						kp.nextTag();
						data.addElement(sld);
					}
					break;
				}
				eventType = kp.next();
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		Debug.pl("[--xml读表--]星阶表读取完毕!");
		// 返回值
		return data;
	}
	
    /**
     * 读取技能表
     */
	public Vector<SkillData> skillXML() throws XmlPullParserException{
		Vector<SkillData> data = new Vector<SkillData>();
		KXmlParser kp = new KXmlParser();
		// Twelve children per record; only name and the final intro are kept as text, all others
		// go through the integer conversion.
		try (InputStream is = TLCSActivity.DEFAULT_ACTIVITY.getAssets().open("xml/skill.xml")) {
			kp.setInput(is, null);
			int eventType = kp.getEventType();
			while (eventType != KXmlParser.END_DOCUMENT) {
				SkillData sd = new SkillData();
				switch (eventType) {
				case KXmlParser.START_TAG:
					if (kp.getName().equals("message")) {
						kp.nextTag();
						String idS = kp.nextText();
						sd.setId(Maths.getIntValue(idS));
						kp.nextTag();
						String nameS = kp.nextText();
						sd.setName(nameS);
						kp.nextTag();
						String type = kp.nextText();
						sd.setType(Maths.getIntValue(type));
						kp.nextTag();
						String compelNum = kp.nextText();
						sd.setCompelHr(Maths.getIntValue(compelNum));
						kp.nextTag();
						String hrNum = kp.nextText();
						sd.setHr(Maths.getIntValue(hrNum));
						kp.nextTag();
						String criNum = kp.nextText();
						sd.setCri(Maths.getIntValue(criNum));
						kp.nextTag();
						String coe_damage = kp.nextText();
						sd.setCoe_Damage(Maths.getIntValue(coe_damage));
						kp.nextTag();
						String targetType = kp.nextText();
						sd.setTargetType(Maths.getIntValue(targetType));
						kp.nextTag();
						String addBuff = kp.nextText();
						// The three children from here on describe a state added by the skill:
						// which one, its chance and its duration in rounds, read in that order.
						sd.setAddState(Maths.getIntValue(addBuff));
						kp.nextTag();
						String addBuffHr = kp.nextText();
						sd.setAddStateHr(Maths.getIntValue(addBuffHr));
						kp.nextTag();
						String addBuffRound = kp.nextText();
						sd.setAddStateRound(Maths.getIntValue(addBuffRound));
						kp.nextTag();
						
						// The intro comes last, so a skill element that ends before it fails at
						// this read with XmlPullParserException.
						String intro = kp.nextText();
						sd.setIntro(intro);
						kp.nextTag();
						
						data.addElement(sd);
					}
					break;
				}
				eventType = kp.next();
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		Debug.pl("[--xml读表--]技能表读取完毕!");
		// 返回值
		return data;
	}
	
    /**
     * 读取头盔表
     */
	public Vector<ArmorData> armorXML() throws XmlPullParserException{
		Vector<ArmorData> data = new Vector<ArmorData>();
		KXmlParser kp = new KXmlParser();
		// Nine children per record: identity, required level, then base and per-level values for
		// hp, physical defense and magic defense in that order.
		try (InputStream is = TLCSActivity.DEFAULT_ACTIVITY.getAssets().open("xml/armor.xml")) {
			kp.setInput(is, null);
			int eventType = kp.getEventType();
			while (eventType != KXmlParser.END_DOCUMENT) {
				ArmorData ad = new ArmorData();
				switch (eventType) {
				case KXmlParser.START_TAG:
					if (kp.getName().equals("message")) {
						kp.nextTag();
						String idS = kp.nextText();
						ad.setId(Maths.getIntValue(idS));
						kp.nextTag();
						String nameS = kp.nextText();
						ad.setName(nameS);
						kp.nextTag();
						String needLv = kp.nextText();
						ad.setNeedLevel(Maths.getIntValue(needLv));
						kp.nextTag();
						String baseHp = kp.nextText();
						ad.setBaseHp(Maths.getIntValue(baseHp));
						kp.nextTag();
						// Each per-level value follows directly after its base value; swapping a
						// pair in the XML is not detected and swaps the growth and base stats.
						String addHp_Level = kp.nextText();
						ad.setAddHp_Level(Maths.getIntValue(addHp_Level));
						kp.nextTag();
						String baseDef_p = kp.nextText();
						ad.setBaseDef_p(Maths.getIntValue(baseDef_p));
						kp.nextTag();
						String addDef_p_Level = kp.nextText();
						ad.setAddDef_p_Level(Maths.getIntValue(addDef_p_Level));
						kp.nextTag();
						String baseDef_m = kp.nextText();
						ad.setBaseDef_m(Maths.getIntValue(baseDef_m));
						kp.nextTag();
						String addDef_m_Level = kp.nextText();
						ad.setAddDef_m_Level(Maths.getIntValue(addDef_m_Level));
						kp.nextTag();
						data.addElement(ad);
					}
					break;
				}
				eventType = kp.next();
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		Debug.pl("[--xml读表--]头盔表读取完毕!");
		// 返回值
		return data;
	}
	
    /**
     * 读取坐骑表
     */
	public Vector<HorseData> horseXML() throws XmlPullParserException{
		Vector<HorseData> data = new Vector<HorseData>();
		KXmlParser kp = new KXmlParser();
		// Five children per record, the same shape as the weapon tables but feeding agility
		// setters.
		try (InputStream is = TLCSActivity.DEFAULT_ACTIVITY.getAssets().open("xml/horse.xml")) {
			kp.setInput(is, null);
			int eventType = kp.getEventType();
			while (eventType != KXmlParser.END_DOCUMENT) {
				HorseData hd = new HorseData();
				switch (eventType) {
				case KXmlParser.START_TAG:
					if (kp.getName().equals("message")) {
						kp.nextTag();
						String idS = kp.nextText();
						hd.setId(Maths.getIntValue(idS));
						kp.nextTag();
						String nameS = kp.nextText();
						hd.setName(nameS);
						kp.nextTag();
						String needLv = kp.nextText();
						hd.setNeedLevel(Maths.getIntValue(needLv));
						kp.nextTag();
						String baseAgi = kp.nextText();
						hd.setBaseAgi(Maths.getIntValue(baseAgi));
						kp.nextTag();
						String addAgi_Level = kp.nextText();
						hd.setAddAgi_Level(Maths.getIntValue(addAgi_Level));
						kp.nextTag();
						data.addElement(hd);
					}
					break;
				}
				eventType = kp.next();
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		Debug.pl("[--xml读表--]坐骑表读取完毕!");
		// 返回值
		return data;
	}
	
    /**
     * 读取物理武器表
     */
	public Vector<WeaponPData> weapon_pXML() throws XmlPullParserException{
		Vector<WeaponPData> data = new Vector<WeaponPData>();
		KXmlParser kp = new KXmlParser();
		// Five children per record: id, name, required level, base attack and attack added per
		// level.
		try (InputStream is = TLCSActivity.DEFAULT_ACTIVITY.getAssets().open("xml/weapon_p.xml")) {
			kp.setInput(is, null);
			int eventType = kp.getEventType();
			while (eventType != KXmlParser.END_DOCUMENT) {
				WeaponPData wpd = new WeaponPData();
				switch (eventType) {
				case KXmlParser.START_TAG:
					if (kp.getName().equals("message")) {
						kp.nextTag();
						String idS = kp.nextText();
						wpd.setId(Maths.getIntValue(idS));
						kp.nextTag();
						String nameS = kp.nextText();
						wpd.setName(nameS);
						kp.nextTag();
						String needLv = kp.nextText();
						wpd.setNeedLevel(Maths.getIntValue(needLv));
						kp.nextTag();
						String baseAtk = kp.nextText();
						wpd.setBaseAtk(Maths.getIntValue(baseAtk));
						kp.nextTag();
						String addAtk_Level = kp.nextText();
						wpd.setAddAtk_Level(Maths.getIntValue(addAtk_Level));
						kp.nextTag();
						data.addElement(wpd);
					}
					break;
				}
				eventType = kp.next();
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		Debug.pl("[--xml读表--]物理武器表读取完毕!");
		// 返回值
		return data;
	}
	
    /**
     * 读取法系武器表
     */
	public Vector<WeaponMData> weapon_mXML() throws XmlPullParserException{
		Vector<WeaponMData> data = new Vector<WeaponMData>();
		KXmlParser kp = new KXmlParser();
		// Same child layout and setters as the physical weapon table; only the asset file and
		// record type differ.
		try (InputStream is = TLCSActivity.DEFAULT_ACTIVITY.getAssets().open("xml/weapon_m.xml")) {
			kp.setInput(is, null);
			int eventType = kp.getEventType();
			while (eventType != KXmlParser.END_DOCUMENT) {
				WeaponMData wmd = new WeaponMData();
				switch (eventType) {
				case KXmlParser.START_TAG:
					if (kp.getName().equals("message")) {
						kp.nextTag();
						String idS = kp.nextText();
						wmd.setId(Maths.getIntValue(idS));
						kp.nextTag();
						String nameS = kp.nextText();
						wmd.setName(nameS);
						kp.nextTag();
						String needLv = kp.nextText();
						wmd.setNeedLevel(Maths.getIntValue(needLv));
						kp.nextTag();
						String baseAtk = kp.nextText();
						wmd.setBaseAtk(Maths.getIntValue(baseAtk));
						kp.nextTag();
						String addAtk_Level = kp.nextText();
						wmd.setAddAtk_Level(Maths.getIntValue(addAtk_Level));
						kp.nextTag();
						data.addElement(wmd);
					}
					break;
				}
				eventType = kp.next();
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		Debug.pl("[--xml读表--]法系武器表读取完毕!");
		// 返回值
		return data;
	}
	
    /**
     * 读取阵法表
     */
	public Vector<EmBattleData> emBattleXML() throws XmlPullParserException{
		Vector<EmBattleData> data = new Vector<EmBattleData>();
		KXmlParser kp = new KXmlParser();
		// Six children per record; style, type and addition are integers, while name and intro
		// stay text.
		try (InputStream is = TLCSActivity.DEFAULT_ACTIVITY.getAssets().open("xml/embattle.xml")) {
			kp.setInput(is, null);
			int eventType = kp.getEventType();
			while (eventType != KXmlParser.END_DOCUMENT) {
				EmBattleData ebd = new EmBattleData();
				switch (eventType) {
				case KXmlParser.START_TAG:
					if (kp.getName().equals("message")) {
						kp.nextTag();
						String idS = kp.nextText();
						ebd.setId(Maths.getIntValue(idS));
						kp.nextTag();
						String nameS = kp.nextText();
						ebd.setName(nameS);
						kp.nextTag();
						String style = kp.nextText();
						ebd.setStyle(Maths.getIntValue(style));
						kp.nextTag();
						String type = kp.nextText();
						ebd.setType(Maths.getIntValue(type));
						kp.nextTag();
						String addition = kp.nextText();
						ebd.setAddition(Maths.getIntValue(addition));
						kp.nextTag();
						
						// Text kept verbatim as the formation's description.
						String intro = kp.nextText();
						ebd.setIntro(intro);
						kp.nextTag();
						data.addElement(ebd);
					}
					break;
				}
				eventType = kp.next();
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		Debug.pl("[--xml读表--]阵法表读取完毕!");
		// 返回值
		return data;
	}
	
    /**
     * 读取道具表
     */
	public Vector<ItemData> itemXML() throws XmlPullParserException{
		Vector<ItemData> data = new Vector<ItemData>();
		KXmlParser kp = new KXmlParser();
		// Three children per record: id, name and weight.
		try (InputStream is = TLCSActivity.DEFAULT_ACTIVITY.getAssets().open("xml/item.xml")) {
			kp.setInput(is, null);
			int eventType = kp.getEventType();
			while (eventType != KXmlParser.END_DOCUMENT) {
				// The variable named id is the ItemData record itself, not its identifier; the
				// identifier comes from the first child.
				ItemData id = new ItemData();
				switch (eventType) {
				case KXmlParser.START_TAG:
					if (kp.getName().equals("message")) {
						kp.nextTag();
						String idS = kp.nextText();
						id.setId(Maths.getIntValue(idS));
						kp.nextTag();
						String nameS = kp.nextText();
						id.setName(nameS);
						kp.nextTag();
						String weight = kp.nextText();
						id.setWeight(Maths.getIntValue(weight));
						kp.nextTag();
						data.addElement(id);
					}
					break;
				}
				eventType = kp.next();
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		Debug.pl("[--xml读表--]道具表读取完毕!");
		// 返回值
		return data;
	}
	
    /**
     * 读取竞技场表
     */
	public Vector<ArenaData> arenaXML() throws XmlPullParserException{
		Vector<ArenaData> data = new Vector<ArenaData>();
		KXmlParser kp = new KXmlParser();
		// Six children per record. The first child is a level rather than an id, so records are
		// keyed by whatever the level value is.
		try (InputStream is = TLCSActivity.DEFAULT_ACTIVITY.getAssets().open("xml/arena.xml")) {
			kp.setInput(is, null);
			int eventType = kp.getEventType();
			while (eventType != KXmlParser.END_DOCUMENT) {
				ArenaData ad = new ArenaData();
				switch (eventType) {
				case KXmlParser.START_TAG:
					if (kp.getName().equals("message")) {
						kp.nextTag();
						String levelS = kp.nextText();
						ad.setLevel(Maths.getIntValue(levelS));
						kp.nextTag();
						String nameS = kp.nextText();
						ad.setName(nameS);
						kp.nextTag();
						String honourS = kp.nextText();
						ad.setHonour(Maths.getIntValue(honourS));
						kp.nextTag();
						String herolevelS = kp.nextText();
						ad.setHeroLevel(Maths.getIntValue(herolevelS));
						kp.nextTag();
						String starS = kp.nextText();
						// The fifth child is an integer star id, stored as given with no lookup
						// against the star level table here.
						ad.setStarID(Maths.getIntValue(starS));
						kp.nextTag();
						String coeS = kp.nextText();
						ad.setCoe(Maths.getIntValue(coeS));
						kp.nextTag();
						data.addElement(ad);
					}
					break;
				}
				eventType = kp.next();
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		Debug.pl("[--xml读表--]竞技场表读取完毕!");
		// 返回值
		return data;
	}
	
    /**
     * 读取任务表
     */
	public Vector<MissionData> missionXML() throws XmlPullParserException{
		Vector<MissionData> data = new Vector<MissionData>();
		KXmlParser kp = new KXmlParser();
		// Ten children per record; name and content stay text, the rest are integers.
		try (InputStream is = TLCSActivity.DEFAULT_ACTIVITY.getAssets().open("xml/mission.xml")) {
			kp.setInput(is, null);
			int eventType = kp.getEventType();
			while (eventType != KXmlParser.END_DOCUMENT) {
				MissionData md = new MissionData();
				switch (eventType) {
				case KXmlParser.START_TAG:
					if (kp.getName().equals("message")) {
						kp.nextTag();
						// Despite the local name levelS, the first child is stored through setID.
						String levelS = kp.nextText();
						md.setID(Maths.getIntValue(levelS));
						kp.nextTag();
						String typeS = kp.nextText();
						md.setType(Maths.getIntValue(typeS));
						kp.nextTag();
						String nameS = kp.nextText();
						md.setName(nameS);
						kp.nextTag();
						String contentS = kp.nextText();
						md.setContent(contentS);
						kp.nextTag();
						String needS = kp.nextText();
						// The fifth child, read as needS, is stored as the mission's star level.
						md.setStarLevel(Maths.getIntValue(needS));
						kp.nextTag();
						String weightS = kp.nextText();
						md.setWeight(Maths.getIntValue(weightS));
						kp.nextTag();
						String expS = kp.nextText();
						md.setBaseRewardExp(Maths.getIntValue(expS));
						kp.nextTag();
						String moneyS = kp.nextText();
						// The eighth child is the money reward, stored through setRewardGord as
						// named.
						md.setRewardGord(Maths.getIntValue(moneyS));
						kp.nextTag();
						String gLS = kp.nextText();
						md.setRewardGemLevel(Maths.getIntValue(gLS));
						kp.nextTag();
						String gNS = kp.nextText();
						md.setRewardGem(Maths.getIntValue(gNS));
						kp.nextTag();
						data.addElement(md);
					}
					break;
				}
				eventType = kp.next();
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		Debug.pl("[--xml读表--]任务表读取完毕!");
		// 返回值
		return data;
	}
	
    /**
     * 读取开方表
     */
	public Vector<SqrtData> sqrtXML() throws XmlPullParserException{
		Vector<SqrtData> data = new Vector<SqrtData>();
		KXmlParser kp = new KXmlParser();
		// Two children per record: the input value and the second child, each passed through the
		// same integer conversion. No multiplication or rounding happens here, so whatever scale
		// the second setter's name implies must already be present in the XML.
		try (InputStream is = TLCSActivity.DEFAULT_ACTIVITY.getAssets().open("xml/sqrt.xml")) {
			kp.setInput(is, null);
			int eventType = kp.getEventType();
			while (eventType != KXmlParser.END_DOCUMENT) {
				SqrtData sd = new SqrtData();
				switch (eventType) {
				case KXmlParser.START_TAG:
					if (kp.getName().equals("message")) {
						kp.nextTag();
						String idS = kp.nextText();
						sd.setValve(Maths.getIntValue(idS));
						kp.nextTag();
						String sV = kp.nextText();
						sd.setSqrtValvex100(Maths.getIntValue(sV));
						kp.nextTag();
						
						// Records keep file order; nothing here sorts them or checks that input
						// values are unique or evenly spaced.
						data.addElement(sd);
					}
					break;
				}
				eventType = kp.next();
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		Debug.pl("[--xml读表--]开方表读取完毕!");
		// 返回值
		return data;
	}
	
    /**
     * 读取一般宝箱表
     */
	public Vector<BoxItemData_Normal> boxItem_normalXML() throws XmlPullParserException{
		Vector<BoxItemData_Normal> data = new Vector<BoxItemData_Normal>();
		KXmlParser kp = new KXmlParser();
		// Seven children per record. Unlike most tables, weight comes first and the id second, so
		// this file must not be laid out like the item table.
		try (InputStream is = TLCSActivity.DEFAULT_ACTIVITY.getAssets().open("xml/boxItemNormal.xml")) {
			kp.setInput(is, null);
			int eventType = kp.getEventType();
			while (eventType != KXmlParser.END_DOCUMENT) {
				BoxItemData_Normal bn = new BoxItemData_Normal();
				switch (eventType) {
				case KXmlParser.START_TAG:
					if (kp.getName().equals("message")) {
						kp.nextTag();
						String weightS = kp.nextText();
						bn.setWeight(Maths.getIntValue(weightS));
						kp.nextTag();
						String idS = kp.nextText();
						bn.setID(Maths.getIntValue(idS));
						kp.nextTag();
						String nameS = kp.nextText();
						bn.setName(nameS);
						kp.nextTag();
						String a3_0S = kp.nextText();
						// The four amount children are read in the order 3_0, 3_1, 2, 1, which the
						// XML must match exactly.
						bn.setAmount3_0(Maths.getIntValue(a3_0S));
						kp.nextTag();
						String a3_1S = kp.nextText();
						bn.setAmount3_1(Maths.getIntValue(a3_1S));
						kp.nextTag();
						String a2S = kp.nextText();
						bn.setAmount2(Maths.getIntValue(a2S));
						kp.nextTag();
						String a1S = kp.nextText();
						bn.setAmount1(Maths.getIntValue(a1S));
						kp.nextTag();
						data.addElement(bn);
					}
					break;
				}
				eventType = kp.next();
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		Debug.pl("[--xml读表--]一般宝箱表读取完毕!");
		// 返回值
		return data;
	}
	
    /**
     * 读取商城宝箱表
     */
	public Vector<BoxItemData_Shop> boxItem_shopXML() throws XmlPullParserException{
		Vector<BoxItemData_Shop> data = new Vector<BoxItemData_Shop>();
		KXmlParser kp = new KXmlParser();
		// Same seven-child layout as the normal box table, read from its own asset into its own
		// record type.
		try (InputStream is = TLCSActivity.DEFAULT_ACTIVITY.getAssets().open("xml/boxItemShop.xml")) {
			kp.setInput(is, null);
			int eventType = kp.getEventType();
			while (eventType != KXmlParser.END_DOCUMENT) {
				BoxItemData_Shop bs = new BoxItemData_Shop();
				switch (eventType) {
				case KXmlParser.START_TAG:
					if (kp.getName().equals("message")) {
						kp.nextTag();
						String weightS = kp.nextText();
						bs.setWeight(Maths.getIntValue(weightS));
						kp.nextTag();
						String idS = kp.nextText();
						bs.setID(Maths.getIntValue(idS));
						kp.nextTag();
						String nameS = kp.nextText();
						bs.setName(nameS);
						kp.nextTag();
						String a3_0S = kp.nextText();
						bs.setAmount3_0(Maths.getIntValue(a3_0S));
						kp.nextTag();
						String a3_1S = kp.nextText();
						bs.setAmount3_1(Maths.getIntValue(a3_1S));
						kp.nextTag();
						String a2S = kp.nextText();
						bs.setAmount2(Maths.getIntValue(a2S));
						kp.nextTag();
						String a1S = kp.nextText();
						bs.setAmount1(Maths.getIntValue(a1S));
						kp.nextTag();
						// Each shop box record is added only after all four amounts have been
						// read.
						data.addElement(bs);
					}
					break;
				}
				eventType = kp.next();
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		Debug.pl("[--xml读表--]商城宝箱表读取完毕!");
		// 返回值
		return data;
	}
	
    /**
     * 读取迷宫地图宝箱表
     */
	public Vector<BoxItemMap> boxItemMapXML() throws XmlPullParserException{
		Vector<BoxItemMap> data = new Vector<BoxItemMap>();
		KXmlParser kp = new KXmlParser();
		// Same seven-child layout again, weight first and id second, feeding BoxItemMap records.
		try (InputStream is = TLCSActivity.DEFAULT_ACTIVITY.getAssets().open("xml/boxItemMap.xml")) {
			kp.setInput(is, null);
			int eventType = kp.getEventType();
			while (eventType != KXmlParser.END_DOCUMENT) {
				BoxItemMap bs = new BoxItemMap();
				switch (eventType) {
				case KXmlParser.START_TAG:
					if (kp.getName().equals("message")) {
						kp.nextTag();
						String weightS = kp.nextText();
						bs.setWeight(Maths.getIntValue(weightS));
						kp.nextTag();
						String idS = kp.nextText();
						// This record type takes its identifier through setId, where the other two
						// box types use setID; the child position is the same.
						bs.setId(Maths.getIntValue(idS));
						kp.nextTag();
						String nameS = kp.nextText();
						bs.setName(nameS);
						kp.nextTag();
						String a3_0S = kp.nextText();
						bs.setAmount3_0(Maths.getIntValue(a3_0S));
						kp.nextTag();
						String a3_1S = kp.nextText();
						bs.setAmount3_1(Maths.getIntValue(a3_1S));
						kp.nextTag();
						String a2S = kp.nextText();
						bs.setAmount2(Maths.getIntValue(a2S));
						kp.nextTag();
						String a1S = kp.nextText();
						bs.setAmount1(Maths.getIntValue(a1S));
						kp.nextTag();
						data.addElement(bs);
					}
					break;
				}
				eventType = kp.next();
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		// Logs completion for the maze map box table under the same conditions as the other
		// tables: after success or a caught IOException only.
		Debug.pl("[--xml读表--]迷宫地图宝箱表读取完毕!");
		// 返回值
		return data;
	}
	
}
