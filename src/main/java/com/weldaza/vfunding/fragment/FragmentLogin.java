/*
 * Presents a username and password form and logs the user in, or sends them to registration or to
 * the verify-code page for a forgotten password. The login click checks both fields and posts the
 * username and an MD5 hash of the password along with the base request parameters.
 * UserDataLoadedCallback handles the reply: on success it writes the user's id, name, password and
 * token into the shared preferences and tells MainActivity2 that login succeeded. onResume reads
 * the same preferences, calling onLoginOk at once when VFundingUtil reports a logged-in user and
 * otherwise pre-filling the last used username. The post goes through the base class's aq and
 * progressDialog with its own callback, which is why processResponseResult is empty.
 */
package com.weldaza.vfunding.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.CommonVerifyCodeActivity;
import com.weldaza.vfunding.activity.MainActivity2;
import com.weldaza.vfunding.activity.RegisterActivity;
import com.weldaza.vfunding.bean.LoginedUserInfo;
import com.weldaza.vfunding.bean.response.Response;
import com.weldaza.vfunding.common.MD5;
import com.weldaza.vfunding.common.StringUtil;
import com.weldaza.vfunding.common.VFundingConstants;
import com.weldaza.vfunding.common.VFundingUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentLogin extends FragmentBase {
	
	private EditText etUsername;
	private EditText etPassword;
	private Button btnLogin;
	private Button btnForget;
	private Button btnRegister;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		View view = inflater.inflate(R.layout.fragment_login, null);
		// Listeners are attached here, so each newly inflated view gets its own set.
		initLoginComponents(view);
		return view;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void processResponseResult(String url, String jsonStr) { }

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Checked on every resume, so a session saved while this fragment was paused also moves
		// straight on to onLoginOk.
		if (VFundingUtil.isLogined(sp)) {
			((MainActivity2)getSherlockActivity()).onLoginOk();
		}
		else if (sp.contains("SharePreference_Latest_Username")) {
			// This key is written on each successful login; the password field is blanked so only
			// the name is restored.
			etUsername.setText(sp.getString("SharePreference_Latest_Username", ""));
			etPassword.setText("");
		}
	}

	private void initLoginComponents(View view) {
		etUsername = (EditText) view.findViewById(R.id.etUsername);
		etPassword = (EditText) view.findViewById(R.id.etPassword);
		btnLogin = (Button) view.findViewById(R.id.btnLogin);
		btnForget = (Button) view.findViewById(R.id.btnForget);
		btnRegister = (Button) view.findViewById(R.id.btnRegister);
		
		btnLogin.setOnClickListener(new BtnLoginOnClickListener());
		btnForget.setOnClickListener(new BtnForgetOnClickListener());
		btnRegister.setOnClickListener(new BtnRegisterOnClickListener());
	}

	class BtnRegisterOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent();
			intent.setClass(context, RegisterActivity.class);
			startActivity(intent);
		}
	}

	class BtnForgetOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent();
			intent.setClass(context, CommonVerifyCodeActivity.class);
			// The page extra tells the shared verify-code screen which flow to run.
			intent.putExtra("page", CommonVerifyCodeActivity.PAGE.ForgotPassword);
			startActivity(intent);
		}
		
	}
	
	class UserDataLoadedCallback extends AjaxCallback<JSONObject> {
        @Override
        public void callback(String url, JSONObject json, AjaxStatus status) {
        	// Only a 200 status with a parsed body is read as a reply; status 600 shows
        	// status.getError() and any other status gets the generic failure toast.
        	if (status.getCode() == 200 && json != null) {
				Gson gson = new Gson();
				// The TypeToken keeps the generic argument so Gson can build LoginedUserInfo
				// inside the Response wrapper; the json is turned back into a string because Gson
				// parses text, not org.json objects.
				Response<LoginedUserInfo> response = gson.fromJson(json.toString(), new TypeToken<Response<LoginedUserInfo>>() {}.getType());
        		// A success code with no user or no userId falls through silently: nothing is
        		// stored and no toast is shown.
        		if (response.getResponseCode().equals(VFundingConstants.RESPONSE_SUCCESS_CODE)) {
        			LoginedUserInfo userInfo = response.getResponseObject();
        			if (userInfo != null && userInfo.getUserId() != null) {
		        		SharedPreferences.Editor editor = sp.edit();
		    			
		    			// getUserId returns a boxed value, so the null check above is what keeps
		    			// unboxing for putInt from failing.
		    			editor.putInt("SharePreference_Logged_In_UserID", userInfo.getUserId());
		        		editor.putString("SharePreference_Logged_In_Username", userInfo.getUserName());
		        		editor.putString("SharePreference_Latest_Username", userInfo.getUserName());
		        		editor.putString("SharePreference_Logged_In_Password", userInfo.getPassword());
		        		editor.putString("SharePreference_Logged_In_Token", userInfo.getToken());
		        		
		        		// commit writes synchronously, so the session is stored before onLoginOk
		        		// runs and before the next onResume check reads it.
		        		editor.commit();
			
            			((MainActivity2)getSherlockActivity()).onLoginOk();
        			}
        		}
        		else {
        			Toast.makeText(context, response.getResponseMessage(), Toast.LENGTH_SHORT).show();
        		}
        	}
        	else if (status.getCode() == 600) {
            	Toast.makeText(context, status.getError(), Toast.LENGTH_SHORT).show();
            }
        	else {
        		Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
        	}

        }
    }

	class BtnLoginOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
			String username = etUsername.getText().toString();
			String password = etPassword.getText().toString();
			// The hash is computed before the checks but only sent once both fields are non-empty,
			// and the plain password never goes into the request.
			String passwordMD5 = MD5.ecodeByMD5(password);

			if(StringUtil.isEmpty(username)) {
				etUsername.startAnimation(shake);
				Toast.makeText(context, "请输入用户名", Toast.LENGTH_SHORT).show();
			}
			else if(StringUtil.isEmpty(password)) {
				etPassword.startAnimation(shake);
				Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
			}
			else {
				String url = "https://mobile.lendingapp.example/mobile";

				// The base params carry the request type login, and the credentials are added to
				// that same object.
				JSONObject input = VFundingUtil.getRequestBaseParams(sp, "login");
				try {
					input.put("userName", username);
					input.put("password", passwordMD5);

				} catch (JSONException e) {
					// A failed put is only logged, and the post below still goes out with whatever
					// was added.
					e.printStackTrace();
				}
				
				// progress() shows progressDialog while this post runs, and AQuery delivers the
				// callback on the UI thread, which lets it toast and call the activity directly.
				aq.progress(progressDialog).post(url, input, JSONObject.class, new UserDataLoadedCallback());
			}
		}
	}
}
