/*
 * Feeds JSON commands to TalkingDataSDK.td_onlyfun and compares the TalkingData calls they cause,
 * read back from the Robolectric log under the tag TalkingData. sent() clears the log, makes one
 * call and returns the lines it produced, joined by newlines, so each assertion sees only its own
 * call. The tests fix which SDK call each fun_name maps to, the numeric codes for account type and
 * gender, the defaults for missing fields, and that an unknown name or malformed JSON causes no
 * call.
 */
package org.mirelor.lib;

import static org.junit.Assert.assertEquals;

import com.galmerex.fsjx.uc.Game;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TalkingDataSDKTest {
	private Game game;

	@Before
	public void startGame() {
		game = Robolectric.buildActivity(Game.class).setup().get();
	}

	/** What reached TalkingData since the log was last cleared, one entry a call. */
	private static String received() {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TalkingData")) {
			calls.add(item.msg);
		}
		// Clearing after each read is what lets sent() see only its own call.
		ShadowLog.clear();
		return String.join("\n", calls);
	}

	private static String sent(String json) {
		received();
		TalkingDataSDK.td_onlyfun(json);
		return received();
	}

	/**
	 * Builds the seven lines a full account set logs: setAccount, then type, name, level, gender,
	 * age and server, in that order.
	 */
	private static String account(String id, String type, String name, int level, String gender, int age, String server) {
		return "setAccount " + id + "\naccount " + id + " accountType=" + type + "\naccount " + id + " accountName=" + name
				+ "\naccount " + id + " level=" + level + "\naccount " + id + " gender=" + gender
				+ "\naccount " + id + " age=" + age + "\naccount " + id + " gameServer=" + server;
	}

	@Test
	public void sessionStartsWithItsAccountAndFollowsTheGame() {
		// Game's setup already initialises TalkingData and sets a default account, so these lines
		// are in the log before the test makes any call.
		assertEquals("init YOUR_TALKINGDATA_APP_ID partner uc\n"
				+ account("galmerex-user", "REGISTERED", "galmerex-user", 1, "MALE", 0, "bpserver"), received());

		TalkingDataSDK.TDOnResume();
		TalkingDataSDK.TDOnPause();
		// Both session calls pass the running Game, so its toString appears on both lines.
		assertEquals("onResume " + game + "\nonPause " + game, received());
	}

	@Test
	public void eachEventReachesTalkingData() {
		// account_type 2 maps to SINA_WEIBO, gender 2 to FEMALE, and server_id to gameServer.
		assertEquals(account("u7", "SINA_WEIBO", "ann", 12, "FEMALE", 30, "s2"), sent("{\"fun_name\":\"TDSetAccount\","
				+ "\"account_id\":\"u7\",\"account_type\":2,\"account_name\":\"ann\",\"level\":12,\"gender\":2,\"age\":30,\"server_id\":\"s2\"}"));
		// TDSetLevel sets the account again and changes only its level.
		assertEquals("setAccount u7\naccount u7 level=13", sent("{\"fun_name\":\"TDSetLevel\",\"account_id\":\"u7\",\"level\":13}"));
		assertEquals("onChargeRequest o1 gem 6.48 USD 64.8 alipay", sent("{\"fun_name\":\"TDOnChargeRequest\",\"order_id\":\"o1\","
				+ "\"iap_id\":\"gem\",\"amount\":6.48,\"currency_type\":\"USD\",\"virtual_amount\":64.8,\"pay_type\":\"alipay\"}"));
		assertEquals("onChargeSuccess o1", sent("{\"fun_name\":\"TDOnChargeSuccess\",\"order_id\":\"o1\"}"));
		assertEquals("onReward 5.5 daily", sent("{\"fun_name\":\"TDOnReward\",\"virtual_amount\":5.5,\"reason\":\"daily\"}"));
		assertEquals("onPurchase sword 2 30.5", sent("{\"fun_name\":\"TDOnPurchase\",\"item\":\"sword\",\"number\":2,\"virtual_currency\":30.5}"));
		assertEquals("onUse potion 1", sent("{\"fun_name\":\"TDOnUse\",\"item\":\"potion\",\"number\":1}"));
		assertEquals("onBegin m1", sent("{\"fun_name\":\"TDOnMissionBegin\",\"mission_id\":\"m1\"}"));
		assertEquals("onCompleted m1", sent("{\"fun_name\":\"TDOnMissionCompleted\",\"mission_id\":\"m1\"}"));
		assertEquals("onFailed m2 timeout", sent("{\"fun_name\":\"TDOnMissionFailed\",\"mission_id\":\"m2\",\"cause\":\"timeout\"}"));
		// The fields other than fun_name and event_id become string parameters, so 3 and true
		// arrive as text; the map is logged sorted by key.
		assertEquals("onEvent boss {hp=0, stage=3, win=true}",
				sent("{\"fun_name\":\"TDOnEvent\",\"event_id\":\"boss\",\"stage\":3,\"win\":true,\"hp\":\"0\"}"));
	}

	@Test
	public void accountTypeAndGenderRules() {
		// With no fields, the id, name and server are empty, type is REGISTERED, level 1, gender
		// MALE and age 0.
		assertEquals(account("", "REGISTERED", "", 1, "MALE", 0, ""), sent("{\"fun_name\":\"TDSetAccount\"}"));
		// account_type 3 gives QQ, and gender 1 gives MALE.
		assertEquals(account("a", "QQ", "", 1, "MALE", 0, ""), sent("{\"fun_name\":\"TDSetAccount\",\"account_id\":\"a\",\"account_type\":3,\"gender\":1}"));
		// account_type 4 gives ANONYMOUS.
		assertEquals(account("a", "ANONYMOUS", "", 1, "MALE", 0, ""), sent("{\"fun_name\":\"TDSetAccount\",\"account_id\":\"a\",\"account_type\":4}"));
	}

	@Test
	public void missingFieldsTakeTheirDefaults() {
		assertEquals("setAccount \naccount  level=1", sent("{\"fun_name\":\"TDSetLevel\"}"));
		// Missing strings become empty, amounts become 0.0, and the currency defaults to CNY.
		assertEquals("onChargeRequest   0.0 CNY 0.0 ", sent("{\"fun_name\":\"TDOnChargeRequest\"}"));
		// A missing count becomes 0.
		assertEquals("onPurchase  0 0.0", sent("{\"fun_name\":\"TDOnPurchase\"}"));
		assertEquals("onFailed  ", sent("{\"fun_name\":\"TDOnMissionFailed\"}"));
	}

	@Test
	public void unknownNamesAndBadJsonSendNothing() {
		assertEquals("", sent("{\"fun_name\":\"TDOnLogout\",\"order_id\":\"o1\"}"));
		assertEquals("", sent("{\"order_id\":\"o1\"}"));
		// An unknown fun_name, a missing one and JSON that does not parse all log nothing and do
		// not throw.
		assertEquals("", sent("{\"fun_name\":"));
	}
}
