/*
 * Loan calculator screen for car finance. The user picks a new or used car, a term in years, a
 * down-payment share and a rate, then enters either the car price or the loan amount, and the
 * server computes the repayment figures. Rate lookups and calculations run on worker threads
 * through FinanceDao and come back to the main-thread handler as message 0 (rates) or 1
 * (calculation). The handler stores the returned lists in fields that the popups and the result
 * panel read. The last button carries the computed loan amount on to FinanceLoanActivity.
 */
package com.fz.car.finance;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fz.car.BaseActivity;
import com.fz.car.R;
import com.fz.car.dao.FinanceDao;
import com.fz.car.finance.entity.LoanCount;
import com.fz.car.finance.entity.LoanRate;
import com.fz.car.pop.SelectLoanRatioPop;
import com.fz.car.pop.SelectLoanRoatePop;
import com.fz.car.pop.SelectLoanYearPop;
import com.fz.car.utily.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class LoanCountActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Static handle to the most recently created instance, assigned in onCreate.
	 */
	public static LoanCountActivity _this;
	TextView tv_newcar_count, tv_usecar_count, tv_count, tv_toloan,
			tv_loan_ratio, tv_title, tv_loan_year;
	EditText tv_loan_roate, et_total_price, et_loan_price;
	/**
	 * pop records which popup was opened last (0 ratio, 1 year) so onItemClick knows what a tap on
	 * lv_province means; loantype is 0 for the car-price form and 1 for the loan-amount form, and
	 * it defaults to 0.
	 */
	int pop, loantype;
	ImageView iv_loan_roate;
	RadioButton rb_total_price, rb_loan_price;
	RadioGroup rg_count;
	LinearLayout ll_total_price, ll_loan_price;
	SelectLoanYearPop yearPop;
	SelectLoanRatioPop ratioPop;
	SelectLoanRoatePop roatePop;
	private TextView tv_total_car_loan, tv_total_loan, tv_pay_loan_total,
			tv_pay_lixi, tv_first_pay, tv_month_pay;
	/** ratetype 0:新购1：二手车 */
	int ratetype, year = 3;
	String CompanyID, CompanyName;
	HashMap<String, Object> result = new HashMap<>();
	/**
	 * Cleared before each new rate query, so the rate icon shows the waiting toast until the
	 * handler stores the fresh list.
	 */
	ArrayList<LoanRate> rates = new ArrayList<>();
	ArrayList<LoanCount> counts = new ArrayList<>();
	private LinearLayout ll_count_result;
	/**
	 * Stays 0 until a calculation succeeds, and toLoan forwards it only when it is positive.
	 */
	private double totalMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_this = this;
		// Both extras are passed through unchanged to FinanceLoanActivity by toLoan.
		CompanyID = getIntent().getStringExtra("CompanyID");
		CompanyName = getIntent().getStringExtra("CompanyName");
		setContentView(R.layout.activity_loan_count);
		// Views must be bound before the first query, because the handler writes into
		// tv_loan_roate and tv_loan_year when rates arrive.
		setControl();
		getLoanRate(ratetype, year);
	}

	/**
	 * Fetches rates for a car type (0 new, 1 used) and term in years on a worker thread, then
	 * hands the answer to the handler in message 0.
	 */
	public void getLoanRate(final int type, final int year) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				FinanceDao dao = FinanceDao.getInstance();
				HashMap<String, String> map = new HashMap<>();
				map.put("ratetype", String.valueOf(type));
				map.put("year", String.valueOf(year));
				handler.obtainMessage(0, dao.getLoanRate(map)).sendToTarget();
			}
		}).start();
	}

	/**
	 * Called only from the handler when counts has at least one entry, and only that first entry
	 * is shown.
	 */
	public void showCountResult() {
		ll_count_result.setVisibility(View.VISIBLE);
		// Resets the panel to its top so a new result is not shown part-way scrolled.
		ll_count_result.scrollTo(0, 0);
		// 选择基准金额
		if (loantype == 0) {
			// the loan form's amount is the loan, not the car price
			totalMoney = counts.get(0).getLoanMonry();
		} else if (loantype == 1) {
			totalMoney = counts.get(0).getLoanMonry();
		}
		// Each label is a fixed caption followed by the value's string form.
		tv_total_car_loan.setText("车款总额:" + counts.get(0).getCarMoney());
		tv_total_loan.setText("贷款总额:" + counts.get(0).getLoanMonry());
		tv_pay_loan_total.setText("还款总额:" + counts.get(0).getRepayment());
		tv_pay_lixi.setText("支付利息款:" + counts.get(0).getInterest());
		tv_first_pay.setText("首期付款:" + counts.get(0).getFirstPayback());
		tv_month_pay.setText("月均还款:" + counts.get(0).getPerPayback());
	}

	public void setControl() {
		ll_count_result = (LinearLayout) findViewById(R.id.ll_count_result);

		tv_total_car_loan = (TextView) findViewById(R.id.tv_total_car_loan);
		tv_total_loan = (TextView) findViewById(R.id.tv_total_loan);
		tv_pay_loan_total = (TextView) findViewById(R.id.tv_pay_loan_total);
		iv_loan_roate = (ImageView) findViewById(R.id.iv_loan_roate);
		iv_loan_roate.setOnClickListener(this);

		tv_pay_lixi = (TextView) findViewById(R.id.tv_pay_lixi);
		tv_first_pay = (TextView) findViewById(R.id.tv_first_pay);
		tv_month_pay = (TextView) findViewById(R.id.tv_month_pay);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("贷款计算");
		tv_newcar_count = (TextView) findViewById(R.id.tv_newcar_count);
		tv_newcar_count.setOnClickListener(this);
		tv_usecar_count = (TextView) findViewById(R.id.tv_usecar_count);
		tv_usecar_count.setOnClickListener(this);
		et_total_price = (EditText) findViewById(R.id.et_total_price);
		et_loan_price = (EditText) findViewById(R.id.et_loan_price);
		tv_count = (TextView) findViewById(R.id.tv_count);
		tv_count.setOnClickListener(this);
		tv_toloan = (TextView) findViewById(R.id.tv_toloan);
		tv_toloan.setOnClickListener(this);
		tv_loan_roate = (EditText) findViewById(R.id.tv_loan_roate);
		tv_loan_year = (TextView) findViewById(R.id.tv_loan_year);
		tv_loan_year.setOnClickListener(this);
		tv_loan_ratio = (TextView) findViewById(R.id.tv_loan_ratio);
		tv_loan_ratio.setOnClickListener(this);
		ll_total_price = (LinearLayout) findViewById(R.id.ll_total_price);

		ll_loan_price = (LinearLayout) findViewById(R.id.ll_loan_price);

		rg_count = (RadioGroup) findViewById(R.id.rg_count);
		rb_total_price = (RadioButton) findViewById(R.id.rb_total_price);
		rb_loan_price = (RadioButton) findViewById(R.id.rb_loan_price);
		// The checked button decides which amount field is visible and which one post() sends.
		rg_count.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int id = group.getCheckedRadioButtonId();
				switch (id) {
				case R.id.rb_total_price:
					loantype = 0;
					ll_total_price.setVisibility(View.VISIBLE);
					ll_loan_price.setVisibility(View.GONE);
					// The two divider lines toggle opposite to each other to match the visible
					// form.
					findViewById(R.id.view_line).setVisibility(View.GONE);
					findViewById(R.id.view_line1).setVisibility(View.VISIBLE);
					break;
				case R.id.rb_loan_price:
					loantype = 1;
					ll_total_price.setVisibility(View.GONE);
					ll_loan_price.setVisibility(View.VISIBLE);
					findViewById(R.id.view_line).setVisibility(View.VISIBLE);
					findViewById(R.id.view_line1).setVisibility(View.GONE);
					break;
				}
			}
		});

		// Built with the still-empty rates list; the handler replaces this popup when rates
		// arrive.
		roatePop = new SelectLoanRoatePop(LoanCountActivity.this,
				tv_loan_roate, rates);
	}

	/**
	 * Sends ratetype, year, loantype, totmoney, ratio and rate. For the loan-amount form, ratio is
	 * sent empty and totmoney comes from et_loan_price instead of et_total_price.
	 */
	public void post() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				FinanceDao dao = FinanceDao.getInstance();
				HashMap<String, String> map = new HashMap<>();
				map.put("ratetype", String.valueOf(ratetype));
				map.put("year", String.valueOf(year));
				map.put("loantype", String.valueOf(loantype));
				// 选择基准金额
				if (loantype == 0) {
					map.put("totmoney", et_total_price.getText().toString()
							.trim());
					map.put("ratio", tv_loan_ratio.getText().toString().trim());
				} else if (loantype == 1) { // 选择贷款金额
					map.put("totmoney", et_loan_price.getText().toString()
							.trim());
					map.put("ratio", "");
				}
				map.put("rate", tv_loan_roate.getText().toString().trim());
				// The DAO's reply is a map with status and data, which the handler reads as
				// message 1.
				handler.obtainMessage(1, dao.LoanCount(map)).sendToTarget();
			}
		}).start();
	}

	/**
	 * Checks in this order: year, rate, the amount of the current form, the ratio (price form
	 * only), then a rate greater than zero. The first failure shows its toast and stops. For
	 * example, a rate of "0" passes the emptiness check but parses to 0, so the rate-error toast
	 * is shown and nothing is posted.
	 */
	public void check() {
		if (TextLengthMo(tv_loan_year)) {
			if (EditLengthMo(tv_loan_roate)) {
				// 选择基准金额
				if (loantype == 0) {
					if (EditLengthMo(et_total_price)) {
						if (TextLengthMo(tv_loan_ratio)) {
							// A rate text that is not a number (e.g. only ".") reads as 0 and is refused.
							if (parseRate(tv_loan_roate.getText()
									.toString().trim()) > 0) {
								// The request starts before the toast appears, so the toast is
								// only a notice and does not wait on the result.
								post();
								ToastUtil.show(LoanCountActivity.this,
										"亲,正在为您拼命计算,请稍等!");
							} else {
								ToastUtil.show(LoanCountActivity.this,
										"利率有误,请重新填写或选择!");
							}
						} else {
							ToastUtil.show(LoanCountActivity.this, "请选择按揭成数!");
						}
					} else {
						ToastUtil.show(LoanCountActivity.this, "金额不能为空!");
					}
				} else if (loantype == 1) { // 选择贷款金额
					if (EditLengthMo(et_loan_price)) {
						if (parseRate(tv_loan_roate.getText().toString()
								.trim()) > 0) {
							post();
							ToastUtil.show(LoanCountActivity.this,
									"亲,正在为您拼命计算,请稍等!");
						} else {
							ToastUtil.show(LoanCountActivity.this,
									"利率有误,请重新填写或选择!");
						}
					} else {
						ToastUtil.show(LoanCountActivity.this, "贷款总额不能为空!");
					}
				}
			} else {
				ToastUtil
						.show(LoanCountActivity.this, "请选择或填写利率!");
			}
		} else {
			ToastUtil.show(LoanCountActivity.this,
					"请选择按揭年限!");
		}

	}

	/**
	 * Returns true when the trimmed text is non-empty, so a field of only spaces counts as empty.
	 */
	public boolean TextLengthMo(TextView tv) {
		String str = tv.getText().toString().trim();
		int length = str.length();
		if (length > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Same test as TextLengthMo, but taking an EditText.
	 */
	public boolean EditLengthMo(EditText tv) {
		String str = tv.getText().toString().trim();
		int length = str.length();
		if (length > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The typed rate, or 0 when the text is not a number.
	 */
	public double parseRate(String str) {
		// A negative text such as "-1" parses here and is then refused by check's
		// greater-than-zero test.
		try {
			return Double.valueOf(str);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * With totalMoney 100000, the extra TotalMoney is the string "100000.0". Before any successful
	 * calculation, no extra is added.
	 */
	public void toLoan() {
		Intent intent = new Intent(this, FinanceLoanActivity.class);
		intent.putExtra("CompanyName", CompanyName);
		intent.putExtra("CompanyID", CompanyID);
		if (totalMoney > 0) {
			intent.putExtra("TotalMoney", String.valueOf(totalMoney));
		}
		startActivity(intent);
	}

	// what 0: 利率查询结果, 1: 贷款计算结果; status -99: 网络异常, 0: 成功, 1: 失败
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// each message carries its own request's answer, so a rate fetch and a computation
			// running at once can't read each other's
			result = (HashMap<String, Object>) msg.obj;
			switch (msg.what) {
			case 0: {
				// The status is stored boxed as an Integer and unboxed here.
				int status = (Integer) result.get("status");
				switch (status) {
				case -99:
					Toast.makeText(getApplicationContext(), "网络异常,请稍候再试",
							Toast.LENGTH_SHORT).show();
					break;
				case 0:
					rates = (ArrayList<LoanRate>) result.get("data");
					if (rates != null && rates.size() > 0) {
						// The first returned rate and its year become the defaults shown in the
						// form.
						tv_loan_roate.setText(String.valueOf(rates.get(0).getRate()));
						tv_loan_year.setText(String.valueOf(rates.get(0).getYear()));
					}
					// The popup is rebuilt on every successful fetch so that it holds the newly
					// returned list.
					roatePop = new SelectLoanRoatePop(LoanCountActivity.this,
							tv_loan_roate, rates);
					break;
				case 1:
					ToastUtil.show(getApplicationContext(),
							"获取利率数据失败!");
					break;
				}
				break;
			}
			case 1: {
				int status = (Integer) result.get("status");
				switch (status) {
				case -99:
					Toast.makeText(getApplicationContext(), "网络异常,请稍候再试",
							Toast.LENGTH_SHORT).show();
					break;
				case 0:
					counts = (ArrayList<LoanCount>) result.get("data");
					if (counts != null && counts.size() > 0) {
						showCountResult();
					}
					break;
				case 1:
					ToastUtil.show(getApplicationContext(),
							"获取计算结果失败!");
					break;
				}
				break;
			}
			}
		}
	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The four drawables are loaded on every click. setCompoundDrawables draws only within
		// bounds already set, which is why every one is given bounds first.
		Drawable newcar = getResources().getDrawable(
				R.drawable.iv_newcar_circle);
		Drawable usecar = getResources().getDrawable(
				R.drawable.iv_oldcar_circle);
		Drawable newcar_d = getResources().getDrawable(
				R.drawable.iv_new_car_circle_d);
		Drawable usecar_p = getResources().getDrawable(
				R.drawable.iv_old_car_circle_p);
		newcar.setBounds(0, 0, newcar.getMinimumWidth(),
				newcar.getMinimumHeight());
		usecar.setBounds(0, 0, usecar.getMinimumWidth(),
				usecar.getMinimumHeight());
		// The pressed and dimmed icons take their size from the normal new-car and used-car icons.
		newcar_d.setBounds(0, 0, newcar.getMinimumWidth(),
				newcar.getMinimumHeight());
		usecar_p.setBounds(0, 0, usecar.getMinimumWidth(),
				usecar.getMinimumHeight());
		switch (id) {
		case R.id.tv_newcar_count:
			ratetype = 0;
			tv_newcar_count.setTextColor(getResources().getColor(R.color.green));
			tv_usecar_count.setTextColor(getResources().getColor(
					R.color.gray_normal));
			tv_newcar_count.setCompoundDrawables(newcar, null, null, null);
			tv_usecar_count.setCompoundDrawables(usecar, null, null, null);
			// Switching car type empties the rate list and fetches rates for the new type at the
			// current term.
			rates.clear();
			// 刷新数据
			getLoanRate(ratetype, year);
			break;
		case R.id.tv_usecar_count:
			ratetype = 1;
			tv_newcar_count.setTextColor(getResources().getColor(
					R.color.gray_normal));
			tv_usecar_count.setTextColor(getResources().getColor(R.color.green));
			tv_newcar_count.setCompoundDrawables(newcar_d, null, null, null);
			tv_usecar_count.setCompoundDrawables(usecar_p, null, null, null);
			rates.clear();
			getLoanRate(ratetype, year);
			break;
		case R.id.tv_count:
			check();
			break;
		case R.id.tv_loan_ratio:
			pop = 0;
			// The ratio and year popups are created on first use and then reused.
			if (ratioPop == null) {
				ratioPop = new SelectLoanRatioPop(LoanCountActivity.this,
						tv_loan_ratio);
			}
			ratioPop.show(tv_loan_ratio);
			break;
		case R.id.tv_loan_year:
			pop = 1;
			if (yearPop == null) {
				yearPop = new SelectLoanYearPop(LoanCountActivity.this,
						tv_loan_year);
			}
			yearPop.show(tv_loan_year);
			break;
		case R.id.iv_loan_roate:
			// The rate popup opens only once a rate list has arrived; otherwise the user is told
			// to wait.
			if (rates != null && rates.size() > 0) {
				if (roatePop == null) {
					roatePop = new SelectLoanRoatePop(LoanCountActivity.this,
							tv_loan_roate, rates);
				}
				roatePop.show(tv_loan_roate);
			} else {
				ToastUtil.show(getApplicationContext(),
						"正在获取利率数据,请稍后选择!");
			}
			break;
		case R.id.tv_toloan:
			toLoan();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long rowId) {
		int id = parent.getId();
		switch (id) {
		case R.id.lv_province:
			if (pop == 0) {
				// Only the first character of the chosen entry is kept.
				tv_loan_ratio.setText(ratioPop.arrays[position]
						.subSequence(0, 1));
				ratioPop.hidden();
			} else if (pop == 1) {
				tv_loan_year
						.setText(yearPop.arrays[position].substring(0, 1));
				yearPop.hidden();
				// The year is parsed back from that single character, so the entry must start with
				// a digit or Integer.valueOf throws. A new year then triggers a fresh rate query
				// for the current car type.
				year = Integer.valueOf(tv_loan_year.getText().toString().trim());
				rates.clear();
				getLoanRate(ratetype, year);
			}
			break;
		// A tap on the rate popup's list copies that rate into the rate field, where the user can
		// still edit it.
		case R.id.lv_car:
			tv_loan_roate.setText(String.valueOf(roatePop.rates.get(
					position).getRate()));
			roatePop.hidden();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Each popup is hidden and its reference dropped before the activity is torn down.
		if (ratioPop != null) {
			ratioPop.hidden();
			ratioPop = null;
		}
		if (yearPop != null) {
			yearPop.hidden();
			yearPop = null;
		}
		if (roatePop != null) {
			roatePop.hidden();
			roatePop = null;
		}
		super.onDestroy();
	}
}
