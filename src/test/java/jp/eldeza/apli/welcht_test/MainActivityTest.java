/*
 * Drives MainActivity under Robolectric through its settings screen, the two keypad input screens,
 * the value list and the edit screen, checking shown texts, toasts, dialogs and what lands in the
 * "welcht_test" SharedPreferences. A WelchTestServer is started once for the class, on the port of
 * the URL in the welcht_test.server system property, so runTest's 検定実行 gets real Welch answers.
 * Helpers find views by walking the current decor view tree rather than by id, so they follow
 * whichever screen is showing. Each test writes its preferences first and then calls launch,
 * directly or through toGroup1.
 */
package jp.eldeza.apli.welcht_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.WelchTestServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Shared by every test: created in startServer and stopped in stopServer.
	 */
	private static HttpServer server;
	private SharedPreferences prefs;
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@BeforeClass
	public static void startServer() throws Exception {
		server = WelchTestServer.start(new URL(System.getProperty("welcht_test.server")).getPort());
	}

	@AfterClass
	public static void stopServer() {
		// A delay of zero stops the server at once, without waiting for open exchanges.
		server.stop(0);
	}

	@Before
	public void setUp() {
		// Values committed here before launch are what the activity reads when it is created.
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("welcht_test", 0);
	}

	private void launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	private List<View> views() {
		List<View> out = new ArrayList<>();
		// Depth-first and parent before children, so list order is tree order; edits().get(0..2)
		// and the first-match lookups rely on it.
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private void collect(View v, List<View> out) {
		out.add(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/**
	 * Strips ASCII whitespace and the ideographic space U+3000, so labels padded for layout still
	 * match plain text.
	 */
	private static String bare(CharSequence s) {
		return s.toString().replaceAll("[\\s\\u3000]", "");
	}

	/** The shown button whose text, spaces removed, is text (keypad digits are full-width). */
	private Button button(String text) {
		for (View v : views()) {
			// isShown skips buttons on hidden layouts that share a label, such as クリア, which
			// appears on several screens; the first shown match in tree order wins.
			if (v instanceof Button && v.isShown() && bare(((Button) v).getText()).equals(text)) {
				return (Button) v;
			}
		}
		throw new AssertionError("no button " + text);
	}

	private List<EditText> edits() {
		List<EditText> out = new ArrayList<>();
		for (View v : views()) {
			if (v instanceof EditText) {
				out.add((EditText) v);
			}
		}
		return out;
	}

	private boolean shows(String text) {
		for (View v : views()) {
			// Button and EditText are TextViews too, so their text also counts, and any substring
			// matches.
			if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) {
				return true;
			}
		}
		return false;
	}

	private void click(View v) {
		v.performClick();
		// Runs queued main-thread work, so toasts, dialogs and screen changes caused by the click
		// exist before the next assert.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void click(String text) {
		click(button(text));
	}

	private String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Types on the keypad: digits and ",.-" map to the full-width key labels. */
	private void type(String keys) {
		for (char c : keys.toCharArray()) {
			// Digits shift into the full-width range, e.g. '7' gives 7 + '０', which is '７'. Any
			// character other than a digit or ",.-" yields a label no button has, so button()
			// throws.
			String key = c == ',' ? "，(区切り)" : c == '.' ? "．(小数点)" : c == '-' ? "－" : String.valueOf((char) (c - '0' + '０'));
			click(key);
		}
	}

	private void toGroup1(String level, String name1, String name2) {
		launch();
		// On the settings screen the three EditTexts in tree order are level, name 1 and name 2;
		// on the input screens index 0 is the input field.
		edits().get(0).setText(level);
		edits().get(1).setText(name1);
		edits().get(2).setText(name2);
		click("次へ");
	}

	private String inputText() {
		return edits().get(0).getText().toString();
	}

	/** Rows of the value list: row 0 is the header, rows 1.. the values. */
	private List<View> rows() {
		for (View v : views()) {
			if (v instanceof ListView) {
				ListView list = (ListView) v;
				// Nothing is laid out automatically here, so the list is measured with spec 0,
				// which is UNSPECIFIED, and laid out 1080 by 4000 px. Only then does it create
				// child rows, and only rows that fit exist.
				list.measure(0, 0);
				list.layout(0, 0, 1080, 4000);
				List<View> out = new ArrayList<>();
				for (int i = 0; i < list.getChildCount(); i++) {
					out.add(list.getChildAt(i));
				}
				return out;
			}
		}
		throw new AssertionError("no list");
	}

	private void clickRow(int row, int id) {
		// Rows are fetched and laid out afresh on each call, because each click can change the
		// list contents.
		click(rows().get(row).findViewById(id));
	}

	private AlertDialog dialog() {
		// The most recently shown dialog; the cast fails if that is not an AlertDialog.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private String dialogMessage() {
		return shadowOf(dialog()).getMessage().toString();
	}

	private void answer(int which) {
		click(dialog().getButton(which));
	}

	@Test
	public void startBuildsSettingsScreenFromPreferences() {
		prefs.edit().putInt("sideRadio", 2).putString("yuuiLv", "0.01").putString("data1Name", "A").putString("data2Name", "B").commit();
		launch();
		assertTrue(shows("【 基本設定 】"));
		RadioGroup radios = null;
		for (View v : views()) {
			if (v instanceof RadioGroup) {
				radios = (RadioGroup) v;
			}
		}
		// Expects the checked radio id to equal the stored sideRadio value. If several RadioGroups
		// exist, the last one in tree order is used.
		assertEquals(2, radios.getCheckedRadioButtonId());
		assertEquals("0.01", edits().get(0).getText().toString());
		assertEquals("A", edits().get(1).getText().toString());
		assertEquals("B", edits().get(2).getText().toString());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
	}

	@Test
	public void settingsButtonsWriteTheirPreferenceAtOnce() {
		launch();
		List<Button> clear = new ArrayList<>();
		List<Button> dflt = new ArrayList<>();
		for (View v : views()) {
			if (v instanceof Button && bare(((Button) v).getText()).equals("クリア")) {
				clear.add((Button) v);
			} else if (v instanceof Button && bare(((Button) v).getText()).equals("デフォルト")) {
				dflt.add((Button) v);
			}
		}
		// Every デフォルト button is pressed, and each one must write its preference straight away,
		// without pressing 次へ.
		for (Button b : dflt) {
			click(b);
		}
		assertEquals("0.05", prefs.getString("yuuiLv", null));
		assertEquals("データ群１", prefs.getString("data1Name", null));
		assertEquals("データ群２", edits().get(2).getText().toString());
		assertEquals("データ群２", prefs.getString("data2Name", null));
		for (Button b : clear) {
			click(b);
		}
		// Clearing the level leaves "0." rather than an empty string.
		assertEquals("0.", prefs.getString("yuuiLv", null));
		assertEquals("", prefs.getString("data1Name", null));
		assertEquals("", prefs.getString("data2Name", null));
	}

	@Test
	public void nextChecksLevelAndNamesThenOpensGroup1() {
		prefs.edit().putString("g_input1", "7,8").commit();
		launch();
		click("片側検定（差が大きい(小さい)／なし）");
		// Each row is level, name 1, name 2 and the expected toast. The 21-character name fails,
		// while the 20-character name at the end passes.
		String[][] bad = {
				{"0.", "A", "B", "有意水準に問題があります（有効範囲外）"},
				{"1", "A", "B", "有意水準に問題があります（有効範囲外）"},
				{"x", "A", "B", "有意水準に問題があります（未入力または数字以外を入力）"},
				{"0.05", "", "B", "データ群１の名称に問題があります（未入力）"},
				{"0.05", "A", "123456789012345678901", "データ群２の名称に問題があります（文字数制限超過）"},
		};
		for (String[] c : bad) {
			edits().get(0).setText(c[0]);
			edits().get(1).setText(c[1]);
			edits().get(2).setText(c[2]);
			click("次へ");
			assertEquals(c[3], toast());
			assertTrue(shows("【 基本設定 】"));
		}
		edits().get(2).setText("12345678901234567890");
		click("次へ");
		assertEquals(2, prefs.getInt("sideRadio", 0));
		assertEquals("0.05", prefs.getString("yuuiLv", null));
		assertEquals("12345678901234567890", prefs.getString("data2Name", null));
		assertTrue(shows("標本データ[A]の入力"));
		// The group 1 field is prefilled from g_input1.
		assertEquals("7,8", inputText());
	}

	@Test
	public void keypadAppendsAndBackspaceAndClearSave() {
		toGroup1("0.05", "A", "B");
		type("12,3.5-0");
		assertEquals("12,3.5-0", inputText());
		click("≪");
		assertEquals("12,3.5-", inputText());
		assertEquals("12,3.5-", prefs.getString("g_input1", null));
		click("クリア");
		assertEquals("", inputText());
		assertEquals("", prefs.getString("g_input1", "unset"));
	}

	@Test
	public void groupNavigationChecksAndSavesInput() {
		prefs.edit().putString("g_input2", "9").commit();
		toGroup1("0.05", "A", "B");
		click("次へ");
		assertEquals("入力データに問題があります（未入力）", toast());
		// The empty field between the commas triggers the data value error. Two ≪ then give "1,",
		// and typing 2 gives "1,2".
		type("1,,2");
		click("次へ");
		assertEquals("データ値に問題があります（未入力または数字以外を入力）", toast());
		click("≪");
		click("≪");
		type("2");
		click("次へ");
		assertEquals("1,2", prefs.getString("g_input1", null));
		assertTrue(shows("標本データ[B]の入力"));
		assertEquals("9", inputText());
		click("戻る");
		assertTrue(shows("標本データ[A]の入力"));
		assertEquals("1,2", inputText());
		click("戻る");
		assertTrue(shows("【 基本設定 】"));
		// Two 次へ go from settings to group B, and 最初 jumps straight back to settings.
		click("次へ");
		click("次へ");
		click("最初");
		assertTrue(shows("【 基本設定 】"));
	}

	@Test
	public void listReordersAndDeletesThroughTheDialog() {
		prefs.edit().putString("g_input1", "1,2,3").commit();
		toGroup1("0.05", "A", "B");
		click("編集");
		assertEquals("A編集", ((TextView) rows().get(0).findViewById(R.id.tvKoumoku)).getText().toString());
		// Row 0 is the header, so row 2 holds the second value; moving it up swaps the first two
		// values, giving 2,1,3. Up on the first value and down on the last leave the order as it
		// was.
		clickRow(2, R.id.btnUp);
		assertEquals("2,1,3", prefs.getString("g_input1", null));
		clickRow(1, R.id.btnUp);
		clickRow(3, R.id.btnDwn);
		assertEquals("2,1,3", prefs.getString("g_input1", null));
		clickRow(1, R.id.btnDwn);
		assertEquals("1,2,3", prefs.getString("g_input1", null));
		clickRow(2, R.id.btnDel);
		assertEquals("標本データ[A]の値 2 を削除しますか？", dialogMessage());
		answer(DialogInterface.BUTTON_NEGATIVE);
		// The header plus three values: cancelling the delete removed nothing.
		assertEquals(4, rows().size());
		clickRow(2, R.id.btnDel);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("1,3", prefs.getString("g_input1", null));
		// Value rows show their text after two leading spaces.
		assertEquals("  3", ((TextView) rows().get(2).findViewById(R.id.tvKoumoku)).getText().toString());
		clickRow(0, R.id.btnRet);
		assertEquals("1,3", inputText());
	}

	@Test
	public void editScreenReplacesDeletesOrDiscardsAValue() {
		prefs.edit().putString("g_input1", "1,2,3").commit();
		toGroup1("0.05", "A", "B");
		click("編集");
		click(rows().get(2).findViewById(R.id.tvKoumoku));
		assertTrue(shows("Aの変更"));
		assertEquals("2", inputText());
		click("クリア");
		click("決定");
		assertEquals("データ値に問題があります（未入力または数字以外を入力）", toast());
		// "-4.55" followed by ≪ leaves "-4.5", which replaces the 2 at its position.
		type("-4.55");
		click("≪");
		assertEquals("-4.5", inputText());
		click("決定");
		assertEquals("データ値を登録しました", toast());
		assertEquals("1,-4.5,3", prefs.getString("g_input1", null));
		assertEquals("  -4.5", ((TextView) rows().get(2).findViewById(R.id.tvKoumoku)).getText().toString());
		click(rows().get(1).findViewById(R.id.tvKoumoku));
		type("9");
		// 戻る discards the typed 9, so the stored list is unchanged.
		click("戻る");
		assertEquals("1,-4.5,3", prefs.getString("g_input1", null));
		click(rows().get(3).findViewById(R.id.tvKoumoku));
		click("削除");
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("1,-4.5", prefs.getString("g_input1", null));
	}

	/** Settings (side 1 two-sided, 2 one-sided), both groups typed on the keypad, then 検定実行 against the server stand-in. */
	private String runTest(int side, String level, String group1, String group2) {
		// Clearing first leaves only the side set, so earlier tests' inputs cannot prefill the
		// groups.
		prefs.edit().clear().putInt("sideRadio", side).commit();
		toGroup1(level, "A", "B");
		type(group1);
		click("次へ");
		type(group2);
		ShadowToast.reset();
		// A result dialog is detected by identity, as any dialog other than the one that was
		// showing before the run.
		AlertDialog before = dialog();
		click("検定実行");
		// Polls up to 3000 times at 10 ms, about 30 s. Idling lets the request's onPostExecute run
		// on the main looper, and the loop stops on a new dialog or a toast.
		for (int i = 0; i < 3000 && dialog() == before && toast() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// null means the run ended in a toast or timed out without a new dialog.
		return dialog() == before ? null : dialogMessage();
	}

	@Test
	public void runShowsWelchResultForEachSide() {
		String two = runTest(1, "0.05", "1,2,3,4", "2,4,6,8,10");
		assertTrue(two, two.contains("対立仮説：「Aの母平均とBの母平均に差がある」"));
		// For x = 1..4 and y = 2,4,..,10 the means are 2.5 and 6 and the variances 5/3 and 10, so
		// t = -3.5 / sqrt(5/12 + 2) ≈ -2.2514.
		assertTrue(two, two.contains("ｔ値：-2.2514\nｐ値：0.0691　有意水準：0.05"));
		assertTrue(two, two.contains("帰無仮説は棄却されない"));
		String one = runTest(2, "0.05", "1,2,3,4", "2,4,6,8,10");
		// The server's one-sided p is the two-sided p halved: 0.0691 / 2 ≈ 0.0346.
		assertTrue(one, one.contains("ｔ値：-2.2514\nｐ値：0.0346　有意水準：0.05"));
		assertTrue(one, one.contains("3.46％で有意水準(5.0％)未満"));
		assertTrue(one, one.contains("対立仮説が採択される"));
		Locale locale = Locale.getDefault();
		// The German locale uses a comma as its decimal separator; the message must still show
		// points.
		Locale.setDefault(Locale.GERMANY);
		try {
			String comma = runTest(2, "0.05", "1,2,3,4", "2,4,6,8,10");
			assertTrue(comma, comma.contains("3.46％で有意水準(5.0％)未満"));
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void runWithAGroupTheServerCannotComputeShowsToast() {
		// Group A has a single value, so the server cannot compute a variance and answers "error".
		// The activity then shows a toast and no dialog.
		assertEquals(null, runTest(1, "0.05", "5", "2,4,6"));
		assertEquals("入力値のいずれかに問題があります（異常なデータ）", toast());
	}

	@Test
	public void optionsMenuLoadsPagesInWebView() {
		launch();
		assertTrue(shadowOf(activity).clickMenuItem(1));
		WebView wv = activity.findViewById(R.id.webview);
		assertEquals("https://app-host.example/android_appli/ex/privacy_policy.html", shadowOf(wv).getLastLoadedUrl());
		// JavaScript stays off for the page opened by menu item 1 and is on for the page opened by
		// item 2.
		assertFalse(wv.getSettings().getJavaScriptEnabled());
		assertTrue(shadowOf(activity).clickMenuItem(2));
		wv = activity.findViewById(R.id.webview);
		assertEquals("https://app-host.example/home/", shadowOf(wv).getLastLoadedUrl());
		assertTrue(wv.getSettings().getJavaScriptEnabled());
	}

	@Test
	public void screenIsKeptOnOnlyInTheForeground() {
		launch();
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		// Pausing must clear the keep-screen-on flag that resume set.
		controller.pause();
		assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Test
	public void randStaysBelowMax() {
		launch();
		// rand(1) can only be 0; 50 draws of rand(3) must all fall in [0, 3).
		assertEquals(0, activity.rand(1));
		for (int i = 0; i < 50; i++) {
			int r = activity.rand(3);
			assertTrue(r >= 0 && r < 3);
		}
	}
}
