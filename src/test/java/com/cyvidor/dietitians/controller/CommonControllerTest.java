package com.cyvidor.dietitians.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyvidor.dietitians.R;
import com.cyvidor.dietitians.ServerTestCase;
import com.cyvidor.dietitians.controller.callback.CommonIntegerListner;
import com.cyvidor.dietitians.controller.callback.OnLoginListener;
import com.cyvidor.dietitians.controller.callback.OnObjectListListener;
import com.cyvidor.dietitians.dao.imp.CityDao;
import com.cyvidor.dietitians.dao.imp.ProvenceDao;
import com.cyvidor.dietitians.model.param.MemberParam;
import com.cyvidor.dietitians.model.vo.ErrorVo;
import com.cyvidor.dietitians.model.vo.MemberVo;
import com.cyvidor.dietitians.model.vo.ProvinceCityVo;
import com.cyvidor.kit.box.BCryptKit;
import com.cyvidor.netframework.api.net.SoaringParam;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CommonControllerTest extends ServerTestCase {

	private static final String LOGIN_SALT = "$2a$10$VaqiwfNUq1UBMzfhYWVzBu";

	private Object login(String mobile, String password) {
		MemberParam param = new MemberParam();
		param.setLoginName(mobile);
		param.setPassWord(BCryptKit.hashpw(password, LOGIN_SALT));
		final AtomicReference<Object> result = new AtomicReference<Object>();
		new CommonController(RuntimeEnvironment.getApplication()).login(param.getSoaringParam(), new OnLoginListener() {

			@Override
			public void onSucceedReceived(MemberVo member) {
				result.set(member);
			}

			@Override
			public void onErrorReceived(ErrorVo error) {
				result.set(error);
			}
		});
		return await(result);
	}

	@Test
	public void loginWithTheRightPasswordGivesTheMember() {
		MemberVo member = (MemberVo) login("13800000001", "123456");
		assertEquals("u1", member.getUserId());
		assertEquals("13800000001", member.getPhone());
		assertTrue(member.getActivation());
		assertTrue(member.isLogin());
	}

	@Test
	public void loginErrorsCarryTheScreensMessages() {
		Application app = RuntimeEnvironment.getApplication();
		ErrorVo wrongPassword = (ErrorVo) login("13800000001", "654321");
		assertEquals(app.getString(R.string.login_user_password_error), wrongPassword.getErrorMessage());
		ErrorVo unknownMobile = (ErrorVo) login("13911112222", "123456");
		assertEquals(app.getString(R.string.common_user_nonentity), unknownMobile.getErrorMessage());
	}

	@Test
	public void citySyncStoresWhatTheDaosReadBack() {
		final CommonController controller = new CommonController(RuntimeEnvironment.getApplication());
		assertEquals(0, controller.getVersion());
		final AtomicReference<Integer> version = new AtomicReference<Integer>();
		controller.getCityVersion(new SoaringParam(), new CommonIntegerListner() {

			@Override
			public void onSucceedReceived(int number) {
				version.set(number);
			}

			@Override
			public void onErrorReceived(Error error) {
			}
		});
		assertEquals(2, (int) await(version));

		final AtomicReference<List<?>> provinces = new AtomicReference<List<?>>();
		controller.getCityInfo(new SoaringParam(), new OnObjectListListener() {

			@Override
			public void onSucceedReceived(List<?> list) {
				provinces.set(list);
			}

			@Override
			public void onErrorReceived(ErrorVo error) {
			}
		});
		controller.deleteAll();
		controller.insertProvence((List<ProvinceCityVo>) await(provinces));

		assertEquals(2, controller.getVersion());
		List<ProvinceCityVo> stored = new ProvenceDao(RuntimeEnvironment.getApplication()).selectAll();
		assertEquals(4, stored.size());
		assertEquals("杭州", new CityDao(RuntimeEnvironment.getApplication()).selectOneCity("3301").getCityName());
	}
}
