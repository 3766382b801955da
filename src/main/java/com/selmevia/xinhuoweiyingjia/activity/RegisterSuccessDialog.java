/*
 * Shows a non-cancelable dialog after registration whose one button closes it and starts a
 * LoginTask with the user info held in UIConstant. Creating the object is enough to display it,
 * because the constructor calls show() itself.
 */
package com.selmevia.xinhuoweiyingjia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.selmevia.xinhuoweiyingjia.R;
import com.selmevia.xinhuoweiyingjia.Util.UIConstant;
import com.selmevia.xinhuoweiyingjia.activity.asyncTask.LoginTask;

public class RegisterSuccessDialog extends Dialog {

	private Button btnRegister;// 注册
	private Context context;// 上下文

	/**
	 * The context must be a MainActivity: it is cast to Activity here and to MainActivity on
	 * click, and any other type throws ClassCastException.
	 */
	public RegisterSuccessDialog(Context context) {
		super(context, R.style.SelmeviaDialog);
		setOwnerActivity((Activity)context);
		this.context = context;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		show();
		setContentView(R.layout.register_success);// 设置Content视图
		setCancelable(false); // 设置点击返回不会销毁

		btnRegister = (Button) findViewById(R.id.btn_register);
		btnRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				LoginTask loginTask = new LoginTask((MainActivity)context, RegisterSuccessDialog.this);
				loginTask.execute(UIConstant.getUserInfo());// 使用UIConstant中的userInfo登录
			}

		});
	}
}
