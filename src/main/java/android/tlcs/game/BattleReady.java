/*
 * Builds the enemy line-up for one battle and appends it as Enemy objects to Battle.v_enemy. The
 * constructor loads enemy records from XML; initData derives a battle level and a target count
 * from the current scene and level, copies this scene's records into pools by body type, and draws
 * from those pools by battle type. Drawn EnemyData wait in v_sceneEnemy and get a name colour.
 * They are then either all placed at slot 5 as bosses, or given a random formation and placed slot
 * by slot through addTank and addOther, which remove each pick from v_sceneEnemy.
 */
package android.tlcs.game;

import android.tlcs.data.BattleData;
import android.tlcs.data.EnemyData;
import android.tlcs.data.TLData;
import android.tlcs.data.XmlData;
import android.tlcs.debug.Debug;
import android.tlcs.sprite.Enemy;
import android.tlcs.utils.Tools;
import android.tlcs.view.SelectLevel;
import android.util.Log;

import java.util.Vector;

public class BattleReady {
    /**
     * 随场景初始化怪物的个数
     */
    private int initCount;
    /**
     * 所有中型怪物数据
     */
    Vector<EnemyData> v_normal;
    /**
     * 所有独特怪物数据
     */
    Vector<EnemyData> v_unique;
    /**
     * 所有boss数据
     */
    Vector<EnemyData> v_boss;
    /**
     * 该战场随机出现的怪物
     */
    Vector<EnemyData> v_sceneEnemy;
    /**
     * 所有攻击型怪物，主要用于添加DPS，防止没有DPS
     */
    Vector<EnemyData> v_atk;

    /**
     * Shared scratch reference: isHaveDPS, addTank, addOther and setEnemyNameColor all overwrite
     * it, and setEnemyPosition reads it right after addTank or addOther to get the enemy just
     * picked.
     */
    EnemyData ed;
    Enemy enemy;

    /*
     * 游戏战斗的初始化数据
     */
    public BattleReady() {
        //读取怪物信息
        XmlData.readEnemyXML();
        // initData reads XmlData.enemyData, so the XML read above must come first.
        BattleData.isArenaBattle = false;
        initData();
        // By now every placed enemy is in Battle.v_enemy, so the working lists can be emptied; the
        // XML records are dropped last because initData kept its own copies.
        free();
        XmlData.removeEnemyData();
    }

    /**
     * 初始化游戏战斗所需的数据,敌人数据
     */
    public void initData() {
        Debug.pl("=========================初始化小怪=========================");
        // 怪物等级，是战场等级的两倍
        if (SelectLevel.isWuJingTa) {
            // This path ignores scene and level; for example, a TONGTIANTA[0] of 3 gives (3 + 25)
            // * 2 = 56.
            BattleData.battleLevel = (TLData.TONGTIANTA[0] + 25) * 2;
        } else {
            // Each scene spans five levels; for example, scene 2 level 3 gives ((2 - 1) * 5 + 3) *
            // 2 = 16.
            BattleData.battleLevel = (((BattleData.curScene - 1) * 5) + BattleData.curLevel) * 2;
        }
        //怪物的阵法等级与战场等级相同
        BattleData.enemyEmbattleLevel = BattleData.battleLevel;
        Debug.pl("战场等级:" + BattleData.battleLevel + ",战斗类型:" + BattleData.curBattleType);

        //设置战场初始化小怪个数
        if (BattleData.curScene == 1) {
            // Scene 1 level 1 gives 2 and other scene 1 levels give 3, scene 2 gives 4, and every
            // later scene gives 5. Unique enemies added before addNormalEnemy count toward this
            // total.
            if (BattleData.curLevel == 1) {
                initCount = 2;
            } else {
                initCount = 3;
            }
        } else if (BattleData.curScene == 2) {
            initCount = 4;
        } else {
            initCount = 5;
        }

        // Pools are rebuilt on every call, so nothing from an earlier battle carries over.
        v_sceneEnemy = new Vector<EnemyData>();
        v_normal = new Vector<EnemyData>();
        v_unique = new Vector<EnemyData>();
        v_boss = new Vector<EnemyData>();
        v_atk = new Vector<EnemyData>();

        Log.e("SIZE", "" + XmlData.enemyData.size());
        //初始化小怪和BOSS的数据
        for (int i = 0; i < XmlData.enemyData.size(); i++) {
            // Works on a copy so that per-battle setters (level, position, colour) never touch the
            // shared XML record.
            EnemyData ed = copyEnemyData(i);
            // Scene 6 also draws on scene 5's enemies; records of any other scene are skipped.
            if (ed.sceneID == BattleData.curScene || (BattleData.curScene == 6 && ed.sceneID == 5)) {
                Log.e("BATTLEREADY", "11");
                if (ed.bodyType == 1) {
                    Log.e("BATTLEREADY", "112");
                    v_normal.addElement(ed);
                    // Roles 2 and 3 count as attackers; the same EnemyData object is then held by
                    // both v_normal and v_atk.
                    if (ed.roleType == 2 || ed.roleType == 3) {
                        Log.e("BATTLEREADY", "113");
                        v_atk.addElement(ed);
                    }
                } else if (ed.bodyType == 2) {
                    Log.e("BATTLEREADY", "12");
                    v_unique.addElement(ed);
                } else if (ed.bodyType == 3) {
                    Log.e("BATTLEREADY", "13");
                    v_boss.addElement(ed);
                } else {
                    // Body types other than 1, 2 and 3 go into no pool.
                    Log.e("BATTLEREADY", "14");
                }
            } else {
                Log.e("BATTLEREADY", "2");
            }
        }

        //根据战斗类型添加怪物
        if (BattleData.curBattleType == 0) {
            addNormalEnemy();
        } else if (BattleData.curBattleType == 1) {
            // Level 1 passes n = 0, which adds no unique enemy; level 2 passes 1, and so on.
            addUniqueEnemy(BattleData.curLevel - 1);
            addNormalEnemy();
        } else if (BattleData.curBattleType == 2) {
            if (BattleData.curLevel < 5) {
                addUniqueEnemy(BattleData.curLevel - 1);
                addNormalEnemy();
            } else {
                // Level 5 of battle type 2 is bosses only, with no normal fill and no initCount
                // cap.
                addBoss();
            }
        }

        // Colours must be set before Enemy objects are built from the data below.
        setEnemyNameColor();

        if (BattleData.curBattleType == 2 && BattleData.curLevel == 5) {//添加最终BOSS,并设置位置
            // Formation 0 marks a battle with no formation; every boss shares position 5.
            BattleData.enemyEmbattleID = 0;
            for (int i = 0; i < v_sceneEnemy.size(); i++) {
                EnemyData ed = v_sceneEnemy.elementAt(i);
                ed.setEmbattle_position(5);
                Battle.v_enemy.addElement(new Enemy(ed));
            }
            v_sceneEnemy.removeAllElements();
            Debug.pl("怪物BOSS:无阵法");
        } else {//添加小怪以及阵法信息
            // The formation ID must be chosen first, because setEnemyPosition indexes the position
            // tables with enemyEmbattleID - 1.
            setEnemyEmbattle();
            setEnemyPosition();
        }

        Debug.pl("=========================初始化小怪完毕=========================");
    }

    /**
     * 设置某个敌人的数据
     *
     * @param index
     * @return
     */
    public EnemyData copyEnemyData(int index) {
        // Copies only these eleven fields; formation level, position and name colour are not
        // copied.
        EnemyData hd = new EnemyData();
        hd.setId(XmlData.enemyData.elementAt(index).getId());
        hd.setName(XmlData.enemyData.elementAt(index).getName());
        hd.setSceneID(XmlData.enemyData.elementAt(index).getSceneID());
        hd.setBodyType(XmlData.enemyData.elementAt(index).getBodyType());
        hd.setType(XmlData.enemyData.elementAt(index).getType());
        hd.setRoleType(XmlData.enemyData.elementAt(index).getRoleType());
        hd.setBaseHp(XmlData.enemyData.elementAt(index).getBaseHp());
        hd.setBaseAtk_p(XmlData.enemyData.elementAt(index).getBaseAtk_p());
        hd.setBaseAtk_m(XmlData.enemyData.elementAt(index).getBaseAtk_m());
        hd.setBaseAgi(XmlData.enemyData.elementAt(index).getBaseAgi());
        hd.setSkillID(XmlData.enemyData.elementAt(index).getSkillID());
        return hd;
    }


    /**
     * 看看选中的这些小怪中有没有dps类型的角色
     *
     * @return true or false
     */
    public boolean isHaveDPS() {
        // Roles 2 and 3 count as DPS, matching how v_atk is filled; an empty v_sceneEnemy gives
        // false.
        for (int i = 0; i < v_sceneEnemy.size(); i++) {
            ed = v_sceneEnemy.elementAt(i);
            if (ed.roleType == 2 || ed.roleType == 3) {
                return true;
            }
        }
        return false;
    }

    /**
     * 随机添加中型怪物
     */
    public void addNormalEnemy() {
        // Each pass appends exactly one entry, so the loop ends after initCount - size passes.
        // v_normal, and v_atk on the last pick, must not be empty, or the modulo by zero throws
        // ArithmeticException.
        while (v_sceneEnemy.size() < initCount) {
            EnemyData ed;
            /**
             * 如果要选的怪物中已经有了一个攻击的，那么只要选择一个辅助的就行了
             * 如果没有攻击的，则选择一个攻击的
             */
            if (v_sceneEnemy.size() == initCount - 1) {//需要选择最后一个的时候，也就是需要保证有DPS
                if (isHaveDPS()) {//如果已有DPS，随机选一个，减速或者咒术类型的不从列表中移除
                    // Entries with skill 4 or 7 stay in v_normal, so the same object can be drawn
                    // again and appear more than once in v_sceneEnemy.
                    int n = Math.abs(Tools.r.nextInt()) % v_normal.size();
                    ed = v_normal.elementAt(n);
                    if (ed.skillID == 4 || ed.skillID == 7) {//减速或者咒术类型的不用拿出来,
                    } else {//拿出来，因为后面会根据v_sceneEnemy的容量判断是否添加结束
                        v_normal.removeElementAt(n);
                    }
                } else {//没有DPS，直接从有攻击类型的数组中拿出来
                    // The attacker is taken from v_atk but left in both v_atk and v_normal.
                    int n = Math.abs(Tools.r.nextInt()) % v_atk.size();
                    ed = v_atk.elementAt(n);
                }
            } else {//如果只是需要补充而不是最后一个，则可以是减速或者咒术类型
                int n = Math.abs(Tools.r.nextInt()) % v_normal.size();
                ed = v_normal.elementAt(n);
                if (ed.skillID == 4 || ed.skillID == 7) {//减速或者咒术类型的不用拿出来
                } else {//拿出来，因为后面会根据v_sceneEnemy的容量判断是否添加结束
                    v_normal.removeElementAt(n);
                }
            }

            // The formation level equals the battle level for every normal pick.
            ed.setEmbattle_Level(BattleData.battleLevel);
            Debug.pl("怪物--ID:" + ed.id + ",名字:" + ed.name + ",外貌类型:" + ed.bodyType + ",角色:" + ed.roleType + ",技能:" + ed.skillID);
            v_sceneEnemy.addElement(ed);
        }
    }

    /**
     * 随机添加独特怪物
     *
     * @param n
     */
    public void addUniqueEnemy(int n) {
        // n is curLevel - 1, so level 1 adds no unique enemy.
        if (n == 0) {
            return;
        }
        Vector<EnemyData> v_FirstOne = new Vector<EnemyData>();
        Vector<EnemyData> v_MidOne = new Vector<EnemyData>();
        Vector<EnemyData> v_LastOne = new Vector<EnemyData>();
        //按照第一位，中间位还有最后一位将独特怪物分离
        for (int i = 0; i < v_unique.size(); i++) {
            EnemyData ed = v_unique.elementAt(i);
            // Grouping is by id, not by index. Every entry sharing the first entry's id goes to
            // the first group, every entry sharing the last entry's id goes to the last group, and
            // the rest go to the middle. If the first and last share an id, everything lands in
            // the first group.
            if (ed.id == v_unique.elementAt(0).id) {
                v_FirstOne.addElement(ed);
            } else if (ed.id == v_unique.elementAt(v_unique.size() - 1).id) {
                v_LastOne.addElement(ed);
            } else {
                v_MidOne.addElement(ed);
            }
        }
        // n of 1, 2 and 3 each add one enemy from the matching group; the group drawn from must
        // not be empty.
        if (n == 1) {//加入第一位的独特怪物
            v_sceneEnemy.addElement(v_FirstOne.elementAt(Math.abs(Tools.r.nextInt() % v_FirstOne.size())));
        } else if (n == 2) {//加入中间位的独特怪物
            v_sceneEnemy.addElement(v_MidOne.elementAt(Math.abs(Tools.r.nextInt() % v_MidOne.size())));
        } else if (n == 3) {//加入最后一位的独特怪物
            v_sceneEnemy.addElement(v_LastOne.elementAt(Math.abs(Tools.r.nextInt() % v_LastOne.size())));
        } else {//每一种各加入一个独特怪物
            // Reached for n of 4 or more, e.g. battle type 1 at level 5, which adds three uniques.
            v_sceneEnemy.addElement(v_FirstOne.elementAt(Math.abs(Tools.r.nextInt() % v_FirstOne.size())));
            v_sceneEnemy.addElement(v_MidOne.elementAt(Math.abs(Tools.r.nextInt() % v_MidOne.size())));
            v_sceneEnemy.addElement(v_LastOne.elementAt(Math.abs(Tools.r.nextInt() % v_LastOne.size())));
        }

        // These vectors only hold references, so clearing them leaves v_unique and the picked data
        // untouched.
        v_FirstOne.removeAllElements();
        v_MidOne.removeAllElements();
        v_LastOne.removeAllElements();
    }

    /**
     * BOSS怪物
     */
    public void addBoss() {
        // Every boss of the scene is added, whatever initCount is.
        for (int i = 0; i < v_boss.size(); i++) {
            EnemyData ed = v_boss.elementAt(i);
            ed.setStar_color(0xffc000);//boss怪物名字颜色
            v_sceneEnemy.addElement(ed);
        }
    }


    /**
     * 设置敌人阵法
     */
    public void setEnemyEmbattle() {
        // Gives a value from 1 to the table length; for example, a length of 5 yields 1 to 5.
        BattleData.enemyEmbattleID = Math.abs(Tools.r.nextInt() % TLData.emBattleLevel.length) + 1;
        if (BattleData.enemyEmbattleID == 2) {//阵法2要求怪物中有角色类型2，没有则重新选择阵法
            for (int i = 0; i < v_sceneEnemy.size(); i++) {
                EnemyData ed = v_sceneEnemy.elementAt(i);
                if (ed.roleType == 2) {
                    return;
                }
            }
            // Draws until the ID is not 2, and can land on any other ID, including 4.
            while (BattleData.enemyEmbattleID == 2) {//重新选择
                BattleData.enemyEmbattleID = Math.abs(Tools.r.nextInt() % TLData.emBattleLevel.length) + 1;
            }
            // A re-roll onto formation 4 must meet that formation's own requirement too.
            if (BattleData.enemyEmbattleID == 4) {
                setEnemyEmbattle();
            }
        } else if (BattleData.enemyEmbattleID == 4) {//阵法4要求怪物中有角色类型3，没有则重新选择阵法
            for (int i = 0; i < v_sceneEnemy.size(); i++) {
                EnemyData ed = v_sceneEnemy.elementAt(i);
                if (ed.roleType == 3) {
                    return;
                }
            }
            while (BattleData.enemyEmbattleID == 4) {//重新选择
                BattleData.enemyEmbattleID = Math.abs(Tools.r.nextInt() % TLData.emBattleLevel.length) + 1;
            }
            // The recursive call starts with a fresh draw and checks whichever requirement that
            // draw needs.
            if (BattleData.enemyEmbattleID == 2) {
                setEnemyEmbattle();
            }
        }
    }

    /**
     * 设置敌人位置
     */
    public void setEnemyPosition() {
        Debug.pl("********************排列怪物阵位********************");
        // IDs start at 1, so entry ID - 1 holds this formation's data.
        Debug.pl("怪物阵法--名称:" + XmlData.emBattleData.elementAt(BattleData.enemyEmbattleID - 1).getName() + ",等级:" + BattleData.battleLevel + ",种类:" + XmlData.emBattleData.elementAt(BattleData.enemyEmbattleID - 1).getType() + ",加成:" + XmlData.emBattleData.elementAt(BattleData.enemyEmbattleID - 1).getAddition());

        // Logs the position table as rows of three cells.
        for (int i = 0; i < XmlData.emBattlePosition[BattleData.enemyEmbattleID - 1].length; i++) {
            Debug.p(XmlData.emBattlePosition[BattleData.enemyEmbattleID - 1][i] + "-");
            if ((i + 1) % 3 == 0) {
                Debug.pl("");
            }
        }
        Debug.pl("");

        // One counter per row of three; a cell holding 1 is an open slot.
        int[] emInsertCount = new int[3];

        for (int i = 0; i < XmlData.emBattlePosition[BattleData.enemyEmbattleID - 1].length; i++) {//记录每组（三个一组）的可用位置数
            if (XmlData.emBattlePosition[BattleData.enemyEmbattleID - 1][i] == 1) {
                // Cell index i maps to row i / 3; for example, cells 3 to 5 fall into row 1.
                emInsertCount[(i) / 3]++;
            }
        }
        /*
         * k:组内可用位置数 i:组号
         */
        for (int k = 3; k > 0; k--) {
            //先判断优先级，看某组有3个位置了，再看是否有两个位置的...
            for (int i = 0; i < emInsertCount.length; i++) {
                // Rows with three open slots are handled first, then two, then one, so tanks go to
                // the fullest rows first.
                if (emInsertCount[i] == k) {
                    //三个一组
                    for (int n = i * 3; n < i * 3 + 3; n++) {
                        //找到该组第一个可用位置，处理后跳出
                        if (XmlData.emBattlePosition[BattleData.enemyEmbattleID - 1][n] == 1) {
                            // Positions are 1-based, so cell n becomes position n + 1. If addTank
                            // returns null, nothing is placed in this row.
                            if (addTank() != null) {//优先取坦克类
                                ed.setEmbattle_position(n + 1);//设置位置
                                Battle.v_enemy.addElement(new Enemy(ed));//添加此人
                                // The back cell (n + 2) is filled before the middle cell (n + 1).
                                // For example, row 0 shaped 1,0,1 puts the tank at position 1 and
                                // another enemy at 3. Row 1 shaped 0,1,1 puts the tank at 5 and
                                // the other enemy at 6, since n + 2 = 6 lies outside that row.
                                if (n + 2 < i * 3 + 3) {//三人一组
                                    if (XmlData.emBattlePosition[BattleData.enemyEmbattleID - 1][n + 2] == 1) {//判断某个位置有没有怪物
                                        if (addOther() != null) {//添加除了坦克的另一个角色
                                            ed.setEmbattle_position(n + 1 + 1 + 1);
                                            Battle.v_enemy.addElement(new Enemy(ed));//添加此人
                                        }
                                    }
                                }
                                if (n + 1 < i * 3 + 3) {
                                    if (XmlData.emBattlePosition[BattleData.enemyEmbattleID - 1][n + 1] == 1) {
                                        if (addOther() != null) {
                                            ed.setEmbattle_position(n + 1 + 1);
                                            Battle.v_enemy.addElement(new Enemy(ed));//添加此人
                                        }
                                    }
                                }
                            }
                            // Only the row's first open cell is searched for; later cells are
                            // reached through the n + 1 and n + 2 offsets.
                            break;
                        }
                    }
                }

            }
        }
        Debug.pl("********************阵位排列完毕********************");
    }

    /**
     * 坦克
     */
    public EnemyData addTank() {
        // Picks and removes the first enemy by role priority 1, then 2, then 4, then 3; it returns
        // null once no enemy of those roles remains.
        for (int i = 0; i < v_sceneEnemy.size(); i++) {
            ed = v_sceneEnemy.elementAt(i);
            if (ed.roleType == 1) {
                v_sceneEnemy.removeElementAt(i);
                return ed;
            }
        }
        for (int i = 0; i < v_sceneEnemy.size(); i++) {
            ed = v_sceneEnemy.elementAt(i);
            if (ed.roleType == 2) {
                v_sceneEnemy.removeElementAt(i);
                return ed;
            }
        }
        for (int i = 0; i < v_sceneEnemy.size(); i++) {
            ed = v_sceneEnemy.elementAt(i);
            if (ed.roleType == 4) {
                v_sceneEnemy.removeElementAt(i);
                return ed;
            }
        }
        for (int i = 0; i < v_sceneEnemy.size(); i++) {
            ed = v_sceneEnemy.elementAt(i);
            if (ed.roleType == 3) {
                v_sceneEnemy.removeElementAt(i);
                return ed;
            }
        }
        return null;
    }

    /**
     * 其他非坦克
     *
     * @return
     */
    public EnemyData addOther() {
        // Same as addTank but with role priority 3, 4, 2, 1, so the front slot gets the toughest
        // role and the others get the rest.
        for (int i = 0; i < v_sceneEnemy.size(); i++) {
            ed = v_sceneEnemy.elementAt(i);
            if (ed.roleType == 3) {
                v_sceneEnemy.removeElementAt(i);
                return ed;
            }
        }
        for (int i = 0; i < v_sceneEnemy.size(); i++) {
            ed = v_sceneEnemy.elementAt(i);
            if (ed.roleType == 4) {
                v_sceneEnemy.removeElementAt(i);
                return ed;
            }
        }
        for (int i = 0; i < v_sceneEnemy.size(); i++) {
            ed = v_sceneEnemy.elementAt(i);
            if (ed.roleType == 2) {
                v_sceneEnemy.removeElementAt(i);
                return ed;
            }
        }
        for (int i = 0; i < v_sceneEnemy.size(); i++) {
            ed = v_sceneEnemy.elementAt(i);
            if (ed.roleType == 1) {
                v_sceneEnemy.removeElementAt(i);
                return ed;
            }
        }
        return null;
    }

    /**
     * 设置敌人的名字颜色
     */
    public void setEnemyNameColor() {
        // Type 0 colours every enemy alike. Types 1 and 2 colour by body type, and types 1 and 2
        // leave other body types unchanged. Bosses in type 2 get the same value that addBoss
        // already set.
        for (int i = 0; i < v_sceneEnemy.size(); i++) {
            ed = v_sceneEnemy.elementAt(i);
            if (BattleData.curBattleType == 0) {
                ed.setStar_color(0xffffff);
            } else if (BattleData.curBattleType == 1) {
                if (ed.bodyType == 1) {//中型怪
                    ed.setStar_color(0xff00);
                } else if (ed.bodyType == 2) {//特殊怪
                    ed.setStar_color(0x30ff);
                }
            } else if (BattleData.curBattleType == 2) {
                if (ed.bodyType == 1 || ed.bodyType == 2) {//中型怪 + 特殊怪
                    ed.setStar_color(0xa51bfc);
                } else if (ed.bodyType == 3) {
                    ed.setStar_color(0xffc000);
                }
            }
        }
    }

    /**
     * Empties the working lists rather than dropping them; initData allocates new ones on its next
     * run anyway.
     */
    public void free() {
        v_sceneEnemy.removeAllElements();
        v_normal.removeAllElements();
        v_unique.removeAllElements();
        v_boss.removeAllElements();
        v_atk.removeAllElements();
        ed = null;
        enemy = null;
    }
}
