// Stand-in for the app store's context service (login records and ranking; no such service is reachable here).
// It keeps, for as long as the process lives, the best scores and login days it is given, per product and account,
// and answers in the tagged text that ZJGameData reads. It opens no connection: baseUrl is only kept.
package com.toltech.appstore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ContextService {
	static final String SUCCESS = "1212200";
	static final String NOT_FOUND = "1212404";
	static final int MAX_RANKS = 30;
	private static final Map<String, Map<String, Integer>> scores = new HashMap<String, Map<String, Integer>>();
	private static final Map<String, String> loginDays = new HashMap<String, String>();

	final String baseUrl;
	final String account;

	public ContextService(String baseUrl, String account) {
		this.baseUrl = baseUrl;
		this.account = account == null ? "guest" : account;
	}

	static String tag(String name, Object value) {
		return "<" + name + ">" + value + "</" + name + ">";
	}

	static String today() {
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
	}

	/** Has this account logged in today? */
	public String verifyQuery(String productCode) {
		synchronized (loginDays) {
			return tag("hret", today().equals(loginDays.get(productCode + "/" + account)) ? SUCCESS : NOT_FOUND);
		}
	}

	/** Records today's login of this account. */
	public String verifySave(String productCode) {
		synchronized (loginDays) {
			loginDays.put(productCode + "/" + account, today());
		}
		return tag("hret", SUCCESS);
	}

	/** The best scores of the product, highest first, with this account's place and score. */
	public String rankQuery(String productCode) {
		List<Map.Entry<String, Integer>> list;
		synchronized (scores) {
			Map<String, Integer> product = scores.get(productCode);
			list = product == null ? new ArrayList<Map.Entry<String, Integer>>()
					: new ArrayList<Map.Entry<String, Integer>>(product.entrySet());
		}
		Collections.sort(list, (a, b) -> b.getValue() - a.getValue());
		StringBuilder sb = new StringBuilder(tag("hret", SUCCESS));
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getKey().equals(account)) {
				sb.append(tag("rankOwn", i + 1)).append(tag("rankPoints", list.get(i).getValue()));
			}
		}
		sb.append("<ranks>");
		for (int i = 0; i < list.size() && i < MAX_RANKS; i++) {
			sb.append(tag("rankItv", list.get(i).getKey())).append(tag("rank", list.get(i).getValue()));
		}
		return sb.append("</ranks>").toString();
	}

	/** Keeps the account's best score for the product (the ranking lists the highest ever). */
	public String rankSaveOrUpdate(String productCode, int score) {
		synchronized (scores) {
			Map<String, Integer> product = scores.get(productCode);
			if (product == null) {
				product = new HashMap<String, Integer>();
				scores.put(productCode, product);
			}
			Integer best = product.get(account);
			product.put(account, best == null ? score : Math.max(best, score));
		}
		return tag("hret", SUCCESS);
	}
}
