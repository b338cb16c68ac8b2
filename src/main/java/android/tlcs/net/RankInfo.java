/*
 * One leaderboard row held as strings: the row index, the rankItv value and the score.
 * See_protocols creates one for each rankItv/rank pair it reads.
 */
package android.tlcs.net;

public class RankInfo {

	 public String num;//名次号
	 public String rankItv;//itv号
	 public String rank;//分数
	 
	 
	public String getNum()
	{
		return num;
	}

	public void setNum(String num)
	{
		this.num = num;
	}

	public String getRankItv()
	{
		return rankItv;
	}

	public void setRankItv(String rankItv)
	{
		this.rankItv = rankItv;
	}

	public String getRank()
	{
		return rank;
	}

	public void setRank(String rank)
	{
		this.rank = rank;
	}
	
}
