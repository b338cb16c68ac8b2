/*
 * Generates a random level map on a grid with a step of 100 and draws it. init builds a main road
 * from the origin by alternating a straight step with a random turn, then grows side branches from
 * turn tiles of that road, gives each branch's last tile a new random type, measures the bounding
 * box and scatters one-cell and two-by-two buildings on cells without road. Both road walkers
 * share the cursor x and y and the direction state oldDir, notDir, dir_yes and isZhuan, so the
 * main road must be finished before branches rewrite them, and getXy must run before addBuild,
 * which starts from the bldX and bldY it sets. draw culls and paints road tiles by map offset,
 * while free and freeRes release the tiles and bitmaps.
 */
package android.tlcs.map;

import android.graphics.Bitmap;
import android.tlcs.animat.DCharacter;
import android.tlcs.data.Bit;
import android.tlcs.debug.Debug;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Maths;
import android.tlcs.utils.Tools;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class MapElementGroup {
	public static final int UP=0;
	public static final int DOWN=1;
	public static final int LEFT=2;
	public static final int RIGHT=3;
	//大建筑的坐标
	public int daX,daY;
	DCharacter[] dcMap;
	String[] blockName={"mudi","shamo","zhaose","bing","shenyuan"};
	Bitmap[] img_ge;
	Bitmap img_ge1;
	
	/**
	 * Road tiles in the order they were placed: index 0 is the start tile from firstDot, then the
	 * main road, then each branch's tiles in turn.
	 */
	public Vector<MapElement> vElement;
	public Vector<MapElement> vBuild;
	public Vector<MapElement> vBuildDa;
	/**
	 * Turn-marked main road tiles from which branches may start; each addZhiXian call removes one
	 * at random.
	 */
	Vector<MapElement> vTurnDot;
	/**
	 * For each branch, the index in vElement of its last tile, filled by zhaoZhongDian; slots of
	 * branches never built stay 0 and so point at the start tile.
	 */
	public int[] zhiLuZuiHouYiDian;
	/**
	 * Number of branches built so far; it is also the id stamped on the current branch's tiles, so
	 * branch ids run from 1 upward while the main road uses 0.
	 */
	public int addZhiZongShu;
	/**
	 * Per-direction flags for addZhiXian, indexed by UP, DOWN, LEFT, RIGHT; cleared when a tile
	 * lies one or two cells away in that direction, and reset by chenggong after each attempt.
	 */
	public boolean[] fangxiang={true,true,true,true};
	int type=0;
	// 获得格子的X坐标
	int x=0;
	//获得格子的Y坐标
	int y=0;
	//不走的方向
	public int notDir=0;
	int h;
	int w;
	Bitmap img_block;
	int bldX,bldY;
	/**
	 * The three directions other than notDir, in fixed order; every turn is drawn from these.
	 */
	int[] dir_yes;
	int rdmDir=0;
	/**
	 * Direction of the last step, read by straight steps and by the reversal test in tiaojian1.
	 */
	public int oldDir=0;
	int goDir=0;
	int elementColNum;
	int elementRowNum;
	/**
	 * Scratch flags for addBuild: this one marks a scanned cell that holds road, shifouyoulu marks
	 * a building whose right, lower or lower-right cell holds road; both are cleared after each
	 * check.
	 */
	public boolean isXiangDeng;
	public boolean shifouyoulu;
	/**
	 * Flips on every placed tile: false means the next step goes straight along oldDir, true means
	 * it turns; tiles placed by a straight step carry isTurn true.
	 */
	public boolean isZhuan;
	//女主初始方向
	public int heroDir;
	/**
	 * Bounding box of the road as {minX, maxX, minY, maxY}, written by getXy; static, so every
	 * instance shares it.
	 */
	public static int[] xy;
	//智路功能函数
	int rdmDirZhi=0;
	int oldDirZhi=0;
	int goDirZhi=0;
	//女主移动到最后一个智路点的方向
	public	static int nowHeroDir;
	public MapElementGroup(){
		init();
	}
	
	public void init(){
		vElement=new Vector<MapElement>();
		vBuild=new Vector<MapElement>();
		vBuildDa=new Vector<MapElement>();
		vTurnDot = new Vector<MapElement>();
		//创建基本素材
		initData();
		//创建教战点个数
		zhiLuZuiHouYiDian=new int[MapData.lvBranchNum];
		//创建一个临时数组
		xy=new int[4];
		//创建第一个
		firstDot();
		
		// Each pass adds one main road tile with id 0. Fixed types land at i==7, at every multiple
		// of 8 above 8 and on the last three steps; the checks run in this order, so on a short
		// road index 7 keeps type 9 even when it is also one of the last three.
		for(int i=0;i<MapData.lvLength;i++)
		{
			if(i==7)
			{
				addElement(9,0);
			}
			else if(i==MapData.lvLength-3)
			{
				addElement(6,0);
			}
			else if(i==MapData.lvLength-2)
			{
				addElement(3,0);
			}
			else if(i==MapData.lvLength-1)
			{
				addElement(10,0);
			}
			else if(i>8&&i%8==0)
			{
				addElement(9,0);
			}
			else
			{
				addElement(getType(),0);
				// isZhuan starts false, so the first step goes straight and oldDir still holds the
				// start direction chosen in firstDot.
				if(i==0)
					nowHeroDir=oldDir;
			}
		}
			// vElement holds lvLength+1 tiles here, so the start tile, the first road tile and the
			// last lvLengthBranch+1 tiles can never be a branch root.
			for(int k=2;k<MapData.lvLength-MapData.lvLengthBranch;k++)
			{
				MapElement me=vElement.elementAt(k);
				if(me.isTurn())
					vTurnDot.addElement(me);
			}
//随机创建多条智路
			for(int i=0;i<MapData.lvBranchNum&&vTurnDot.size()>0;i++)
			{
				// A failed branch leaves addZhiZongShu unchanged, so i is pulled back and the same
				// slot is tried again. Each try uses up one turn tile, and the loop also ends when
				// none is left, with fewer branches.
				if(addZhiZongShu<i)
					i=addZhiZongShu;
				isZhuan=true;
				addZhiXian();
			}
//找到最后一个智路点并随机为它们加点
			zhaoZhongDian();
			//获得整个地图的大小
			getXy();
			//开始创建建筑
			addBuild();
	}
	
// 添加资源
    public void initData() {
        // Loads ten tile images, chosen by type in getImag, and the floor image for the current
        // MapData.LEVEL_TYPE, whose size goes into w and h. An exception is only logged, so images
        // after the failing one stay null.
        try {
        	//添加格子素材
        	img_ge =new Bitmap[10];
        	img_ge[0]=ImageCreat.createImage("/map/g_2.png");
        	img_ge[1]=ImageCreat.createImage("/map/g_3.png");
        	img_ge[2]=ImageCreat.createImage("/map/g_4.png");
        	img_ge[3]=ImageCreat.createImage("/map/g_5.png");
        	img_ge[4]=ImageCreat.createImage("/map/g_6.png");
        	img_ge[5]=ImageCreat.createImage("/map/g_7.png");
        	img_ge[6]=ImageCreat.createImage("/map/g_8.png");
        	img_ge[7]=ImageCreat.createImage("/map/g_9.png");
        	img_ge[8]=ImageCreat.createImage("/map/g_10.png");
        	img_ge[9]=ImageCreat.createImage("/map/g_11.png");
        	//添加地板 
        	img_block=ImageCreat.createImage("/map/"+MapData.LEVEL_TYPE+"di.jpg");
        	w = img_block.getWidth(); 
        	h =  img_block.getHeight();
        }catch (Exception e) {
			Debug.pl(e);
		}
    }
    

    
 // 获得整个地图的大小
    public void getXy() {
    	// Scans every road tile for the smallest and largest x and y, seeding all four from tile
    	// 0.
    	int x0=0;
    	int x1=0;
    	int y0=0;
    	int y1=0;
    	MapElement me=null;
 		for(int i=0;i<vElement.size();i++)
 		{
 			me=vElement.elementAt(i);
 			if(i==0)
 			{
 				x0=me.getX();
 				x1=me.getX();
 				y0=me.getY();
 				y1=me.getY();
 			}
 			if(me.getX()<x0)
 			{
 				x0=me.getX();
 			}
 			if(me.getX()>x1)
 			{
 				x1=me.getX();
 			}
 			if(me.getY()<y0)
 			{
 				y0=me.getY();
 			}
 			if(me.getY()>y1)
 			{
 				y1=me.getY();
 			}
 		}
 		xy[0]=x0;
 		xy[1]=x1;
 		xy[2]=y0;
 		xy[3]=y1;
 		// Adds a margin of 300 on every side: the building scan starts 300 left of and above the
 		// box, and the frame is the span plus 600. For example x from -400 to 500 gives frameSizeW
 		// 1500 and 15 columns, so the scan covers x from -700 to 700.
 		bldX=xy[0]-300;
 		bldY=xy[2]-300;
 		MapData.frameSizeW=xy[1]-xy[0]+600;
 		MapData.frameSizeH=xy[3]-xy[2]+600;
 		elementColNum=MapData.frameSizeW/100;
 		elementRowNum=MapData.frameSizeH/100;
    }

// 绘图处理
    public void draw(Graphics g) {
    	//绘制装载格子的背景
        int sx=(MapData.mapOffx-600)%w; 
    	int sy=(MapData.mapOffy-400)%h; 
    	 // A tile is skipped when its screen position lies below -100 or beyond the screen size
    	 // plus 100 on either axis; with mapOffx -250, a tile at x 200 draws at -50 and is kept.
    	 int constW=Bit.SCREEN_WIDTH+100;
         int constH=Bit.SCREEN_HEIGHT+100;
         // The floor image is drawn once at the origin, under the road tiles.
         Tools.drawImage(g, img_block, 0, 0, 0);
		 int size=vElement.size();
		 MapElement me=null;
		 for(int i=0;i<size;i++)
		 {
			 
			 me=vElement.elementAt(i);
			 //加上地图偏移后的绘制坐标
			 int drawX=me.getX()+MapData.mapOffx;
			 int drawY=me.getY()+MapData.mapOffy;
			  //判断是否在屏幕范围内绘制
			 if ( drawX < -100 || drawX >constW
						|| drawY < -100 || drawY >constH )
				continue;
			
			 Tools.drawImage(g,getImag(me.getType()),drawX,drawY,0);
		 }
	}
    
//     释放内存
    public void free() {
    	// Frees every road tile and both building lists, then the bitmaps; the vectors keep their
    	// entries.
    	MapElement me=null;
    	
    	for(int i=0;i<vElement.size();i++)
    	{
    		me=vElement.elementAt(i);
    		me.free();
    	}
    	for(int i=0;i<vBuild.size();i++)
    	{
    		me=vBuild.elementAt(i);
    		me.free();
    	}
    	for(int i=0;i<vBuildDa.size();i++)
    	{
    		me=vBuildDa.elementAt(i);
    		me.free();
    	}
    	freeRes();
    }
    
    /**
     * Recycles each loaded bitmap and nulls its reference, so a second call skips what is already
     * gone.
     */
    public void freeRes(){
    	if(img_ge!=null)
    	{
    		for(int i=0;i<img_ge.length;i++)
    		{
    			if(img_ge[i]!=null)
    			{
    				img_ge[i].recycle();
    				img_ge[i]=null;
    			}
    		}
    		img_ge=null;
    	}
    	if(dcMap!=null)
    	{
    		for(int i=0;i<dcMap.length;i++)
    		{
    			if(dcMap[i]!=null)
    			{
    				dcMap[i].removeAllImage();
    				dcMap[i]=null;
    			}
    		}
    	}
    	if(img_block!=null)
    	{
    		img_block.recycle();
    		img_block=null;
    	}
    }
    
//在没有路的格子上随机创建建筑
    public void addBuild(){
    	// Row-major scan of the framed grid: each cell without a road tile has a 40% chance of a
    	// one-cell building whose type is drawn below the level's MapData.MAPELEMENT entry.
    	for(int i=0;i<elementRowNum;i++)
    	{
    		for(int j=0;j<elementColNum;j++)
    		{
    			for(int k=0;k<vElement.size();k++)
    			{
    				MapElement me=vElement.elementAt(k);
    				if(me.getX()==bldX&&me.getY()==bldY)
    				{
    					isXiangDeng=true;
    					break;
    				}
    			}
    			if(!isXiangDeng)
    			{
    				int rdm=Maths.nextInt(100);
    				if(rdm<40)
    				{
    					int rdm1=Maths.nextInt(MapData.MAPELEMENT[MapData.LEVEL_TYPE-1]);
    					// Type 6 on level type 2 and type 15 are remapped to 0 and 12, so these
    					// two appear only as the two-by-two buildings placed below.
    					if(MapData.LEVEL_TYPE==2&&rdm1==6)
    						rdm1=0;
    					if(rdm1==15)
    						rdm1=12;
    					addBld(rdm1,bldX,bldY);
    				}
    			}
    			isXiangDeng=false;
    			bldX+=100;
    		}
    		// After each row the column cursor returns to the left edge; bldY ends one row past
    		// the bottom.
    		bldX=xy[0]-300;
    		bldY+=100;
    	}
    	//找到为大建筑拆除座位的点
    	for(int i=0;i<vBuild.size();i++)
    	{  
    		MapElement me=vBuild.elementAt(i);
    		daX=me.getX();
    		daY=me.getY();
    		int elementXR=me.getX()+100;
    		int elementYR=me.getY();
    		int elementXD=me.getX();
    		int elementYD=me.getY()+100;
    		int elementXZ=me.getX()+100;
    		int elementYZ=me.getY()+100;
    		for(int j=0;j<vElement.size();j++)
    		{
    			MapElement me1=vElement.elementAt(j);
    			if((me1.getX()==elementXR&&me1.getY()==elementYR)
    				||(me1.getX()==elementXD&&me1.getY()==elementYD)
    				||(me1.getX()==elementXZ&&me1.getY()==elementYZ))
    			{
    				shifouyoulu=true;
    				break;
    			}
    		}
    		if(!shifouyoulu)
    		{
    			int rdm=Maths.nextInt(100);
    			if(rdm<40)
    			{
    				if(MapData.LEVEL_TYPE==2)
    				{
    					int r=Maths.nextInt(2);
    					if(r==0)
    					{
    						addBldDa(6,daX,daY);
    					}
    					else
    					{
    						addBldDa(15,daX,daY);
    					}
    				}
    				else
    				{
    					addBldDa(15,daX,daY);
    				}
    				// Small buildings on the three covered cells are removed. They were added
    				// later in the row-major scan, so they sit after me and only me's own removal
    				// shifts index i, which i-- makes up for; j-- re-reads the element that slid
    				// into slot j.
    				for(int j=0;j<vBuild.size();j++)
    				{
    					MapElement me2=vBuild.elementAt(j);
    					if((me2.getX()==me.getX()+100&&me2.getY()==me.getY())
    						||(me2.getX()==me.getX()&&me2.getY()==me.getY()+100)
    						||(me2.getX()==me.getX()+100&&me2.getY()==me.getY()+100))
    					{
    						vBuild.removeElement(me2);
    						j--;
    					}
    				}
    				vBuild.removeElement(me);
    				i--;
    			}
    		}
    		shifouyoulu=false;
    	}
    
    }

//  添加智路
    public void addZhiXian(){
    	
		//随机出一个智路点
		int rdm=Maths.nextInt(vTurnDot.size());
		// A random remaining turn tile becomes the branch root.
		MapElement me=vTurnDot.elementAt(rdm);
		// A direction is closed when any tile lies one or two cells from the root along it.
		for(int i=0;i<vElement.size();i++)
		{
			MapElement me1=vElement.elementAt(i);
			if(me.getX()==me1.getX()&&me.getY()-100==me1.getY())
			{
				fangxiang[UP]=false;
			}
			else if(me.getX()==me1.getX()&&me.getY()-200==me1.getY())
			{
				fangxiang[UP]=false;
			}
			if(me.getX()==me1.getX()&&me.getY()+100==me1.getY())
			{
				fangxiang[DOWN]=false;
			}
			else if(me.getX()==me1.getX()&&me.getY()+200==me1.getY())
			{
				fangxiang[DOWN]=false;
			}
			if(me.getX()-100==me1.getX()&&me.getY()==me1.getY())
			{
				fangxiang[LEFT]=false;
			}
			else if(me.getX()-200==me1.getX()&&me.getY()==me1.getY())
			{
				fangxiang[LEFT]=false;
			}
			if(me.getX()+100==me1.getX()&&me.getY()==me1.getY())
			{
				fangxiang[RIGHT]=false;
			}
			else if(me.getX()+200==me1.getX()&&me.getY()==me1.getY())
			{
				fangxiang[RIGHT]=false;
			}
		}
		//向上走的智路
		if(fangxiang[UP])
		{
			if(tiaojian3(UP,me.getX(),me.getY()))
			{
				// The first tile is placed as not a turn, notDir is set opposite so the branch
				// never steps toward the root's side, and isZhuan false makes the next step
				// straight; lvLengthBranch more steps follow.
				addZhiZongShu++;
				x=me.getX();
				y=me.getY()-100;
				addGeZi(getType(),x,y,addZhiZongShu,false);
				notDir=DOWN;
				oldDir=UP;
				//产生可以转弯数组
				keZhuan();
				isZhuan=false;
				for(int i=0;i<MapData.lvLengthBranch;i++)
				{
					addElement1(getType(),addZhiZongShu);
				}
			}
		}
		//向下走的智路
		else if(fangxiang[DOWN])
		{
			if(tiaojian3(DOWN,me.getX(),me.getY()))
			{
				addZhiZongShu++;
				x=me.getX();
				y=me.getY()+100;
				
				addGeZi(getType(),x,y,addZhiZongShu,false);
				notDir=UP;
				oldDir=DOWN;
				//产生可以转弯数组
				keZhuan();
				isZhuan=false;
				
				for(int i=0;i<MapData.lvLengthBranch;i++)
				{
					addElement1(getType(),addZhiZongShu);
				}
			}
		}
		//向左走的智路
		else if(fangxiang[LEFT])
		{
			if(tiaojian3(LEFT,me.getX(),me.getY()))
			{
				addZhiZongShu++;
				x=me.getX()-100;
				y=me.getY();
				
				addGeZi(getType(),x,y,addZhiZongShu,false);
				notDir=RIGHT;
				oldDir=LEFT;
				//产生可以转弯数组
				keZhuan();
				isZhuan=false;
				
				for(int i=0;i<MapData.lvLengthBranch;i++)
				{
					addElement1(getType(),addZhiZongShu);
				}
			}
		}
		
		//向右侧的智路
		else if(fangxiang[RIGHT])
		{
			if(tiaojian3(RIGHT,me.getX(),me.getY()))
			{
				addZhiZongShu++;
				x=me.getX()+100;
				y=me.getY();
				
				addGeZi(getType(),x,y,addZhiZongShu,false);
				notDir=LEFT;
				oldDir=RIGHT;
				//产生可以转弯数组
				keZhuan();
				isZhuan=false;
				
				for(int i=0;i<MapData.lvLengthBranch;i++)
				{
					addElement1(getType(),addZhiZongShu);
				}
			}
		}
		// The flag reset and the root removal run whether or not a branch was made.
		chenggong();
		vTurnDot.removeElementAt(rdm);
	}
    //通过参数获得一个格子
    public void addGeZi(int type,int x,int y,int id,boolean isTurn){
    	// Appends a road tile whose id is 0 on the main road and the branch number on a branch.
    	getImag(type);
    	MapElement me=new MapElement(type,x,y,id,isTurn);
		vElement.addElement(me);
		me.getX();
		me.getY();
    }
  //通过参数获得一个建筑
    public void addBld(int type,int x,int y){
		vBuild.addElement(new MapElement(type,x,y));
    }
    public void addBldDa(int type,int x,int y){
		vBuildDa.addElement(new MapElement(type,x,y));
    }
    //将方向的可选转换为true
    public void chenggong()
    {
    	for(int i=0;i<fangxiang.length;i++)
    	{
    		fangxiang[i]=true;
    	}
    }
    // 随机获得类型
    public int getType(){
		// About 50% type 2, 15% type 3, 5% type 7 and 10% each for types 4, 5 and 8; for example
		// rdm 30 with rdmType 2 gives 8.
		int rdm = Maths.nextInt(100);
		int type;
		if (rdm < 20) {
			int rdmType=Maths.nextInt(4);
			if(rdmType>=1)
			{
				type=3;
			}
			else
			{
				type=7;
			}
		}
		else if(rdm<50)
		{
			int rdmType=Maths.nextInt(3);
			if(rdmType==0)
			{
				type=4;
			}
			else if(rdmType==1)
			{
				type=5;
			}
			else
			{
				type=8;
			}
		}else
		{
			type=2;
		}
		return type;
    }
    //创建第一个格子
    public void firstDot(){
    	//获得一个不能走的方向
    	notDir=Maths.nextInt(4);
    	//获得一个可以走的方向
    	keZhuan();
    	//获得随机出来的格子图片
    	getImag(type);
    	// The start tile is the only type 0 tile, which zhaoZhongDian relies on to skip unfilled
    	// slots.
    	MapElement me=new MapElement(0,0,0,0,false);
		vElement.addElement(me);
		
		x=me.getX();
		y=me.getY();
    	// The start direction is drawn from dir_yes, so it is never notDir.
    	oldDir=dir_yes[Maths.nextInt(3)];
    }
    /**
     * Branch step: a move is taken only if tiaojian5 finds no tile beside or beyond the target
     * cell, and turns go through direction1. A refused step changes no state, so every later call
     * for the same branch is refused too and the branch ends short.
     */
    public  void addElement1(int type,int id)
	{
		//首先判断是否可以转弯，不能转弯就直接走
		if(isZhuan)
		{
			//先判断向哪个方向走，再判断能否继续往这个方向走
			if(direction1())
			{
				switch (goDir) {
				//向上走
				case UP:
					y-=100;
					break;
					//向下走
				case DOWN:
					y+=100;
					break;
					//向左走
				case LEFT:
					x-=100;
					break;
					//向右走
				case RIGHT:
					x+=100;
					break;

				default:
					break;
				}
				isZhuan=false;
				addGeZi(type,x,y,id,isZhuan);
			}
		}
		else 
		{
			//判断向不可以继续走
			if(tiaojian5(oldDir, x, y))
			{
			switch (oldDir) {
			//向上走
			case UP:
				y-=100;
				break;
				//向下走
			case DOWN:
				y+=100;
				break;
				//向左走
			case LEFT:
				x-=100;
				break;
				//向右走
			case RIGHT:
				x+=100;
				break;

			default:
				break;
			}
			isZhuan=true;
			addGeZi(type,x,y,id,isZhuan);
			}
		}
		
	}
    

    /**
     * Main road step. Because dir_yes excludes notDir and reversals are refused, the road only
     * moves away from notDir along that axis and can change sense on the other axis only after
     * such a move, so it never reaches a cell it already holds; with notDir UP, y never decreases.
     */
    public void addElement(int type,int id)
    {
    	//首先判断是否可以转弯，不能转弯就直接走
		if(isZhuan)
		{
			//先判断向哪个方向走，再判断能否继续往这个方向走
			if(direction())
			{
				switch (goDir) {
				//向上走
				case UP:
					y-=100;
					break;
					//向下走
				case DOWN:
					y+=100;
					break;
					//向左走
				case LEFT:
					x-=100;
					break;
					//向右走
				case RIGHT:
					x+=100;
					break;

				default:
					break;
				}
				isZhuan=false;
				addGeZi(type,x,y,id,isZhuan);
			}
		}
		else 
		{	
			switch (oldDir) {
			//向上走
			case UP:
				y-=100;
				break;
				//向下走
			case DOWN:
				y+=100;
				break;
				//向左走
			case LEFT:
				x-=100;
				break;
				//向右走
			case RIGHT:
				x+=100;
				break;

			default:
				break;
			}
			isZhuan=true;
			addGeZi(type,x,y,id,isZhuan);
		}
		
	

    }
    //确定下一个格子走的方向智路
    
    public boolean direction1(){
    	//确定可以走的方向
    	//获取一个随机数
    	rdmDir=Maths.nextInt(3);
    	// Tries a random direction of dir_yes, then the other two in order; each must not reverse
    	// oldDir and must pass tiaojian5. On success goDir and oldDir take it, and false means all
    	// three were refused.
    	if(tiaojian1(oldDir, dir_yes[rdmDir])&&tiaojian5(dir_yes[rdmDir],x ,y))
    	{
    		goDir=dir_yes[rdmDir];
    		oldDir=dir_yes[rdmDir];
    	}
    	else
		{ 	
			boolean isChenggong=false;
			for(int i=0;i<3;i++)
			{
    		if(rdmDir!=i&&tiaojian1(oldDir, dir_yes[i])&&tiaojian5(dir_yes[i],x ,y))
    		{
    			goDir=dir_yes[i];
    			oldDir=dir_yes[i];
    			isChenggong=true;
    			break;
    		}
			}
			if(!isChenggong)
			{
				return false;
			}
			
		}
    	return true;
    }
    //确定下一个格子走的方向主路
    public boolean direction(){
    	// Redraws until the pick does not reverse oldDir; at most one of the three can be a
    	// reversal, so the loop ends, and the method always returns true without any adjacency
    	// test.
    	do {
			//确定可以走的方向
			//获取一个随机数
			rdmDir=Maths.nextInt(3);
		} while (!tiaojian1(oldDir, dir_yes[rdmDir]));
    		goDir=dir_yes[rdmDir];
    		oldDir=dir_yes[rdmDir];
    	return true;
    }
    public void keZhuan(){
		
    	// A new array is built on each call; a notDir outside 0 to 3 leaves all three entries 0.
    	dir_yes=new int[3];
		switch (notDir) {
		case UP:
			dir_yes[0]=DOWN;
			dir_yes[1]=LEFT;
			dir_yes[2]=RIGHT;
			break;
			
		case DOWN:
			dir_yes[0]=UP;
			dir_yes[1]=LEFT;
			dir_yes[2]=RIGHT;
			break;
			
		case LEFT:
			dir_yes[0]=UP;
			dir_yes[1]=DOWN;
			dir_yes[2]=RIGHT;
			break;
			
		case RIGHT:
			dir_yes[0]=UP;
			dir_yes[1]=DOWN;
			dir_yes[2]=LEFT;
			break;
		}
	
    }
    
    //格子可以走的方向
    public boolean tiaojian1(int oldDir,int nowDir)
    {
		//下一个格子的方向不能与上一个格子的方向相反
    	return ( (oldDir==UP&&nowDir!=DOWN)||(oldDir==DOWN&&nowDir!=UP)||(oldDir==LEFT&&nowDir!=RIGHT)||(oldDir==RIGHT&&nowDir!=LEFT));
    }
  
    
    //判断沿该方向前进后是否会与已有格子相邻
    public boolean tiaojian5(int dir,int x,int y)
    {
    	// For a step from (x,y) along dir, refuses when any tile lies on either side of the target
    	// cell or one cell past it. Example UP from (0,0): target (0,-100), refused by a tile at
    	// (-100,-100), (100,-100) or (0,-200); the target cell itself is not tested.
    	for(int i=0;i<vElement.size();i++)
		{
			MapElement me=vElement.elementAt(i);
			
    	switch (dir) {
		case UP:
    		if((me.getX()==x-100&&me.getY()==y-100)
    				||(me.getX()==x+100&&me.getY()==y-100)
    				||(me.getX()==x&&me.getY()==y-200))
    			return false;
			break;
    	case DOWN:
    		if((me.getX()==x-100&&me.getY()==y+100)
    				||(me.getX()==x+100&&me.getY()==y+100)
    				||(me.getX()==x&&me.getY()==y+200))
    			return false;
    		break;
    	case LEFT:
    		if((me.getX()==x-100&&me.getY()==y+100)
    				||(me.getX()==x-100&&me.getY()==y-100)
    				||(me.getX()==x-200&&me.getY()==y))
    			return false;
    		break;
    	case RIGHT:
    		if((me.getX()==x+100&&me.getY()==y+100)
    				||(me.getX()==x+100&&me.getY()==y-100)
    				||(me.getX()==x+200&&me.getY()==y))
    			return false;
    		break;
		}
		}
    	return true;
    }
    
    
    // 主路第三个建筑物随机
    public boolean tiaojian3(int dir,int x,int y)
    {
    	// For a branch root at (x,y), refuses when a tile lies two cells ahead and one to the
    	// side, such as (x-100,y-200) or (x+100,y-200) for UP.
    	for(int i=0;i<vElement.size();i++)
		{
			MapElement me=vElement.elementAt(i);
    	switch (dir) {
		case UP:
			if((me.getX()==x-100&&me.getY()==y-200)
    				||(me.getX()==x+100&&me.getY()==y-200))
    			return false;
			break;
    	case DOWN:
    		if((me.getX()==x+100&&me.getY()==y+200)
    				||(me.getX()==x-100&&me.getY()==y+200))
    			return false;
    		break;
    	case LEFT:
    		if((me.getX()==x-200&&me.getY()==y+100)
    				||(me.getX()==x-200&&me.getY()==y-100))
    			return false;
    		break;
    	case RIGHT:
    		if((me.getX()==x+200&&me.getY()==y-100)
    				||(me.getX()==x+200&&me.getY()==y+100))
    			return false;
    		break;
		}
    	}
    	return true;
    }
    
    //智路第二个建筑物随机
    public boolean tiaoJian2(int dir,int x,int y)
    {
    	// Takes its direction from dir_yes[rdmDir] and measures from the last tile in vElement,
    	// refusing when any tile lies two or three cells beyond it along that direction.
    	for(int i=0;i<vElement.size();i++)
		{
			MapElement me=vElement.elementAt(i);
    	switch (dir_yes[rdmDir]) {
		case UP:
			if((me.getX()==vElement.elementAt(vElement.size()-1).getX())&&(me.getY()==vElement.elementAt(vElement.size()-1).getY()-200||me.getY()==vElement.elementAt(vElement.size()-1).getY()-300))
    			return false;
			break;
    	case DOWN:
    		if((me.getX()==vElement.elementAt(vElement.size()-1).getX())&&(me.getY()==vElement.elementAt(vElement.size()-1).getY()+200||me.getY()==vElement.elementAt(vElement.size()-1).getY()+300))
    			return false;
    		break;
    	case LEFT:
    		if((me.getX()==vElement.elementAt(vElement.size()-1).getX()-200||me.getX()==vElement.elementAt(vElement.size()-1).getX()-300)&&(me.getY()==vElement.elementAt(vElement.size()-1).getY()))
    			return false;
    		break;
    	case RIGHT:
    		if((me.getX()==vElement.elementAt(vElement.size()-1).getX()+300||me.getX()==vElement.elementAt(vElement.size()-1).getX()+200)&&(me.getY()==vElement.elementAt(vElement.size()-1).getY()))
    			return false;
    		break;
		}
    	}
    	return true;
    }
    //智路第四个建筑物
    public boolean tiaoJian4()
    {
    	for(int i=0;i<vElement.size();i++)
		{
			MapElement me=vElement.elementAt(i);
    	switch (dir_yes[rdmDir]) {
		case UP:
    		if((me.getX()==vElement.elementAt(vElement.size()-1).getX()-200&&me.getY()==vElement.elementAt(vElement.size()-1).getY()-100)
    				&&(me.getX()==vElement.elementAt(vElement.size()-1).getX()+200&&me.getY()==vElement.elementAt(vElement.size()-1).getY()-100))
    			return false;
			break;
    	case DOWN:
    		if((me.getX()==vElement.elementAt(vElement.size()-1).getX()-200&&me.getY()==vElement.elementAt(vElement.size()-1).getY()+100)
    				&&(me.getX()==vElement.elementAt(vElement.size()-1).getX()+200&&me.getY()==vElement.elementAt(vElement.size()-1).getY()+100))
    			return false;
    		break;
    	case LEFT:
    		if((me.getX()==vElement.elementAt(vElement.size()-1).getX()-100&&me.getY()==vElement.elementAt(vElement.size()-1).getY()-200)
    				&&(me.getY()==vElement.elementAt(vElement.size()-1).getY()+200&&me.getX()==vElement.elementAt(vElement.size()-1).getX()-100))
    			return false;
    		break;
    	case RIGHT:
    		if((me.getX()==vElement.elementAt(vElement.size()-1).getX()+100&&me.getY()==vElement.elementAt(vElement.size()-1).getY()-200)
    				&&(me.getY()==vElement.elementAt(vElement.size()-1).getY()+200&&me.getX()==vElement.elementAt(vElement.size()-1).getX()+100))
    			return false;
    		break;
		}
    	}
    	return true;
    }
    
    //找到每个智路延伸线最后一个点的序列
    public void zhaoZhongDian(){
    	// Later indices overwrite earlier ones and branch tiles are appended in order, so each
    	// slot ends at its branch's last tile; ids above 6 are ignored.
    	for(int i=0;i<vElement.size();i++)
    	{
    		MapElement me=vElement.elementAt(i);
    		if(me.getType()!=0)
    		{
    			int id=me.getId();
    			switch (id) {
				case 1:
					zhiLuZuiHouYiDian[0]=i;
					break;
				case 2:
					zhiLuZuiHouYiDian[1]=i;
					break;
				case 3:
					zhiLuZuiHouYiDian[2]=i;
					break;
				case 4:
					zhiLuZuiHouYiDian[3]=i;
					break;
				case 5:
					zhiLuZuiHouYiDian[4]=i;
					break;
				case 6:
					zhiLuZuiHouYiDian[5]=i;
					break;
				default:
					break;
				}
    		}
    		
    	}
    	// A slot still 0 points at the start tile, whose type 0 skips it. Each end tile becomes
    	// type 6 or 3 with a quarter chance each, and type 7 otherwise.
    	for(int j=0;j<zhiLuZuiHouYiDian.length;j++)
    	{
    		MapElement me=vElement.elementAt(zhiLuZuiHouYiDian[j]);
    		if(me.getType()!=0)
    		{
    			int rdm=Maths.nextInt(4);
        		int type;
        		if(rdm<1)
        		{
        			type=6;
        		}
        		else if(rdm<2)
        		{
        			type=3;
        		}
        		else if(rdm<4)
        		{
        			type=7;
        		}
        		else 
        		{
        			type=7;
        		}
        		me.setType(type);
    		}
    	}
    }
    
    
    
    // 获得格子资源
    public Bitmap getImag(int type) {
    	// Types 0 and 1 both use img_ge[0], and type n from 2 to 10 uses img_ge[n-1]; any other
    	// type returns whatever img_ge1 held from the previous call.
    	switch (type)
    	{
		case 0:
			img_ge1=img_ge[0];
			break;
		case 1:
			img_ge1=img_ge[0];
			break;
		case 2:
			img_ge1=img_ge[1];
			break;
		case 3:
			img_ge1=img_ge[2];
			break;
		case 4:
			img_ge1=img_ge[3];
			break;
		case 5:
			img_ge1=img_ge[4];
			break;
		case 6:
			img_ge1=img_ge[5];
			break;
		case 7:
			img_ge1=img_ge[6];
			break;
		case 8:
			img_ge1=img_ge[7];
			break;	
		case 9:
			img_ge1=img_ge[8];
			break;
		case 10:
			img_ge1=img_ge[9];
			break;
		}
		return img_ge1;

    }

}
