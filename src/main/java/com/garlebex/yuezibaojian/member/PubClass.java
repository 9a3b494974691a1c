/*
 * Shared member-screen helpers: a centered long toast that the login and registration screens use
 * for their messages, a purchase entry point that either opens the payment activity with an order
 * URL or shows manual payment instructions, and an exit confirmation dialog tied to the Activity
 * given to the constructor.
 */
package com.garlebex.yuezibaojian.member;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

import com.garlebex.yuezibaojian.alipay.payActive;

import java.net.URLEncoder;

public class PubClass {
	private Intent actintent;
	private Activity act;
	public PubClass(Activity a){
		act=a;
	}
	/**
	 * Leaves act null, so dialog() can only be used on an instance built with an Activity.
	 */
	public PubClass() {}

	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
		builder.setMessage("确定要退出美易名吗?如需要返回，请点击顶部返回按钮。");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	public static void ShowTip(Context context, String string) {
		Toast tst = Toast.makeText(context, string, Toast.LENGTH_LONG);
		tst.setGravity(Gravity.CENTER, 0, 0);
		tst.show();
	}
	/**
	 * Type 1 opens the payment activity with the order URL in the "url" extra. Any other value
	 * only shows an instruction dialog. The account name is read from GlobalVar, so callers check
	 * that it is non-empty before calling.
	 */
	public static void BuyVip(Context context,int type){
		Intent actintent = new Intent();
		if(type==1){
		// Each free-text value is URL-encoded, so an account "a b" ends up as username=a+b in the
		// query string.
		String pStr = "subject=" + URLEncoder.encode("月子护理VIP会员")
				+ "&fee=28.00"
				+ "&laiyun=yuezi"
				+ "&username="+ URLEncoder.encode(GlobalVar.getInstance().getAccounts());
		String surl="http://www.shop.example/order/default.aspx?" + pStr;
		actintent.putExtra("url", surl);
		actintent.setClass(context, payActive.class);
		context.startActivity(actintent);
		}
		else{
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("其它支付").setMessage("请加客服QQ：123456789,并说明希望通过微信开通VIP会员，客服会告诉你微信号，通过发红包或者转帐！\n" +
					".并把你注册的普通会员号告知客服.\n" +
					".开通VIP后，重新登录生效.\n" +
					".客服如不在线，请直接留言")
					.setPositiveButton("确定", null).show();

		}
	}

}
