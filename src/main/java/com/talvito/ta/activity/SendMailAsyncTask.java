/*
 * Sends the feedback form by mail on a background thread while a progress layout in
 * FeedbackActivity is visible. The mail body joins the subject, a colon, the message and a
 * bracketed list of device model, SDK level, release and incremental build. The sent or not-sent
 * text is shown in a toast afterwards; when sending throws, the result is the not-sent text.
 */
package com.talvito.ta.activity;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talvito.ta.R;
import com.talvito.util.mail.MailBean;
import com.talvito.util.mail.MailSender;

public class SendMailAsyncTask extends AsyncTask{
	final LinearLayout progressLayout;
	final FeedbackActivity owner;
	
	@Override
	protected Object doInBackground(Object... onArgus) {
		return sendMail();
	}
	
	
	@Override
	protected void onPostExecute(Object resultObj) {
		String result = (String) resultObj;
		if (result != null) {
			this.progressLayout.setVisibility(View.GONE);
		}
		// The message field is emptied only after a successful send, so a failed attempt keeps
		// the text; it is a view, so it is emptied here on the UI thread.
		if (owner.getString(R.string.message_sent).equals(result)) {
			owner.messageEdit.getText().clear();
		}
		Toast.makeText(owner, result, Toast.LENGTH_SHORT).show();
	}


	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressLayout.setVisibility(View.VISIBLE);
	}


	/**
	 * 添加异步任务进度提示
	 * @param owner
	 */
	protected SendMailAsyncTask(FeedbackActivity owner) {
		super();
		this.owner = owner;
		// The layout is found in the owner's view tree, so the task must be built after
		// FeedbackActivity has set its content view.
		progressLayout = (LinearLayout) owner.findViewById(R.id.feedback_progressbar_layout);
	}
	
	
	private String sendMail() {
		String result = null;
		
		try {
			// 获取手机信息
			// 手机型号
			String mobileModel = android.os.Build.MODEL; 
			// 操作系统版本
			int buildSdkInt = Build.VERSION.SDK_INT; 
			String buildRelease = Build.VERSION.RELEASE; 
			// 指定定制化系统版本号
			String buildIncremental = Build.VERSION.INCREMENTAL;
			
			// 设置基本信息
	        MailBean mailInfo = new MailBean();     		
	        mailInfo.setMailServerHost("smtp.163.com"); 	
	        mailInfo.setMailServerPort("25"); 
	        mailInfo.setValidate(true); 
	        mailInfo.setUserName("feedback@mail.example"); 	
	        mailInfo.setPassword("YOUR_MAIL_PASSWORD");		
	        mailInfo.setFromAddress("feedback@mail.example"); 	
	        mailInfo.setToAddress("feedback@mail.example"); 
	        mailInfo.setSubject("ticket assistant");
	        
	        StringBuffer contentBuffer = new StringBuffer();
	        contentBuffer.append(owner.subjectEdit.getText()).append(":");
	        contentBuffer.append(owner.messageEdit.getText());
	        // For subject Bug and message Crash on a device reporting SDK 19, the body begins
	        // Bug:Crash( and continues with the model, 19, the release and the incremental build,
	        // separated by commas, then ).
	        contentBuffer.append("(").append(mobileModel).append(", ").append(buildSdkInt).append(", ").append(buildRelease).append(", ").append(buildIncremental).append(")");
	        mailInfo.setContent(contentBuffer.toString());
	          
	        MailSender sms = new MailSender();
	        boolean flag = sms.sendTextMail(mailInfo);
	        result = flag ? owner.getString(R.string.message_sent) : owner.getString(R.string.message_not_sent);
		} catch (Exception e) {
			result = owner.getString(R.string.message_not_sent);
		}
		
		return result;
	}

}
