/*
 * Drives the account screens through Robolectric against the test server. Helpers build
 * activities, follow the intents they start, type into fields and read toasts. Each test registers
 * fresh names and numbers from SEQ, so tests sharing one server don't collide. The last two tests
 * check rules the screens depend on: the server's signature codes and the SMS countdown.
 */
package com.fenmeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenmeza.Javabean.ContentFinalPage;
import com.fenmeza.activity.BaoYangZhiShi;
import com.fenmeza.activity.FinalPageActivity;
import com.fenmeza.activity.FinalPageActivity3;
import com.fenmeza.activity.LoadingActivity;
import com.fenmeza.activity.MainActivity;
import com.fenmeza.activity.WoForgetPassWordActivity;
import com.fenmeza.activity.WoLoginActivity;
import com.fenmeza.activity.WoReSetPassWord;
import com.fenmeza.activity.WoRegisterAccountActivity;
import com.fenmeza.activity.WoRegisterActivity;
import com.fenmeza.activity.WoRegisterEmailActivity;
import com.fenmeza.activity.WoShouCangActivity;
import com.fenmeza.activity.WoVerifactionEmailActivity;
import com.fenmeza.activity.WoYiJianFanKuiActivity;
import com.fenmeza.assistant.R;
import com.fenmeza.internet.RequestServices;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import fenmezaserver.Server;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account, profile, favourites and feedback (J12-J18) and the rules they rest on: the request signature and the
 * 60-second SMS timer. */
public class AccountTest extends AppTest {
	/**
	 * Seeded from the clock, so separate runs start at different values, and every helper call
	 * increments it. With a seed of 78901230, the next mobile is 13978901231 and the next name is
	 * 车主78901232.
	 */
	private static final AtomicLong SEQ = new AtomicLong(System.currentTimeMillis() % 10000000L * 10);

	static String mobile() {
		// Always 139 followed by eight digits, keeping the low eight digits of the counter.
		return String.format("139%08d", SEQ.incrementAndGet() % 100000000L);
	}

	static String name() {
		return "车主" + SEQ.incrementAndGet();
	}

	/** The screen the app started last, built and shown. */
	<T extends Activity> T follow(Class<T> screen) {
		// Asserts that the next started intent names this class, then builds the screen with that
		// intent so its extras reach it.
		Intent next = nextStarted();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks a view and answers the text of the toast it brings, waiting for it. */
	static String toastOf(Activity a, int id) {
		// Counting toasts before the click keeps an earlier toast from satisfying the wait.
		int before = ShadowToast.shownToastCount();
		a.findViewById(id).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > before);
		return ShadowToast.getTextOfLatestToast();
	}

	String userId() {
		// A null result means no user is logged in.
		return app.getSharedPreferences("AppSetting", Context.MODE_PRIVATE).getString("FenmeZaUserID", null);
	}

	/** J14 by SMS, on a register screen: the code the server sent, then the name and password. */
	void register(WoRegisterActivity reg, String name, String mobile, String password) {
		// Sends the SMS, reads back the code the server recorded for this number, then completes
		// the second screen; the final assert shows that registering closes it.
		type(reg, R.id.phone_num, mobile);
		assertEquals("短信发送成功!", toastOf(reg, R.id.fasong_yanzhengma));
		type(reg, R.id.verification_code, Server.last.smsCode(mobile));
		reg.findViewById(R.id.next_).performClick();
		WoRegisterAccountActivity account = follow(WoRegisterAccountActivity.class);
		type(account, R.id.user_name, name);
		type(account, R.id.password, password);
		assertEquals("注册成功!", toastOf(account, R.id.commit_info));
		assertTrue(account.isFinishing());
	}

	/** A registered account (name, mobile, password). */
	String[] account() {
		// Indexes 0, 1 and 2 are name, mobile and password, and every later test reads them by
		// these indexes.
		String[] a = { name(), mobile(), "mima" + SEQ.incrementAndGet() };
		register(Robolectric.buildActivity(WoRegisterActivity.class).setup().get(), a[0], a[1], a[2]);
		return a;
	}

	/** The app started as by a returning user, on its Me tab. */
	MainActivity meTab() {
		// Clearing the first-install flag makes LoadingActivity start MainActivity, which follow
		// checks next.
		app.getSharedPreferences("AppSetting", Context.MODE_PRIVATE).edit().putBoolean("isFristInstallApp", false)
				.commit();
		Robolectric.buildActivity(LoadingActivity.class).setup();
		MainActivity main = follow(MainActivity.class);
		((RadioButton) main.findViewById(R.id.radioButton4)).setChecked(true);
		// The Me tab's views exist only after its fragment is shown, so the wait comes before any
		// lookup.
		waitFor(() -> main.findViewById(R.id.userName) != null);
		return main;
	}

	/** The login screen, opened from the Me tab's logged-out row. */
	WoLoginActivity loginScreen(MainActivity main) {
		main.findViewById(R.id.login_layout).performClick();
		return follow(WoLoginActivity.class);
	}

	/** Logs in on that screen; its result goes back to the Me tab as the system hands it. */
	void logIn(MainActivity main, WoLoginActivity login, String account, String password) {
		type(login, R.id.account_edittext, account);
		type(login, R.id.password_edittext, password);
		login.findViewById(R.id.login_button).performClick();
		assertTrue(waitFor(login::isFinishing));
		// With no Me tab, such as a login screen built directly, the result is not delivered
		// anywhere.
		if (main != null) {
			// Passes the login screen's result code to the Me tab, as the system would on return.
			shadowOf(main).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), null);
		}
	}

	@Test
	public void logsInByNameOrMobileAndTheMeTabShowsTheUser() {
		String[] a = account();
		MainActivity main = meTab();
		assertEquals("体验更多,登录下...", text(main, R.id.userName));
		WoLoginActivity login = loginScreen(main);
		type(login, R.id.account_edittext, a[0]);
		type(login, R.id.password_edittext, "wrong" + a[2]);
		// A wrong password for a known name and an empty account give different messages, and
		// neither stores a user id.
		assertEquals("密码错误", toastOf(login, R.id.login_button));
		type(login, R.id.account_edittext, "");
		assertEquals("账号不存在", toastOf(login, R.id.login_button));
		assertEquals(null, userId());

		logIn(main, login, a[0], a[2]);
		assertEquals(WoLoginActivity.ResultOK, shadowOf(login).getResultCode());
		String id = userId();
		assertTrue(id.matches("\\d+"));
		assertTrue(waitFor(() -> a[0].equals(text(main, R.id.userName))));
		assertEquals(View.VISIBLE, main.findViewById(R.id.tuichu_text).getVisibility());

		// Forgets the stored id, then logs in by mobile; getting the same id back shows that the
		// name and the mobile reach one account.
		app.getSharedPreferences("AppSetting", Context.MODE_PRIVATE).edit().remove("FenmeZaUserID").commit();
		logIn(null, Robolectric.buildActivity(WoLoginActivity.class).setup().get(), a[1], a[2]);
		assertEquals(id, userId());
	}

	/** Signs in with a platform button on a fresh login screen as the device with this id. */
	WoLoginActivity platformLogin(int button, String device) {
		// The device id set here is what the platform login is tied to in this test.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, device);
		WoLoginActivity login = Robolectric.buildActivity(WoLoginActivity.class).setup().get();
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		login.findViewById(button).performClick();
		// Ends when the login finishes or a new dialog appears, which is the rename case.
		waitFor(() -> login.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != before);
		return login;
	}

	/** Answers the rename dialog with a new name and waits for the login to end. */
	static void rename(WoLoginActivity login) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请修改当前使用的用户名", shadowOf(dialog).getTitle().toString());
		((EditText) shadowOf(dialog).getView()).setText(name());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(login::isFinishing));
	}

	@Test
	public void platformUsersAreRegisteredOnceAndATakenNameIsRenamed() {
		String device = "dev" + SEQ.incrementAndGet();
		WoLoginActivity first = platformLogin(R.id.qq_login, device);
		if (!first.isFinishing()) {
			rename(first); // an earlier test took the name "QQ用户"
		}
		String id = userId();
		assertTrue(id.matches("\\d+"));

		// A second device gets the same default name, so the server refuses it and the app asks
		// for a new one.
		WoLoginActivity other = platformLogin(R.id.qq_login, "dev" + SEQ.incrementAndGet());
		assertFalse(other.isFinishing());
		assertEquals("用户名已存在", ShadowToast.getTextOfLatestToast());
		rename(other);
		assertEquals(WoLoginActivity.ResultOK, shadowOf(other).getResultCode());
		assertNotEquals(id, userId());

		// The first device logs in again without any dialog and gets its original id, so it is not
		// registered twice.
		assertTrue(platformLogin(R.id.qq_login, device).isFinishing());
		assertEquals(id, userId());
	}

	@Test
	public void registersByMobileOrByEmailFromTheLoginScreen() {
		WoLoginActivity login = Robolectric.buildActivity(WoLoginActivity.class).setup().get();
		login.findViewById(R.id.new_user).performClick();
		register(follow(WoRegisterActivity.class), name(), mobile(), "mima123");

		login.findViewById(R.id.new_user).performClick();
		follow(WoRegisterActivity.class).findViewById(R.id.email).performClick();
		WoRegisterEmailActivity byEmail = follow(WoRegisterEmailActivity.class);
		type(byEmail, R.id.email_editText, "chezhu@fenmeza.example");
		byEmail.findViewById(R.id.next_).performClick();
		WoVerifactionEmailActivity sent = follow(WoVerifactionEmailActivity.class);
		assertTrue(text(sent, R.id.alert_text).contains("chezhu@fenmeza.example"));
		sent.findViewById(R.id.enter_email).performClick();
		Intent mail = nextStarted();
		assertEquals(Intent.ACTION_VIEW, mail.getAction());
		// The mail button opens a page built from the domain of the typed address.
		assertEquals("http://mail.fenmeza.example", mail.getDataString());
	}

	@Test
	public void aPasswordResetBySmsReplacesTheOldPassword() {
		String[] a = account();
		WoLoginActivity login = Robolectric.buildActivity(WoLoginActivity.class).setup().get();
		login.findViewById(R.id.forget_parssword).performClick();
		WoForgetPassWordActivity forgot = follow(WoForgetPassWordActivity.class);
		type(forgot, R.id.phone_num, a[1]);
		assertEquals("短信发送成功!", toastOf(forgot, R.id.fasong_yanzhengma));
		type(forgot, R.id.verification_code, Server.last.smsCode(a[1]));
		forgot.findViewById(R.id.commit_button).performClick();
		WoReSetPassWord reset = follow(WoReSetPassWord.class);
		type(reset, R.id.new_password, "xinmima9");
		type(reset, R.id.new_password_agin, "xinmima9");
		assertEquals("密码修改成功", toastOf(reset, R.id.commit_button));
		assertTrue(reset.isFinishing());

		// After the reset the old password is refused, and only the new one logs in, here by
		// mobile.
		type(login, R.id.account_edittext, a[0]);
		type(login, R.id.password_edittext, a[2]);
		assertEquals("密码错误", toastOf(login, R.id.login_button));
		logIn(null, login, a[1], "xinmima9");
		assertTrue(userId().matches("\\d+"));
	}

	/** Whether the app's image loader holds a picture from this address in memory (what views show). */
	static boolean loaded(String address) {
		// Matches on the string form of all cache keys, so a partial path is enough.
		return ImageLoader.getInstance().getMemoryCache().keys().toString().contains(address);
	}

	@Test
	public void theMeTabShowsAndChangesTheAvatarAndLogsOut() {
		String[] a = account();
		MainActivity main = meTab();
		// Clearing the cache first makes the next check see only images loaded after this login.
		ImageLoader.getInstance().clearMemoryCache();
		logIn(main, loginScreen(main), a[0], a[2]);
		// The default avatar is fetched at its 120 size for a user without their own picture.
		assertTrue(waitFor(() -> a[0].equals(text(main, R.id.userName)) && loaded("/avatar/120/default.png_")));

		ImageView photo = main.findViewById(R.id.my_photo);
		photo.performClick();
		// The negative button of the photo dialog leads to the album pick checked below.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor(() -> true);
		Intent album = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, album.getAction());
		// The picked image goes through crop at 300 px, and the cropped bitmap is uploaded and
		// shown directly.
		shadowOf(main).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(300, crop.getIntExtra("outputX", 0));
		Bitmap head = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", head));
		assertTrue(waitFor(() -> "上传成功!".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(300, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
		Dialog updating = ShadowDialog.getLatestDialog();
		// Waits for the progress dialog to close before logging out, so it doesn't overlap the
		// next dialog.
		assertTrue(waitFor(() -> !updating.isShowing()));

		main.findViewById(R.id.tuichu_text).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		assertEquals(null, userId());
		assertEquals("体验更多,登录下...", text(main, R.id.userName));
		assertEquals(View.GONE, main.findViewById(R.id.tuichu_text).getVisibility());

		logIn(main, loginScreen(main), a[0], a[2]);
		// After logging in again, the avatar comes from the uploaded picture rather than the
		// default.
		assertTrue(waitFor(() -> loaded("/upload/userthumb/")));
	}

	/** The Me tab's view made again while the fragment lives on (a detach and an attach), then filled again. */
	@Test
	public void theMeTabsViewMadeAgainShowsTheUser() {
		String[] a = account();
		MainActivity main = meTab();
		logIn(main, loginScreen(main), a[0], a[2]);
		FragmentManager fragments = main.getSupportFragmentManager();
		// Rebuilds the tab's view while the fragment lives on; the name must be filled in again in
		// the new view.
		makeViewAgain(fragments, fragments.findFragmentById(R.id.content_view));
		assertTrue(waitFor(() -> a[0].equals(text(main, R.id.userName))));
	}

	/** Switches the main screen to one of its four tabs. */
	static void tab(MainActivity main, int button) {
		((RadioButton) main.findViewById(button)).setChecked(true);
		waitFor(() -> true);
	}

	@Test
	public void aStarredArticleIsListedInFavouritesAndOpens() {
		MainActivity main = meTab();
		tab(main, R.id.radioButton3);
		main.findViewById(R.id.layout5).performClick();
		BaoYangZhiShi knowledge = follow(BaoYangZhiShi.class);
		ListView articles = knowledge.findViewById(R.id.listView);
		assertTrue(waitFor(() -> articles.getAdapter() != null && articles.getAdapter().getCount() > 1));
		// Takes the item at position 1 and keeps its title to find the same article in favourites.
		String title = ((ContentFinalPage) articles.getAdapter().getItem(1)).getTitle();
		articles.getAdapter().getView(1, null, articles).performClick();
		FinalPageActivity3 article = follow(FinalPageActivity3.class);
		assertEquals("收藏成功", toastOf(article, R.id.collection_image));

		tab(main, R.id.radioButton4);
		main.findViewById(R.id.wodeshoucang_layout).performClick();
		WoShouCangActivity favourites = follow(WoShouCangActivity.class);
		ListView rows = favourites.findViewById(R.id.listView);
		View row = null;
		// Keeps the last row with a matching title; if none matches, row stays null and the click
		// fails the test.
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			View r = rows.getAdapter().getView(i, null, rows);
			if (title.equals(((TextView) r.findViewById(R.id.title)).getText().toString())) {
				row = r;
			}
		}
		row.performClick();
		assertEquals(title, text(follow(FinalPageActivity.class), R.id.title_name));
	}

	@Test
	public void feedbackReachesTheServerAndEmptyTextIsRefused() {
		MainActivity main = meTab();
		main.findViewById(R.id.yijianfankui_layout).performClick();
		WoYiJianFanKuiActivity feedback = follow(WoYiJianFanKuiActivity.class);
		// An empty text is refused with a toast before anything is sent.
		assertEquals("请输入反馈内容", toastOf(feedback, R.id.commit_text));
		type(feedback, R.id.yijian_fankui, "希望能查询违章");
		assertEquals("提交成功,感谢您的反馈!", toastOf(feedback, R.id.commit_text));
	}

	/** The code the server answers to a feedback form sent as given. */
	static int code(String form) throws Exception {
		// Posts the form raw, bypassing the app's signing, and returns the code field of the JSON
		// reply.
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.service.example/feedBack/feedBack.json")
				.openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getInt("code");
	}

	@Test
	public void theServerRefusesAChangedOrMissingSignature() throws Exception {
		String signed = new RequestServices().createSignStr(new RequestParams("content", "signature")).toString();
		// Pulls the value of _sign out of the signed form.
		String sign = signed.replaceAll(".*_sign=(\\w+).*", "$1");
		assertEquals(200, code(signed));
		// Changing only the first character keeps the length of the signature, so 500002 means a
		// wrong signature, while removing it gives 500001 for a missing one.
		assertEquals(500002, code(signed.replace(sign, (sign.charAt(0) == 'a' ? "b" : "a") + sign.substring(1))));
		assertEquals(500001, code(signed.replace("_sign=" + sign, "")));
	}

	@Test
	public void theSmsButtonsComeBackAfterSixtySeconds() {
		String[] a = account();
		WoRegisterActivity register = Robolectric.buildActivity(WoRegisterActivity.class).setup().get();
		// The register screen uses a new number and the reset screen a registered one, so both
		// send within the same minute.
		type(register, R.id.phone_num, mobile());
		assertEquals("短信发送成功!", toastOf(register, R.id.fasong_yanzhengma));
		long sent = System.currentTimeMillis();
		WoForgetPassWordActivity forgot = Robolectric.buildActivity(WoForgetPassWordActivity.class).setup().get();
		type(forgot, R.id.phone_num, a[1]);
		assertEquals("短信发送成功!", toastOf(forgot, R.id.fasong_yanzhengma));
		Activity[] screens = { register, forgot };
		for (Activity screen : screens) {
			assertEquals(View.GONE, screen.findViewById(R.id.fasong_yanzhengma).getVisibility());
			assertEquals(View.VISIBLE, screen.findViewById(R.id.timer_layout).getVisibility());
			// The countdown shows two digits starting with 5 during its first seconds.
			assertTrue(waitFor(() -> text(screen, R.id.timer_text).matches("5\\d")));
		}
		for (Activity screen : screens) {
			View send = screen.findViewById(R.id.fasong_yanzhengma);
			// Repeats the wait up to six times and stops once the send button is visible again;
			// all the work is in the loop condition.
			for (int i = 0; i < 6 && !waitFor(() -> send.getVisibility() == View.VISIBLE); i++) {
			}
			// The button must not come back before a full minute after the first send.
			assertTrue(System.currentTimeMillis() - sent >= 60000);
			assertEquals(View.GONE, screen.findViewById(R.id.timer_layout).getVisibility());
			// The countdown ends at 0, and the timer row is hidden again.
			assertEquals("0", text(screen, R.id.timer_text));
		}
	}
}
