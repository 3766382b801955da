/*
 * Untitled dialog that displays itself from its constructor and collects question text. On send it
 * stores a progress dialog in the owning BaseActivity, starts an upload task and dismisses itself.
 * The context must be an Activity for setOwnerActivity and a MainActivity for the upload task,
 * otherwise the casts throw ClassCastException.
 */
package com.selmevia.xinhuoweiyingjia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.selmevia.xinhuoweiyingjia.R;
import com.selmevia.xinhuoweiyingjia.Util.CheckUtil;
import com.selmevia.xinhuoweiyingjia.activity.asyncTask.QuestionUploadTask;

public class QuestionDialog extends Dialog {

	private Context context;

	private EditText questionTextView;

	private Button btnQuestion;

	public QuestionDialog(Context context) {
		super(context);
		this.setOwnerActivity((Activity) context);
		this.context = context;
		// The window feature has to be requested before any content is set; show then runs before
		// setContentView, so constructing the dialog is enough to display it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.show();
		setContentView(R.layout.question_dialog);

		questionTextView = (EditText) findViewById(R.id.input_question);

		btnQuestion = (Button) findViewById(R.id.btn_question);
		btnQuestion.setOnClickListener(questionListener);

	}

	private View.OnClickListener questionListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String question = questionTextView.getText().toString();
			// For empty text, only a toast is shown and the dialog stays open.
			if (CheckUtil.isStringEmpty(question)) {
				Toast.makeText(context, "问题内容不能为空", Toast.LENGTH_SHORT).show();
			} else {
				((BaseActivity) context).progressDialog = ProgressDialog.show(context, "", "正在反馈，请稍候....");
				QuestionUploadTask questionUploadTask = new QuestionUploadTask((MainActivity) context);
				questionUploadTask.execute(question);

				// The dialog is dismissed right after the upload starts, without waiting for its
				// result.
				QuestionDialog.this.dismiss();
			}
		}
	};
}
