/*
 * Drives the add-car flow under Robolectric, from the home screen through the violations screen to
 * the add-car form, then checks what the server's usercars table holds after submitting. open()
 * and fill() are shared setup, and each test signs in first because the stored car is matched by
 * the signed-in user's id. The success test fills every field and compares the stored row with
 * what the form shows. The validation test submits at several stages, expects a named toast each
 * time, and checks that a rejected submit adds no row.
 */
package com.fz.car.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alibaba.fastjson.JSONObject;
import com.fz.car.Backend;
import com.fz.car.HomeActivity;
import com.fz.car.R;
import com.fz.car.weizhang.AddCarActivity;
import com.fz.car.weizhang.WeiZhangMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 10, J10-J11: the violations screen and adding a car. */
@RunWith(RobolectricTestRunner.class)
public class AddCarTest {

	/**
	 * Builds a new HomeActivity on every call, so a second call gives a form with every field
	 * empty. The title check fails early if the violations icon led to some other screen.
	 */
	private AddCarActivity open() {
		HomeActivity h = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Ui.click(h, R.id.iv_weizhang);
		WeiZhangMainActivity w = Backend.next(h, WeiZhangMainActivity.class);
		assertEquals("车辆违章", Backend.text(w, R.id.tv_title));
		Ui.click(w, R.id.tv_add_car);
		return Backend.next(w, AddCarActivity.class);
	}

	/** Every field but engine number, remark and (unless asked) the car type. */
	private void fill(AddCarActivity a, boolean type) {
		// The city picker's result must carry a region extra, otherwise the form never received a
		// city.
		assertNotNull(Ui.pick(a, R.id.ll_pick_city).getStringExtra("region"));
		// The plate prefix comes from row 1 of the province popup, so the tests read it back from
		// car_num_head instead of hard-coding it.
		Ui.popPick(a, R.id.car_num_head, R.id.lv_province, 1);
		Backend.type(a, R.id.car_num_back, "B12345");
		Ui.pick(a, R.id.ll_pick_car_class);
		// Leaving the type unset lets emptyFieldsAreNamed show that the car type is checked on its
		// own.
		if (type)
			Ui.popPick(a, R.id.tv_car_type, R.id.lv_car, 0);
		Ui.popPick(a, R.id.tv_car_year, R.id.lv_car, 0);
		Ui.popPick(a, R.id.tv_car_pail, R.id.lv_car, 0);
		Ui.popPick(a, R.id.tv_car_peizi, R.id.lv_car, 0);
		Ui.popPick(a, R.id.tv_car_dangwei, R.id.lv_car, 0);
		Backend.type(a, R.id.et_chejiahao, "LSVAB1234");
	}

	@Test
	public void addsACarForTheUser() {
		JSONObject u = Backend.signIn();
		AddCarActivity a = open();
		fill(a, true);
		Backend.type(a, R.id.et_fadongjihao, "EN998877");
		Backend.type(a, R.id.et_remark, "家用");
		Ui.click(a, R.id.tv_query);
		Ui.toast("添加成功!");
		JSONObject car = null;
		// Keeps the last matching row, so if the user has several cars the most recently appended
		// one is checked.
		for (JSONObject c : Backend.server().table("usercars"))
			if (u.getString("UserID").equals(c.getString("UserID"))) car = c;
		assertNotNull(car);
		// The stored plate is the shown prefix followed by the typed part, B12345.
		assertEquals(Backend.text(a, R.id.car_num_head) + "B12345", car.getString("LicensePlate"));
		assertEquals("EN998877", car.getString("EngineNumber"));
		assertEquals("LSVAB1234", car.getString("HisNumber"));
		// Year and type are stored as the display names the form showed.
		assertEquals(Backend.text(a, R.id.tv_car_year), car.getString("CarYearName"));
		assertEquals(Backend.text(a, R.id.tv_car_type), car.getString("CarTypeName"));
	}

	@Test
	public void emptyFieldsAreNamed() {
		Backend.signIn();
		AddCarActivity a = open();
		// With nothing filled, the city check fires before any other.
		Ui.click(a, R.id.tv_query);
		Ui.toast("城市不能为空!");
		fill(a, true);
		Ui.click(a, R.id.tv_query);
		Ui.toast("车发动机号不能为空!");
		// all but the car type: asked for, nothing stored
		a = open();
		fill(a, false);
		Backend.type(a, R.id.et_fadongjihao, "EN998877");
		Backend.type(a, R.id.et_remark, "家用");
		// The row count is taken just before the submit, so the assertion below proves the
		// rejected submit stored nothing.
		int cars = Backend.server().table("usercars").size();
		Ui.click(a, R.id.tv_query);
		Ui.toast("车类型不能为空!");
		assertEquals(cars, Backend.server().table("usercars").size());
	}
}
