/*
 * Checks SharePreferencesUtil's stored values: points, the free flag and the VIP flag, which land
 * in YingHanActivity3's preference file, plus a per-day count kept under the current date in
 * GMT+8.
 */
package com.sun.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;

import com.jaldezo.yinghan.AppRunner;
import com.jaldezo.yinghan.YingHanActivity3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.Instant;

@RunWith(AppRunner.class)
public class SharePreferencesUtilTest {
	Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void pointsFreeFlagAndVipAreKeptInOneFile() {
		assertEquals(0, SharePreferencesUtil.getMoney(ctx));
		SharePreferencesUtil.putMoney(120, ctx);
		assertEquals(120, SharePreferencesUtil.getMoney(ctx));
		assertEquals("null", SharePreferencesUtil.getIsFree(ctx));
		SharePreferencesUtil.putIsFreeFalse(ctx);
		assertEquals("false", SharePreferencesUtil.getIsFree(ctx));
		assertEquals("false", SharePreferencesUtil.getIsVip(ctx));
		SharePreferencesUtil.putVipTrue(ctx);
		assertEquals("true", SharePreferencesUtil.getIsVip(ctx));
		assertEquals("false", ctx.getSharedPreferences(YingHanActivity3.PF, 0).getString(YingHanActivity3.isFree, ""));
		assertEquals(120, ctx.getSharedPreferences(YingHanActivity3.PF, 0).getInt(YingHanActivity3.Param_Money, 0));
	}

	@Test
	public void dayCountIsKeptUnderTodaysDateInGmtPlus8() {
		// The clock is set to 16:30 UTC, which is already the next day in GMT+8. The count is
		// therefore keyed by that next day, written as year-month-day without leading zeros, which
		// the raw read below looks up.
		SystemClock.setCurrentTimeMillis(Instant.parse("2030-03-06T16:30:00Z").toEpochMilli());
		assertEquals(0, SharePreferencesUtil.getTodayTime(ctx));
		SharePreferencesUtil.putTodayTime(ctx, 3);
		assertEquals(3, SharePreferencesUtil.getTodayTime(ctx));
		assertEquals(3, ctx.getSharedPreferences(SharePreferencesUtil.PF, 0).getInt("2030-3-7", 0));
	}
}
