/*
 * Collects a listening-question error report from three text fields and sends it as a feedback
 * request. Pressing submit runs check(), and only if it passes does request() build the text with
 * makeContent() and hand it to ExeProtocol with the trimmed contact and the current user id. A
 * waiting dialog created in onCreate is shown while the request runs and is dismissed from either
 * callback on the UI thread. On success the screen closes; on error it stays open and keeps the
 * input.
 */
package com.zaldenix.CET4bible.listening;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zaldenix.CET4bible.R;
import com.zaldenix.CET4bible.protocol.FeedBackJsonRequest;
import com.zaldenix.base.BaseActivity;
import com.zaldenix.base.util.T;
import com.zaldenix.configation.Constant;
import com.zaldenix.core.listener.ProtocolResponse;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.core.protocol.BaseHttpResponse;
import com.zaldenix.core.util.ExeProtocol;
import com.zaldenix.core.util.TextAttr;
import com.zaldenix.core.util.TouristUtil;
import com.zaldenix.core.widget.dialog.CustomDialog;
import com.zaldenix.core.widget.dialog.CustomToast;
import com.zaldenix.core.widget.dialog.WaittingDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ErrorFeedbackActivity extends BaseActivity {
    Button btnSubmit;
    EditText etInfo,etQuestion,etContact;
    /**
     * Created once in onCreate and reused for every submission, so request() depends on onCreate
     * having run.
     */
    private CustomDialog wettingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_question);
        findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        etContact=findViewById(R.id.et_contact);
        etInfo=findViewById(R.id.et_info);
        etQuestion=findViewById(R.id.et_question);
        btnSubmit=findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check()) {
                    request();
                }
            }
        });
        wettingDialog= WaittingDialog.showDialog(mContext);
    }

    private void request(){
        String str=makeContent();
        // Both callbacks below dismiss this dialog, so each outcome of the request clears it from
        // the screen.
        wettingDialog.show();
        // The report text goes through TextAttr.encode. The contact is sent trimmed and may be
        // empty for a logged-in non-tourist user, because check() skips the contact test for such
        // users.
        ExeProtocol.exe(new FeedBackJsonRequest(TextAttr.encode(str),etContact.getText().toString().trim(), IyuUserManager.getInstance().getUserId()), new ProtocolResponse() {
            @Override
            public void finish(BaseHttpResponse bhr) {
                // UI work is posted with runOnUiThread rather than done directly inside the
                // response callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        wettingDialog.dismiss();
                        CustomToast.showToast(mContext, R.string.feedback_submit_success);
                        ErrorFeedbackActivity.this.finish();
                    }
                });
            }

            @Override
            public void error() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The activity is not finished here, so the typed fields remain for a
                        // retry.
                        wettingDialog.dismiss();
                        CustomToast.showToast(mContext, R.string.feedback_network_error);
                    }
                });
            }
        });
    }

    /**
     * Joins the question and the reason with the fixed app version, the app name, the device brand
     * plus device name and the OS release into one labelled string.
     */
    private String makeContent()
    {
        String errorReason=etInfo.getText().toString().trim();
        StringBuilder sb=new StringBuilder();
        sb.append("听力错误题目:");
        sb.append(etQuestion.getText().toString().trim());
        sb.append(".错误原因:");
        sb.append(errorReason);
        sb.append(".appversion:[");
        sb.append("2.7.1755");
        sb.append("]");
        sb.append("app:[");
        sb.append(Constant.APPName);
        sb.append("]phone:[");
        sb.append(Build.BRAND).append(Build.DEVICE);
        sb.append("]sysversion:[");
        sb.append(Build.VERSION.RELEASE);
        sb.append("]");
        // Removes every space, including those inside the user's text: a reason of "no audio"
        // becomes "noaudio".
        return sb.toString().replace(" ", "");
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, marking that field with
     * an error and showing a short toast. The question and the reason are always required. The
     * contact is required, and must pass emailCheck, only when the user is not logged in or is a
     * tourist.
     */
    private boolean check() {
      String email=etContact.getText().toString().trim();
      String error=etInfo.getText().toString().trim();
      if(TextUtils.isEmpty(etQuestion.getText().toString().trim())){
          T.showShort(mContext,"请填写必要信息");
          etQuestion.setError("请填写");
          return false;
      }
      if(TextUtils.isEmpty(error)){
          T.showShort(mContext,"请填写必要信息");
          etInfo.setError("请填写");
          return false;
      }
      if(IyuUserManager.getInstance().checkUserLogin()&&TouristUtil.isTourist()==false){
          return true;
      }
      if(TextUtils.isEmpty(email)){
          etContact.setError("请填写");
          T.showShort(mContext,"请填写必要信息");
          return false;
      } else if(!emailCheck(email)){
          etContact.setError("请填写正确的邮箱格式");
          T.showShort(mContext,"请填写正确的邮箱格式");
          return false;
      }
      return true;
    }

    public boolean emailCheck(String email) {
        // The whole input must match this pattern; it is compiled again on every call.
        String rule="^([a-z0-ArrayA-Z]+[-_|\\.]?)+[a-z0-ArrayA-Z]@([a-z0-ArrayA-Z]+(-[a-z0-ArrayA-Z]+)?\\.)+[a-zA-Z]{2,}$";
        Pattern pat=Pattern.compile(rule);
        Matcher mat=pat.matcher(email);
        if(mat.matches()){
            return true;
        }else {
            return false;
        }
    }

}
