/*
 * Collects a booking for a service and submits it. setControl reads OfficeID, ServiceID and
 * ServiceName from the intent, hides the plate fields for new-car registration, colours a tip line
 * and opens the keyboard on the name field. The car model comes back from SelectCarActivity, the
 * plate prefix and time slot from two popups whose item clicks reach onItemClick, and the date
 * from a picker dialog. check validates the fields and posts them on a worker thread. The handler
 * then opens CheWuDetailActivity for the first returned application and closes both this screen
 * and any open CheWuMainActivity.
 */
package com.fz.car.chewudaili;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.easemob.chatuidemo.MyApplication;
import com.fz.car.BaseActivity;
import com.fz.car.R;
import com.fz.car.SelectCarActivity;
import com.fz.car.chewu.entity.CheWuApply;
import com.fz.car.dao.CheWuDao;
import com.fz.car.entity.User;
import com.fz.car.pop.SelectDataPartePop;
import com.fz.car.pop.SelectProvinceAliasPop;
import com.fz.car.utily.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class CheWuYuYueActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener
{
    private String OfficeID;
    private String ServiceID;
    private EditText car_num_back;
    private TextView tv_tishi;

    SelectProvinceAliasPop provincePop;

    private EditText et_tel;
    private TextView tv_yuyuedate, tv_yuyuetimepart, car_num_head, et_pick_car_class;

    /**
     * Ids passed to showDialog; onCreateDialog builds the picker that matches each id.
     */
    private final int DATE_DIALOG = 1;
    private final int TIME_DIALOG = 2;
    private TextView tv_title;
    private EditText et_name;

    /**
     * Records which chooser opened last: 1 is the car model, 2 the province popup and 3 the
     * time-slot popup. Value 1 is also the request code that onActivityResult receives.
     * onItemClick uses flag to tell the two popups apart, because both are handled under the
     * lv_province list id.
     */
    int flag;
    SelectDataPartePop timepop;
    InputMethodManager imm;
    User user;
    ArrayList<CheWuApply> list = new ArrayList<CheWuApply>();
    /**
     * Set by the submit worker and read by the handler after message 0.
     */
    HashMap<String, Object> result = new HashMap<String, Object>();
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {

                case 0:
                    int status = (Integer) result
                            .get("status");
                    // Status -99 toasts a network error and leaves the form open. Status 0 moves
                    // on to the detail screen, and any other status does nothing.
                    switch (status)
                    {
                        case -99:
                            ToastUtil.show(getApplicationContext(), "网络异常,请稍后再试!");
                            return;
                        case 0:
                            ToastUtil.show(getApplicationContext(), "提交成功!");
                            list = (ArrayList<CheWuApply>) result
                                    .get("data");

                            Intent  intent =new Intent(CheWuYuYueActivity.this, CheWuDetailActivity.class);
                            // Only the first application in the returned data is passed to the
                            // detail screen.
                            intent.putExtra("ordermsg", list.get(0));
                            startActivity(intent);
                            // _this is a static reference to the main service screen. Finishing it
                            // keeps that screen off the back stack once the booking is shown.
                            if (CheWuMainActivity._this!=null) {
                                CheWuMainActivity._this.finish();
                            }
                            finish();
                            break;
                        default:
                            break;
                    }

                    break;
                default:
                    break;
            }
        }

    };
    private LinearLayout ll_carnum;
    private View view1;
    private View view2;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        user = ((MyApplication) getApplication()).getUser_2();
        setContentView(R.layout.activity_chewuyuyue);
        setControl();
    }

    /**
     * True for new-car registration, where there is no plate yet. check then skips the plate
     * requirement.
     */
    boolean isNewcar;

    public void setControl()
    {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("预约");
        tv_tishi = (TextView) findViewById(R.id.tv_tishi);
        car_num_head = (TextView) findViewById(R.id.car_num_head);
        car_num_head.setOnClickListener(this);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        ll_carnum = (LinearLayout) findViewById(R.id.ll_carnum);
        View.OnClickListener dateBtnListener = new BtnOnClickListener(DATE_DIALOG);
        tv_yuyuedate = (TextView) findViewById(R.id.tv_yuyuedate);
        tv_yuyuedate.setOnClickListener(dateBtnListener);

        tv_yuyuetimepart = (TextView) findViewById(R.id.tv_yuyuetimepart);
        tv_yuyuetimepart.setOnClickListener(this);

        et_name = (EditText) findViewById(R.id.et_name);
        car_num_back = (EditText) findViewById(R.id.car_num_back);
        et_tel = (EditText) findViewById(R.id.et_tel);

        et_pick_car_class = (TextView) findViewById(R.id.et_pick_car_class);
        et_pick_car_class.setOnClickListener(this);

        findViewById(R.id.tv_yuyue).setOnClickListener(this);
        if (getIntent().getStringExtra("OfficeID") != null) {
            OfficeID = getIntent().getStringExtra("OfficeID");
        }
        ServiceID  = getIntent().getStringExtra("ServiceID");
        String serviceName = getIntent().getStringExtra("ServiceName");
        // A service name containing the new-car registration text hides the plate row and its two
        // divider views.
        if (serviceName.contains("新车上牌")) {
            isNewcar = true;
            view1.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
            ll_carnum.setVisibility(View.GONE);
        }
        String tip = "温馨提示:你正在填写" + serviceName + "代理的预约信息";
        SpannableStringBuilder style = new SpannableStringBuilder(tip);
        // The tip is five fixed characters, then five more, then the name. So red covers indexes 0
        // to 5, and green starts at 10 and covers exactly the service name; for a two-character
        // name, green spans 10 to 12.
        style.setSpan(new ForegroundColorSpan(Color.RED), 0, 5,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new ForegroundColorSpan(getResources()
                .getColor(R.color.green)), 10, 10 + serviceName.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_tishi.setText(style);
        // The province popup is built once and anchored to the plate-prefix view.
        provincePop = new SelectProvinceAliasPop(this, car_num_head);

        // open the keyboard on the name field once the layout is shown
        // Posted to the UI thread: a Timer thread may not touch the views (CalledFromWrongThreadException).
        // The 1000 ms delay gives the layout time to appear. isShown skips the focus request if
        // the field is not visible yet.
        Runnable showKeyboard = new Runnable() {
            @Override
            public void run() {
                if(et_name.isShown()){
                    et_name.setFocusable(true);
                    et_name.setFocusableInTouchMode(true);
                    et_name.requestFocus();
                    imm.showSoftInput(et_name, 0);
                }
            }
        };
        et_name.postDelayed(showKeyboard, 1000);

    }

    @Override
    public void onClick(View v)
    {
        Intent intent = null;
        switch (v.getId()) {
        case R.id.et_pick_car_class:
            // Because flag doubles as the request code, the chosen model comes back in
            // onActivityResult under case 1.
            flag = 1;
            intent = new Intent(this, SelectCarActivity.class);
            break;
        case R.id.tv_yuyue:
            check();
            break;
        case R.id.car_num_head:
            flag = 2;
            provincePop.show(car_num_head);
            break;
        case R.id.tv_yuyuetimepart:
            flag = 3;
            // The time-slot popup is created on first use and reused after that, and its title is
            // set again after each show.
            if (timepop == null) {
                timepop = new SelectDataPartePop(this, tv_yuyuetimepart);
            }
            timepop.show(tv_yuyuetimepart);
            timepop.pop_title.setText("请选择时段");
            break;
        default:
            break;
        }
        if (intent != null) {
            startActivityForResult(intent, flag);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        switch (requestCode)
        {
        case 1:
            if (data != null) {
                // The picker returns the model text under "car". A result with no data leaves the
                // field as it was.
                et_pick_car_class.setText(data.getStringExtra("car"));
            }
            break;
        default:
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    boolean isPost;

    public void check()
    {
        // Fields are checked in the order name, phone, car model, date, then plate, and the first
        // empty one stops the submit with a toast. The time slot is not checked.
        if (et_name.getText().toString().trim().length() > 0)
        {
            if (et_tel.getText().toString().trim().length() > 0)
            {
                if (et_pick_car_class.getText().toString().trim().length() > 0)
                {
                    if (tv_yuyuedate.getText().toString().trim().length() > 0)
                    {
                        if (isNewcar)
                        {
                            isPost = true;
                        }
                        else
                        {
                            if (car_num_back.getText().toString().length() > 0)
                            {
                                isPost = true;
                            }
                            else
                            {
                                isPost = false;
                                ToastUtil.show(this, "车牌号不能为空!");
                            }
                        }
                        // isPost is assigned on every path above, so no value from an earlier
                        // attempt carries over.
                        if (isPost)
                        {
                            // Submits on a worker thread and hands the reply back to the UI thread
                            // through result and message 0.
                            new Thread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    CheWuDao dao = CheWuDao.getInstance();
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("ServiceID", ServiceID);
                                    map.put("OfficeID", OfficeID);
                                    map.put("UserID", user.getUserID() + "");
                                    map.put("ContactsName", et_name.getText()
                                            .toString().trim());
                                    map.put("ContactsMobile", et_tel.getText()
                                            .toString().trim());
                                    // The plate is sent as the province prefix followed directly
                                    // by the typed remainder, with nothing between them.
                                    map.put("CarLicensePlate", car_num_head.getText()
                                            .toString().trim()
                                            + car_num_back.getText().toString().trim());
                                    map.put("CarVersion", et_pick_car_class.getText()
                                            .toString().trim());
                                    map.put("ReserveDate", tv_yuyuedate.getText()
                                            .toString().trim());
                                    map.put("ReserveTimeStr",
                                            tv_yuyuetimepart.getText().toString().trim());
                                    result = dao.checkDaiB(map);

                                    handler.sendEmptyMessage(0);
                                }
                            }).start();
                        }
                    }
                    else
                    {
                        ToastUtil.show(this, "请选择预约日期!");
                    }
                }
                else
                {
                    ToastUtil.show(this, "联系电话不能为空!");
                }
            }
            else
            {
                ToastUtil.show(this, "联系电话不能为空!");
            }
        }
        else
        {
            ToastUtil.show(this, "联系人不能为空!");
        }

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The province popup is hidden and released only if it is still showing when the screen is
        // destroyed.
        if (provincePop.isShowing())
        {
            provincePop.hidden();
            provincePop = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        switch (parent.getId()) {
        case R.id.lv_province:

            switch (flag)
            {
            case 2:
                // Only the first character of the chosen province entry is kept as the plate
                // prefix.
                car_num_head.setText(provincePop.arrays[position].substring(0, 1));
                provincePop.hidden();
                break;
            case 3:
                // The chosen slot text is shown as it is and then the popup closes.
                tv_yuyuetimepart.setText(timepop.arrays[position]);
                timepop.hidden();
            default:
                break;
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = null;
        // Both pickers open at the current date or time.
        final Calendar c = Calendar.getInstance();
        switch (id)
        {
        case DATE_DIALOG:
            DatePickerDialog.OnDateSetListener dateListener =
            new DatePickerDialog.OnDateSetListener()
            {
                @Override
                public void onDateSet(DatePicker datePicker, int year,
                         int month, int day)
                {
                    // DatePicker months are zero-based, hence month + 1; month index 0, day 5
                    // shows as 1月5日 after the year.
                    tv_yuyuedate.setText(new StringBuilder().append(year)
                            .append("年").append((month + 1)).append("月")
                            .append(day).append("日"));
                }
            };
            dialog = new DatePickerDialog(this, dateListener,
                    c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                    c.get(Calendar.DAY_OF_MONTH));
            break;
        case TIME_DIALOG:
            TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener()
            {

                @Override
                public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute)
                {
                }
            };

            dialog = new TimePickerDialog(this, timeListener,
                    c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false);

            break;
        default:
            break;
        }
        return dialog;
    }

    private class BtnOnClickListener implements View.OnClickListener
    {
        private int dialogId = 0;

        public BtnOnClickListener(int dialogId)
        {
            this.dialogId = dialogId;
        }

        @Override
        public void onClick(View view)
        {
            // Activity-managed dialogs call onCreateDialog only on the first showDialog for an id.
            // Later clicks reuse the same dialog, which keeps the last chosen date.
            showDialog(dialogId);
        }
    }

}
