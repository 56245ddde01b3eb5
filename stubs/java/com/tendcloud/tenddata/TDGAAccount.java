/*
 * Stand-in for TalkingData's account (see TalkingDataGA): one account per id, and each change
 * logged with that id.
 */
package com.tendcloud.tenddata;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class TDGAAccount {
	public enum AccountType { ANONYMOUS, REGISTERED, SINA_WEIBO, QQ }

	public enum Gender { MALE, FEMALE }

	private static final Map<String, TDGAAccount> accounts = new HashMap<String, TDGAAccount>();

	private final String accountId;

	private TDGAAccount(String accountId) {
		this.accountId = accountId;
	}

	public static TDGAAccount setAccount(String accountId) {
		TDGAAccount account = accounts.get(accountId);
		if (account == null) {
			account = new TDGAAccount(accountId);
			accounts.put(accountId, account);
		}
		Log.i(TalkingDataGA.tag, "setAccount " + accountId);
		return account;
	}

	public void setAccountType(AccountType accountType) {
		change("accountType", accountType);
	}

	public void setAccountName(String accountName) {
		change("accountName", accountName);
	}

	public void setLevel(int level) {
		change("level", level);
	}

	public void setGender(Gender gender) {
		change("gender", gender);
	}

	public void setAge(int age) {
		change("age", age);
	}

	public void setGameServer(String gameServer) {
		change("gameServer", gameServer);
	}

	private void change(String field, Object value) {
		Log.i(TalkingDataGA.tag, "account " + accountId + " " + field + "=" + value);
	}
}
