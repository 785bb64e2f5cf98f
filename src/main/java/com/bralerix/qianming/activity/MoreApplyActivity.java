/*
 * Fetches a list of recommended apps from a remote endpoint and shows each one with its icon,
 * name, size and description. onCreate binds the views and then posts the request. MyAjaxCallBack
 * shows the progress bar while the request runs. On success it replaces applies and attaches a new
 * Applyadapter. Both the adapter and the row click listener read the applies field by position,
 * and a tap on a row or on its download icon opens that app's store page.
 */
package com.bralerix.qianming.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bralerix.qianming.R;
import com.bralerix.qianming.model.ApplyModel;
import com.bralerix.qianming.util.JsonUtil;
import com.bralerix.qianming.util.UmengUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreApplyActivity extends BaseActivity {

	/**
	 * Endpoint for the POST; the request body is built in intiData.
	 */
	private final String reuestUrl = "http://push.example/softwall/directsoftlist";
	private TextView title_text;
	private ListView listview;
	private ImageButton title_left_button;
	private Context instance;
	private ProgressBar apply_progressbar;
	/**
	 * Replaced wholesale when a response is parsed, so the adapter and click listener always index
	 * whichever list is current.
	 */
	private List<ApplyModel> applies = new ArrayList<ApplyModel>();
	private FinalBitmap finalBitmap;
	/**
	 * Created only after a successful response; until then the list has no adapter and no rows.
	 */
	Applyadapter applyadapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply);
		// Kept so inner listeners and callbacks can show toasts, inflate rows and log events
		// against this activity.
		instance = this;
		// Views are bound before the request starts because the callbacks write to
		// apply_progressbar and listview.
		initView();
		intiData();
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.title_text);
		listview = (ListView) findViewById(R.id.apply_listview);
		title_left_button = (ImageButton) findViewById(R.id.title_left_button);
		apply_progressbar = (ProgressBar) findViewById(R.id.apply_progressbar);
		title_text.setText(R.string.apply_title_text);
		title_left_button.setImageResource(R.drawable.back);
		listview.setOnItemClickListener(onItemClickListener);
		title_left_button.setOnClickListener(onClickListener);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// The list has no header rows, so the click position indexes applies directly,
			// matching the adapter's getItem.
			final ApplyModel recommendApply = applies.get(position);
			
			UmengUtil.onEventForApply(instance, recommendApply.getApplyName());
			Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+recommendApply.getApplyPkg().trim()));
			appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(appIntent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(instance, R.string.no_market, Toast.LENGTH_SHORT).show();
			}
			
		}
	};


	private void intiData() {
		// Created before the request so getView can load icons as soon as the adapter is attached.
		finalBitmap = FinalBitmap.create(instance);
		JSONObject jsonObject = new JSONObject();
		// If a put fails, the error is only logged and the request is still sent with whatever
		// keys were already added.
		try {
			jsonObject.put("lang", "zh");
			jsonObject.put("packageName", getPackageName());
			jsonObject.put("type", "com.bralerix.softwall");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AjaxParams ajaxParams = new AjaxParams();
		// The whole JSON object travels as the single form field "param".
		ajaxParams.put("param", jsonObject.toString());
		finalHttp.post(reuestUrl, ajaxParams, new MyAjaxCallBack());
	}

	private class MyAjaxCallBack extends AjaxCallBack<String> {
		@Override
		public void onStart() {
			super.onStart();
			apply_progressbar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			// JsonUtil.parseApplyData turns the raw response text into the model list that the
			// adapter reads.
			applies = JsonUtil.parseApplyData(t, instance);
			applyadapter = new Applyadapter();
			listview.setAdapter(applyadapter);
			apply_progressbar.setVisibility(View.GONE);
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			// On failure the list keeps its previous contents (empty on first load), and only a
			// toast and the hidden spinner signal the error.
			Toast.makeText(instance, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
			apply_progressbar.setVisibility(View.GONE);
		}
	}

	private class Applyadapter extends BaseAdapter {

		@Override
		public int getCount() {
			return applies.size();
		}

		@Override
		public Object getItem(int position) {
			return applies.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions, since the models carry no id used here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated only when no recycled view is offered; its child lookups are
			// cached in a ViewHolder tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(instance).inflate(
						R.layout.apply_item_layout, null);
				holder.apply_icon = (ImageView) convertView
						.findViewById(R.id.apply_icon);
				holder.apply_name = (TextView) convertView
						.findViewById(R.id.apply_name);
				holder.apply_size = (TextView) convertView
						.findViewById(R.id.apply_size);
				holder.apply_desc = (TextView) convertView
						.findViewById(R.id.apply_desc);
				holder.apply_down_imageview = (ImageView) convertView
						.findViewById(R.id.apply_down_imageview);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			try {
				final ApplyModel applyModel = applies.get(position);
				finalBitmap.display(holder.apply_icon,
						applyModel.getIconUrl());
				holder.apply_name.setText(applyModel.getApplyName());
				holder.apply_desc.setText(applyModel.getApplyDesc());
				int apksize = applyModel.getApplysize();
				String sizestr = "";
				// Sizes below 1 MiB are shown in KB, larger ones in MB with two decimals: 524288
				// gives 512.00KB, and 1572864 gives 1.50MB.
				if (apksize < 1024 * 1024) {
					sizestr = String.format("%.2f", apksize / 1024.0) + "KB";
				} else {
					sizestr = String.format("%.2f", (apksize / 1024.0) / 1024.0) + "MB";
				}
				holder.apply_size.setText(sizestr);
				
				// The listener is set again on every bind, so a recycled row opens the store page
				// for the model now shown and not the one it held before.
				holder.apply_down_imageview.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						UmengUtil.onEventForApply(instance, applyModel.getApplyName());
						Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+applyModel.getApplyPkg().trim()));
						appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						try {
							startActivity(appIntent);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(instance, R.string.no_market, Toast.LENGTH_SHORT).show();
						}
					}
				});
			} catch (Exception e) {
			}
			return convertView;
		}

		/**
		 * Caches the row's child views so scrolling avoids repeated findViewById calls.
		 */
		private class ViewHolder {
			ImageView apply_icon;
			TextView apply_name;
			TextView apply_desc;
			TextView apply_size;
			ImageView apply_down_imageview;
		}

	}
}
