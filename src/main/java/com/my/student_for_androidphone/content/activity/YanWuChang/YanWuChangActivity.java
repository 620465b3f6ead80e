/*
 * Lets the user pick a subject, a chapter section and a difficulty, then create a room, join one
 * by number, or start a random match. Requests go out through getData or getData_new with a task
 * id, and refresh receives each reply under that id: 85 builds the chapter list, 113 and 147
 * handle random matches, 114 a created room and 115 a joined room. Choices are mirrored into
 * static fields of Const and saved in one of two SharedPreferences files. initView must run before
 * initData, which either restores the saved choices or takes over the GUOZIJIAN values held in
 * Const.
 */
package com.my.student_for_androidphone.content.activity.YanWuChang;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.activity.MainActivity;
import com.my.student_for_androidphone.content.adapter.MyGridAdapter;
import com.my.student_for_androidphone.content.dto.CharpterData;
import com.my.student_for_androidphone.content.dto.PK;
import com.my.student_for_androidphone.content.dto.Room;
import com.my.student_for_androidphone.content.dto.SectionData;
import com.my.student_for_androidphone.content.service.MainService;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.LogUtil;
import com.my.student_for_androidphone.content.util.NetUtil;
import com.my.student_for_androidphone.content.util.Utils;
import com.my.student_for_androidphone.content.view.CharpterLinearLayout;
import com.my.student_for_androidphone.content.view.MyDialog;
import com.my.student_for_androidphone.content.view.RoomDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also registered as the click listener for add_num and sub_num; every click routed to onClick
 * first passes the verificationUseful(6) check.
 */
public class YanWuChangActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Replaced by each task-85 reply. For subjects other than "07", showCharpter removes sections
	 * with no orders from this list in place, so later index lookups see the trimmed list.
	 */
	private ArrayList<CharpterData> charpterDataArrayList;
	/**
	 * Static. Sent as typeID with the chapter request and as mulutype with room and random
	 * requests. The English mode buttons set "1" or "2", and onSubjectClick sets "" for every
	 * other subject.
	 */
	public static String type_en = "1";
	/**
	 * Filled by showCharpter with one view per non-null chapter entry, in list order. refresh
	 * indexes it, and llCharpter's children, with chapter positions.
	 */
	private ArrayList<CharpterLinearLayout> charpterLinearLayoutArrayList;
	/**
	 * 100 stands for "nothing chosen" for both chapter and section. The value is saved and read
	 * back with 100 as the default, and btnCreate and btnRand show dialog 30 while the section is
	 * still 100.
	 */
	private int chosen_charpter = 100;
	private int chosen_section = 100;

	/**
	 * Two-character subject code compared with equals, so it must never be null; reading
	 * preferences with a default of "" keeps that true. "" means no subject saved yet.
	 */
	private String chosen_subject;

	/** 科目 */

	private RadioButton mbtnChinese;
	private RadioButton mbtnMath;
	private RadioButton mbtnPhysical;
	private RadioButton mbtnChemistry;
	private RadioButton mbtnBiology;
	private RadioButton mbtnScience;
	private RadioButton mbtnEnglish;
	/**
	 * rl_english holds the two English mode buttons; rl_tishu holds the question-count controls
	 * and is hidden for "01" and "07".
	 */
	private RelativeLayout rl_english, rl_tishu;
	/**
	 * Decide the kaoshitype sent by suiji and createRoom ("1" or "2"); if neither is checked, both
	 * methods stop with a toast before sending.
	 */
	private RadioButton pk_yuYanZhiShi, pk_yuYanYingYong;
	private Button add_num, sub_num;
	private EditText edit_text;
	/**
	 * Trimmed text of edit_text at the moment a request is built, sent as queNum.
	 */
	private String tiNum;

	private LinearLayout llCharpter;
	/**
	 * Static; written only while the subject is "01" or "07", so it may still hold a title from an
	 * earlier choice.
	 */
	public static String sectionTitle = "";

	/** 难度 */
	private String chosen_df = "";

	/**
	 * Two preference files: yanwuchang_choose for normal entry, guozijian_to_yanwuchang for entry
	 * with Const.GUOZIJIAN_TO_YANWUCHANG set. Both are opened in initView.
	 */
	private SharedPreferences yanwuchang_choose;
	private SharedPreferences guozijian_to_yanwuchang_choose;
	public static SharedPreferences.Editor yanwuchang_choose_editor;
	private SharedPreferences.Editor guozijian_to_yanwuchang_choose_editor;

	private RadioButton btn1, btn2, btn3, btn4, btn5;
	/**
	 * Index i holds the button for difficulty i + 1; the difficulty code relies on this order.
	 */
	private ArrayList<RadioButton> btnDFList;

	private LinearLayout ll_zhenDuanNeiRong;

	private static final String TAG = "YanWuChangActivity";

	/**
	 * StartTime is static; StopTime is set only when a random match reply starts PKSuiJiActivity.
	 */
	public static long StartTime;
	private long StopTime;

	private RoomDialog mRoomDialog;

	/**
	 * When false, getDefaultBookAndSubject no longer shows dialog 9 for an empty purchase list;
	 * both ways out of dialog 9 set it false before calling that method again, so the dialog does
	 * not reopen itself.
	 */
	private boolean isToast = true;// 买书时候的弹窗是否显示

	/**
	 * Copy of Const.kaoshitype taken while building a request, passed to RoomActivity as an extra.
	 */
	private String kaoshitype = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_yan_wu_chang);

		MainService.is_del = true;
		// The entry event is logged before any view or data work.
		SendXingWei(Const.XINGWEI_IN_YANWUCHANG, "", null);
		// initData reads the preference objects and views that initView creates, so this order is
		// required.
		initView();
		initData();
		Log.i("91811111111", "YWC_ onCreate");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("918", "YWC_ onResume");
		MainService.is_del = true;
	}

	/** 控件初始化 */
	private void initView() {
		// A failure in StartTime is printed and ignored so the rest of view setup still runs.
		try {
			StartTime();
		} catch (Exception e) {
			e.printStackTrace();
		}

		setMimgTitle(R.drawable.title_yanwuchang);
		setHelpHtml("https://help.example/link/help_yanwuchang.html");
		mbtnChinese = (RadioButton) findViewById(R.id.btnChinese);
		mbtnMath = (RadioButton) findViewById(R.id.btnMath);
		mbtnPhysical = (RadioButton) findViewById(R.id.btnPhysical);
		mbtnBiology = (RadioButton) findViewById(R.id.btnBiology);
		mbtnEnglish = (RadioButton) findViewById(R.id.btnEnglish);
		mbtnChemistry = (RadioButton) findViewById(R.id.btnChemistry);
		mbtnScience = (RadioButton) findViewById(R.id.btnScience);
		
		pk_yuYanZhiShi = (RadioButton) findViewById(R.id.pk_yuyanzhishi);
		pk_yuYanYingYong = (RadioButton) findViewById(R.id.pk_yuyanyingyong);

		llCharpter = (LinearLayout) findViewById(R.id.llCharpter);

		rl_english = (RelativeLayout) findViewById(R.id.rl_english);

		ll_zhenDuanNeiRong = (LinearLayout) findViewById(R.id.ll_zhenduanneirong);

		rl_tishu = (RelativeLayout) findViewById(R.id.rl_tishu);
		
		add_num = (Button) findViewById(R.id.add_num);
		add_num.setOnClickListener(this);
		sub_num = (Button) findViewById(R.id.sub_num);
		sub_num.setOnClickListener(this);
		edit_text = (EditText) findViewById(R.id.edit_text);

		btn1 = (RadioButton) findViewById(R.id.btn1);
		btn2 = (RadioButton) findViewById(R.id.btn2);
		btn3 = (RadioButton) findViewById(R.id.btn3);
		btn4 = (RadioButton) findViewById(R.id.btn4);
		btn5 = (RadioButton) findViewById(R.id.btn5);

		btnDFList = new ArrayList<RadioButton>();
		btnDFList.add(btn1);
		btnDFList.add(btn2);
		btnDFList.add(btn3);
		btnDFList.add(btn4);
		btnDFList.add(btn5);

		// Editors are taken once here and reused by every save method; each save ends with commit.
		yanwuchang_choose = getSharedPreferences("yanwuchang_choose", MODE_PRIVATE);
		yanwuchang_choose_editor = yanwuchang_choose.edit();
		guozijian_to_yanwuchang_choose = getSharedPreferences("guozijian_to_yanwuchang", MODE_PRIVATE);
		guozijian_to_yanwuchang_choose_editor = guozijian_to_yanwuchang_choose.edit();

		// Only one of the biology and science buttons is shown, depending on xueduan.
		if (xueduan.equals("2")) {
			mbtnBiology.setVisibility(View.GONE);
		} else {
			mbtnScience.setVisibility(View.GONE);
		}

		charpterDataArrayList = new ArrayList<CharpterData>();
		// The title back button and onBackPressed both go through doBack, so both save the same
		// way.
		getMbtnBack().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doBack();
			}
		});
	}

	/**
	 * If the screen was entered through the GUOZIJIAN path, the saved chapter, section and
	 * difficulty are reset but the subject kept; otherwise the current choices are saved. The flag
	 * is then cleared in both cases.
	 */
	private void doBack() {
		if (Const.GUOZIJIAN_TO_YANWUCHANG) {
			clearGuoZiJianResetYanWuChangeSharedpreference();
		} else {
			setYanWuChangToSharedpreference();
		}

		Const.GUOZIJIAN_TO_YANWUCHANG = false;
		// For English, the first back press while the mode panel is hidden only shows the panel
		// again and stays here; a press with the panel visible goes to MainActivity. Other
		// subjects go straight to MainActivity, logging the time event.
		if ("01".equals(Const.whichCome)) {// 如果从之前的是英语则退回到模式选择
			if (rl_english.getVisibility() == View.GONE) {
				rl_english.setVisibility(View.VISIBLE);
			} else if (rl_english.getVisibility() == View.VISIBLE) { // 如果英语模式选择可见了则才退回首页
				Intent intent = new Intent(YanWuChangActivity.this, MainActivity.class);
				startActivity(intent);
				onSend(Const.XINGWEI_YANWUCHANG_TIME);
			}
		} else {
			Intent intent = new Intent(YanWuChangActivity.this, MainActivity.class);
			startActivity(intent);
			onSend(Const.XINGWEI_YANWUCHANG_TIME);
		}
	}

	/** 接口调取 */
	private void initData() {
		// Reset on every entry; suiji and createRoom overwrite it from the radio buttons.
		Const.kaoshitype = "1";
		isToast = true;
		if (!Const.GUOZIJIAN_TO_YANWUCHANG) {
			getAllContentFromYanWuChangSharedpreference();
			getDefaultBookAndSubject();
		} else {
			// setYanWuChangFromGuoZiJian copies this subject into Const; the next call then
			// replaces chosen_subject with the value saved in the guozijian preferences, and that
			// value picks the checked button and the request below.
			Const.YANWUCHANG_SUBJECT = chosen_subject = Const.GUOZIJIAN_SUBJECT;
			setYanWuChangFromGuoZiJian();
			getAllContentFromGuoZijianSharedpreference();
			// An unrecognised code leaves every subject button unchecked.
			if (chosen_subject.equals("02")) {
				mbtnMath.setChecked(true);
			} else if (chosen_subject.equals("03")) {
				mbtnPhysical.setChecked(true);

			} else if (chosen_subject.equals("04")) {
				mbtnChemistry.setChecked(true);

			} else if (chosen_subject.equals("05")) {
				mbtnBiology.setChecked(true);

			} else if (chosen_subject.equals("06")) {
				mbtnScience.setChecked(true);

			} else if (chosen_subject.equals("01")) {
				mbtnEnglish.setChecked(true);

			} else if (chosen_subject.equals("07")) {
				mbtnChinese.setChecked(true);

			}

			// Non-English subjects request their chapter list at once; for English the mode panel
			// is shown and the request waits for btn_en_tongbu or btn_en_zhuanti.
			if (!chosen_subject.equals("01")) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userID", userID);
				map.put("courseID", chosen_subject);
				map.put("bookID", Const.YANWUCHANG_BOOKID);
				map.put("fromID", "4");
				map.put("typeID", type_en);
				getData_new(map, 85);
			} else {
				rl_english.setVisibility(View.VISIBLE);
			}

		}

	}

	@Override
	public void onClick(View v) {
		// "2" means limited use: the remaining count for the same id 6 is read, and at zero or
		// below a dialog is shown and the click is dropped. "1", "3" and any other result let the
		// click through.
		switch (verificationUseful(6)) {
		case "1":
			break;
		case "2":
			/**查看剩余次数，如果次数可用*/
			int laveCount = getUserLaveCount(6);
			if (laveCount <= 0) {
				String message = "体验次数已用光，请及时购买正式版本";
				alertDialog(message, true);
				return;
			}
			break;
		case "3":

			break;
		}

		int id = v.getId();

		/** 是否可以开始创建或随机考试 */
		boolean canGo = false;

		// Only subject "02" is checked against Const.BUYED; every other subject passes. The three
		// switch branches agree: true exactly when "02" is in the list. Example: BUYED ["03","02"]
		// takes case 2 and gives true; an empty list gives false.
		if (chosen_subject.equals("02")) {
			switch (Const.BUYED.size()) {
			case 0:
				break;
			case 1:
				if (Const.BUYED.get(0).equals("02")) {
					canGo = true;
				}
				break;
			case 2:
				if (Const.BUYED.get(0).equals("02") || Const.BUYED.get(1).equals("02")) {
					canGo = true;
				}
				break;
			default:
				for (int i = 0; i < Const.BUYED.size(); i++) {
					if (Const.BUYED.get(i).equals("02")) {
						canGo = true;
						break;
					}
				}

				break;
			}

		} else {
			canGo = true;
		}

		// Create and Rand need both canGo and a chosen section: dialog 9 when canGo is false,
		// dialog 30 when the section is still 100. Join opens the room dialog without either
		// check.
		switch (id) {
		

		case R.id.btnJoin:
			initRoomDialog();
			break;

		case R.id.btnCreate:
			if (canGo) {
				if (chosen_section == 100) {
					inidialog(30);
				} else {
					createRoom();
				}
			} else {
				inidialog(9);
			}

			break;

		case R.id.btnRand:
			if (canGo) {
				if (chosen_section == 100) {
					inidialog(30);
				} else {
					suiji();
				}
			} else {
				inidialog(9);
			}
			break;		
		
		// Both English modes clear the chapter and section, set type_en and Const.whichCome_en
		// ("08" here, "09" for the other), request the list through isBuyed("01") and hide the
		// mode panel. Only this mode shows ll_zhenDuanNeiRong.
		case R.id.btn_en_tongbu:// 同步
			type_en = "1";
			chosen_charpter = 100;
			chosen_section = 100;
			ll_zhenDuanNeiRong.setVisibility(View.VISIBLE);

			LogUtil.print(" Const.YANWUCHANG_SUBJECT:" + Const.YANWUCHANG_SUBJECT);
			Const.whichCome = "01";
			Const.whichCome_en = "08"; // 同步08，专题09

			isBuyed("01");
			llCharpter.removeAllViews();
			rl_english.setVisibility(View.GONE);
			break;

		case R.id.btn_en_zhuanti:// 专题
			type_en = "2";
			chosen_charpter = 100;
			chosen_section = 100;
			Const.whichCome = "01";
			Const.whichCome_en = "09"; // 同步08，专题09

			isBuyed("01");
			llCharpter.removeAllViews();
			rl_english.setVisibility(View.GONE);
			break;
		
		// num stays within 5 to 10; setNum also disables the button at the bound it reached.
		case R.id.add_num:
			if( num< 10 ){
				num = num + 1;
				setNum(num);
			}
			
			break;
		case R.id.sub_num:
			if(num >5){
				num = num - 1;
				setNum(num);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void refresh(Object... param) {
		// param[0] is the task id as an Integer and param[1] the parsed reply, which may be null.
		int taskId = (Integer) param[0];
		Object msg = param[1];
		switch (taskId) {
		
		case 85:
			// A null list skips all of the building below and shows the no-internet toast.
			charpterDataArrayList = (ArrayList<CharpterData>) msg;
			charpterLinearLayoutArrayList = new ArrayList<CharpterLinearLayout>();
			if (charpterDataArrayList != null) {
				showCharpter();
				// With whichCome_en "08" the listener set in showCharpter stays; otherwise each
				// chapter grid gets the listener below, which replaces the one showCharpter set.
				if (!Const.whichCome_en.equals("08")) {//如果不是英语同步下的分类，然后在试着还原选中
					for (int i = 0; i < charpterLinearLayoutArrayList.size(); i++) {
						charpterLinearLayoutArrayList
								.get(i)
								.setCharpterLinearLayoutArrayList(
										charpterLinearLayoutArrayList);// 把集合传给子对象，以便操作

						final List<SectionData> sectionDataArrayList = charpterLinearLayoutArrayList
								.get(i).getSectionDataArrayList();
						// 中文科目控件处理
						if (Const.YANWUCHANG_SUBJECT.equals("07")) {
							((CharpterLinearLayout) llCharpter.getChildAt(i))
									.getCharacterView().setVisibility(View.GONE);
							((CharpterLinearLayout) llCharpter.getChildAt(i))
									.getMyGridView().setVisibility(View.VISIBLE);
						}

						// On a section click, every visible cell is reset to the normal background
						// before the clicked one is pressed, then the difficulty buttons are
						// fitted to that section and its ids stored in Const.
						charpterLinearLayoutArrayList.get(i).getMyGridView()
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										for (int i = 0; i < parent.getCount(); i++) {
											parent.getChildAt(i)
													.setBackgroundResource(
															R.drawable.jie_normal);
										}
										view.setBackgroundResource(R.drawable.jie_press);
										if ("01"
												.equals(Const.YANWUCHANG_SUBJECT)
												|| "07".equals(Const.YANWUCHANG_SUBJECT)) {
											sectionTitle = sectionDataArrayList
													.get(position).getTitle();
										}

										// getDiffi is a comma list such as "3,1". A button stays
										// visible when its digit appears in the list, or when the
										// list is "0", which shows all five. Example "3,1":
										// buttons 1 and 3 visible, 2, 4 and 5 gone.
										String dfString = sectionDataArrayList
												.get(position).getDiffi();
										String[] dfarray = dfString.split("[,]");
										Arrays.sort(dfarray);

										for (int i = 1; i <= 5; i++) {
											if (!dfString.contains(i + "")
													&& !dfString.equals("0")) {
												btnDFList.get(i - 1)
														.setVisibility(
																View.GONE);
											} else {
												btnDFList.get(i - 1)
														.setVisibility(
																View.VISIBLE);
											}
										}

										// Keeps chosen_df if the list contains it, picks 1 for
										// "0", otherwise the first entry after a string sort.
										// Example: chosen_df "2", list "3,1" sorts to ["1","3"],
										// so button 1 is checked and chosen_df becomes "1".
										if (dfString.contains(chosen_df)
												&& !chosen_df.equals("")) {
											btnDFList.get(
													Integer.parseInt(chosen_df) - 1)
													.setChecked(true);
										} else if (dfString.equals("0")) {
											btnDFList.get(0)
													.setChecked(true);
											chosen_df = "1";
										} else {
											btnDFList.get(
													Integer.parseInt(dfarray[0]) - 1)
													.setChecked(true);
											chosen_df = dfarray[0];
										}

										chosen_section = position;
										// For "07" only the section id is kept and the chapter id
										// cleared; other subjects take the chapter id from the
										// section's parent id.
										if (Const.YANWUCHANG_SUBJECT
												.equals("07")) {
											Const.YANWUCHANG_CHARPTER_ID = "";
											Const.YANWUCHANG_SECTION_ID = sectionDataArrayList
													.get(position).getValue();
											Const.YANWUCHANG_DF = chosen_df;
										} else {
											Const.YANWUCHANG_CHARPTER_ID = sectionDataArrayList
													.get(position)
													.getParentid();
											Const.YANWUCHANG_SECTION_ID = sectionDataArrayList
													.get(position).getValue();
											Const.YANWUCHANG_DF = chosen_df;
										}
									}
								});
					}
				}

				// The flag is cleared before the restore runs, so the saved-position restore
				// further down is not held back by it. The chapter is matched by id and the
				// section by id. If no section matches, sectionIndex stays 0 and the first section
				// is selected.
				if (Const.GUOZIJIAN_TO_YANWUCHANG) {
					Const.GUOZIJIAN_TO_YANWUCHANG = false;
					// Opens the chapter whose id matches, closes the others and selects the
					// matched section in its adapter; chosen_section is updated but
					// chosen_charpter is not.
					for (int i = 0; i < charpterDataArrayList.size(); i++) {
						if (Const.GUOZIJIAN_CHARPTER_ID
								.equals(charpterDataArrayList.get(i).getValue())) {

							
							charpterLinearLayoutArrayList.get(i).setOtherFalse();
							charpterLinearLayoutArrayList.get(i).setClickflag(1);
							int sectionIndex = 0;
							for (int j = 0; j < charpterDataArrayList.get(i)
									.getSectionDataList().size(); j++) {
								if (Const.GUOZIJIAN_SECTION_ID
										.equals(charpterDataArrayList.get(i)
												.getSectionDataList().get(j)
												.getValue())) {
									sectionIndex = j;
									break;
								}
							}
							charpterLinearLayoutArrayList.get(i).setClickflag(
									1);
							((CharpterLinearLayout) llCharpter.getChildAt(i))
									.getMyGridView().setVisibility(View.VISIBLE);
							((MyGridAdapter) (charpterLinearLayoutArrayList
									.get(i).getMyGridView().getAdapter()))
									.setSelect(sectionIndex);
							final List<SectionData> sectionDataArrayList = charpterLinearLayoutArrayList
									.get(i).getSectionDataArrayList();

							Const.YANWUCHANG_CHARPTER_ID = sectionDataArrayList
									.get(sectionIndex).getParentid();
							Const.YANWUCHANG_SECTION_ID = sectionDataArrayList
									.get(sectionIndex).getValue();
							if ("01".equals(Const.YANWUCHANG_SUBJECT)
									|| "07".equals(Const.YANWUCHANG_SUBJECT)) {
								sectionTitle = sectionDataArrayList.get(sectionIndex)
										.getTitle();
							}
							String dfString = sectionDataArrayList.get(sectionIndex)
									.getDiffi();
							String[] dfarray = dfString.split("[,]");
							Arrays.sort(dfarray);

							for (int j = 1; j <= 5; j++) {
								if (!dfString.contains(j + "") && !dfString.equals("0")) {
									btnDFList.get(j - 1).setVisibility(View.GONE);
								} else {
									btnDFList.get(j - 1).setVisibility(View.VISIBLE);
								}
							}

							// Same difficulty choice as in the section click listener above.
							if (dfString.contains(chosen_df)
									&& !chosen_df.equals("")) {
								btnDFList.get(
										Integer.parseInt(chosen_df) - 1)
										.setChecked(true);
							} else if (dfString.equals("0")) {
								btnDFList.get(0).setChecked(true);
								chosen_df = "1";
							} else {
								btnDFList.get(
										Integer.parseInt(dfarray[0]) - 1)
										.setChecked(true);
								chosen_df = dfarray[0];
							}

							chosen_section = sectionIndex;

							Const.YANWUCHANG_CHARPTER_ID = sectionDataArrayList
									.get(sectionIndex).getParentid();
							Const.YANWUCHANG_SECTION_ID = sectionDataArrayList
									.get(sectionIndex).getValue();
							Const.YANWUCHANG_DF = chosen_df;
						}
					}
				}

				// Restores a selection read from yanwuchang_choose: opens the saved chapter, then
				// either reselects the saved section and refits the difficulty, or, with no
				// section, checks the saved difficulty or falls back to 1. chosen_charpter must be
				// a valid index into both lists. Example: chapter 2, section 100, df "" opens
				// chapter 2 and sets chosen_df to "1".
				if (chosen_charpter != 100
						&& !Const.GUOZIJIAN_TO_YANWUCHANG) {
					charpterLinearLayoutArrayList.get(chosen_charpter)
							.setOtherFalse(); // 让除了点到的，其他关闭
					charpterLinearLayoutArrayList.get(chosen_charpter)
							.toggle();// 子结点的展开关闭
					((CharpterLinearLayout) llCharpter
							.getChildAt(chosen_charpter)).getMyGridView()
							.setVisibility(View.VISIBLE);
					if (chosen_section != 100) {
						((MyGridAdapter) charpterLinearLayoutArrayList
								.get(chosen_charpter).getMyGridView()
								.getAdapter()).setSelect(chosen_section);

						if ("01".equals(Const.YANWUCHANG_SUBJECT)
								|| "07".equals(Const.YANWUCHANG_SUBJECT)) {
							sectionTitle = charpterDataArrayList
									.get(chosen_charpter).getSectionDataList()
									.get(chosen_section).getTitle();
						}

						String dfString = charpterDataArrayList
								.get(chosen_charpter).getSectionDataList()
								.get(chosen_section).getDiffi();
						String[] dfarray = dfString.split("[,]");
						Arrays.sort(dfarray);

						for (int i = 1; i <= 5; i++) {
							if (!dfString.contains(i + "") && !dfString.equals("0")) {
								btnDFList.get(i - 1).setVisibility(View.GONE);
							} else {
								btnDFList.get(i - 1).setVisibility(View.VISIBLE);
							}
						}

						if (dfString.contains(chosen_df) && !chosen_df.equals("")) {
							btnDFList.get(Integer.parseInt(chosen_df) - 1)
									.setChecked(true);
						} else if (dfString.equals("0")) {
							btnDFList.get(0).setChecked(true);
							chosen_df = "1";
						} else {
							btnDFList.get(Integer.parseInt(dfarray[0]) - 1)
									.setChecked(true);
							chosen_df = dfarray[0];
						}

						Const.YANWUCHANG_SECTION_ID = charpterDataArrayList
								.get(chosen_charpter).getSectionDataList()
								.get(chosen_section).getValue();

					} else {
						if (!chosen_df.equals("")) {
							btnDFList.get(Integer.parseInt(chosen_df) - 1)
									.setChecked(true);
						} else {
							btnDFList.get(0).setChecked(true);
							chosen_df = "1";
						}
					}

					Const.YANWUCHANG_CHARPTER_ID = charpterDataArrayList.get(
							chosen_charpter).getValue();
					Const.YANWUCHANG_DF = chosen_df;

				}
				if (!chosen_subject.equals("01")) {
					rl_english.setVisibility(View.GONE);
				}
				// Saving after the restore keeps any difficulty normalised above in the
				// preferences.
				setYanWuChangToSharedpreference();
				// The progress dialog is closed only when a list arrived.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} else {
				Log.i("MY", "返回数据失败");
				showToast(getResources().getString(R.string.NoInternet));
			}
			break;

		// On success the room and its PK are stored, the choice is logged and RoomActivity opens
		// with request code 1. Any other reply shows the server message; a failed request (no
		// reply) only closes the progress dialog.
		case 114:
			Room room = (Room) msg;
			if (room != null && room.success != null && room.success.equals("1")) {
				Const.YANWUCHANG_PK = room.getPk();
				Const.YANWUCHANG_ROOM = room;
				setYanWuChangToSharedpreference();
				// The event payload carries the current difficulty, section, chapter and book ids
				// from Const.
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("diffID", Const.YANWUCHANG_DF);
					jsonObject.put("jieID", Const.YANWUCHANG_SECTION_ID);
					jsonObject.put("zhangID", Const.YANWUCHANG_CHARPTER_ID);
					jsonObject.put("bookID", Const.YANWUCHANG_BOOKID);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				SendXingWei(Const.XINGWEI_YANWUCHANG_CREATE, "", jsonObject);
				Log.i("918", "YWC_ startActivityForResult,PK_CREATEROOM,RoomActivity");
				startActivityForResult(new Intent(YanWuChangActivity.this,
						RoomActivity.class).putExtra("kaoshitype", kaoshitype)
						.putExtra("mulutype", type_en), 1);
			}else if (room != null) {
				showToast(room.message);
			}
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			break;

		case 147:

			Room roomSuiji = (Room) msg;
			if (roomSuiji != null) {
				// success "1" stores the room, saves to the preference file that matches how the
				// screen was entered, logs and opens RoomActivity without extras. "2" sends a new
				// random request through suiji, whose reply comes back under task 113, not here.
				if (roomSuiji.success.equals("1")) {
					Const.YANWUCHANG_ROOM = roomSuiji;
					if (Const.GUOZIJIAN_TO_YANWUCHANG) {
						setGuoZiJianToYanWuChangPreference();
					} else {
						setYanWuChangToSharedpreference();
					}
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("diffID", Const.YANWUCHANG_DF);
						jsonObject.put("jieID", Const.YANWUCHANG_SECTION_ID);
						jsonObject.put("zhangID", Const.YANWUCHANG_CHARPTER_ID);
						jsonObject.put("bookID", Const.YANWUCHANG_BOOKID);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					SendXingWei(Const.XINGWEI_YANWUCHANG_SUIJI, "", jsonObject);
					startActivityForResult(new Intent(YanWuChangActivity.this,
							RoomActivity.class), 1);
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				} else if (roomSuiji.success.equals("2")) {
					suiji();
				}else {
					showToast(roomSuiji.message);
				}

			}

			break;

		case 113:
			PK pk = (PK) msg;
			if (pk != null) {
				// Any success other than "2" with a non-empty knowledge list stores the reply and
				// opponent, a fresh Room and a count of 2, saves the choices and opens
				// PKSuiJiActivity. An empty list only closes the progress dialog; "2" shows the
				// server message.
				if (!"2".equals(pk.getSuccess())) {
					if (pk.getKnowledgeDtoArrayList().size() > 0) {
						Const.YANWUCHANG_PK = pk;
						Const.YANWUCHANG_DUISHOU = pk.getStudent();
						Const.YANWUCHANG_ROOM = new Room();
						Const.YANWUCHANG_PK_COUNT = 2;
						if (Const.GUOZIJIAN_TO_YANWUCHANG) {
							setGuoZiJianToYanWuChangPreference();
						} else {
							setYanWuChangToSharedpreference();
						}
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("diffID", Const.YANWUCHANG_DF);
							jsonObject.put("jieID", Const.YANWUCHANG_SECTION_ID);
							jsonObject.put("zhangID", Const.YANWUCHANG_CHARPTER_ID);
							jsonObject.put("bookID", Const.YANWUCHANG_BOOKID);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						StopTime = System.currentTimeMillis();
						SendXingWei(Const.XINGWEI_YANWUCHANG_SUIJI, "", jsonObject);

						startActivity(new Intent(YanWuChangActivity.this,
								PKSuiJiActivity.class));
					}
				}else {
					showToast(pk.getMessage());
				}
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

			}
			break;

		case 115:
			Room room2 = (Room) msg;
			if (room2 != null) {
				// After a join, the difficulty, section, subject, chapter and book in Const are
				// overwritten with the room's own settings, so later screens follow the joined
				// room rather than the local selection. They sit inside the try only because
				// JSONObject.put can throw.
				if (room2.success.equals("1") && room2.getPk() != null) {
					Const.YANWUCHANG_PK = room2.getPk();
					Const.YANWUCHANG_ROOM = room2;
					setYanWuChangToSharedpreference();
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("diffID", Const.YANWUCHANG_ROOM.getDiff());
						jsonObject.put("jieID", Const.YANWUCHANG_ROOM.getCataID());
						jsonObject.put("zhangID", Const.YANWUCHANG_ROOM.getCtype());
						jsonObject.put("bookID", Const.YANWUCHANG_ROOM.getBookid());
						Const.YANWUCHANG_DF = Const.YANWUCHANG_ROOM.getDiff();
						Const.YANWUCHANG_SECTION_ID = Const.YANWUCHANG_ROOM
								.getCataID();
						Const.YANWUCHANG_SUBJECT = Const.YANWUCHANG_ROOM
								.getCourseid();
						Const.YANWUCHANG_CHARPTER_ID = Const.YANWUCHANG_ROOM
								.getCtype();
						Const.YANWUCHANG_BOOKID = Const.YANWUCHANG_ROOM
								.getBookid();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					SendXingWei(Const.XINGWEI_YANWUCHANG_JOIN, "", jsonObject);

					Log.i("918", "YWC_ startActivityForResult,PK_JOINROOM ,RoomActivity");
					startActivityForResult(new Intent(YanWuChangActivity.this,
							RoomActivity.class).putExtra("kaoshitype", kaoshitype)
							.putExtra("mulutype", type_en), 1);
					mRoomDialog.cancel();
				} else if (room2 != null && room2.success.equals("2")) {
					mRoomDialog.getTvNoRoom().setVisibility(View.VISIBLE);
					if (room2.message.equals("roomnofree")) {
						mRoomDialog.getTvNoRoom().setText(
								getResources().getString(R.string.roomnofree));
					} else if (room2.message.equals("noroom")) {
						mRoomDialog.getTvNoRoom().setText(
								getResources().getString(R.string.noroom));
					} else if (room2.message.equals("取题失败")) {
						mRoomDialog.getTvNoRoom().setText("取题失败");
					}else if (room2.message.equals("roomstart")){
						mRoomDialog.getTvNoRoom().setText("房间正在比赛，请稍后");
					}
				} else {

					showToast(room2.message);
				}
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

			}
			break;

		default:
			break;
		}
	}

	/**
	 * Only resultCode 32 is acted on, with the kicked-out dialog; the request code is not checked.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("918", "YWC_ onActivityResult," + resultCode);
		switch (resultCode) {
		case 32:
			inidialog(32);
			break;

		default:
			break;
		}
	}

	/** 获取演武场页面所有数据 */
	public void getAllContentFromYanWuChangSharedpreference() {
		// Defaults of "" and 100 mean nothing was saved. whichCome_en is set to "09" and whichCome
		// to the saved subject before the chapter list is requested.
		chosen_subject = yanwuchang_choose.getString("subject", "");
		Const.whichCome_en = "09";
		Const.whichCome=chosen_subject;//从sharedpreference里取科目时，还原其是否英语标志

		chosen_charpter = yanwuchang_choose.getInt("charpter", 100);
		chosen_section = yanwuchang_choose.getInt("section", 100);
		chosen_df = yanwuchang_choose.getString("df", "");
	}

	/** 获取国子笺页面所有数据 */
	public void getAllContentFromGuoZijianSharedpreference() {
		// Only the subject is read from the guozijian file; chapter, section and difficulty come
		// from the GUOZIJIAN fields of Const instead.
		chosen_subject = guozijian_to_yanwuchang_choose.getString("subject", "");
		Const.whichCome=chosen_subject;//从sharedpreference里取科目时，还原其是否英语标志
	}

	/** 设置该页面所有数据 */
	public void setYanWuChangToSharedpreference() {
		// Also mirrors the subject into Const.YANWUCHANG_SUBJECT; commit writes synchronously
		// before returning.
		Const.YANWUCHANG_SUBJECT = chosen_subject;
		yanwuchang_choose_editor.putString("subject", chosen_subject);
		yanwuchang_choose_editor.putInt("charpter", chosen_charpter);
		yanwuchang_choose_editor.putInt("section", chosen_section);
		yanwuchang_choose_editor.putString("df", chosen_df);
		yanwuchang_choose_editor.commit();
	}

	/** 清除国子笺数据，重置演武场内容 */
	public void clearGuoZiJianResetYanWuChangeSharedpreference() {

		// Keeps the subject but stores the "nothing chosen" values, so the next normal entry opens
		// with no chapter, section or difficulty selected.
		yanwuchang_choose_editor.putString("subject", chosen_subject);
		yanwuchang_choose_editor.putInt("charpter", 100);
		yanwuchang_choose_editor.putInt("section", 100);
		yanwuchang_choose_editor.putString("df", "");
		yanwuchang_choose_editor.commit();

	}

	/** 设置演武场从国子笺过来的所有数据 */
	public void setYanWuChangFromGuoZiJian() {
		// Uses chosen_subject and chosen_df as they are at call time; from initData that is before
		// any preference read, so chosen_df is whatever the field holds then.
		Const.YANWUCHANG_BOOKID = Const.GUOZIJIAN_BOOKID;
		Const.YANWUCHANG_SUBJECT = chosen_subject;
		Const.YANWUCHANG_DF = chosen_df;
		if (chosen_subject.equals("07")) {
			Const.YANWUCHANG_CHARPTER_ID = "";
		} else {
			Const.YANWUCHANG_CHARPTER_ID = Const.GUOZIJIAN_CHARPTER_ID;
		}
	}

	/** 设置国子笺到演武场所有数据 */
	public void setGuoZiJianToYanWuChangPreference() {

		guozijian_to_yanwuchang_choose_editor.putString("subject", chosen_subject);
		guozijian_to_yanwuchang_choose_editor.putInt("charpter", chosen_charpter);
		guozijian_to_yanwuchang_choose_editor.putInt("section", chosen_section);
		guozijian_to_yanwuchang_choose_editor.putString("df", chosen_df);
		guozijian_to_yanwuchang_choose_editor.commit();
	}

	/** 显示科目选框 */
	private void showChecked(int i) {
		// Maps the purchased code at index i to its button, chosen_subject and book id. English
		// also clears the chapter and shows the mode panel; an unknown code changes nothing.
		if (Const.BUYED.get(i).equals("02")) {
			mbtnMath.setChecked(true);
			chosen_subject = "02";
			Const.YANWUCHANG_BOOKID = Const.Mathbook.getBookID();
		} else if (Const.BUYED.get(i).equals("03")) {
			mbtnPhysical.setChecked(true);
			chosen_subject = "03";
			Const.YANWUCHANG_BOOKID = Const.Physicalbook.getBookID();
		} else if (Const.BUYED.get(i).equals("04")) {
			mbtnChemistry.setChecked(true);
			chosen_subject = "04";
			Const.YANWUCHANG_BOOKID = Const.Chemistrybook.getBookID();
		} else if (Const.BUYED.get(i).equals("05")) {
			mbtnBiology.setChecked(true);
			chosen_subject = "05";
			Const.YANWUCHANG_BOOKID = Const.Biologybook.getBookID();
		} else if (Const.BUYED.get(i).equals("06")) {
			mbtnScience.setChecked(true);
			chosen_subject = "06";
			Const.YANWUCHANG_BOOKID = Const.ScienceBook.getBookID();
		} else if (Const.BUYED.get(i).equals("01")) {
			mbtnEnglish.setChecked(true);
			chosen_subject = "01";
			chosen_charpter = 100;
			Const.YANWUCHANG_BOOKID = Const.Englishbook.getBookID();
			rl_english.setVisibility(View.VISIBLE);
		} else if (Const.BUYED.get(i).equals("07")) {
			mbtnChinese.setChecked(true);
			chosen_subject = "07";
			Const.YANWUCHANG_BOOKID = Const.YuWenBook.getBookID();
		}
	}

	/** 获取默认书和科目id */
	public void getDefaultBookAndSubject() {
		// With no saved subject, the first purchased subject is chosen and the method falls
		// through to the request below, even when that subject is "01". With nothing purchased it
		// stops, showing dialog 9 only while isToast is true.
		if (chosen_subject.equals("")) {

			if (Const.BUYED.size() == 0) {
				if (isToast) {
					inidialog(9);
				}
				return;
			} else {
				showChecked(0);
			}

		} else if (chosen_subject.equals("02")) {
			mbtnMath.setChecked(true);
			Const.YANWUCHANG_BOOKID = Const.Mathbook.getBookID();
			rl_tishu.setVisibility(View.VISIBLE);
		} else if (chosen_subject.equals("03")) {
			mbtnPhysical.setChecked(true);
			rl_tishu.setVisibility(View.VISIBLE);
			Const.YANWUCHANG_BOOKID = Const.Physicalbook.getBookID();
		} else if (chosen_subject.equals("04")) {
			mbtnChemistry.setChecked(true);
			rl_tishu.setVisibility(View.VISIBLE);
			Const.YANWUCHANG_BOOKID = Const.Chemistrybook.getBookID();
		} else if (chosen_subject.equals("05")) {
			mbtnBiology.setChecked(true);
			rl_tishu.setVisibility(View.VISIBLE);
			Const.YANWUCHANG_BOOKID = Const.Biologybook.getBookID();
		} else if (chosen_subject.equals("06")) {
			mbtnScience.setChecked(true);
			rl_tishu.setVisibility(View.VISIBLE);
			Const.YANWUCHANG_BOOKID = Const.ScienceBook.getBookID();
		} else if (chosen_subject.equals("07")) {
			mbtnChinese.setChecked(true);
			rl_tishu.setVisibility(View.GONE);
			Const.YANWUCHANG_BOOKID = Const.YuWenBook.getBookID();
		} else if (chosen_subject.equals("01")) {
			mbtnEnglish.setChecked(true);
			rl_tishu.setVisibility(View.GONE);
			Const.YANWUCHANG_BOOKID = Const.Englishbook.getBookID();
			Const.YANWUCHANG_SUBJECT = chosen_subject;
			rl_english.setVisibility(View.VISIBLE);
			chosen_charpter = 100;
			return;
		}

		Const.YANWUCHANG_SUBJECT = chosen_subject;
		LogUtil.print("演武场英语存的是：" + Const.whichCome_en);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userID", userID);
			map.put("courseID", chosen_subject);
			map.put("bookID", Const.YANWUCHANG_BOOKID);
			map.put("fromID", "4");
			map.put("typeID", type_en);
			getData_new(map, 85);
	}

	/** 科目切换 */
	public void onSubjectClick(View v) {

		// Every subject click leaves the GUOZIJIAN path, clears chapter and section and sets
		// type_en to "" except for English, which keeps "1". Chinese preselects chapter 0. isBuyed
		// then either requests the list or shows why not.
		Const.GUOZIJIAN_TO_YANWUCHANG = false;
		int id = v.getId();
		ll_zhenDuanNeiRong.setVisibility(View.GONE);
		type_en = "1";
		Const.whichCome = "02";
		chosen_charpter = 100;
		chosen_section = 100;
		switch (id) {
		case R.id.btnBiology:// 生物
			type_en = "";
			Const.YANWUCHANG_SUBJECT = "05";
			rl_tishu.setVisibility(View.VISIBLE);
			isBuyed("05");
			break;
		case R.id.btnChemistry:// 化学
			type_en = "";
			Const.YANWUCHANG_SUBJECT = "04";
			rl_tishu.setVisibility(View.VISIBLE);
			isBuyed("04");
			break;
		case R.id.btnChinese:// 语文
			type_en = "";
			chosen_charpter = 0;// 语文默认选中第一章
			Const.whichCome = "07";
			Const.YANWUCHANG_SUBJECT = "07";
			rl_tishu.setVisibility(View.GONE);
			isBuyed("07");
			break;
		case R.id.btnEnglish:// 英语
			Const.YANWUCHANG_SUBJECT = "01";
			rl_tishu.setVisibility(View.GONE);
			chosen_charpter = 100;
			Const.whichCome = "01";
			isBuyed("01");
			break;
		case R.id.btnMath:// 数学
			type_en = "";
			isBuyed("02");
			Const.YANWUCHANG_SUBJECT = "02";
			rl_tishu.setVisibility(View.VISIBLE);
			break;
		case R.id.btnPhysical:// 物理
			type_en = "";
			Const.YANWUCHANG_SUBJECT = "03";
			rl_tishu.setVisibility(View.VISIBLE);
			isBuyed("03");
			break;
		case R.id.btnScience:// 综合
			type_en = "";
			Const.YANWUCHANG_SUBJECT = "06";
			rl_tishu.setVisibility(View.VISIBLE);
			isBuyed("06");
			break;

		default:
			break;
		}
		// Set after the switch, so whichCome_en is "09" for every subject once this method
		// returns.
		Const.whichCome_en = "09";
	}

	/**
	 * The difficulty comes from the tag of the clicked button; it is kept as the choice that is
	 * saved and restored.
	 */
	public void onDfClick(View v) {
		// The tag must be one of "1" to "5", because refresh parses chosen_df and subtracts one to
		// index btnDFList.
		Const.YANWUCHANG_DF = chosen_df = v.getTag().toString();
	}

	/**
	 * 操作提醒 <br>
	 * 9.未购买本科目的书 <br>
	 * 30.未选择范围 <br>
	 * 31.没有房间 <br>
	 * 32.被踢出房间 <br>
	 * 
	 */
	public void inidialog(int type) {

		MyDialog messageDialog = new MyDialog(YanWuChangActivity.this);

		switch (type) {
		case 9:
			// With shopFlag "0" the shop dialog replaces the message dialog; isToast is cleared
			// and the default subject retried, and the method returns before the message dialog is
			// shown.
			if ("0".equals(mSharedPreferences.getString("shopFlag", ""))) {
				shopDialog(YanWuChangActivity.this);
				isToast = false;
				getDefaultBookAndSubject();
				return;
			}
			messageDialog.setMessage(getResources().getString(R.string.areyousurebuy));
			messageDialog.setPositiveButton(getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							isToast = false;
							getDefaultBookAndSubject();
						}
					});
			break;
		case 30:
			messageDialog.setMessage(getResources().getString(R.string.nosection2));
			messageDialog.setPositiveButton(getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			break;

		case 31:
			messageDialog.setMessage(getResources().getString(R.string.noroom));
			messageDialog.setPositiveButton(getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			break;

		case 32:
			messageDialog.setMessage(getResources().getString(R.string.bekicked));
			messageDialog.setPositiveButton(getResources().getString(R.string.comfirm),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			break;

		default:
			break;
		}
		// Common to every type: text size 18, not cancelable, no negative button. An unknown type
		// shows a dialog with no message.
		messageDialog.setMessageSize(18);
		messageDialog.setCancelable(false);
		messageDialog.setNegativeButtonGone();
		messageDialog.show();
	}

	public void initRoomDialog() {
		mRoomDialog = new RoomDialog(this);
		mRoomDialog.setImgtitle(R.drawable.join_room);
		mRoomDialog.setNegativeButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mRoomDialog.cancel();
			}
		});

		mRoomDialog.setPositiveButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Each branch calls setIsNeedDismiss(false) before acting. Empty input shows the
				// nullroom text, an empty getRoomNO shows noroom, and otherwise joinRoom sends
				// task 115; a successful reply cancels the dialog in refresh.
				if (!mRoomDialog.getEditRoomNO().getText().toString().equals("")) {
					if (mRoomDialog.getRoomNO().equals("")) {
						mRoomDialog.setIsNeedDismiss(false);
						mRoomDialog.getTvNoRoom().setVisibility(View.VISIBLE);
						mRoomDialog.getTvNoRoom().setText(
								getResources().getString(R.string.noroom));
					} else {
						mRoomDialog.setIsNeedDismiss(false);
						joinRoom(mRoomDialog.getRoomNO());
					}
				} else {
					mRoomDialog.setIsNeedDismiss(false);
					mRoomDialog.getTvNoRoom().setVisibility(View.VISIBLE);
					mRoomDialog.getTvNoRoom().setText(
							getResources().getString(R.string.nullroom));
				}

			}
		});
		mRoomDialog.setCancelable(false);
		mRoomDialog.show();

	}

	/**
	 * 显示章节节次，及点击事件<br>
	 */

	private void showCharpter() {
		// Rebuilds from scratch each time: existing chapter views and the view list are cleared
		// first, and null chapter entries get no view.
		llCharpter.removeAllViews();
		charpterLinearLayoutArrayList.clear();
		for (int i = 0; i < charpterDataArrayList.size(); i++) {

			if (charpterDataArrayList.get(i) != null) {
				final CharpterLinearLayout charpterLinearLayout = new CharpterLinearLayout(
						this, charpterDataArrayList.get(i));

				final int postion = i; // 关键变量

				// English with whichCome_en "08" shows every grid at once; its listener always
				// reads sections of chapter 0, whichever grid was clicked. "09" sets no listener
				// here.
				if (Const.YANWUCHANG_SUBJECT.equals("01")) {
					if (Const.whichCome_en.equals("08")) {// 字母同步
						charpterLinearLayout.getCharacterView().setVisibility(
								View.GONE);

						charpterLinearLayout.getMyGridView().setVisibility(
								View.VISIBLE);

						charpterLinearLayout.getMyGridView()
								.setOnItemClickListener(
										new AdapterView.OnItemClickListener() {

											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View view, int position,
													long id) {
												Const.YANWUCHANG_CHARPTER_ID = charpterDataArrayList
														.get(0).getValue();
												Const.YANWUCHANG_SECTION_ID = charpterDataArrayList
														.get(0)
														.getSectionDataList()
														.get(position)
														.getValue();
												
												sectionTitle = charpterDataArrayList.get(0).getSectionDataList().get(position).getTitle();
												
												Log.i("SectionDataList__title","title= "+sectionTitle);
												for (int i = 0; i < parent
														.getCount(); i++) {
													parent.getChildAt(i)
															.setBackgroundResource(
																	R.drawable.jie_normal);
												}
												view.setBackgroundResource(R.drawable.jie_press);
												chosen_section = position;
											}
										});
					}else if (Const.whichCome_en.equals("09")) {
					}
				} else {
					for (int j = 0; j < charpterDataArrayList.get(i)
							.getSectionDataList().size(); j++) {
						// Sections with no orders are dropped for every subject except "07",
						// before the view uses the list.
						if (!chosen_subject.equals("07")
								&& charpterDataArrayList.get(i)
										.getSectionDataList().get(j)
										.getOrderDataList().size() == 0) {
							charpterDataArrayList.get(i).getSectionDataList()
									.remove(j);
							j--; // the next section has moved into place j
						}
					}

					charpterLinearLayout.getCharacterView().setVisibility(
							View.VISIBLE);

					charpterLinearLayout.getMyGridView().setVisibility(
							View.GONE);
					// 语文科目控件处理
					if (chosen_subject.equals("07")) {
						charpterLinearLayout.getCharacterView().setVisibility(
								View.GONE);

						charpterLinearLayout.getMyGridView().setVisibility(
								View.VISIBLE);
					}
					// This listener reads chapter 0 for both ids; refresh replaces it with its own
					// listener whenever whichCome_en is not "08".
					charpterLinearLayout.getMyGridView().setOnItemClickListener(
							new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									Log.i("aaass", "我被点击了");
									Const.YANWUCHANG_CHARPTER_ID = charpterDataArrayList
											.get(0).getSectionDataList()
											.get(position).getValue();
									Const.YANWUCHANG_SECTION_ID = charpterDataArrayList
											.get(0).getSectionDataList()
											.get(position).getValue();
									for (int i = 0; i < parent.getCount(); i++) {
										parent.getChildAt(i)
												.setBackgroundResource(
														R.drawable.jie_normal);
									}
									view.setBackgroundResource(R.drawable.jie_press);
									chosen_section = position;
								}
							});

				}

				Const.whichCome = chosen_subject;
				// Header click gives the accordion effect, records this chapter's index and clears
				// the section, so a section must be picked again.
				charpterLinearLayout.getMllCharpterName().setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								// 下面是手风琴效果
								charpterLinearLayout.setOtherFalse(); // 让除了点到的，其他关闭
								charpterLinearLayout.toggle();// 子结点的展开关闭

								chosen_charpter = postion;
								chosen_section = 100;
							}
						});

				charpterLinearLayoutArrayList.add(charpterLinearLayout);
				charpterLinearLayout
						.setCharpterLinearLayoutArrayList(charpterLinearLayoutArrayList);// 把集合传给子对象，以便操作
				llCharpter.addView(charpterLinearLayout);
			}

		}

	}

	/** 随机 */
	public void suiji() {
		Settings.Secure.getString(this.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// Builds the random-match request from the ids in Const and the current field values, then
		// sends it as task 113. No request is sent if neither exam-type button is checked.
		tiNum = edit_text.getText().toString().trim();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("bookID", Const.YANWUCHANG_BOOKID);
		map.put("courseID", chosen_subject);
		map.put("userID", userID);

		map.put("diff", Const.YANWUCHANG_DF);
		map.put("cataID", Const.YANWUCHANG_SECTION_ID);
		map.put("ctype", Const.YANWUCHANG_CHARPTER_ID);
		
		map.put("requestUsertype", "2");
		map.put("userIP", Utils.getLocalIpAddress());
		if(pk_yuYanZhiShi.isChecked()){
			Const.kaoshitype = "1";
		}else if (pk_yuYanYingYong.isChecked()) {
			Const.kaoshitype = "2";
		}else {
			showToast("请求习题失败");
			return;
		}
		
		Log.i("diffcult", "" + Const.YANWUCHANG_DF);
		
		kaoshitype = Const.kaoshitype;
		map.put("kaoshitype", kaoshitype);
		map.put("mulutype", type_en);
		map.put("xueduan", Const.CURRENT_XUEDUAN);
		map.put("queNum", tiNum);

		getData_new(map, 113);
	}

	/** 创建房间 */
	public void createRoom() {
		MainService.is_del = true;
		tiNum = edit_text.getText().toString().trim();

		// Sent through getData as task 114. The empty mulutype and kaoshitype are replaced by the
		// later puts, and the second xueduan put replaces the first, so Const.CURRENT_XUEDUAN is
		// what goes out.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("bookID", Const.YANWUCHANG_BOOKID);
		map.put("courseID", chosen_subject);

		map.put("mulutype", "");
		map.put("kaoshitype", "");
		map.put("xueduan", xueduan);

		map.put("userID", userID);
		map.put("diff", Const.YANWUCHANG_DF);
		map.put("cataID", Const.YANWUCHANG_SECTION_ID);
		map.put("ctype", Const.YANWUCHANG_CHARPTER_ID);

		map.put("userip", Utils.getLocalIpAddress());
		map.put("password", "");
		map.put("xueduan", Const.CURRENT_XUEDUAN);

		if(pk_yuYanZhiShi.isChecked()){
			Const.kaoshitype = "1";
		}else if (pk_yuYanYingYong.isChecked()) {
			Const.kaoshitype = "2";
		}else {
			showToast("请求习题失败");
			return;
		}
		
		kaoshitype = Const.kaoshitype;
		map.put("kaoshitype", kaoshitype);
		map.put("mulutype", type_en);
		 
		map.put("queNum", tiNum);

		Log.i("room", "map = " + map.toString());

		getData(map, 114);
	}

	/**
	 * 加入房间
	 * 
	 * @param roomNO
	 */
	public void joinRoom(String roomNO) {
		// Sends the typed room number with an empty password as task 115; refresh handles the
		// reply.
		MainService.is_del = true;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userID", userID);
		map.put("roomNO", roomNO);
		map.put("userip", Utils.getLocalIpAddress());
		map.put("password", "");
		Settings.Secure.getString(this.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		getData(map, 115);
	}

	/**
	 * 选择科目，判断是否买了此书 <br>
	 * 根据状态执行不同操作<br>
	 */
	public void isBuyed(String subject) {
		boolean isbuyed = false;
		// checkBUYED runs before Const.BUYED is scanned for the subject.
		checkBUYED();
		for (int i = 0; i < Const.BUYED.size(); i++) {

			if (subject.equals(Const.BUYED.get(i))) {
				isbuyed = true;
				break;
			}
		}

		// A purchased subject becomes chosen_subject, gets its book id and requests its chapter
		// list with the current type_en; English also shows the mode panel. An unpurchased subject
		// shows the no-internet toast when offline, else dialog 9.
		if (isbuyed) {// 请求接口
			chosen_subject = subject;

			// 此处添加此句，以便实时更新bookid
			if (subject.equals("02")) {
				Const.YANWUCHANG_BOOKID = Const.Mathbook.getBookID();
			} else if (subject.equals("01")) {
				Const.YANWUCHANG_BOOKID = Const.Englishbook.getBookID();
				rl_english.setVisibility(View.VISIBLE);
			} else if (subject.equals("03")) {
				Const.YANWUCHANG_BOOKID = Const.Physicalbook.getBookID();
			} else if (subject.equals("04")) {
				Const.YANWUCHANG_BOOKID = Const.Chemistrybook.getBookID();
			} else if (subject.equals("05")) {
				Const.YANWUCHANG_BOOKID = Const.Biologybook.getBookID();
			} else if (subject.equals("07")) {
				Const.YANWUCHANG_BOOKID = Const.YuWenBook.getBookID();
			} else if (subject.equals("06")) {
				Const.YANWUCHANG_BOOKID = Const.ScienceBook.getBookID();
			}
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userID", userID);
			map.put("courseID", chosen_subject);
			map.put("bookID", Const.YANWUCHANG_BOOKID);
			map.put("fromID", "4");
			map.put("typeID", type_en);
			getData_new(map, 85);
		} else {
			if (!NetUtil.isNetworking(mContext)) {
				Log.i("MY", "网络异常");
				showToast(getResources().getString(R.string.NoInternet));
			} else {
				inidialog(9);
			}
		}

	}

	
	/**
	 * Starts at 5, the lower bound add_num and sub_num keep; the upper bound is 10.
	 */
	private int num = 5;//默认做题数是5
	/**
	 * Only calls super: a new intent does not reload choices or data.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

	}

	@Override
	public void onBackPressed() {
		doBack();
	}
	
	/**
	 * Enables add_num only below 10 and sub_num only above 5, then writes the count into
	 * edit_text. Example: 10 disables add_num and leaves sub_num enabled.
	 */
	public void setNum(int num) {
		add_num.setEnabled((num<10)?true:false);
		sub_num.setEnabled((num>5)?true:false);
		edit_text.setText(String.valueOf(num));
	}

}
