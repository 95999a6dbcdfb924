package com.mivevel.handdriver.activity.jiaxiao;

import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mivevel.handdriver.R;
import com.mivevel.handdriver.base.BaseActivity;
import com.mivevel.handdriver.base.BaseRequestCallBack;
import com.mivevel.handdriver.util.UrlUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Where the school is: its name and address, asked from schoolInf.ashx (no map service).
 */
public class SchoolMapActivity extends BaseActivity {

	private TextView placeText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_list_map);
		setTitleWithBack("驾校地址");
		placeText = (TextView) findViewById(R.id.tv_school_place);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, UrlUtil.Baoming_Driving_details, new BaseRequestCallBack<String>(this) {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					if (json.getBoolean("Success")) {
						JSONObject school = json.getJSONObject("school");
						placeText.setText(school.getString("schoolName") + "\n" + school.getString("schoolAddress"));
					} else {
						showToast(json.getString("Msg"));
					}
				} catch (JSONException e) {
					showToast("数据错误");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				showToast(R.string.ToastServerWrong);
			}
		});
	}
}
