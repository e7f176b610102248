/*
 * Collects two numeric samples and test settings on the device, sends them to a remote endpoint,
 * and shows the returned t and p values as a Welch t-test verdict dialog. Every screen is built in
 * code and swapped in with setContentView: dspScrnBase sets the side, significance level and group
 * names; dspScrnData is a keypad for sample 1 and then sample 2; dspList shows one sample as a
 * reorderable list; dspScrnEditData changes a single value. State passes between screens through
 * instance fields such as hyouhon_swt, g_input, e_input and Koumokus. It is saved in
 * SharedPreferences under sideRadio, yuuiLv, data1Name, data2Name, g_input1 and g_input2. A
 * request runs through send_sv and request, and its reply passes through response, res_sv and
 * res_proc in that order.
 */
package jp.eldeza.apli.welcht_test;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

	/**
	 * Endpoint that send_sv posts every test packet to; the static block below may replace it
	 * once, when the class loads.
	 */
	private static String SERVER = "https://app-host.example/android_server/welcht_test/io.php";
	// The system property welcht_test.server, where it is given, points the app at another server.
	static { SERVER = System.getProperty("welcht_test.server", SERVER); }

	/**
	 * Shorthands for the MATCH_PARENT and WRAP_CONTENT sizes used whenever a TableRow.LayoutParams
	 * is built in this class.
	 */
	private static final int FP = ViewGroup.LayoutParams.MATCH_PARENT;
	private static final int WC = ViewGroup.LayoutParams.WRAP_CONTENT;

	public static final int UP = 0;
	public static final int DOWN = 1;
	/**
	 * Assigned in onResume and read again in onPause to clear the keep-screen-on flag, so onPause
	 * depends on onResume having run first.
	 */
	private Window window = null;

	private TableLayout tblLayout = null;
	private EditText yuuiLvEdit = null;		// 有意水準入力
	private EditText data1NameEdit = null;		// データ群１名入力
	private EditText data2NameEdit = null;		// データ群２名入力
	private EditText inputEdit = null;			// インプットEdit
	/**
	 * Display width in pixels, measured once in onCreate; the keypad screens size their input
	 * field as this width minus 220.
	 */
	private int SCREEN_WIDTH = 0;				//スクリーン幅

	// 有意水準
	private Double yuuiLv = 0.0d;
	/**
	 * Level as text, as typed or as saved; it is parsed into yuuiLv only when the settings
	 * screen's next button is pressed, and res_proc compares the p value against that parsed
	 * number.
	 */
	private String yuuiLvStr = null;

	/**
	 * Group names: index 0 is group 1 and index 1 is group 2, so code picks a name with
	 * hyouhon_swt - 1, e.g. step 2 reads dataNames[1].
	 */
	private String[] dataNames = {
			null,
			null,
	};

	/**
	 * Name of the sample on screen, set by dspScrnData and reused by the list header, the edit
	 * screen title and the delete prompt.
	 */
	private String dataName = null;			// データ名（一時用）
	/**
	 * Verdict sentence built by res_proc from the comparison of the p value with yuuiLv, then
	 * placed in the result dialog.
	 */
	private String kekka = null;

	/**
	 * Comma-separated text of the sample on screen. Keypad buttons append to it, dspList rebuilds
	 * it from Koumokus, and it is saved under "g_input" plus hyouhon_swt, i.e. g_input1 or
	 * g_input2.
	 */
	private String g_input = null;
	/**
	 * Text of the single value being changed on the edit screen; it is kept apart from g_input so
	 * that a cancelled edit leaves the sample untouched.
	 */
	private String e_input = null;
	/**
	 * Side of the test, 1 or 2, equal to the checked radio button id; res_proc also uses it as the
	 * index of the p value in the server reply.
	 */
	private int sideRadio = 1;
	private ArrayList<String> Hyouhon1s = null;	// 標本データ1の内容
	private ArrayList<String> Hyouhon2s = null;	// 標本データ2の内容
	/**
	 * Entries shown by dspList. Index 0 is a placeholder for the header row and values start at
	 * index 1, so every loop over values begins at 1.
	 */
	private ArrayList<String> Koumokus = null;
	/**
	 * Index that the delete dialog's OK button removes; it must be set just before alertDialogDel
	 * is shown, because the dialog reads it only on OK.
	 */
	private int delKoumoku = 0;
	/**
	 * Index of the entry opened on the edit screen; the edit screen's delete and confirm buttons
	 * act on this index.
	 */
	private int edtKoumoku = 0;
	/**
	 * Which sample is being entered, 1 or 2; it picks the preference key, the group name and the
	 * buttons shown by dspScrnData.
	 */
	private int hyouhon_swt = 1;
	/**
	 * Builder for the result dialog, reused for every result; res_proc sets a new message before
	 * each show.
	 */
	private AlertDialog.Builder alertDialog = null;
	/**
	 * Builder for the delete confirmation, shared by list rows and the edit screen; callers set
	 * its message and delKoumoku before showing it.
	 */
	private AlertDialog.Builder alertDialogDel = null;
	/**
	 * One editor, created in onCreate, serves every save in the class; each save is a put followed
	 * by commit, which writes synchronously.
	 */
	public SharedPreferences preferences = null;
	public SharedPreferences.Editor editor = null;

	/**
	 * Created in onCreate on the main thread; showToastMessage posts to it so a toast is raised on
	 * that thread.
	 */
	private Handler handler = null;
	private String tstMsg = null;

	/**
	 * Always this activity; it is kept as a field so that inner listeners can pass it as a
	 * Context.
	 */
	private MainActivity context = null;
	/**
	 * Holds the latest request only; request replaces it on every send.
	 */
	private ServerAsyncRequest server_async_request = null;

	/**
	 * Sets up the window, measures the screen, opens preferences and prepares both dialogs, then
	 * draws the settings screen. dspScrnBase calls setContentView, so the feature request and
	 * theme set above come before any content view, as Android requires.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		handler = new Handler();

		// フルスクリーン表示
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		// The title bar is hidden and full screen is set here, so the screens built later take the
		// whole display.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// タイトルバーを非表示
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// このActivityのテーマを設定する。HOLOなテーマに。
		setTheme(android.R.style.Theme_Holo);
		// Keeps the soft keyboard hidden at start; the keypad screens enter text only through
		// their own buttons.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// 画面幅取得
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Reads the default display size in pixels once; SCREEN_WIDTH is not read again later.
		Display disp = wm.getDefaultDisplay();
		Point size = new Point();
		disp.getSize(size);
		SCREEN_WIDTH = size.x;

		// Private preferences file holding every saved input, so the settings and both samples
		// survive a restart.
		preferences = getSharedPreferences("welcht_test", Context.MODE_PRIVATE);
		editor = preferences.edit();

		// === アラートダイアログ　初期化===
		alertDialog = new AlertDialog.Builder(this);
		// Its OK listener is empty, so pressing OK only dismisses the dialog.
		alertDialog.setTitle("検定結果");
		// OK button
		alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		// === アラートダイアログ　初期化===

		// === 削除アラートダイアログ　初期化===
		alertDialogDel = new AlertDialog.Builder(this);
		alertDialogDel.setTitle("削除確認");

		// OK button
		alertDialogDel.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Removes the entry at delKoumoku; dspList then rebuilds g_input from the shorter
				// list and saves it, so the deletion persists. Example: ["", "3", "8", "5"] with
				// delKoumoku 2 becomes ["", "3", "5"] and g_input "3,5".
				Koumokus.remove(delKoumoku);
				dspList(Koumokus);		// リストを表示
			}
		});

		// Cancel button
		alertDialogDel.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		// === 削除アラートダイアログ　初期化===

		dspScrnBase();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The window reference is taken here, so the onPause call after it always has a value to
		// use.
		window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Lets the screen sleep again once the activity leaves the foreground.
		window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Builds the settings screen as coloured TableLayout bands stacked in a vertical LinearLayout,
	 * then shows it. Saved side, level and names are loaded into the widgets. Only the clear and
	 * default buttons save at once; typed values are checked and saved when the next button is
	 * pressed.
	 */
	public void dspScrnBase(){
		sideRadio = 1;

		// =========    レイアウトクラスを生成　　=============
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER);
		layout.setOrientation(LinearLayout.VERTICAL);

		// === タイトル表示　====
		tblLayout = new TableLayout(context);
		tblLayout.setBackgroundColor(Color.BLACK);
		tblLayout.setGravity(Gravity.CENTER);

		TableRow tableRow00 = new TableRow(context);
		tableRow00.setGravity(Gravity.CENTER);

		TextView info = new TextView(context);
		info.setText("【 ウェルチのｔ検定 】");
		info.setGravity(Gravity.LEFT);
		info.setSingleLine();
		info.setBackgroundColor(Color.BLACK);
		info.setTextColor(Color.WHITE);
		info.setTextSize(20.0f);
		tableRow00.addView(info);

		tblLayout.addView(tableRow00);
		layout.addView(tblLayout);
		// === タイトル表示　====

		// == 説明
		tblLayout = new TableLayout(context);
		tblLayout.setBackgroundColor(Color.BLACK);
		tblLayout.setGravity(Gravity.CENTER);

		TableRow tableRow000 = new TableRow(context);
		tableRow000.setGravity(Gravity.CENTER);

		info = new TextView(context);
		info.setText("２つの母集団の平均の差の有無を検定する（2標本、対応なし）");
		info.setGravity(Gravity.LEFT);
		info.setSingleLine();
		info.setBackgroundColor(Color.BLACK);
		info.setTextColor(Color.WHITE);
		info.setTextSize(10.0f);
		tableRow000.addView(info);

		tblLayout.addView(tableRow000);
		layout.addView(tblLayout);
		// == 説明

		tblLayout = new TableLayout(context);
		tblLayout.setBackgroundColor(Color.rgb(200, 100, 100));
		tblLayout.setGravity(Gravity.CENTER);
		TableRow tableRow = new TableRow(context);
		tableRow.setGravity(Gravity.CENTER);

		info = new TextView(context);
		info.setText("【 基本設定 】");
		info.setGravity(Gravity.LEFT);
		info.setSingleLine();
		info.setBackgroundColor(Color.rgb(200, 100, 100));
		info.setTextColor(Color.WHITE);
		info.setTextSize(16.0f);
		info.setWidth(400);
		tableRow.addView(info);

		tblLayout.addView(tableRow);
		layout.addView(tblLayout);

		// ==== 検定結果 サイド選択ラジオボタン ====
		tblLayout = new TableLayout(context);
		tblLayout.setBackgroundColor(Color.rgb(200, 100, 100));
		tblLayout.setGravity(Gravity.CENTER);
		TableRow table_row = new TableRow(context);
		table_row.setGravity(Gravity.CENTER);
		table_row.setBackgroundColor(Color.rgb(200, 100, 100));

		// Restores the saved side, defaulting to 1 when nothing has been saved.
		sideRadio = preferences.getInt("sideRadio",1 );		// 保存値を取得
		TableRow.LayoutParams params = new TableRow.LayoutParams(FP, FP);
		RadioGroup radioGroup = new RadioGroup(context);
		RadioButton radio = new RadioButton(context);
		radio.setTextColor(Color.WHITE);
		radio.setText("両側検定（差がある／なし）");
		radio.setEnabled(true);
		// The ids 1 and 2 are set by hand, so getCheckedRadioButtonId returns exactly the value
		// kept in sideRadio and later used as the reply index in res_proc; changing them changes
		// that index.
		radio.setId(1);
		radioGroup.addView(radio);

		radio = new RadioButton(context);
		radio.setTextColor(Color.WHITE);
		radio.setText("片側検定（差が大きい(小さい)／なし）");
		radio.setEnabled(true);
		radio.setId(2);
		radioGroup.addView(radio);

		// ラジオボタンの初期状態セット
		radioGroup.check(sideRadio);

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkID) {
				// -1 means no button is checked; sideRadio changes only when one is checked, and
				// the switch cases below take no action.
				if (radioGroup.getCheckedRadioButtonId() != -1) {
					// 処理
					sideRadio = radioGroup.getCheckedRadioButtonId();
					switch (sideRadio) {
						case 1:
							break;
						case 2:
							break;
					}
				}
			}
		});
		table_row.addView(radioGroup,params);

		tblLayout.addView(table_row);
		layout.addView(tblLayout);
		// ==== 検定結果 サイド選択ラジオボタン ====

		// ==== 有意水準入力欄 ====
		tblLayout = new TableLayout(context);
		tblLayout.setBackgroundColor(Color.rgb(200, 100, 100));
		tblLayout.setGravity(Gravity.CENTER);
		TableRow table_row0 = new TableRow(context);
		table_row0.setGravity(Gravity.CENTER);

		// 有意水準入力を取得 0.05(5%) など
		yuuiLvStr = preferences.getString("yuuiLv", "0.");		// 保存値を取得

		info = new TextView(context);
		info.setText("有意水準※：");
		info.setGravity(Gravity.LEFT);
		info.setSingleLine();
		info.setBackgroundColor(Color.rgb(200, 100, 100));
		info.setTextColor(Color.WHITE);
		info.setTextSize(16.0f);
		table_row0.addView(info);

		// 有意水準入力欄
		EditText edit = new EditText(context);
		edit.setText(yuuiLvStr);
		edit.setGravity(Gravity.LEFT);
		edit.setSingleLine();
		edit.setBackgroundColor(Color.WHITE);
		edit.setEnabled(true);
		edit.setTextColor(Color.BLACK);
		edit.setTextSize(16.0f);
		edit.setWidth(100);
		edit.setInputType(InputType.TYPE_CLASS_NUMBER);

		// Highlights the field while focused and hides the soft keyboard when focus leaves; the
		// two name fields use the same pair of actions.
		edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					v.setBackgroundColor(Color.YELLOW);
				} else {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					v.setBackgroundColor(Color.WHITE);
				}
			}
		});
		// Kept so that the clear and default buttons and the next button read or write this field,
		// not a copy.
		yuuiLvEdit = edit;		// これはグローバル変数
		table_row0.addView(edit);

		// クリアボタン設置
		Button btnC = new Button(context);
		btnC.setText("クリア");
		btnC.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing resets the text to "0." and saves it at once, without waiting for the
				// next button.
				yuuiLvStr = "0.";
				yuuiLvEdit.setText(yuuiLvStr);
				editor.putString("yuuiLv", yuuiLvStr);
				editor.commit();
			}
		});
		table_row0.addView(btnC);

		// デフォルトボタン
		Button btnD = new Button(context);
		btnD.setText("デフォルト");
		btnD.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The default button stores 0.05 both in the field and in preferences.
				yuuiLvStr = "0.05";
				yuuiLvEdit.setText(yuuiLvStr);
				editor.putString("yuuiLv", yuuiLvStr);
				editor.commit();
			}
		});
		table_row0.addView(btnD);

		tblLayout.addView(table_row0);
		layout.addView(tblLayout);
		// ==== 有意水準入力欄 ==== //

		// ==== 有意水準説明 ====
		tblLayout = new TableLayout(context);
		tblLayout.setBackgroundColor(Color.rgb(200, 100, 100));
		tblLayout.setGravity(Gravity.CENTER);
		TableRow table_row_0 = new TableRow(context);
		table_row_0.setGravity(Gravity.CENTER);

		info = new TextView(context);
		info.setText("※「確率が小さすぎて現実ではまず起こりえない」と見なせる確率(の閾値)を小数で入力");
		info.setGravity(Gravity.LEFT);
		info.setSingleLine();
		info.setBackgroundColor(Color.rgb(200, 100, 100));
		info.setTextColor(Color.LTGRAY);
		info.setTextSize(9.0f);
		table_row_0.addView(info);

		tblLayout.addView(table_row_0);
		layout.addView(tblLayout);
		// ==== 有意水準説明 ====

		// ==== 空白 ====
		tblLayout = new TableLayout(context);
		tblLayout.setBackgroundColor(Color.BLACK);
		tblLayout.setGravity(Gravity.CENTER);
		TableRow table_rowSpc = new TableRow(context);
		table_rowSpc.setGravity(Gravity.CENTER);

		info = new TextView(context);
		info.setText("");
		info.setHeight(30);
		info.setSingleLine();
		info.setBackgroundColor(Color.BLACK);
		table_rowSpc.addView(info);

		tblLayout.addView(table_rowSpc);
		layout.addView(tblLayout);

		// ==== 空白 ====

		tblLayout = new TableLayout(context);
		tblLayout.setBackgroundColor(Color.rgb(100, 100, 200));
		tblLayout.setGravity(Gravity.CENTER);
		TableRow table_row1 = new TableRow(context);
		table_row1.setGravity(Gravity.CENTER);

		info = new TextView(context);
		info.setText("データ群１の名称：");
		info.setGravity(Gravity.LEFT);
		info.setSingleLine();
		info.setBackgroundColor(Color.rgb(100, 100, 200));
		info.setTextColor(Color.WHITE);
		info.setTextSize(16.0f);
		table_row1.addView(info);

		tblLayout.addView(table_row1);
		layout.addView(tblLayout);

		tblLayout = new TableLayout(context);
		tblLayout.setBackgroundColor(Color.rgb(100, 100, 200));
		tblLayout.setGravity(Gravity.CENTER);
		TableRow table_row1_0 = new TableRow(context);
		table_row1_0.setGravity(Gravity.CENTER);

		// A missing saved name loads as "", which the next button rejects as not entered.
		dataNames[0] = preferences.getString("data1Name", "");		// 保存値を取得

		edit = new EditText(context);
		edit.setText(dataNames[0]);
		edit.setGravity(Gravity.LEFT);
		edit.setSingleLine();
		edit.setBackgroundColor(Color.WHITE);
		edit.setEnabled(true);
		edit.setTextColor(Color.BLACK);
		edit.setTextSize(16.0f);
		edit.setWidth(200);
		edit.setInputType(InputType.TYPE_CLASS_TEXT);

		edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					v.setBackgroundColor(Color.YELLOW);
				} else {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					v.setBackgroundColor(Color.WHITE);
				}
			}
		});
		data1NameEdit = edit;		// これはグローバル変数
		table_row1_0.addView(edit);

		// クリアボタン設置
		btnC = new Button(context);
		btnC.setText("クリア");
		btnC.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing a name saves the empty string at once; the default button below saves a
				// fixed group label the same way.
				dataNames[0] = "";
				data1NameEdit.setText(dataNames[0]);
				editor.putString("data1Name", dataNames[0]);
				editor.commit();
			}
		});
		table_row1_0.addView(btnC);

		// デフォルトボタン
		btnD = new Button(context);
		btnD.setText("デフォルト");
		btnD.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dataNames[0] = "データ群１";
				data1NameEdit.setText(dataNames[0]);
				editor.putString("data1Name", dataNames[0]);
				editor.commit();
			}
		});
		table_row1_0.addView(btnD);

		tblLayout.addView(table_row1_0);
		layout.addView(tblLayout);

		// ===================================================



		tblLayout = new TableLayout(context);
		tblLayout.setBackgroundColor(Color.rgb(100, 100, 200));
		tblLayout.setGravity(Gravity.CENTER);
		TableRow table_row2 = new TableRow(context);
		table_row2.setGravity(Gravity.CENTER);

		info = new TextView(context);
		info.setText("データ群２の名称：");
		info.setGravity(Gravity.LEFT);
		info.setSingleLine();
		info.setBackgroundColor(Color.rgb(100, 100, 200));
		info.setTextColor(Color.WHITE);
		info.setTextSize(16.0f);
		table_row2.addView(info);

		tblLayout.addView(table_row2);
		layout.addView(tblLayout);

		tblLayout = new TableLayout(context);
		tblLayout.setBackgroundColor(Color.rgb(100, 100, 200));
		tblLayout.setGravity(Gravity.CENTER);
		TableRow table_row2_0 = new TableRow(context);
		table_row2_0.setGravity(Gravity.CENTER);

		dataNames[1] = preferences.getString("data2Name", "");		// 保存値を取得

		edit = new EditText(context);
		edit.setText(dataNames[1]);
		edit.setGravity(Gravity.LEFT);
		edit.setSingleLine();
		edit.setBackgroundColor(Color.WHITE);
		edit.setEnabled(true);
		edit.setTextColor(Color.BLACK);
		edit.setTextSize(16.0f);
		edit.setWidth(200);
		edit.setInputType(InputType.TYPE_CLASS_TEXT);

		edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					v.setBackgroundColor(Color.YELLOW);
				} else {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					v.setBackgroundColor(Color.WHITE);
				}
			}
		});
		data2NameEdit = edit;		// これはグローバル変数
		table_row2_0.addView(edit);

		// クリアボタン設置
		btnC = new Button(context);
		btnC.setText("クリア");
		btnC.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dataNames[1] = "";
				data2NameEdit.setText(dataNames[1]);
				editor.putString("data2Name", dataNames[1]);
				editor.commit();
			}
		});
		table_row2_0.addView(btnC);

		// デフォルトボタン
		btnD = new Button(context);
		btnD.setText("デフォルト");
		btnD.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dataNames[1] = "データ群２";
				data2NameEdit.setText(dataNames[1]);
				editor.putString("data2Name", dataNames[1]);
				editor.commit();
			}
		});
		table_row2_0.addView(btnD);

		tblLayout.addView(table_row2_0);
		layout.addView(tblLayout);

		// ====================
		// ==== 空白 ====
		tblLayout = new TableLayout(context);
		tblLayout.setBackgroundColor(Color.BLACK);
		tblLayout.setGravity(Gravity.CENTER);
		TableRow table_rowSpc0 = new TableRow(context);
		table_rowSpc0.setGravity(Gravity.CENTER);

		info = new TextView(context);
		info.setText("");
		info.setHeight(30);
		info.setSingleLine();
		info.setBackgroundColor(Color.BLACK);
		table_rowSpc0.addView(info);

		tblLayout.addView(table_rowSpc0);
		layout.addView(tblLayout);

		// ==== 空白 ====

		// 次へ
		tblLayout = new TableLayout(context);
		tblLayout.setBackgroundColor(Color.rgb(100, 200, 100));
		tblLayout.setGravity(Gravity.CENTER);

		TableRow table_rowF = new TableRow(context);
		table_rowF.setGravity(Gravity.CENTER);

		// 次へボタン
		Button btnF = new Button(context);
		btnF.setText("　次　へ　");
		// Checks and saves the settings in order: side (always saved), level, name 1, name 2. A
		// failed check shows a toast and returns, so later values stay unsaved and the screen
		// stays; e.g. a valid level with an empty name 2 saves side, level and name 1 only.
		btnF.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// [1] サイド選択
				editor.putInt("sideRadio", sideRadio);
				editor.commit();

				//  == 有意水準範囲の検査 ==
				try {
					yuuiLvStr = yuuiLvEdit.getText().toString();
					// "0.05" parses to 0.05; empty or non-numeric text throws and is caught below
					// with the not-entered message.
					yuuiLv = Double.parseDouble(yuuiLvStr);
					// Together with the next test, only levels strictly between 0 and 1 pass; 0,
					// 1, 1.5 and "0." are all rejected.
					if (yuuiLv <= 0.0d) {
						showToastMessage("有意水準に問題があります（有効範囲外）");
						return;
					}
					if (yuuiLv >= 1.0d) {
						showToastMessage("有意水準に問題があります（有効範囲外）");
						return;
					}
				} catch (Exception e) {
					showToastMessage("有意水準に問題があります（未入力または数字以外を入力）");
					return;
				}
				//  == 有意水準範囲の検査 ==
				editor.putString("yuuiLv", yuuiLvStr);
				editor.commit();

				dataNames[0] = data1NameEdit.getText().toString();
				// ==== データ群名の問題チェック ==
				if (dataNames[0] == null || "".equals(dataNames[0])) {
					showToastMessage("データ群１の名称に問題があります（未入力）");
					return;
				} else if (dataNames[0].length() > 20) {
					showToastMessage("データ群１の名称に問題があります（文字数制限超過）");
					return;
				}
				editor.putString("data1Name", dataNames[0]);
				editor.commit();

				dataNames[1] = data2NameEdit.getText().toString();
				if (dataNames[1] == null || "".equals(dataNames[1])) {
					showToastMessage("データ群２の名称に問題があります（未入力）");
					return;
				} else if (dataNames[1].length() > 20) {
					showToastMessage("データ群２の名称に問題があります（文字数制限超過）");
					return;
				}
				editor.putString("data2Name", dataNames[1]);
				editor.commit();

				// ==== データ群名の問題チェック ==
				hyouhon_swt = 1;
				dspScrnData( hyouhon_swt, dataNames[hyouhon_swt-1], preferences.getString("g_input" + hyouhon_swt, "") );
			}
		});
		table_rowF.addView(btnF);

		tblLayout.addView(table_rowF);
		layout.addView(tblLayout);

		//LinearLayoutをView設定します
		setContentView(layout);

	}


	/**
	 * Shows the keypad screen for sample hyouhon_swt (1 or 2) with the given name and text. It
	 * copies the arguments into fields, because every button handler on this screen reads and
	 * saves MainActivity.this.g_input and hyouhon_swt rather than the parameters. The bottom row
	 * changes by step: step 1 offers back and next, step 2 offers back, run and return to start.
	 */
	public void dspScrnData(int hyouhon_swt, String dataName, String g_input){
		TableLayout layout = null;
		TableLayout tblLayout = null;
		TableRow tableRow = null;
		TableRow tableRow1 = null;
		TableRow tableRow2 = null;
		TableRow tableRow3 = null;
		TextView info = null;
		this.hyouhon_swt = hyouhon_swt;
		this.dataName = dataName;
		// From here on the field, not the parameter, is the value the buttons edit and check.
		this.g_input = g_input;		// データはカンマで分けて表示　後で分解

		// ==== 表示 １行開け ==
		layout = new TableLayout(this);
		layout.setBackgroundColor(Color.WHITE);
		layout.setGravity(Gravity.CENTER);
		tableRow = new TableRow(context);
		tableRow.setGravity(Gravity.CENTER);
		layout.addView(tableRow);
		br(layout);
		// ==== 表示 １行開け ==

		// ==== データ入力欄 ====
		tableRow1 = new TableRow(context);
		tableRow1.setGravity(Gravity.CENTER);
		tblLayout = new TableLayout(this);
		tblLayout.setBackgroundColor(Color.WHITE);
		tblLayout.setGravity(Gravity.CENTER);
		tableRow2 = new TableRow(context);
		tableRow2.setGravity(Gravity.CENTER);

		TableRow.LayoutParams params0 = new TableRow.LayoutParams(FP,WC);
		params0.span = 5;
		tableRow2.setLayoutParams(params0);

		info = new TextView(this);
		info.setText("標本データ["+dataName + "]の入力");
		info.setGravity(Gravity.LEFT);
		info.setSingleLine();
		info.setBackgroundColor(Color.WHITE);
		info.setTextColor(Color.RED);
		info.setTextSize(12.0f);

		tableRow2.addView(info);

		tblLayout.addView(tableRow2);


		// ===   入力欄
		TableRow tableRow20 = new TableRow(context);
		tableRow20.setGravity(Gravity.CENTER);
		params0 = new TableRow.LayoutParams(FP,WC);
		params0.span = 5;
		tableRow20.setLayoutParams(params0);

		// Preferences return "" by default, so null arrives only if a caller passes it; the guard
		// keeps the length checks in the handlers from failing.
		if (this.g_input == null) {
			this.g_input = "";
		}
		EditText edit = new EditText(this);
		edit.setText(this.g_input);
		edit.setGravity(Gravity.LEFT);
		edit.setSingleLine();
		edit.setBackgroundColor(Color.LTGRAY);
		edit.setTextColor(Color.BLACK);
		edit.setTextSize(16.0f);
		// The field is narrower than the screen by 220 px, e.g. 860 px on a 1080 px display.
		edit.setWidth(SCREEN_WIDTH - 220);
		// TYPE_NULL stops the soft keyboard, so text can only change through the on-screen keys
		// below.
		edit.setInputType(InputType.TYPE_NULL);
		inputEdit = edit;
		tableRow20.addView(inputEdit);
		tblLayout.addView(tableRow20);

		tableRow3 = new TableRow(context);
		tableRow3.setGravity(Gravity.CENTER);
		params0 = new TableRow.LayoutParams(FP,WC);
		params0.span = 1;
		tableRow3.setLayoutParams(params0);

		// クリアボタン設置
		Button btn = new Button(this);
		btn.setText("クリア");
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing empties this sample and saves the empty text under its own key,
				// g_input1 or g_input2.
				MainActivity.this.g_input = "";
				inputEdit.setText(MainActivity.this.g_input);
				editor.putString("g_input" + MainActivity.this.hyouhon_swt, MainActivity.this.g_input);
				editor.commit();
			}
		});
		TableRow.LayoutParams params1 = new TableRow.LayoutParams(FP,WC);
		params1.weight = 1;
		params1.width = 0;
		btn.setLayoutParams(params1);
		tableRow3.addView(btn);

		info = new TextView(this);
		info.setText("　");
		info.setGravity(Gravity.LEFT);
		info.setSingleLine();
		info.setBackgroundColor(Color.WHITE);
		info.setTextColor(Color.RED);
		info.setTextSize(20.0f);
		
		params1 = new TableRow.LayoutParams(FP,WC);
		params1.weight = 1;
		params1.width = 0;
		btn.setLayoutParams(params1);
		tableRow3.addView(info);
		
		btn = new Button(this);
		btn.setText("編集");
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the list view of this sample after checking that every comma-separated
				// part is a number.
				if (MainActivity.this.g_input.length() == 0){
					showToastMessage("入力データに問題があります（未入力）");
					return;
				}
				ArrayList<String> data = new ArrayList<String>();
				try {
					// Empty placeholder at index 0 becomes the list's header row with its back
					// button.
					data.add("");
					// split drops trailing empty parts, so "1,2," gives ["1","2"] and passes,
					// while "1,,2" keeps an empty middle part that fails to parse.
					String[] strData = MainActivity.this.g_input.split(",");
					// 数値チェック
					for( int i=0; i<strData.length; i++) {
						Double.parseDouble(strData[i]);
						data.add(strData[i]);
					}
				} catch(Exception e) {
					showToastMessage("データ値に問題があります（未入力または数字以外を入力）");
					return;
				}
				// dspList rebuilds g_input from this list and saves it, which also drops any
				// trailing comma.
				dspList( data );
			}
		});
		params1 = new TableRow.LayoutParams(FP,WC);
		params1.weight = 1;
		params1.width = 0;
		btn.setLayoutParams(params1);
		tableRow3.addView(btn);
		
		info = new TextView(this);
		info.setText("　");
		info.setGravity(Gravity.LEFT);
		info.setSingleLine();
		info.setBackgroundColor(Color.WHITE);
		info.setTextColor(Color.RED);
		info.setTextSize(20.0f);
		
		params1 = new TableRow.LayoutParams(FP,WC);
		params1.weight = 1;
		params1.width = 0;
		btn.setLayoutParams(params1);
		tableRow3.addView(info);
		
		// 修正ボタン設置
		btn = new Button(this);
		btn.setText("≪");
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// cur is the text length, so after the check below substring(cur) is always empty
				// and the last character is removed, e.g. "12,5" becomes "12,", with the cursor at
				// 3.
				int cur = inputEdit.getText().length();
				String edtdata = inputEdit.getText().toString();
				if (cur != 0) {
					String before = edtdata.substring(0, cur-1);
					String after = edtdata.substring(cur);
					MainActivity.this.g_input = before + after;
					inputEdit.setText(MainActivity.this.g_input);
					// Puts the cursor at the new end; the shortened text is saved straight after.
					inputEdit.setSelection(cur - 1);
					editor.putString("g_input" + MainActivity.this.hyouhon_swt, MainActivity.this.g_input);
					editor.commit();
				}
			}
		});

		params1 = new TableRow.LayoutParams(FP,WC);
		params1.weight = 1;
		params1.width = 0;
		btn.setLayoutParams(params1);
		tableRow3.addView(btn);

		tblLayout.addView(tableRow3);
		tableRow1.addView(tblLayout);
		layout.addView(tableRow1);

		br(layout);
		br(layout);


		// ==========  数値ボタン ==========
		tblLayout = new TableLayout(this);
		tblLayout.setBackgroundColor(Color.WHITE);
		tblLayout.setGravity(Gravity.CENTER);
		tableRow1 = new TableRow(context);
		tableRow1.setGravity(Gravity.CENTER);

			// box.button1-9
		tableRow = new TableRow(context);
		tableRow.setGravity(Gravity.CENTER);
		TableRow.LayoutParams params = null;
		params = new TableRow.LayoutParams(FP,WC);
		params.span = 1;
		tableRow.setLayoutParams(params);

		// 1ボタン
		btn = new Button(this);
		btn.setText(" １ ");

		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each key goes through setInputNum, which updates g_input but does not save it;
				// the typed text reaches preferences only through clear, backspace, edit, next or
				// run.
				setInputNum( "1", inputEdit );
			}
		});
		params = new TableRow.LayoutParams(FP,WC);
		params.weight = 1;
		params.width = 0;
		btn.setLayoutParams(params);
		tableRow.addView(btn);
		// 2ボタン
		btn = new Button(this);
		btn.setText(" ２ ");

		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setInputNum( "2", inputEdit );
			}
		});
		params = new TableRow.LayoutParams(FP,WC);
		params.weight = 1;
		params.width = 0;
		btn.setLayoutParams(params);
		tableRow.addView(btn);
		// 3ボタン
		btn = new Button(this);
		btn.setText(" ３ ");
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setInputNum( "3", inputEdit );
			}
		});
		params = new TableRow.LayoutParams(FP,WC);
		params.weight = 1;
		params.width = 0;
		btn.setLayoutParams(params);
		tableRow.addView(btn);

		// box.buttoncomma
		btn = new Button(this);
		btn.setText(" ， (区切り)");
		btn.setTextSize(8.0f);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The comma key separates values; the parsers split on it.
				setInputNum( ",", inputEdit );
			}
		});
		params = new TableRow.LayoutParams(FP,WC);
		params.weight = 1;
		params.width = 0;
		btn.setLayoutParams(params);
		tableRow.addView(btn);
		tblLayout.addView(tableRow);

			// box.button4-6
		tableRow = new TableRow(context);
		tableRow.setGravity(Gravity.CENTER);
		params = new TableRow.LayoutParams(FP,WC);
		params.span = 1;
		tableRow.setLayoutParams(params);
		// 4ボタン
		btn = new Button(this);
		btn.setText(" ４ ");
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setInputNum( "4", inputEdit );
			}
		});
		params = new TableRow.LayoutParams(FP,WC);
		params.weight = 1;
		params.width = 0;
		btn.setLayoutParams(params);
		tableRow.addView(btn);
		// 5ボタン
		btn = new Button(this);
		btn.setText(" ５ ");
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setInputNum( "5", inputEdit );
			}
		});
		params = new TableRow.LayoutParams(FP,WC);
		params.weight = 1;
		params.width = 0;
		btn.setLayoutParams(params);
		tableRow.addView(btn);
		// 6ボタン
		btn = new Button(this);
		btn.setText(" ６ ");
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setInputNum( "6", inputEdit );
			}
		});
		params = new TableRow.LayoutParams(FP,WC);
		params.weight = 1;
		params.width = 0;
		btn.setLayoutParams(params);
		tableRow.addView(btn);
		// box.buttonpoint
		btn = new Button(this);
		btn.setText(" ． (小数点)");
		btn.setTextSize(8.0f);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setInputNum( ".", inputEdit );
			}
		});
		params = new TableRow.LayoutParams(FP,WC);
		params.weight = 1;
		params.width = 0;
		btn.setLayoutParams(params);
		tableRow.addView(btn);
		tblLayout.addView(tableRow);

			// box.button7-9
		tableRow = new TableRow(context);
		tableRow.setGravity(Gravity.CENTER);
		params = new TableRow.LayoutParams(FP,WC);
		params.span = 1;
		tableRow.setLayoutParams(params);
		// 7ボタン
		btn = new Button(this);
		btn.setText(" ７ ");

		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setInputNum( "7", inputEdit );
			}
		});
		params = new TableRow.LayoutParams(FP,WC);
		params.weight = 1;
		params.width = 0;
		btn.setLayoutParams(params);
		tableRow.addView(btn);
		// 8ボタン
		btn = new Button(this);
		btn.setText(" ８ ");

		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setInputNum( "8", inputEdit );
			}
		});
		params = new TableRow.LayoutParams(FP,WC);
		params.weight = 1;
		params.width = 0;
		btn.setLayoutParams(params);
		tableRow.addView(btn);
		// 9ボタン
		btn = new Button(this);
		btn.setText(" ９ ");

		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setInputNum( "9", inputEdit );
			}
		});
		params = new TableRow.LayoutParams(FP,WC);
		params.weight = 1;
		params.width = 0;
		btn.setLayoutParams(params);
		tableRow.addView(btn);
		// マイナスボタン
		btn = new Button(this);
		btn.setText(" － ");
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The minus can be typed anywhere; a misplaced sign is caught only when the text
				// is parsed.
				setInputNum( "-", inputEdit );
			}
		});
		params = new TableRow.LayoutParams(FP,WC);
		params.weight = 1;
		params.width = 0;
		btn.setLayoutParams(params);
		tableRow.addView(btn);
		tblLayout.addView(tableRow);

			// box.button0
		tableRow = new TableRow(context);
		tableRow.setGravity(Gravity.CENTER);
		params = new TableRow.LayoutParams(FP,WC);
		params.span = 1;
		tableRow.setLayoutParams(params);

		// ０ボタン
		btn = new Button(this);
		btn.setText(" ０ ");
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setInputNum( "0", inputEdit );
			}
		});
		params = new TableRow.LayoutParams(FP,WC);
		// Zero has weight 2 and the two blank buttons weight 1 each, so this row adds up to 4 like
		// the rows above, which have four weight-1 keys.
		params.weight = 2;
		params.width = 0;
		btn.setLayoutParams(params);
		tableRow.addView(btn);

		btn = new Button(this);
		// Disabled white filler button that only holds a column in the grid.
		btn.setEnabled(false);
		btn.setText(" 　 ");
		btn.setBackgroundColor(Color.WHITE);
		btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
			}
		});
		params = new TableRow.LayoutParams(FP,WC);
		params.weight = 1;
		params.width = 0;
		btn.setLayoutParams(params);
		tableRow.addView(btn);
		btn = new Button(this);
		btn.setEnabled(false);
		btn.setText(" 　 ");
		btn.setBackgroundColor(Color.WHITE);
		btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
			}
		});

		params = new TableRow.LayoutParams(FP,WC);
		params.weight = 1;
		params.width = 0;
		btn.setLayoutParams(params);
		tableRow.addView(btn);

		tblLayout.addView(tableRow);

		tableRow1.addView(tblLayout);

		layout.addView(tableRow1);

		br(layout);
		br(layout);

		tableRow1 = new TableRow(context);
		tableRow1.setGravity(Gravity.CENTER);
		tblLayout = new TableLayout(this);
		tblLayout.setBackgroundColor(Color.WHITE);
		tblLayout.setGravity(Gravity.CENTER);

		// === 戻るボタン ===
		tableRow = new TableRow(context);
		tableRow.setGravity(Gravity.CENTER);
		params = new TableRow.LayoutParams(FP,WC);
		params.span = 1;
		tableRow.setLayoutParams(params);

		btn = new Button(this);
		btn.setText("　戻る　");
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back from sample 1 returns to the settings; back from sample 2 reloads sample 1
				// from preferences, not from the screen.
				switch(MainActivity.this.hyouhon_swt){
					case 1:
						dspScrnBase();
						break;
					case 2:
						dspScrnData( 1, dataNames[0], preferences.getString("g_input1", "") );
						break;

				}
			}
		});
		params = new TableRow.LayoutParams(FP,WC);
		params.weight = 1;
		params.width = 0;
		btn.setLayoutParams(params);
		tableRow.addView(btn);
		// === 空白ボタン ===
		switch(MainActivity.this.hyouhon_swt){
			case 1:
				info = new TextView(this);
				info.setText("　　　　　");
				info.setHeight(30);
				info.setSingleLine();
				params = new TableRow.LayoutParams(FP,WC);
				params.weight = 1;
				params.width = 0;
				info.setLayoutParams(params);
				tableRow.addView(info);
				break;
			case 2:
				btn = new Button(this);
				btn.setText("検定実行");
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only the sample on screen (sample 2) is checked here; sample 1 was
						// checked when its next button was pressed.
						if (MainActivity.this.g_input.length() == 0){
							showToastMessage("入力データに問題があります（未入力）");
							return;
						}
						try {
							String[] strData = MainActivity.this.g_input.split(",");
							// 数値チェック
							for( int i=0; i<strData.length; i++) {
								Double.parseDouble(strData[i]);
							}
						} catch(Exception e) {
							showToastMessage("データ値に問題があります（未入力または数字以外を入力）");
							return;
						}
						// Sample 2 is saved first, so both samples are read back from preferences
						// in one way.
						editor.putString("g_input" + MainActivity.this.hyouhon_swt, MainActivity.this.g_input);
						editor.commit();
						String input1 = preferences.getString("g_input1", "");
						String input2 = preferences.getString("g_input2", "");
						
						// An empty saved string splits into one empty element, so it counts as
						// length 1 and adds an empty field to the packet.
						String[] strData1 = input1.split(",");
						String[] strData2 = input2.split(",");
						
						// Packet is "1", the two sample sizes, then all of sample 1 and then all
						// of sample 2; e.g. g_input1 "1,2,3" and g_input2 "4,5" give
						// "1,3,2,1,2,3,4,5".
						String str = "1," + strData1.length + "," + strData2.length;
						for (int i=0; i<strData1.length; i++) {
							str += ",";
							str += strData1[i];
						}
						for (int i=0; i<strData2.length; i++) {
							str += ",";
							str += strData2[i];
						}

						Log.e("!!!!!!!!!!!!!!!!", "str:" + str);
						// The packet is sent with an "input=" prefix; the reply comes back later
						// through response.
						send_sv("input=" + str);
					}
				});
				params = new TableRow.LayoutParams(FP,WC);
				params.weight = 1;
				params.width = 0;
				btn.setLayoutParams(params);
				tableRow.addView(btn);
				break;
		}
		// ===  次へボタン ===
		btn = new Button(this);
		// Right slot: next on step 1, return to start on step 2.
		switch(MainActivity.this.hyouhon_swt){
			case 1:
				btn.setText("　次へ　");
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Same checks as the run button; sample 1 is saved before the screen
						// switches to sample 2 with its saved text.
						if (MainActivity.this.g_input.length() == 0){
							showToastMessage("入力データに問題があります（未入力）");
							return;
						}
						try {
							String[] strData = MainActivity.this.g_input.split(",");
							// 数値チェック
							for( int i=0; i<strData.length; i++) {
								Double.parseDouble(strData[i]);
							}
						} catch(Exception e) {
							showToastMessage("データ値に問題があります（未入力または数字以外を入力）");
							return;
						}
						editor.putString("g_input" + MainActivity.this.hyouhon_swt, MainActivity.this.g_input);
						editor.commit();
						dspScrnData( 2, dataNames[1], preferences.getString("g_input2", "") );
					}
				});
				break;
			case 2:
				btn.setText("　最初　");
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Returns to settings; text typed on this screen and not yet saved is not
						// written here.
						dspScrnBase();
					}
				});
				break;
		}
		params = new TableRow.LayoutParams(FP,WC);
		params.weight = 1;
		params.width = 0;
		btn.setLayoutParams(params);
		tableRow.addView(btn);

		tblLayout.addView(tableRow);

		tableRow1.addView(tblLayout);

		layout.addView(tableRow1);
		setContentView(layout);

	}

	/**
	 * Adds an empty single-line TextView as a one-line vertical gap.
	 */
	public void br(ViewGroup layout) {
		TextView text = new TextView(this);
		text.setText("");
		text.setSingleLine();
		layout.addView(text);
	}

	/**
	 * Appends num to the field and to g_input. cur is the full text length, so substring(cur) is
	 * empty and both branches add at the end; e.g. "1,2" plus "5" gives "1,25" with the cursor at
	 * 4.
	 */
	private void setInputNum( String num, EditText edit ) {
		int cur = edit.getText().length();
		String edtdata = edit.getText().toString();

		Log.e("!!!!!!!!!!!!!!!!!!", "cur:" + cur);
		if (cur != 0) {
			edtdata = edtdata.substring(0, cur) + num + edtdata.substring(cur);
			// The assignment inside setText updates g_input, the field every validator on the
			// keypad screen reads.
			edit.setText(g_input = edtdata);
			cur++;
			edit.setSelection(cur);
		} else {
			edit.setText(g_input = num + edtdata);
			edit.setSelection(edit.getText().length());
		}
	}

	/**
	 * Shows one sample as a list and keeps g_input and preferences in step with it. koumokus
	 * becomes the shared Koumokus, so the up, down, delete and confirm actions change this same
	 * list and then call dspList again to redraw and save it.
	 */
	private void dspList(ArrayList<String> koumokus) {
		Koumokus = koumokus;
		ListView listView = null;
		DataArrayAdapter adapter = null;

		// リストに格納 g_inputにも格納
		g_input = "";
		// Joins entries from index 1, skipping the placeholder; ["", "3", "4.5"] gives "3,4.5",
		// and a list with only the placeholder gives "".
		for( int i=1; i<Koumokus.size(); i++) {
			if( i != 1 ) {
				g_input += ",";
			}
			g_input += Koumokus.get(i);
		}
		// Saves under the current sample's key, so a reorder or delete persists at once.
		editor.putString("g_input" + hyouhon_swt, g_input);
		editor.commit();

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.TOP);

		// Rows use R.layout.listview; getView expects the ids btnUp, btnDwn, tvKoumoku, btnDel and
		// btnRet in it.
		adapter = new DataArrayAdapter(this, R.layout.listview);
		// The placeholder is added too, so adapter position equals the index in Koumokus.
		for( int i=0; i<Koumokus.size(); i++) {
			adapter.add(Koumokus.get(i));
		}

		listView = new ListView(this);
		listView.setAdapter(adapter);

		layout.addView(listView);
		setContentView(layout);

	}

	/*
		リスト項目
	*/
	private class DataArrayAdapter extends ArrayAdapter<String> {
		/**
		 * Inflater and row layout id, kept for getView, which inflates rows itself instead of
		 * using the base adapter's views.
		 */
		private LayoutInflater inflater;
		private int layout;
		/**
		 * Row being bound; each listener copies it into its own pos when it is created, fixing
		 * that row's index for that listener.
		 */
		private int selKoumokuNum = 0;

		/**
		 * super receives the same layout id, but getView is overridden, so rows are inflated
		 * through this.layout.
		 */
		public DataArrayAdapter(Context context, int layout) {
			super(context, layout);
			this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.layout = layout;
		}

		/**
		 * Binds one row. Position 0 becomes a header with only a back button; other rows get up,
		 * down, edit and delete actions. Both branches set every button's enabled state and
		 * visibility, because a recycled convertView may have been bound as the other kind of row.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view;
			if (convertView != null) {
				view = convertView;
			} else {
				// Inflates without a parent, so layout parameters of the row's root are not
				// applied from a parent.
				view = inflater.inflate(this.layout, null);
			}

			// 先頭の項目は編集画面の戻るボタンに変更
			if( position == 0 ) {
				((Button) view.findViewById(R.id.btnUp)).setEnabled(false);							// UPボタン
				((Button) view.findViewById(R.id.btnUp)).setVisibility(View.INVISIBLE);							// UPボタン
				((Button) view.findViewById(R.id.btnDwn)).setEnabled(false);						// DWNボタン
				((Button) view.findViewById(R.id.btnDwn)).setVisibility(View.INVISIBLE);						// DWNボタン
				((TextView) view.findViewById(R.id.tvKoumoku)).setText(MainActivity.this.dataName + "編集"); // 項目のTextView
				((TextView) view.findViewById(R.id.tvKoumoku)).setTextColor(Color.WHITE);                        // 項目のTextView
				((TextView) view.findViewById(R.id.tvKoumoku)).setGravity(Gravity.CENTER);						// 項目のTextView

				((Button) view.findViewById(R.id.btnDel)).setEnabled(false);					// DELボタン
				((Button) view.findViewById(R.id.btnDel)).setVisibility(View.INVISIBLE);					// DELボタン

				((Button) view.findViewById(R.id.btnRet)).setText("戻る");						// 戻るボタン
				((Button) view.findViewById(R.id.btnRet)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dspScrnData(hyouhon_swt, dataNames[hyouhon_swt - 1], preferences.getString("g_input" + hyouhon_swt, ""));
					}
				});
				((Button) view.findViewById(R.id.btnRet)).setEnabled(true);						// 戻るボタン
				((Button) view.findViewById(R.id.btnRet)).setVisibility(View.VISIBLE);						// 戻るボタン
			} else {
				// Must be set before the listeners below are created, since their pos fields copy
				// it at that moment.
				selKoumokuNum = position;
				((Button) view.findViewById(R.id.btnUp)).setEnabled(true);							// UPボタン
				((Button) view.findViewById(R.id.btnUp)).setVisibility(View.VISIBLE);							// UPボタン
				((Button) view.findViewById(R.id.btnUp)).setText("↑");
				((Button) view.findViewById(R.id.btnUp)).setOnClickListener(new View.OnClickListener() {
					// Captured per listener, so a later getView for another row does not change
					// this listener's index.
					private int pos = selKoumokuNum;

					@Override
					public void onClick(View view) {
						// pos > 1 because index 1 is the first value. Removing pos-1 and adding it
						// back at pos swaps the two, e.g. ["", "a", "b"] with pos 2 becomes ["",
						// "b", "a"].
						if( pos > 1 ) {
							String dat = Koumokus.remove(pos-1);
							Koumokus.add(pos,dat);
							dspList(Koumokus);		// リストを表示
						}
						// dspList has already rebuilt and saved g_input; this repeats the save
						// with the same text, and when pos is 1 it saves the unchanged text.
						editor.putString("g_input" + hyouhon_swt, g_input);
						editor.commit();
					}
				});

				((Button) view.findViewById(R.id.btnDwn)).setEnabled(true);						// DWNボタン
				((Button) view.findViewById(R.id.btnDwn)).setVisibility(View.VISIBLE);						// DWNボタン
				((Button) view.findViewById(R.id.btnDwn)).setText("↓");
				((Button) view.findViewById(R.id.btnDwn)).setOnClickListener(new View.OnClickListener() {
					private int pos = selKoumokuNum;

					@Override
					public void onClick(View view) {
						// The last value cannot move down; otherwise the entry at pos trades
						// places with the one after it.
						if( pos < Koumokus.size()-1 ) {
							String dat = Koumokus.remove(pos);
							Koumokus.add(pos+1,dat);
							dspList(Koumokus);		// リストを表示
						}
						editor.putString("g_input" + hyouhon_swt, g_input);
						editor.commit();
					}
				});

				((TextView) view.findViewById(R.id.tvKoumoku)).setTextColor(Color.WHITE);                        // 項目のTextView
				((TextView) view.findViewById(R.id.tvKoumoku)).setGravity(Gravity.LEFT);                        // 項目のTextView
				((TextView) view.findViewById(R.id.tvKoumoku)).setText("  " + Koumokus.get(position)); // 項目のTextView
				((TextView) view.findViewById(R.id.tvKoumoku)).setTextSize(20.0f);                        // 項目のTextView

				((TextView) view.findViewById(R.id.tvKoumoku)).setOnClickListener(new View.OnClickListener() {
					private int pos = selKoumokuNum;

					@Override
					public void onClick(View view) {
						Log.e("!!!!!!!!!!!!!!!!!!!!!!", "pos:" + pos);
						edtKoumoku = pos;
						// Opens the edit screen with this value as the starting text; edtKoumoku
						// tells the confirm and delete buttons which entry to change.
						e_input = Koumokus.get(edtKoumoku);
						dspScrnEditData();
					}
				});

				((Button) view.findViewById(R.id.btnDel)).setEnabled(true);					// DELボタン
				((Button) view.findViewById(R.id.btnDel)).setVisibility(View.VISIBLE);					// DELボタン
				((Button) view.findViewById(R.id.btnDel)).setText("削除");

				((Button) view.findViewById(R.id.btnDel)).setOnClickListener(new View.OnClickListener() {
					private int pos = selKoumokuNum;

					@Override
					public void onClick(View view) {
						Log.e("!!!!!!!!!!!!!", "pos:" + pos + " getId:" + view.getId());
						// delKoumoku must be set before show, because the dialog's OK handler
						// reads it when pressed.
						delKoumoku = pos;
						String msg = "標本データ[" + MainActivity.this.dataName + "]の値 " + Koumokus.get(delKoumoku) + " を削除しますか？";
						alertDialogDel.setMessage(msg);
						alertDialogDel.show();
					}
				});

				((Button) view.findViewById(R.id.btnRet)).setEnabled(false);						// 戻るボタン
				((Button) view.findViewById(R.id.btnRet)).setVisibility(View.INVISIBLE);						// 戻るボタン
			}

			return view;
		}

		/**
		 * Passes straight to the base class; it changes no behaviour.
		 */
		@Override
		public void add(String item) {
			super.add(item);
		}
	}


	/**
	 * Shows a keypad screen for changing the single entry Koumokus[edtKoumoku] through e_input. It
	 * has no comma key, so one value cannot be split into several. Confirm writes the value back
	 * and saves; back discards it; delete goes through the shared confirmation dialog.
	 */
	public void dspScrnEditData(){
		TableLayout layout = null;
		TableLayout tblLayout = null;
		TableRow tableRow = null;
		TableRow tableRow1 = null;
		TableRow tableRow2 = null;
		TableRow tableRow3 = null;
		TextView info = null;

		// ==== 表示 １行開け ==
		layout = new TableLayout(this);
		layout.setBackgroundColor(Color.WHITE);
		layout.setGravity(Gravity.CENTER);
		tableRow = new TableRow(context);
		tableRow.setGravity(Gravity.CENTER);
		layout.addView(tableRow);
		br(layout);
		// ==== 表示 １行開け ==

		// ==== データ入力欄 ====
		tableRow1 = new TableRow(context);
		tableRow1.setGravity(Gravity.CENTER);
		tblLayout = new TableLayout(this);
		tblLayout.setBackgroundColor(Color.WHITE);
		tblLayout.setGravity(Gravity.CENTER);
		tableRow2 = new TableRow(context);
		tableRow2.setGravity(Gravity.CENTER);

		TableRow.LayoutParams params0 = new TableRow.LayoutParams(FP,WC);
		params0.span = 5;
		tableRow2.setLayoutParams(params0);

		info = new TextView(this);
		info.setText(dataName + "の変更");
		info.setGravity(Gravity.LEFT);
		info.setSingleLine();
		info.setBackgroundColor(Color.WHITE);
		info.setTextColor(Color.RED);
		info.setTextSize(12.0f);

		tableRow2.addView(info);

		tblLayout.addView(tableRow2);


		// ===   入力欄
		TableRow tableRow20 = new TableRow(context);
		tableRow20.setGravity(Gravity.CENTER);
		params0 = new TableRow.LayoutParams(FP,WC);
		params0.span = 5;
		tableRow20.setLayoutParams(params0);

		// Keeps the length reads in the handlers below from failing when no value has been set
		// yet.
		if (this.e_input == null) {
			this.e_input = "";
		}
		EditText edit = new EditText(this);
		edit.setText(this.e_input);
		edit.setGravity(Gravity.LEFT);
		edit.setSingleLine();
		edit.setBackgroundColor(Color.LTGRAY);
		edit.setTextColor(Color.BLACK);
		edit.setTextSize(16.0f);
		edit.setWidth(SCREEN_WIDTH - 220);
		edit.setInputType(InputType.TYPE_NULL);
		inputEdit = edit;
		tableRow20.addView(inputEdit);
		tblLayout.addView(tableRow20);

		tableRow3 = new TableRow(context);
		tableRow3.setGravity(Gravity.CENTER);
		params0 = new TableRow.LayoutParams(FP,WC);
		params0.span = 1;
		tableRow3.setLayoutParams(params0);

		// クリアボタン設置
		Button btn = new Button(this);
		btn.setText("クリア");
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing changes only e_input; nothing is saved until confirm is pressed.
				e_input = "";
				inputEdit.setText(e_input);
			}
		});
		TableRow.LayoutParams params1 = new TableRow.LayoutParams(FP,WC);
		params1.weight = 1;
		params1.width = 0;
		btn.setLayoutParams(params1);
		tableRow3.addView(btn);

		info = new TextView(this);
		info.setText("　");
		info.setGravity(Gravity.LEFT);
		info.setSingleLine();
		info.setBackgroundColor(Color.WHITE);
		info.setTextColor(Color.RED);
		info.setTextSize(20.0f);

		params1 = new TableRow.LayoutParams(FP,WC);
		params1.weight = 1;
		params1.width = 0;
		btn.setLayoutParams(params1);
		tableRow3.addView(info);

		info = new TextView(this);
		info.setText("　");
		info.setGravity(Gravity.LEFT);
		info.setSingleLine();
		info.setBackgroundColor(Color.WHITE);
		info.setTextColor(Color.RED);
		info.setTextSize(20.0f);

		params1 = new TableRow.LayoutParams(FP,WC);
		params1.weight = 1;
		params1.width = 0;
		btn.setLayoutParams(params1);
		tableRow3.addView(info);

		info = new TextView(this);
		info.setText("　");
		info.setGravity(Gravity.LEFT);
		info.setSingleLine();
		info.setBackgroundColor(Color.WHITE);
		info.setTextColor(Color.RED);
		info.setTextSize(20.0f);

		params1 = new TableRow.LayoutParams(FP,WC);
		params1.weight = 1;
		params1.width = 0;
		btn.setLayoutParams(params1);
		tableRow3.addView(info);

		btn = new Button(this);
		btn.setText("≪");
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// As on the sample screen, cur is the length, so the last character of e_input is
				// removed, e.g. "4.5" becomes "4.".
				int cur = inputEdit.getText().length();
				String edtdata = inputEdit.getText().toString();
				if (cur != 0) {
					String before = edtdata.substring(0, cur-1);
					String after = edtdata.substring(cur);
					e_input = before + after;
					inputEdit.setText(e_input);
					inputEdit.setSelection(cur - 1);
				}
			}
		});

		params1 = new TableRow.LayoutParams(FP,WC);
		params1.weight = 1;
		params1.width = 0;
		btn.setLayoutParams(params1);
		tableRow3.addView(btn);

		tblLayout.addView(tableRow3);
		tableRow1.addView(tblLayout);
		layout.addView(tableRow1);

		br(layout);
		br(layout);

		// ==========  数値ボタン ==========
		tblLayout = new TableLayout(this);
		tblLayout.setBackgroundColor(Color.WHITE);
		tblLayout.setGravity(Gravity.CENTER);
		tableRow1 = new TableRow(context);
		tableRow1.setGravity(Gravity.CENTER);

		// box.button1-9
		tableRow = new TableRow(context);
		tableRow.setGravity(Gravity.CENTER);
		TableRow.LayoutParams params = null;
		params = new TableRow.LayoutParams(FP,WC);
		params.span = 1;
		tableRow.setLayoutParams(params);

		// 1ボタン
		btn = new Button(this);
		btn.setText(" １ ");

		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setInputNumEdit( "1", inputEdit );
			}
		});
		params = new TableRow.LayoutParams(FP,WC);
		params.weight = 1;
		params.width = 0;
		btn.setLayoutParams(params);
		tableRow.addView(btn);
		// 2ボタン
		btn = new Button(this);
		btn.setText(" ２ ");

		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setInputNumEdit( "2", inputEdit );
			}
		});
		params = new TableRow.LayoutParams(FP,WC);
		params.weight = 1;
		params.width = 0;
		btn.setLayoutParams(params);
		tableRow.addView(btn);
		// 3ボタン
		btn = new Button(this);
		btn.setText(" ３ ");
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setInputNumEdit( "3", inputEdit );
			}
		});
		params = new TableRow.LayoutParams(FP,WC);
		params.weight = 1;
		params.width = 0;
		btn.setLayoutParams(params);
		tableRow.addView(btn);

		// Blank filler takes the place of the comma key so the grid stays four columns wide.
		btn = new Button(this);
		btn.setEnabled(false);
		btn.setText(" 　 ");
		btn.setBackgroundColor(Color.WHITE);
		btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
			}
		});
		params = new TableRow.LayoutParams(FP,WC);
		params.weight = 1;
		params.width = 0;
		btn.setLayoutParams(params);
		tableRow.addView(btn);

		tblLayout.addView(tableRow);

			// box.button4-6
		tableRow = new TableRow(context);
		tableRow.setGravity(Gravity.CENTER);
		params = new TableRow.LayoutParams(FP,WC);
		params.span = 1;
		tableRow.setLayoutParams(params);
		// 4ボタン
		btn = new Button(this);
		btn.setText(" ４ ");
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setInputNumEdit( "4", inputEdit );
			}
		});
		params = new TableRow.LayoutParams(FP,WC);
		params.weight = 1;
		params.width = 0;
		btn.setLayoutParams(params);
		tableRow.addView(btn);
		// 5ボタン
		btn = new Button(this);
		btn.setText(" ５ ");
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setInputNumEdit( "5", inputEdit );
			}
		});
		params = new TableRow.LayoutParams(FP,WC);
		params.weight = 1;
		params.width = 0;
		btn.setLayoutParams(params);
		tableRow.addView(btn);
		// 6ボタン
		btn = new Button(this);
		btn.setText(" ６ ");
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setInputNumEdit( "6", inputEdit );
			}
		});
		params = new TableRow.LayoutParams(FP,WC);
		params.weight = 1;
		params.width = 0;
		btn.setLayoutParams(params);
		tableRow.addView(btn);
		// box.buttonpoint
		btn = new Button(this);
		btn.setText(" ． (小数点)");
		btn.setTextSize(8.0f);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setInputNumEdit( ".", inputEdit );
			}
		});
		params = new TableRow.LayoutParams(FP,WC);
		params.weight = 1;
		params.width = 0;
		btn.setLayoutParams(params);
		tableRow.addView(btn);
		tblLayout.addView(tableRow);

		// box.button7-9
		tableRow = new TableRow(context);
		tableRow.setGravity(Gravity.CENTER);
		params = new TableRow.LayoutParams(FP,WC);
		params.span = 1;
		tableRow.setLayoutParams(params);
		// 7ボタン
		btn = new Button(this);
		btn.setText(" ７ ");

		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setInputNumEdit( "7", inputEdit );
			}
		});
		params = new TableRow.LayoutParams(FP,WC);
		params.weight = 1;
		params.width = 0;
		btn.setLayoutParams(params);
		tableRow.addView(btn);
		// 8ボタン
		btn = new Button(this);
		btn.setText(" ８ ");

		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setInputNumEdit( "8", inputEdit );
			}
		});
		params = new TableRow.LayoutParams(FP,WC);
		params.weight = 1;
		params.width = 0;
		btn.setLayoutParams(params);
		tableRow.addView(btn);
		// 9ボタン
		btn = new Button(this);
		btn.setText(" ９ ");

		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setInputNumEdit( "9", inputEdit );
			}
		});
		params = new TableRow.LayoutParams(FP,WC);
		params.weight = 1;
		params.width = 0;
		btn.setLayoutParams(params);
		tableRow.addView(btn);
		// マイナスボタン
		btn = new Button(this);
		btn.setText(" － ");
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setInputNumEdit( "-", inputEdit );
			}
		});
		params = new TableRow.LayoutParams(FP,WC);
		params.weight = 1;
		params.width = 0;
		btn.setLayoutParams(params);
		tableRow.addView(btn);
		tblLayout.addView(tableRow);

		// box.button0
		tableRow = new TableRow(context);
		tableRow.setGravity(Gravity.CENTER);
		params = new TableRow.LayoutParams(FP,WC);
		params.span = 1;
		tableRow.setLayoutParams(params);

		// ０ボタン
		btn = new Button(this);
		btn.setText(" ０ ");
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setInputNumEdit( "0", inputEdit );
			}
		});
		params = new TableRow.LayoutParams(FP,WC);
		params.weight = 2;
		params.width = 0;
		btn.setLayoutParams(params);
		tableRow.addView(btn);

		btn = new Button(this);
		btn.setEnabled(false);
		btn.setText(" 　 ");
		btn.setBackgroundColor(Color.WHITE);
		btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
			}
		});
		params = new TableRow.LayoutParams(FP,WC);
		params.weight = 1;
		params.width = 0;
		btn.setLayoutParams(params);
		tableRow.addView(btn);
		btn = new Button(this);
		btn.setEnabled(false);
		btn.setText(" 　 ");
		btn.setBackgroundColor(Color.WHITE);
		btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
			}
		});

		params = new TableRow.LayoutParams(FP,WC);
		params.weight = 1;
		params.width = 0;
		btn.setLayoutParams(params);
		tableRow.addView(btn);

		tblLayout.addView(tableRow);

		tableRow1.addView(tblLayout);

		layout.addView(tableRow1);

		br(layout);
		br(layout);

		tableRow1 = new TableRow(context);
		tableRow1.setGravity(Gravity.CENTER);
		tblLayout = new TableLayout(this);
		tblLayout.setBackgroundColor(Color.WHITE);
		tblLayout.setGravity(Gravity.CENTER);

		// === 削除ボタン ===
		tableRow = new TableRow(context);
		tableRow.setGravity(Gravity.CENTER);
		params = new TableRow.LayoutParams(FP,WC);
		params.span = 1;
		tableRow.setLayoutParams(params);

		btn = new Button(this);
		btn.setText("　削除　");
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletes the entry being edited through the same dialog; after OK, dspList shows
				// the shortened list.
				delKoumoku = edtKoumoku;
				String msg = "標本データ[" + MainActivity.this.dataName + "]の値 " + Koumokus.get(delKoumoku) + " を削除しますか？";
				alertDialogDel.setMessage(msg);
				alertDialogDel.show();
			}
		});
		params = new TableRow.LayoutParams(FP,WC);
		params.weight = 1;
		params.width = 0;
		btn.setLayoutParams(params);
		tableRow.addView(btn);


		// ===  確定ボタン ===
		btn = new Button(this);
		btn.setText("　決定　");
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Empty text, "-" or "1.2.3" fail to parse here, and the entry is left
						// unchanged.
						Double.parseDouble(e_input);
					} catch(Exception e) {
						showToastMessage("データ値に問題があります（未入力または数字以外を入力）");
						return;
					}

					// Replaces the entry, then joins values from index 1 into g_input and saves
					// it; dspList below repeats the same join.
					Koumokus.set(edtKoumoku, e_input);
					g_input = "";
					for( int i=1; i<Koumokus.size(); i++) {
						if( i != 1 ) {
							g_input += ",";
						}
						g_input += Koumokus.get(i);
					}
					editor.putString("g_input" + MainActivity.this.hyouhon_swt, g_input);
					editor.commit();
					showToastMessage("データ値を登録しました");
					// Reset so the next edit starts from the tapped entry's text, not from this
					// one.
					e_input = "";
					dspList(Koumokus);		// リストを表示
				}
			});
		params = new TableRow.LayoutParams(FP,WC);
		params.weight = 1;
		params.width = 0;
		btn.setLayoutParams(params);
		tableRow.addView(btn);

		// === 戻るボタン ===
		btn = new Button(this);
		btn.setText("　戻る　");
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaves without writing e_input into the list.
				e_input = "";
				dspList(Koumokus);		// リストを表示
			}
		});

		params = new TableRow.LayoutParams(FP,WC);
		params.weight = 1;
		params.width = 0;
		btn.setLayoutParams(params);
		tableRow.addView(btn);

		tblLayout.addView(tableRow);

		tableRow1.addView(tblLayout);

		layout.addView(tableRow1);
		setContentView(layout);
	}


	/**
	 * Same as setInputNum but for the edit screen: the character always goes at the end, and the
	 * assignment updates e_input, e.g. "4." plus "5" gives "4.5".
	 */
	private void setInputNumEdit( String num, EditText edit ) {
		int cur = edit.getText().length();
		String edtdata = edit.getText().toString();

		if (cur != 0) {
			edtdata = edtdata.substring(0, cur) + num + edtdata.substring(cur);
			edit.setText(e_input = edtdata);
			cur++;
			edit.setSelection(cur);
		} else {
			edit.setText(e_input = num + edtdata);
			edit.setSelection(edit.getText().length());
		}
	}

	// サーバー応答の処理（ｔ値,ｐ値,... のカンマ区切り）
	public void res_proc(String param) {
		// Handles the reply text, a comma-separated list whose field 0 is shown as the t value and
		// whose field sideRadio is read as the p value. It builds the verdict and shows it in the
		// result dialog.
		String p[];
		int i;
		// Splitting "2.1,0.043,0.021" gives three fields; a side of 1 reads 0.043 and a side of 2
		// reads 0.021.
		p = param.split(",");

		Log.e("!!!!!!!!!","param:" + param);

		try {
			// Every field must parse, so a non-numeric reply such as the default set by res_sv
			// ends here with a toast.
			for (i = 0; i < p.length; i++) {
				Double.parseDouble(p[i]);
			}
		} catch (Exception e) {
			showToastMessage("入力値のいずれかに問題があります（異常なデータ）");
			return;
		}

		// Example: p 0.043 with yuuiLv 0.05 gives the rejection text; p 0.05 or above keeps the
		// null hypothesis. A reply shorter than sideRadio + 1 fields has no such index.
		if (Double.parseDouble(p[sideRadio]) < yuuiLv) {
			// Formats with Locale.ROOT so the decimal point is "." and parses back cleanly;
			// 0.04312 becomes "4.31" and then 4.31 in the text.
			kekka = "帰無仮説が正しいとすると、この標本データが抽出される確率は" + Double.parseDouble(String.format(Locale.ROOT, "%.2f", Double.parseDouble(p[sideRadio] ) * 100.0d)) + "％で有意水準(" + yuuiLv * 100.0d + "％)未満なので、実際には起こりえないはずだが、起こりえないはずのことが起きたのは矛盾であり帰無仮説は間違っている事になる。よって帰無仮説は棄却され対立仮説が採択される。";
		} else {
			kekka = "帰無仮説が正しいとすると、この標本データが抽出される確率は" + Double.parseDouble(String.format(Locale.ROOT, "%.2f", Double.parseDouble(p[sideRadio] ) * 100.0d)) + "％で有意水準(" + yuuiLv * 100.0d + "％)以上になるので、実際に起こりえる。\nよって、起こりえることが起きているだけなので矛盾はなく帰無仮説は棄却されない。";
		}

		// The alternative hypothesis wording follows the side: differs for 1, larger (smaller) for
		// 2.
		String s = null;
		switch (sideRadio){
			case 1:
				s = "「" + dataNames[0] + "の母平均と" + dataNames[1] + "の母平均に差がある」";
				break;
			case 2:
				s = "「" + dataNames[0] + "の母平均は" + dataNames[1] + "の母平均より大きい(小さい)」";
				break;
		}

		String msg = "　　　《 検 定 結 果 》\n";
		msg += "帰無仮説：「" + dataNames[0] + "の母平均と" + dataNames[1] + "の母平均に差はない」\n";
		msg += "対立仮説：" + s + "\n";
		// These two formats use the default locale, unlike the ROOT formatting above, so the
		// decimal separator follows the device setting.
		msg += "ｔ値：" + String.format("%.4f", Double.parseDouble( p[0] )) + "\n";
		msg += "ｐ値：" + String.format("%.4f", Double.parseDouble(p[sideRadio] )) + "　有意水準：" + yuuiLv + "\n";
		msg += "検定結果：\n　" + kekka + "\n";

		alertDialog.setMessage(msg);
		alertDialog.show();
	}

	/**
	 * Stores the text in tstMsg and posts a toast; the runnable reads tstMsg when it runs, not
	 * when it is posted.
	 */
	private void showToastMessage(String msg) {
		tstMsg = msg;
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, tstMsg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	// 乱数の生成
	public int rand(int max) {
		// Returns 0 to max - 1; Random.nextInt throws IllegalArgumentException for max of 0 or
		// less.
		Random r = new Random();
		return r.nextInt(max);
	}
	//// 送信
	public void send_sv(String packet) {
		// Always sends to SERVER; the packet is the "input=..." string built by the run button.
		request( SERVER, packet );
	}

	// JSONにデータが返って来た時の処理
	public void res_sv(JSONObject result) {
		// Kept when the JSON is null or has no "ans" key; it then fails the numeric check in
		// res_proc.
		String resultCode = "計算不可";
		try {
			// The reply's "ans" string is the comma-separated list res_proc expects.
			resultCode = result.getString("ans");
		} catch(Exception e) {
		}
		res_proc( resultCode );
	}

	// 1段目 送信
	public void request(String url, String param) {
		// A new request object is made for each send and started with the endpoint and packet.
		server_async_request = new ServerAsyncRequest(context);
		server_async_request.execute(url, param);
	}

	// 2段目 JSONデータ受信
	public void response(StringBuffer data) {
		// A body that is not valid JSON leaves result null; res_sv then falls back to its default
		// text.
		JSONObject result = null;
		try {
			result = new JSONObject(data.toString());
		} catch (Exception e){
		}
		res_sv(result);
	}

	// オプションメニューを作成
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 1 and 2 must match the cases in onOptionsItemSelected.
		menu.add(0, 1, 0, "プライバシーポリシー");
		menu.add(0, 2, 0, "Example Home Page");
		return true;
	}

	// オプションメニューの選択項目へ応じたアクションの制御
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case 1:
				// Replaces the current screen with the WebView layout, so the form screen is no
				// longer shown.
				context.setContentView(R.layout.main);
				WebView wv = (WebView) context.findViewById(R.id.webview);
				wv.loadUrl("https://app-host.example/android_appli/ex/privacy_policy.html");
				return true;
			case 2:
				context.setContentView(R.layout.main);
				WebView wv2 = (WebView) context.findViewById(R.id.webview);
				// JavaScript is turned on only for the second page.
				wv2.getSettings().setJavaScriptEnabled(true);
				wv2.loadUrl("https://app-host.example/home/");
				return true;
			default:
				return true;
		}
	}

	// オプションメニューの表示前の処理
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Returning true lets the menu be shown each time it opens.
		return true;
	}

}
