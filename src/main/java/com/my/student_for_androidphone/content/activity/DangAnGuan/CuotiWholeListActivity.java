/*
 * Shows a student's wrong questions for one course under three tabs, whose type "1", "2" or "3"
 * goes into every request. A tab click or a restart calls initData, whose reply (command 272)
 * becomes subject radio buttons; the checked subject's chapter catalog is then fetched (398) and
 * listed, and once a chapter row is picked the whole-list button fetches its questions page by
 * page (273). Every reply arrives through refresh, and sub_num, catalogID, isbefore and
 * restoreMode carry the selection between these steps. The current page is saved in shared
 * preferences per user, course, tab and chapter, so that reopening a chapter returns to it.
 */
package com.my.student_for_androidphone.content.activity.DangAnGuan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.BaseActivity;
import com.my.student_for_androidphone.content.adapter.ErrorNoteListAdapter;
import com.my.student_for_androidphone.content.adapter.My_wrongAdapter;
import com.my.student_for_androidphone.content.dto.CuotiInfo;
import com.my.student_for_androidphone.content.dto.CuotiSubject;
import com.my.student_for_androidphone.content.dto.My_wrongbean;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.SharedPrefsUtil;
import com.my.student_for_androidphone.content.view.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能： 全部，已改、未改页面，该部分有两个接口，一个是查询目录，一个是查询某一章的所有错题
 */
public class CuotiWholeListActivity extends BaseActivity implements View.OnClickListener{
    private RadioGroup radioGroup;
    private RadioGroup rg_tabs;
    private RadioButton rb_ctb;
    private RadioButton rb_cthg;
    private RadioButton rb_csd;
    private ListView listView;
    private TextView cuoti_num;
    /**
     * Chapter rows of the current subject's catalog, backing my_wrongAdapter; emptied when a
     * question page replaces them in the list.
     */
    private ArrayList<My_wrongbean.WrongData> my_wronglist;

    /**
     * Questions of the current chapter page, replaced by each 273 reply.
     */
    private ArrayList<CuotiInfo> cuotiinfo_lsit = new ArrayList<>();
    /**
     * Subjects from the last 272 reply; the entry at sub_num supplies the book id for every later
     * catalog or page request.
     */
    private List<CuotiSubject> cuotiSubjectList = new ArrayList<>();
    private String course;
    private Button btn_cuotiShang;
    private Button btn_cuotiXia;
    /**
     * Static, so shared by every instance of this activity; set from the first question of each
     * page and parsed as an int in getNext and showButton.
     */
    private static String pageCount;
    private List<Button> btnList = new ArrayList();
    private List<RadioButton> rbList = new ArrayList<>();
    private String pages = "1";
    private static String page_num_now="1";
    private static String cuotiCount;
    private TextView page_num;
    private int sub_num = 0;//子科目的精确到哪一个，默认第一个
    /**
     * 1-based, and kept equal to the page number saved in preferences by getBefore and getNext.
     */
    private int page_numNOw = 1;//默认现在在第一页
    private TextView nohuigudata;//无数据提示
    private LinearLayout ll_bottom;
    private LinearLayout ll_bottom_one;
    private LinearLayout layoutgone;
    private boolean is_show=false;
    private boolean isZNJF=false;//智能教辅标记
    private EditText et_seek;
    /**
     * Stays -1 until a tab button is clicked, and is part of the saved-page key, so pages saved
     * before then are stored under "-1".
     */
    private int tab_num = -1;//是哪个类型的选项卡
    private RadioCheckListener listener;
    private TabsCheckedListener tabsCheckedListener;
    private ErrorNoteListAdapter adapter;
    /**
     * Set true once a 392 reply has hidden the empty-data hint, after which an empty catalog does
     * not show that hint again until initData resets it.
     */
    private boolean isnotext = false;
    private String isbefore = "1";//传给 adapter，是哪个界面的错题
    private  My_wrongbean my_wrongbeans;
    /**
     * -1 means no chapter row is chosen; otherwise the clicked row position, checked by the
     * whole-list button.
     */
    private int my_chooseItem = -1;

    private My_wrongAdapter my_wrongAdapter;

    private List<String> list = new ArrayList<>();
    /**
     * Id of the clicked chapter row, empty until one is clicked; sent as catalogId and used in the
     * saved-page key.
     */
    private String catalogID = "";//接收 传过的id
    private int restoreMode = 0; //0 重新加载目录，1 按已选章节恢复列表
    private int m = 0 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        BaseSetContentView(R.layout.activity_whole_error_note);
        SendXingWei(Const.XINGWEI_IN_WRONGBOOK,"",null);
        initView();
        // Starts on tab type "1"; restoreMode is still 0, so the response rebuilds the catalog from the
        // first subject.
        initData("1");
    }

    private void initView() {
        StartTime();
        setMimgTitle(R.drawable.title_danganguan);
        // 设置 帮助 连接
        setHelpHtml("https://api.tutor.example/v2/link/help_danganguan.html");

        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        rg_tabs = (RadioGroup) findViewById(R.id.rg_tabs);
        rb_ctb = (RadioButton) findViewById(R.id.rb_ctb);
        rb_cthg = (RadioButton) findViewById(R.id.rb_cthg);
        rb_csd = (RadioButton) findViewById(R.id.rb_csd);
        listView = (ListView) findViewById(R.id.listView);
        cuoti_num = (TextView) findViewById(R.id.cuoti_num);
        page_num = (TextView) findViewById(R.id.page_num);
        et_seek = (EditText) findViewById(R.id.et_seek);
        btn_cuotiShang = (Button) findViewById(R.id.btn_cuotiShang);
        btn_cuotiXia = (Button) findViewById(R.id.btn_cuotiXia);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        ll_bottom_one = (LinearLayout) findViewById(R.id.ll_bottom_one);
        nohuigudata = (TextView) findViewById(R.id.nohuigudata);
        layoutgone = (LinearLayout) findViewById(R.id.layoutgone);

        getMbtnBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CuotiWholeListActivity.this,DangAnGuanActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                onSend(Const.XINGWEI_GO_WRONGBOOK);
            }
        });
    }

    /**
     * Hides the empty-data hint, re-reads the course from the launching intent and asks for the
     * subject catalog of the given type; the reply comes back to refresh as command 272, where
     * restoreMode decides what happens next.
     */
    private void initData(String type) {
        isnotext = false;
        nohuigudata.setVisibility(View.GONE);
        layoutgone.setVisibility(View.VISIBLE);
        course = getIntent().getStringExtra("course");
        // Setting the listeners again on each call simply replaces the earlier ones.
        rb_ctb.setOnClickListener(this);
        rb_cthg.setOnClickListener(this);
        rb_csd.setOnClickListener(this);
        // 先查询目录
        HashMap<String,String> map = new HashMap<>();
        map.put("userID",userID);
        map.put("course",course);
        map.put("type",type);
        getData(map,272);
    }


    /**
     * 事件集
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Each tab resets my_chooseItem and restoreMode to 0, so its reply rebuilds the subject list from
        // scratch rather than restoring a chapter.
        switch (v.getId()) {
            case R.id.rb_ctb://点击待批阅按钮
                initData("1");
                tab_num = 1;
                isbefore = "1";
                //更改 标识
                my_chooseItem = -1;
                restoreMode = 0;
                ll_bottom.setVisibility(View.GONE);
                ll_bottom_one.setVisibility(View.GONE);
                break;
            case R.id.rb_cthg://点击已合格按钮
                initData("2");
                tab_num = 2;
                isbefore = "2";
                //更改 标识
                my_chooseItem = -1;
                restoreMode = 0;
                //清除 数据 ,刷新操作
                if(my_wronglist!=null) {
                    my_wronglist.clear();
                }
                ll_bottom.setVisibility(View.GONE);
                ll_bottom_one.setVisibility(View.GONE);
                break;
            case R.id.rb_csd://点击未提单按钮
                initData("3");
                tab_num = 3;
                isbefore = "3";
                //更改 标识
                my_chooseItem = -1;
                restoreMode = 0;
                //清空 数据
                if(my_wronglist!=null) {
                    my_wronglist.clear();
                }
                ll_bottom.setVisibility(View.GONE);
                ll_bottom_one.setVisibility(View.GONE);
                break;
            case R.id.btn_cuotiShang://点击上一页，查询上一页错题
                getBefore();
                break;
            case R.id.btn_cuotiXia:
                getNext();//查询下一页的内容
                break;
            case R.id.btn_seek:
                // An empty keyword only shows a toast; otherwise the search page opens with the
                // keyword and the current page number.
                String keyword=et_seek.getText().toString();
                if(!"".equals(keyword)&&keyword!=null ){

                    Intent intent=new Intent(this,CuotiSearchActivity.class);

                    intent.putExtra("keyword", keyword);
                    intent.putExtra("page", ""+page_numNOw);
                    startActivity(intent);
                }else{
                    showToast("请重新输入");
                }
                break;
            case R.id.btn_whole_list:
                // 点击 全部按钮 后的事件
                if( my_chooseItem != -1) {
                    getCuoTiList();
                }else {
                    Toast.makeText(mContext, "童鞋，你还没有选择章节啊!", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }

    }

    /**
     * 刷新内容
     */
    @Override
    public void refresh(Object... param) {
        // param[0] is the request code given to getData or getData_new, and param[1] is the parsed
        // reply.
        int command = (Integer) param[0];
        Object obj = param[1];

        switch (command) {
            // No break: after hiding the empty hint, this case runs the 272 handling below as
            // well.
            case 392://继续按目录结果处理
                if(!isnotext){
                    nohuigudata.setVisibility(View.GONE);
                    layoutgone.setVisibility(View.VISIBLE);
                    isnotext=true;
                }
            case 272://接收查询目录返回的信息
                progressDialog.dismiss();
                //如果原list不空则清空
                if(cuotiSubjectList !=null&& cuotiSubjectList.size()>0){
                    cuotiSubjectList.clear();
                }
                //将获得的结果给数组
                cuotiSubjectList = (ArrayList<CuotiSubject>)obj;

                //数组非空时，则将目录按钮加载布局
                if(cuotiSubjectList !=null && cuotiSubjectList.size()>0){
                    showLeftButton(cuotiSubjectList);
                    //添加选择目录按钮事件
                    listener = new RadioCheckListener();
                    // The listener is attached only after showLeftButton has checked a button, so
                    // that programmatic check requests nothing; the request is made just below
                    // instead.
                    radioGroup.setOnCheckedChangeListener(listener);
                    //获取数据
                    if ( restoreMode == 0) {
                        sub_num =0;
                        getCuoTiCata();
                    }else {
                        getCuoTiList();
                    }
                }else if(cuotiSubjectList != null && cuotiSubjectList.size() == 0){

                    // An empty catalog clears the subject buttons, the question list and its
                    // adapter, and hides the paging bar.
                    radioGroup.removeAllViews();
                    if(!isnotext){
                        nohuigudata.setVisibility(View.VISIBLE);
                        layoutgone.setVisibility(View.GONE);
                        isnotext=false;
                    }
                    radioGroup.setOnCheckedChangeListener(null);
                    rbList.clear();
                    if(cuotiinfo_lsit !=null && cuotiinfo_lsit.size() >0) {
                        cuotiinfo_lsit.clear();
                    }
                    //将数据更新
                    if (  adapter != null ) {
                        adapter.setCuotiInfoList(cuotiinfo_lsit,isbefore);
                        adapter.notifyDataSetChanged();
                    }

                    ll_bottom.setVisibility(View.INVISIBLE);
                }else {
                    // A null reply opens a dialog that can only close this activity.
                    inidialog();
                }
                break;
            case 273://显示某一章的某一页的数据
                ll_bottom_one.setVisibility(View.GONE);
                ll_bottom.setVisibility(View.VISIBLE);

                is_show=true;
                progressDialog.dismiss();
                // The old page is cleared before the new reply replaces it; a null reply leaves
                // cuotiinfo_lsit null, so neither branch below runs.
                if(cuotiinfo_lsit !=null && cuotiinfo_lsit.size() >0){
                    cuotiinfo_lsit.clear();
                }
                cuotiinfo_lsit = (ArrayList<CuotiInfo> )obj;

                if (obj == null) {

                    // While restoring (restoreMode != 0), a missing chapter page falls back to the catalog
                    // of the current subject.
                    if ( restoreMode != 0 ) {
                        getCuoTiCata();
                    }else {

                        //展示 没有 数据
                        nohuigudata.setVisibility(View.VISIBLE);
                        layoutgone.setVisibility(View.GONE);
                    }

                }

                //如果 这一页有数据
                if(cuotiinfo_lsit !=null && cuotiinfo_lsit.size() >0){
                    showCuoTi(cuotiinfo_lsit,isZNJF);
                }else if (cuotiinfo_lsit !=null && cuotiinfo_lsit.size() == 0) {
                    //将数据更新
                    if (  adapter != null ) {
                        //将 isbefore 传进去，通知 adapter
                        adapter.setCuotiInfoList(cuotiinfo_lsit,isbefore);
                        adapter.notifyDataSetChanged();
                    }
                    ll_bottom.setVisibility(View.INVISIBLE);
                }

                break;
            case 398://错题目录返回的章节信息
                // Reply with the chapter catalog of the selected subject, requested by
                // getCuoTiCata.
                my_wrongbeans = (My_wrongbean) obj;
                if( my_wrongbeans != null ) {
                    progressDialog.dismiss();

                    my_wronglist = new ArrayList<>();
                    // 如果 请求结果的 data 为 0 ，则显示没有数据
                    if( my_wrongbeans.getData().size() == 0) {
                        // An empty catalog while restoring drops back to mode 0 and re-requests
                        // the subject list for the current tab, so the next 272 reply reloads from
                        // the first subject.
                        if ( restoreMode !=0 ) {
                            restoreMode = 0;
                            m = 1;
                            initData(isbefore);
                        }else {

                            //展示 没有 数据
                            nohuigudata.setVisibility(View.VISIBLE);
                            layoutgone.setVisibility(View.GONE);
                        }

                    } else {
                        my_wronglist.addAll(my_wrongbeans.getData());

                        // A new adapter is built for each non-empty reply, over a fresh copy of
                        // the chapter rows.
                        my_wrongAdapter = new My_wrongAdapter(my_wronglist, mContext);

                        listView.setAdapter(my_wrongAdapter);

                        //将数据更新后，为 listview 添加 一个事件，传值给 catalogId
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                my_chooseItem = position;
                                ll_bottom_one.setVisibility(View.VISIBLE);
                                if( my_wrongbeans.getData() != null && my_wrongbeans.getData().size() > 0) {

                                    // Row position and catalog entry share an index, since the
                                    // adapter was built from the same data list.
                                    catalogID = my_wrongbeans.getData().get(position).getId();
                                }
                            }
                        });

                        // The paging bar stays hidden while chapters, not questions, are listed.
                        ll_bottom.setVisibility(View.INVISIBLE);
                    }
                }else {
                    inidialog();
                }

                break;

            default:
                break;
        }
    }

    /**
     * 展示错题内容
     * @param cuotiinfo_lsit
     * @param isZNJF
     */
    private void showCuoTi(final ArrayList<CuotiInfo> cuotiinfo_lsit, boolean isZNJF) {
        // Page count and total come from the first question, so callers pass only non-empty lists;
        // e.g. cuotiCount "12", pageCount "2" on page 1 shows "错题数：12" and "页数:1/2". A blank count
        // hides the paging bar instead.
        pageCount = cuotiinfo_lsit.get(0).getPageNum();
        cuotiCount = cuotiinfo_lsit.get(0).getCuotiCount();

        if (!"".equals(cuotiCount)) {
            cuoti_num.setText("错题数："+cuotiCount);
            page_num.setText("页数:"+page_numNOw+"/"+pageCount);
            showButton();
        } else {
            //处理按钮状态
            ll_bottom.setVisibility(View.INVISIBLE);
        }
        if ( adapter != null ) {//适配器刷新
            // The ListView may still show the chapter adapter from the last 398 reply, so the
            // chapter rows are cleared and the question adapter is attached again.
            my_wronglist.clear();
            my_wrongAdapter.notifyDataSetChanged();


            adapter.setCuotiInfoList(cuotiinfo_lsit,isbefore);
            adapter.notifyDataSetChanged();
            listView.setAdapter(adapter);

        } else {
            //初始化适配器
            adapter = new ErrorNoteListAdapter(mContext, isZNJF,isbefore);
            adapter.setCuotiInfoList(cuotiinfo_lsit,isbefore);
            listView.setAdapter(adapter);
        }
    }


    private void getBefore() {
        // From page 1 only the previous button is disabled; e.g. on page 3 the page becomes 2, is
        // saved, the next button is enabled and page 2 is requested as command 273.
        if( page_numNOw > 1){
            page_numNOw--;
            // Key example: userID "u", course "math", tab 2, catalog "c7" gives "umath2c7pageNow".
            SharedPrefsUtil.putValue(this, userID + course + tab_num+catalogID+"pageNow", String.valueOf(page_numNOw));
            btn_cuotiXia.setEnabled(true);
            HashMap<String, String> map = new HashMap<>();
            map.put("userID", userID);
            map.put("course", course);
            map.put("catalogId", catalogID);
            map.put("book_id", cuotiSubjectList.get(sub_num).getBook_id());
            SharedPrefsUtil.putValue(this, "book_id", cuotiSubjectList.get(sub_num).getBook_id());
            map.put("page", ""+page_numNOw);
            map.put("type", isbefore);
            getData(map, 273);
        }else{
            btn_cuotiShang.setEnabled(false);
        }

    }


    /**
     * 展示左边按钮，并获取按钮中的数据
     * @param cuotiSubjectList
     */
    private void showLeftButton(List<CuotiSubject> cuotiSubjectList) {
        // The listener is removed before rebuilding so that the setChecked calls below do not fire
        // RadioCheckListener.
        radioGroup.removeAllViews();
        radioGroup.setOnCheckedChangeListener(null);
        rbList.clear();
        for(int i=0;i<cuotiSubjectList.size();i++){
            RadioButton rb = new RadioButton(this);
            rb.setBackgroundResource(R.drawable.btnempty);
            rb.setTextAppearance(mContext, R.style.subjectWholeError);
            rb.setText(cuotiSubjectList.get(i).getBook_name());
            rb.setButtonDrawable(android.R.color.transparent);
            rb.setGravity(Gravity.CENTER);
            rb.setEllipsize(TextUtils.TruncateAt.END);

            Log.i("model", "型号：" + Build.MODEL);
            if ("GT-N5100".equals(Build.MODEL)) {
                rb.setPadding(-6,0,0,0);
            }
            rb.setSingleLine();
            rb.setMaxEms(20);
            rb.setMaxWidth(20);
            // The tag is the subject index, parsed back into sub_num by RadioCheckListener.
            rb.setTag(i);
            radioGroup.addView(rb);
            rbList.add(rb);
        }
        // Mode 0 checks the first subject; restoring checks the saved sub_num instead.
        if ( this.restoreMode == 0) {
            if(rbList.size() != 0){
                rbList.get(0).setChecked(true);
            }
        }else {
            if(rbList.size() != 0){
                // A saved sub_num beyond the new subject count resets to the first subject, and
                // the mode to 0, so that refresh reloads its catalog (and asks for no chapter).
                if ( rbList.size() <= sub_num  ) {
                    sub_num = 0;
                    rbList.get(sub_num).setChecked(true);
                    this.restoreMode = 0;
                }else {
                    rbList.get(sub_num).setChecked(true);
                }
            }
        }

    }

    /**
     * 获得下一页数据
     */
    private void getNext() {
        // pageCount is set in showCuoTi, so this runs only after a page has been shown; e.g. with
        // pageCount "3", page 3 just disables the next button, while page 2 moves to 3, saves it
        // and requests it.
        if (page_numNOw == Integer.parseInt(pageCount))
            btn_cuotiXia.setEnabled(false);
        else {
            page_numNOw++;
            SharedPrefsUtil.putValue(this, userID + course + tab_num+catalogID+"pageNow", String.valueOf(page_numNOw));
            btn_cuotiShang.setEnabled(true);

            HashMap<String, String> map = new HashMap<>();
            map.put("userID", userID);
            map.put("course", course);
            map.put("catalogId", catalogID);
            map.put("book_id", cuotiSubjectList.get(sub_num).getBook_id());
            SharedPrefsUtil.putValue(this, "book_id", cuotiSubjectList.get(sub_num).getBook_id());
            map.put("page", ""+page_numNOw);//页数加1
            map.put("type", isbefore);
            getData(map, 273);
        }

    }
    //内容为空时提示框
    private void inidialog() {
        // Non-cancelable, with its only button finishing the activity, so the user cannot stay on
        // a page without data.
        final MyDialog my=new MyDialog(this);
        my.setTitle(getResources().getString(R.string.notice));
        my.setMessage(getResources().getString(R.string.areyousurenodatachaxun));
        my.setPositiveButton(getResources().getString(R.string.comfirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        my.setNegativeButtonGone();
        my.setMessageSize(18);
        my.setCancelable(false);
        my.show();

    }

    //左右按钮是否可用
    private void showButton() {
        ll_bottom.setVisibility(View.VISIBLE);//按钮显示
        // Example with count 4: page 1 disables previous only, page 4 disables next only, page 2
        // or 3 enables both, and count 1 disables both. A blank pageCount leaves the button states
        // unchanged.
        if (pageCount != null && !"".equals(pageCount)) {
            int count=Integer.parseInt(pageCount);
            if(1 == count){//只有一页则两个按钮都禁用
                btn_cuotiShang.setEnabled(false);
                btn_cuotiXia.setEnabled(false);
            }else if(page_numNOw == 1){
                btn_cuotiShang.setEnabled(false);
                btn_cuotiXia.setEnabled(true);
            }else if(page_numNOw == count){
                btn_cuotiShang.setEnabled(true);
                btn_cuotiXia.setEnabled(false);
            }else {
                btn_cuotiShang.setEnabled(true);
                btn_cuotiXia.setEnabled(true);
            }

        }
    }

    /**
     * 功能： 获取错题目录
     */
    private void getCuoTiCata() {

        // 根据 各个选项卡中 的类型，传给后台，分别在各类型中查询 目录
        HashMap<String,Object> mapAll = new HashMap<>();
        // Uses getData_new with an Object map and reply code 398; an isbefore other than "1" to
        // "3" sends no type.
        mapAll.put("userID",userID);
        mapAll.put("course", course);
        mapAll.put("bookId",cuotiSubjectList.get(sub_num).getBook_id());
        SharedPrefsUtil.putValue(this, "book_id", cuotiSubjectList.get(sub_num).getBook_id());

        if (isbefore.equals("1")) {// 未批阅

            mapAll.put("type", "1");
        } else if (isbefore.equals("2")) {// 已合格

            mapAll.put("type", "2");
        } else if (isbefore.equals("3")) {// 未提单

            mapAll.put("type", "3");
        }
        getData_new( mapAll,398);
        // Each new catalog starts at page 1; getCuoTiList later replaces this with the saved page
        // of the chosen chapter.
        page_numNOw = 1;
    }


    /**
     * 获取所有错题
     */
    private void getCuoTiList() {
        //当某一章的所有题目查询时隐藏章节选择布局，显示翻页布局
        ll_bottom_one.setVisibility(View.GONE);
        // Shows the paging bar and hides the chapter choice bar before the request, so the bars
        // match the coming 273 reply.
        ll_bottom.setVisibility(View.VISIBLE);

        // 获取当前章节的所有错题
        HashMap<String,String> map = new HashMap<>();
        map.put("userID", userID);
        map.put("course", course);
        map.put("book_id", cuotiSubjectList.get(sub_num).getBook_id());
        SharedPrefsUtil.putValue(this, "book_id", cuotiSubjectList.get(sub_num).getBook_id());
        //  找到存到的页数
        String pageNow = SharedPrefsUtil.getValue(this, userID + course + tab_num+catalogID+"pageNow", "1");

        map.put("page", pageNow);
        map.put("catalogId", catalogID);
        if(isbefore.equals("1")) {// 未批阅

            map.put("type", "1");
        }else if (isbefore.equals("2")) {// 已合格

            map.put("type", "2");
        }else if (isbefore.equals("3")) {// 未提单

            map.put("type", "3");
        }
        getData( map,273);
        // page_numNOw follows the saved page so that the page label and the paging buttons match
        // the page requested.
        page_numNOw = Integer.valueOf(pageNow);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The tab type comes from the "istype" preference, and is empty if nothing was stored.
        String istype = SharedPrefsUtil.getValue(mContext, "istype", "");
        // restoreMode 1 makes the replies restore the chosen subject and chapter instead of resetting to the
        // first.
        restoreMode = 1;
        initData(istype);
    }

    /**
     * Reacts to a user change of subject: resets the chapter choice and hides both bottom bars,
     * then loads the new subject's chapter catalog in mode 0.
     */
    class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            RadioButton tempButton = (RadioButton)findViewById(checkedId);
            sub_num = Integer.parseInt(tempButton.getTag().toString());//科目
            // The flag is true only for the subject named exactly "智能教辅".
            if("智能教辅".equals(cuotiSubjectList.get(sub_num).getBook_name())){
                isZNJF=true;
            }else{
                isZNJF=false;
            }
            my_chooseItem = -1;
            ll_bottom_one.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.GONE);
            restoreMode = 0;
            getCuoTiCata();
        }

    }
    /**
     * Parses the checked button's tag into tab_num and asks for the subject catalog of that type;
     * tags other than 1 to 3 send no request.
     */
    class TabsCheckedListener implements RadioGroup.OnCheckedChangeListener{
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            RadioButton tempButton = (RadioButton)findViewById(checkedId);
            tab_num = Integer.parseInt(tempButton.getTag().toString());//类型
            HashMap<String,String> map = new HashMap<>();
            map.put("userID",userID);
            map.put("course",course);
            if(1 == tab_num){
                map.put("type","1");
                getData(map,272);

            }
            if(2 == tab_num){
                map.put("type","2");
                getData(map,272);

            }
            if(3 == tab_num){
                map.put("type","3");
                getData(map,272);

            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the archive hall; every key then passes to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this,DangAnGuanActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            onSend(Const.XINGWEI_GO_WRONGBOOK);
        }
        return super.onKeyDown(keyCode, event);
    }
}
