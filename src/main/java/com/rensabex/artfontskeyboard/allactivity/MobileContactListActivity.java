/*
 * Shows the device's phone contacts in a searchable list sized to fit above the keyboard, and
 * sends a chosen contact's text to a target app. onCreate reads the target package and keyboard
 * height from the intent extras, sizes the list, wires the search field to the adapter's filter
 * and starts ContactLoadTask. The task reads phone rows in the background, strips punctuation,
 * drops repeated name and number pairs, then sorts by name and builds the adapter on the main
 * thread. While the screen is open, the static instance and KeyboardSettings.isLandscape are set;
 * back, stop and a direct share clear them.
 */
package com.rensabex.artfontskeyboard.allactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.common.KeyboardSettings;

import com.rensabex.artfontskeyboard.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.adapter.ContactListAdapter;

import model.ContactItem;

import com.albelio.PrefKeys;

public class MobileContactListActivity extends Activity {

	/**
	 * Stays null until loading finds at least one contact.
	 */
	ContactListAdapter adapter;
	ListView listView;

	/**
	 * Filled by the background task and read on the main thread only after onPostExecute.
	 */
	List<ContactItem> contacts;

	EditText searchField;

	public static MobileContactListActivity instance;
	SharedPreferences prefs;

	int screenHeight;

	/**
	 * Stays "none" when the extras can't be read, which turns sharing into an error toast.
	 */
	String pkgName = "none";

	RelativeLayout searchView;

	RelativeLayout listContainer;

	/**
	 * Subtracted straight from the pixel screen height, so it is used as pixels; 0 when absent.
	 */
	int keyboardHeight = 0;

	@SuppressLint("WrongConstant")
	public void shareText(String msg) {

		if (pkgName.equals("none")) {
			Toast.makeText(getApplicationContext(),
					"Sorry! You can't share this contact", Toast.LENGTH_LONG)
					.show();
		} else {
			if (KeyboardSettings.whatsAppList.contains(pkgName)
					|| KeyboardSettings.messagingAppList.contains(pkgName)) {
				KeyboardSettings.isLandscape = false;
				instance = null;
				finish();
				Intent share_img = new Intent();
				share_img.setAction(Intent.ACTION_SEND);
				share_img.setType("text/plain");
				share_img.putExtra(Intent.EXTRA_SUBJECT, "");
				share_img.putExtra(Intent.EXTRA_TEXT, msg);
				share_img.setPackage(pkgName);
				share_img.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(share_img);
			} else {
				Intent share_img = new Intent(
						android.content.Intent.ACTION_SEND);
				share_img.setType("text/plain");
				share_img.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
				share_img.putExtra(android.content.Intent.EXTRA_TEXT, msg);
				share_img.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(Intent.createChooser(share_img, "Share Contact"));
			}
		}

	}

	@Override
	public void onBackPressed() {
		KeyboardSettings.isLandscape = false;
		KeyboardSettings.isLandscape = false;
		instance = null;
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Android 8.0 (API 26) keeps the orientation unspecified
		if (Build.VERSION.SDK_INT == 26)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_mobile_contactlist);


		instance = this;

		KeyboardSettings.isLandscape = true;

		// If the extras bundle is null, the exception is swallowed and the defaults are kept.
		try {
			pkgName = getIntent().getExtras().getString("pkgName");
			keyboardHeight = getIntent().getExtras().getInt("kbdHeight", 0);
		} catch (Exception e) {
		}

		Log.w("msg", "" + pkgName);

		prefs = getSharedPreferences(PrefKeys.prefsName, Context.MODE_PRIVATE);
		prefs.edit();

		screenHeight = getResources().getDisplayMetrics().heightPixels;

		ImageButton back_btn = findViewById(R.id.imageButton2);
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = Gravity.TOP;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;

		listContainer = findViewById(R.id.rl_list);
		searchView = findViewById(R.id.search_view);

		contacts = new ArrayList<ContactItem>();
		listView = findViewById(R.id.list);
		searchField = findViewById(R.id.editText1);

		// List height is the screen height minus the keyboard height and 140 dp. For example, a
		// 1920 px screen with a 600 px keyboard, where 140 dp comes to 420 px, leaves 900 px.
		RelativeLayout.LayoutParams TvParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight
						- (keyboardHeight + KeyboardSettings
								.dpToPixels(getApplicationContext(), 140.0F)));
		TvParams.addRule(RelativeLayout.BELOW, searchView.getId());
		listContainer.setLayoutParams(TvParams);

		searchField.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				try {

					// Typing before the adapter exists throws on the null adapter, and the catch
					// turns that into a no-op.
					adapter.getFilter().filter(arg0.toString());
				} catch (Exception e) {

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		new ContactLoadTask().execute("run");

	}

	@Override
	public void onStop() {
		onBackPressed();
		super.onStop();
	}

	class ContactLoadTask extends AsyncTask<String, Void, String> {
		ProgressDialog progressDialog;

		private ContactLoadTask() {
		}

		@Override
		public void onPreExecute() {
			progressDialog = new ProgressDialog(MobileContactListActivity.this,
					AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			progressDialog.setMessage("Please Wait");
			progressDialog.setIndeterminate(false);
			// The dialog can't be dismissed by the user; only onPostExecute closes it.
			progressDialog.setCancelable(false);
			progressDialog.show();

		}

		@Override
		public String doInBackground(String... params) {

			Cursor phones = null;
			try {
				// There is one row per phone number, so a contact with two numbers yields two
				// rows.
				phones = getContentResolver().query(
						ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						null, null, null, null);

				while (phones.moveToNext()) {
					String name = phones
							.getString(phones
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
					String phoneNumber = phones
							.getString(phones
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					int phoneType = phones
							.getInt(phones
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));

					// Removes parentheses, hyphens and spaces, so "(555) 123-4567" becomes
					// "5551234567" before the duplicate check.
					phoneNumber = phoneNumber.replaceAll("\\(", "");
					phoneNumber = phoneNumber.replaceAll("\\)", "");
					phoneNumber = phoneNumber.replaceAll("\\-", "");
					phoneNumber = phoneNumber.replaceAll("\\ ", "");

					ContactItem contact = new ContactItem(name.trim(),
							phoneNumber.trim(), phoneType);

					// skip entries already listed with the same name and number
					boolean flag = false;
					for (ContactItem item : contacts) {
						if (item.getName().equals(contact.getName())
								&& item.getNumber().equals(contact.getNumber())) {
							flag = true;
							break;
						}
					}
					if (!flag)
						contacts.add(contact);

				}
				phones.close();
			} catch (final Exception ex) {
				contacts.clear();
				if (phones != null)
					phones.close();
			}

			return "Executed";
		}

		@Override
		public void onPostExecute(String result) {
			// Dismissing after the window is gone throws IllegalArgumentException, which is
			// ignored.
			try {
				progressDialog.dismiss();
			} catch (IllegalArgumentException e) {
			}

			try {

				if (contacts.size() < 1) {
					Toast.makeText(
							getApplicationContext(),
							"Sorry! Your contacts not Found. or Permission not Granted!",
							0).show();
				} else {
					// Sorting happens before the adapter copies or wraps the list, so the filter
					// works on sorted data.
					Collections.sort(contacts, new ContactNameComparator());
					adapter = new ContactListAdapter(getApplicationContext(),
							contacts);

					listView.setAdapter(adapter);
				}
			} catch (Exception ex) {
			}
		}

		@Override
		public void onProgressUpdate(Void... values) {
		}
	}

	/**
	 * Compares lowercased names, so "alice" sorts before "Bob"; otherwise all uppercase names
	 * would come before any lowercase one.
	 */
	public class ContactNameComparator implements Comparator<ContactItem> {
		@Override
		public int compare(ContactItem left, ContactItem right) {
			return left.getName().toLowerCase()
					.compareTo(right.getName().toLowerCase());
		}
	}
}
