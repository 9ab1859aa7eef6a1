/*
 * Lets the signed-in user view and edit their account: full name, country, timezone, push
 * notification flag and profile photo. onCreateView makes the country and timezone rows open a
 * Country_TimeFragment over this screen, and makes the photo open a camera-or-gallery chooser.
 * onActivityCreated then builds the country and timezone JSON lists, starts MyAsyncTask to POST
 * the token and app version to the "edit" URL, and hooks the update button to updateAccount. The
 * load task fills shared fields that its onPostExecute copies into the views; updateView and
 * onActivityResult change those fields and the image view. updateAccount checks the name and
 * starts MyAsyncSaveTask, which POSTs the edited values and the shown photo, scaled and
 * Base64-encoded, to the "saveedit" URL.
 */
package com.mivovo.cricket;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose fields are shared by the UI thread and two background tasks: the load task writes
 * the account fields, the pickers and photo handlers overwrite them, and the save task reads them.
 * Nothing guards this sharing, so it relies on each task being started from the UI thread after
 * the previous step has finished.
 */
public class AccountFragment extends Fragment {

	/**
	 * POST target for reading the account, built in onCreateView from the server_url string
	 * resource plus "edit"; read by MyAsyncTask.
	 */
	String account_url = "";
	/**
	 * POST target for saving the account, the same server_url base plus "saveedit"; read by
	 * MyAsyncSaveTask.
	 */
	String update_account_url;
	/**
	 * App versionName, reread at the start of each task and sent as "appversion" so the server can
	 * answer with its version error (code 10 in errordialog).
	 */
	String version = "";
	/**
	 * Body of the save reply with its first and last characters stripped, or the synthetic
	 * {"error":"2"} when the request throws; set in MyAsyncSaveTask.doInBackground and parsed in
	 * its onPostExecute.
	 */
	String return_update_result;
	/**
	 * Full name from the load reply's "name" key; copied into the fullname EditText when the load
	 * succeeds.
	 */
	String name = "";
	/**
	 * Display name of the chosen country. The load reply's "country" key sets it, and updateView
	 * sets it on a country pick. It is also passed to the country picker as the current value.
	 */
	String countryName = "";
	/**
	 * Two-letter code matching countryName, found by scanning country_date for an entry whose
	 * CountryName equals it; sent to the server as "countryid" rather than the name.
	 */
	String countryCode = "";
	/**
	 * Timezone identifier such as "Europe/London", from the load reply or a timezone pick; sent as
	 * is under "timezone".
	 */
	String timezone = "";
	/**
	 * Push flag string from the load reply; only "1" (compared ignoring case) ticks the checkbox.
	 */
	String pushnotification = "";
	/**
	 * Base64 text of the profile picture from the load reply, decoded into a bitmap in the load
	 * task's onPostExecute.
	 */
	String profile_Picture = "";
	// definition application perference
	public static final String PREFS_NAME = "session";
	/**
	 * Country list of objects with "CountryCode" and "CountryName" keys, built in
	 * onActivityCreated; it feeds the country picker and every name-to-code lookup.
	 */
	JSONArray country_date;
	/**
	 * Timezone list of objects with a single "timezone" key, built in onActivityCreated and handed
	 * to the timezone picker.
	 */
	JSONArray datatimezone_data;
	/**
	 * The one loading dialog: shown just before either task starts and dismissed first thing in
	 * that task's onPostExecute, so a second task started while one runs replaces the reference
	 * the first would dismiss.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Assigned in updateAccount before the save task starts; the save task reads its text on the
	 * worker thread, so it must be set before MyAsyncSaveTask runs.
	 */
	EditText fullname;
	/**
	 * Assigned with fullname in updateAccount and read by the save task to pick "0" or "1" for
	 * "pushnotification".
	 */
	CheckBox notification_check;
	Button profile_image;
	/**
	 * Image view found in onCreateView; onActivityResult draws the new photo into it, and the save
	 * task later reads the photo back from the view rather than from a file.
	 */
	ImageView viewImage;
	/**
	 * Static, so it outlives this fragment instance; set by the camera branch of onActivityResult
	 * to the folder the JPEG is written to, and by the gallery branch to the picked file's path.
	 */
	static String image_path_upload = "";
	/**
	 * Static error code string shared between each task's doInBackground and onPostExecute; "0"
	 * means no error, other values are passed to errordialog as integers (10, 1 and 2 have
	 * messages).
	 */
	public static String response_error = "0";
	/**
	 * Static token field; both tasks declare a local token taken from DashbordActivity that
	 * shadows it.
	 */
	static String token = "";

	/**
	 * Builds the screen: sets the URLs, styles the action bar, and installs click listeners. The
	 * listeners read country_date, datatimezone_data and the current selections when clicked, not
	 * when installed. So they see the lists built later in onActivityCreated and any value the
	 * load task has filled in by then.
	 */
	@SuppressWarnings("null")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Url to getting user account information;
		account_url = getString(R.string.server_url) + "edit";
		// Both URLs share the server_url prefix, so changing that resource moves both the read and
		// the save requests together.
		update_account_url = getString(R.string.server_url) + "saveedit";
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself; attaching here would add it twice.
		View rootView = inflater.inflate(R.layout.fragment_account_new,
				container, false);

		// set action bar icon and background color buy color code
		getActivity()
				.getActionBar()
				.setIcon(R.drawable.ic_drawer);
		// The bar colour is parsed from a fixed hex string each time the view is created;
		// parseColor throws IllegalArgumentException on a malformed string, which would fail this
		// whole method.
		getActivity().getActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#7D1532")));
		// Getting the action bar title id
		int actionBarTitle = Resources.getSystem().getIdentifier(
				"action_bar_title", "id", "android");
		// The title view is found through the framework's own "action_bar_title" id looked up by
		// name in the system resources; on a platform without that id or view the lookup yields
		// nothing and the null check below skips the styling.
		TextView actionBarTitleView = (TextView) getActivity().getWindow()
				.findViewById(actionBarTitle);

		// setting font style to header text
		Typeface forte = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/contm.ttf");
		// set font style to action bar title
		if (actionBarTitleView != null) {
			// The font is loaded from the app's assets folder on every onCreateView;
			// createFromAsset throws if the file is absent.
			actionBarTitleView.setTypeface(forte);
			// Text size 16 is in scaled pixels, the default unit of setTextSize(float).
			actionBarTitleView.setTextSize(16);
			actionBarTitleView.setTextColor(Color.WHITE);
		}
		// hiding back button with logo
		getActivity().getActionBar().setDisplayHomeAsUpEnabled(false);
		// getting country view
		TextView CountrySelectView = (TextView) rootView
				.findViewById(R.id.CountrySelectView);
		// Opens the country picker on top of this fragment. It passes country_date, the key
		// "CountryName" (the same string updateView tests to tell a country pick from a timezone
		// pick) and the country currently shown.
		CountrySelectView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Country_TimeFragment country_time = new Country_TimeFragment(
						country_date, "CountryName", countryName);
				// getFragmentManager is resolved at click time, when the fragment is attached, so
				// the manager is the hosting activity's.
				FragmentManager fragmentManager = getFragmentManager();
				// add rather than replace keeps this fragment and its edited but unsaved fields
				// alive under the picker; addToBackStack(null) lets Back pop the picker, and the
				// four animations cover enter, exit, pop-enter and pop-exit.
				fragmentManager
						.beginTransaction()
						.setCustomAnimations(R.animator.slide_up,
								R.animator.slide_down,R.animator.slide_up,
								R.animator.slide_down)
						.add(R.id.frame_container, country_time,
								"Country_TimeFragment").addToBackStack(null)
						.commit();
			}
		});
		// getting timezone view
		TextView TimezoneselectView02 = (TextView) rootView
				.findViewById(R.id.TimezoneselectView02);
		// Same as the country listener but for timezones: it passes datatimezone_data, the key
		// "timezone" and the current timezone, and any key other than "CountryName" makes
		// updateView treat the pick as a timezone.
		TimezoneselectView02.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The timezone picker is added under the same "Country_TimeFragment" tag as the
				// country one, so a lookup by tag returns whichever was added last.
				Country_TimeFragment country_time = new Country_TimeFragment(
						datatimezone_data, "timezone", timezone);
				FragmentManager fragmentManager = getFragmentManager();
				// Identical transaction to the country picker so both slide in and out the same
				// way and both are removed by one Back press.
				fragmentManager
						.beginTransaction()
						.setCustomAnimations(R.animator.slide_up,
								R.animator.slide_down,R.animator.slide_up,
								R.animator.slide_down)
						.add(R.id.frame_container, country_time,
								"Country_TimeFragment").addToBackStack(null)
						.commit();
			}
		});
		// upload profile image
		profile_image = (Button) rootView.findViewById(R.id.btnSelectPhoto);
		// The image view itself is the tap target for changing the photo; the result comes back
		// through onActivityResult and is drawn into this same view.
		viewImage = (ImageView) rootView.findViewById(R.id.viewImage);
		viewImage.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// selectImage only shows the chooser; the photo is loaded later in
				// onActivityResult with request code 1 or 2.
				selectImage();
			}
		});
		// return the inflate view
		return rootView;
	}

	/**
	 * Runs after onCreateView, once the host activity exists. It builds both lists, starts the
	 * load if the network is up, and wires the update button. The lists are built before the load
	 * task starts because that task's country-code lookup loops over country_date.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Must be called first so the framework's own activity-created handling runs before this
		// fragment looks things up through getActivity.
		super.onActivityCreated(savedInstanceState);
		// JSON of country date
		try {
			// Parsed once per onActivityCreated from a literal; entries are in name order and each
			// CountryName is matched by exact, case-sensitive equals in the lookups, so a server
			// country string must match one of these names exactly to get a code.
			country_date = new JSONArray(
					"[{\"CountryCode\":\"AF\",\"CountryName\":\"Afghanistan\"},"
							+ "{\"CountryCode\":\"AX\",\"CountryName\":\"Aland Islands\"},"
							+ "{\"CountryCode\":\"AL\",\"CountryName\":\"Albania\"},"
							+ "{\"CountryCode\":\"DZ\",\"CountryName\":\"Algeria\"},"
							+ "{\"CountryCode\":\"AS\",\"CountryName\":\"American Samoa\"},"
							+ "{\"CountryCode\":\"AD\",\"CountryName\":\"Andorra\"},"
							+ "{\"CountryCode\":\"AO\",\"CountryName\":\"Angola\"},"
							+ "{\"CountryCode\":\"AI\",\"CountryName\":\"Anguilla\"},"
							+ "{\"CountryCode\":\"AQ\",\"CountryName\":\"Antarctica\"},"
							+ "{\"CountryCode\":\"AG\",\"CountryName\":\"Antigua and Barbuda\"},"
							+ "{\"CountryCode\":\"AR\",\"CountryName\":\"Argentina\"},"
							+ "{\"CountryCode\":\"AM\",\"CountryName\":\"Armenia\"},"
							+ "{\"CountryCode\":\"AW\",\"CountryName\":\"Aruba\"},"
							+ "{\"CountryCode\":\"AU\",\"CountryName\":\"Australia\"},"
							+ "{\"CountryCode\":\"AT\",\"CountryName\":\"Austria\"},"
							+ "{\"CountryCode\":\"AZ\",\"CountryName\":\"Azerbaijan\"},"
							+ "{\"CountryCode\":\"BS\",\"CountryName\":\"Bahamas\"},"
							+ "{\"CountryCode\":\"BH\",\"CountryName\":\"Bahrain\"},"
							+ "{\"CountryCode\":\"BD\",\"CountryName\":\"Bangladesh\"},"
							+ "{\"CountryCode\":\"BB\",\"CountryName\":\"Barbados\"},"
							+ "{\"CountryCode\":\"BY\",\"CountryName\":\"Belarus\"},"
							+ "{\"CountryCode\":\"BE\",\"CountryName\":\"Belgium\"},"
							+ "{\"CountryCode\":\"BZ\",\"CountryName\":\"Belize\"},"
							+ "{\"CountryCode\":\"BJ\",\"CountryName\":\"Benin\"},"
							+ "{\"CountryCode\":\"BM\",\"CountryName\":\"Bermuda\"},"
							+ "{\"CountryCode\":\"BT\",\"CountryName\":\"Bhutan\"},"
							+ "{\"CountryCode\":\"BA\",\"CountryName\":\"Bosnia and Herzegovina\"},"
							+ "{\"CountryCode\":\"BW\",\"CountryName\":\"Botswana\"},"
							+ "{\"CountryCode\":\"BR\",\"CountryName\":\"Brazil\"},"
							+ "{\"CountryCode\":\"IO\",\"CountryName\":\"British Indian Ocean Territory\"},"
							+ "{\"CountryCode\":\"VG\",\"CountryName\":\"British Virgin Islands\"},"
							+ "{\"CountryCode\":\"BN\",\"CountryName\":\"Brunei Darussalam\"},"
							+ "{\"CountryCode\":\"BG\",\"CountryName\":\"Bulgaria\"},"
							+ "{\"CountryCode\":\"BF\",\"CountryName\":\"Burkina Faso\"},"
							+ "{\"CountryCode\":\"BI\",\"CountryName\":\"Burundi\"},"
							+ "{\"CountryCode\":\"KH\",\"CountryName\":\"Cambodia\"},"
							+ "{\"CountryCode\":\"CM\",\"CountryName\":\"Cameroon\"},"
							+ "{\"CountryCode\":\"CA\",\"CountryName\":\"Canada\"},"
							+ "{\"CountryCode\":\"CV\",\"CountryName\":\"Cape Verde\"},"
							+ "{\"CountryCode\":\"KY\",\"CountryName\":\"Cayman Islands\"},"
							+ "{\"CountryCode\":\"CF\",\"CountryName\":\"Central African Republic\"},"
							+ "{\"CountryCode\":\"TD\",\"CountryName\":\"Chad\"},"
							+ "{\"CountryCode\":\"CL\",\"CountryName\":\"Chile\"},"
							+ "{\"CountryCode\":\"CN\",\"CountryName\":\"China\"},"
							+ "{\"CountryCode\":\"CX\",\"CountryName\":\"Christmas Island\"},"
							+ "{\"CountryCode\":\"CC\",\"CountryName\":\"Cocos (Keeling) Islands\"},"
							+ "{\"CountryCode\":\"CO\",\"CountryName\":\"Colombia\"},"
							+ "{\"CountryCode\":\"KM\",\"CountryName\":\"Comoros\"},"
							+ "{\"CountryCode\":\"CG\",\"CountryName\":\"Congo\"},"
							+ "{\"CountryCode\":\"CK\",\"CountryName\":\"Cook Islands\"},"
							+ "{\"CountryCode\":\"CR\",\"CountryName\":\"Costa Rica\"},"
							+ "{\"CountryCode\":\"CI\",\"CountryName\":\"Côte D'Ivoire\"},"
							+ "{\"CountryCode\":\"HR\",\"CountryName\":\"Croatia\"},"
							+ "{\"CountryCode\":\"CU\",\"CountryName\":\"Cuba\"},"
							+ "{\"CountryCode\":\"CW\",\"CountryName\":\"Curaçao\"},"
							+ "{\"CountryCode\":\"CY\",\"CountryName\":\"Cyprus\"},"
							+ "{\"CountryCode\":\"CZ\",\"CountryName\":\"Czech Republic\"},"
							+ "{\"CountryCode\":\"KP\",\"CountryName\":\"Democratic People's Republic Of Korea\"},"
							+ "{\"CountryCode\":\"DK\",\"CountryName\":\"Denmark\"},"
							+ "{\"CountryCode\":\"DJ\",\"CountryName\":\"Djibouti\"},"
							+ "{\"CountryCode\":\"DM\",\"CountryName\":\"Dominica\"},"
							+ "{\"CountryCode\":\"DO\",\"CountryName\":\"Dominican Republic\"},"
							+ "{\"CountryCode\":\"EC\",\"CountryName\":\"Ecuador\"},"
							+ "{\"CountryCode\":\"EG\",\"CountryName\":\"Egypt\"},"
							+ "{\"CountryCode\":\"SV\",\"CountryName\":\"El Salvador\"},"
							+ "{\"CountryCode\":\"GQ\",\"CountryName\":\"Equatorial Guinea\"},"
							+ "{\"CountryCode\":\"ER\",\"CountryName\":\"Eritrea\"},"
							+ "{\"CountryCode\":\"EE\",\"CountryName\":\"Estonia\"},"
							+ "{\"CountryCode\":\"ET\",\"CountryName\":\"Ethiopia\"},"
							+ "{\"CountryCode\":\"FK\",\"CountryName\":\"Falkland Islands (Malvinas)\"},"
							+ "{\"CountryCode\":\"FO\",\"CountryName\":\"Faroe Islands\"},"
							+ "{\"CountryCode\":\"FM\",\"CountryName\":\"Federated States Of Micronesia\"},"
							+ "{\"CountryCode\":\"FJ\",\"CountryName\":\"Fiji\"},"
							+ "{\"CountryCode\":\"FI\",\"CountryName\":\"Finland\"},"
							+ "{\"CountryCode\":\"FR\",\"CountryName\":\"France\"},"
							+ "{\"CountryCode\":\"GF\",\"CountryName\":\"French Guiana\"},"
							+ "{\"CountryCode\":\"PF\",\"CountryName\":\"French Polynesia\"},"
							+ "{\"CountryCode\":\"GA\",\"CountryName\":\"Gabon\"},"
							+ "{\"CountryCode\":\"GM\",\"CountryName\":\"Gambia\"},"
							+ "{\"CountryCode\":\"GE\",\"CountryName\":\"Georgia\"},"
							+ "{\"CountryCode\":\"DE\",\"CountryName\":\"Germany\"},"
							+ "{\"CountryCode\":\"GH\",\"CountryName\":\"Ghana\"},"
							+ "{\"CountryCode\":\"GI\",\"CountryName\":\"Gibraltar\"},"
							+ "{\"CountryCode\":\"GR\",\"CountryName\":\"Greece\"},"
							+ "{\"CountryCode\":\"GL\",\"CountryName\":\"Greenland\"},"
							+ "{\"CountryCode\":\"GD\",\"CountryName\":\"Grenada\"},"
							+ "{\"CountryCode\":\"GP\",\"CountryName\":\"Guadeloupe\"},"
							+ "{\"CountryCode\":\"GU\",\"CountryName\":\"Guam\"},"
							+ "{\"CountryCode\":\"GT\",\"CountryName\":\"Guatemala\"},"
							+ "{\"CountryCode\":\"GG\",\"CountryName\":\"Guernsey\"},"
							+ "{\"CountryCode\":\"GN\",\"CountryName\":\"Guinea\"},"
							+ "{\"CountryCode\":\"GW\",\"CountryName\":\"Guinea-Bissau\"},"
							+ "{\"CountryCode\":\"GY\",\"CountryName\":\"Guyana\"},"
							+ "{\"CountryCode\":\"HT\",\"CountryName\":\"Haiti\"},"
							+ "{\"CountryCode\":\"HM\",\"CountryName\":\"Heard Island and Mcdonald Islands\"},"
							+ "{\"CountryCode\":\"VA\",\"CountryName\":\"Holy See (Vatican City State)\"},"
							+ "{\"CountryCode\":\"HN\",\"CountryName\":\"Honduras\"},"
							+ "{\"CountryCode\":\"HK\",\"CountryName\":\"Hong Kong \"},"
							+ "{\"CountryCode\":\"HU\",\"CountryName\":\"Hungary\"},"
							+ "{\"CountryCode\":\"IS\",\"CountryName\":\"Iceland\"},"
							+ "{\"CountryCode\":\"IN\",\"CountryName\":\"India\"},"
							+ "{\"CountryCode\":\"ID\",\"CountryName\":\"Indonesia\"},"
							+ "{\"CountryCode\":\"IQ\",\"CountryName\":\"Iraq\"},"
							+ "{\"CountryCode\":\"IE\",\"CountryName\":\"Ireland\"},"
							+ "{\"CountryCode\":\"IR\",\"CountryName\":\"Islamic Republic Of Iran\"},"
							+ "{\"CountryCode\":\"IM\",\"CountryName\":\"Isle Of Man\"},"
							+ "{\"CountryCode\":\"IL\",\"CountryName\":\"Israel\"},"
							+ "{\"CountryCode\":\"IT\",\"CountryName\":\"Italy\"},"
							+ "{\"CountryCode\":\"JM\",\"CountryName\":\"Jamaica\"},"
							+ "{\"CountryCode\":\"JP\",\"CountryName\":\"Japan\"},"
							+ "{\"CountryCode\":\"JE\",\"CountryName\":\"Jersey\"},"
							+ "{\"CountryCode\":\"JO\",\"CountryName\":\"Jordan\"},"
							+ "{\"CountryCode\":\"KZ\",\"CountryName\":\"Kazakhstan\"},"
							+ "{\"CountryCode\":\"KE\",\"CountryName\":\"Kenya\"},"
							+ "{\"CountryCode\":\"KI\",\"CountryName\":\"Kiribati\"},"
							+ "{\"CountryCode\":\"KW\",\"CountryName\":\"Kuwait\"},"
							+ "{\"CountryCode\":\"KG\",\"CountryName\":\"Kyrgyzstan\"},"
							+ "{\"CountryCode\":\"LA\",\"CountryName\":\"Lao People'S Democratic Republic\"},"
							+ "{\"CountryCode\":\"LV\",\"CountryName\":\"Latvia\"},"
							+ "{\"CountryCode\":\"LB\",\"CountryName\":\"Lebanon\"},"
							+ "{\"CountryCode\":\"LS\",\"CountryName\":\"Lesotho\"},"
							+ "{\"CountryCode\":\"LR\",\"CountryName\":\"Liberia\"},"
							+ "{\"CountryCode\":\"LY\",\"CountryName\":\"Libya\"},"
							+ "{\"CountryCode\":\"LI\",\"CountryName\":\"Liechtenstein\"},"
							+ "{\"CountryCode\":\"LT\",\"CountryName\":\"Lithuania\"},"
							+ "{\"CountryCode\":\"LU\",\"CountryName\":\"Luxembourg\"},"
							+ "{\"CountryCode\":\"MO\",\"CountryName\":\"Macao\"},"
							+ "{\"CountryCode\":\"MG\",\"CountryName\":\"Madagascar\"},"
							+ "{\"CountryCode\":\"MW\",\"CountryName\":\"Malawi\"},"
							+ "{\"CountryCode\":\"MY\",\"CountryName\":\"Malaysia\"},"
							+ "{\"CountryCode\":\"MV\",\"CountryName\":\"Maldives\"},"
							+ "{\"CountryCode\":\"ML\",\"CountryName\":\"Mali\"},"
							+ "{\"CountryCode\":\"MT\",\"CountryName\":\"Malta\"},"
							+ "{\"CountryCode\":\"MH\",\"CountryName\":\"Marshall Islands\"},"
							+ "{\"CountryCode\":\"MQ\",\"CountryName\":\"Martinique\"},"
							+ "{\"CountryCode\":\"MR\",\"CountryName\":\"Mauritania\"},"
							+ "{\"CountryCode\":\"MU\",\"CountryName\":\"Mauritius\"},"
							+ "{\"CountryCode\":\"YT\",\"CountryName\":\"Mayotte\"},"
							+ "{\"CountryCode\":\"MX\",\"CountryName\":\"Mexico\"},"
							+ "{\"CountryCode\":\"MC\",\"CountryName\":\"Monaco\"},"
							+ "{\"CountryCode\":\"MN\",\"CountryName\":\"Mongolia\"},"
							+ "{\"CountryCode\":\"ME\",\"CountryName\":\"Montenegro\"},"
							+ "{\"CountryCode\":\"MS\",\"CountryName\":\"Montserrat\"},"
							+ "{\"CountryCode\":\"MA\",\"CountryName\":\"Morocco\"},"
							+ "{\"CountryCode\":\"MZ\",\"CountryName\":\"Mozambique\"},"
							+ "{\"CountryCode\":\"MM\",\"CountryName\":\"Myanmar\"},"
							+ "{\"CountryCode\":\"NA\",\"CountryName\":\"Namibia\"},"
							+ "{\"CountryCode\":\"NR\",\"CountryName\":\"Nauru\"},"
							+ "{\"CountryCode\":\"NP\",\"CountryName\":\"Nepal\"},"
							+ "{\"CountryCode\":\"NL\",\"CountryName\":\"Netherlands\"},"
							+ "{\"CountryCode\":\"NC\",\"CountryName\":\"New Caledonia\"},"
							+ "{\"CountryCode\":\"NZ\",\"CountryName\":\"New Zealand\"},"
							+ "{\"CountryCode\":\"NI\",\"CountryName\":\"Nicaragua\"},"
							+ "{\"CountryCode\":\"NE\",\"CountryName\":\"Niger\"},"
							+ "{\"CountryCode\":\"NG\",\"CountryName\":\"Nigeria\"},"
							+ "{\"CountryCode\":\"NU\",\"CountryName\":\"Niue\"},"
							+ "{\"CountryCode\":\"NF\",\"CountryName\":\"Norfolk Island\"},"
							+ "{\"CountryCode\":\"MP\",\"CountryName\":\"Northern Mariana Islands\"},"
							+ "{\"CountryCode\":\"NO\",\"CountryName\":\"Norway\"},"
							+ "{\"CountryCode\":\"OM\",\"CountryName\":\"Oman\"},"
							+ "{\"CountryCode\":\"PK\",\"CountryName\":\"Pakistan\"},"
							+ "{\"CountryCode\":\"PW\",\"CountryName\":\"Palau\"},"
							+ "{\"CountryCode\":\"PA\",\"CountryName\":\"Panama\"},"
							+ "{\"CountryCode\":\"PG\",\"CountryName\":\"Papua New Guinea\"},"
							+ "{\"CountryCode\":\"PY\",\"CountryName\":\"Paraguay\"},"
							+ "{\"CountryCode\":\"PE\",\"CountryName\":\"Peru\"},"
							+ "{\"CountryCode\":\"PH\",\"CountryName\":\"Philippines\"},"
							+ "{\"CountryCode\":\"PN\",\"CountryName\":\"Pitcairn\"},"
							+ "{\"CountryCode\":\"BO\",\"CountryName\":\"Plurinational State Of Bolivia\"},"
							+ "{\"CountryCode\":\"PL\",\"CountryName\":\"Poland\"},"
							+ "{\"CountryCode\":\"PT\",\"CountryName\":\"Portugal\"},"
							+ "{\"CountryCode\":\"PR\",\"CountryName\":\"Puerto Rico\"},"
							+ "{\"CountryCode\":\"QA\",\"CountryName\":\"Qatar\"},"
							+ "{\"CountryCode\":\"KR\",\"CountryName\":\"Republic Of Korea\"},"
							+ "{\"CountryCode\":\"MD\",\"CountryName\":\"Republic Of Moldova\"},"
							+ "{\"CountryCode\":\"RE\",\"CountryName\":\"Reunion\"},"
							+ "{\"CountryCode\":\"RO\",\"CountryName\":\"Romania\"},"
							+ "{\"CountryCode\":\"RU\",\"CountryName\":\"Russian Federation\"},"
							+ "{\"CountryCode\":\"RW\",\"CountryName\":\"Rwanda\"},"
							+ "{\"CountryCode\":\"BL\",\"CountryName\":\"Saint Barthelemy\"},"
							+ "{\"CountryCode\":\"SH\",\"CountryName\":\"Saint Helena, Ascension and Tristan Da Cunha\"},"
							+ "{\"CountryCode\":\"KN\",\"CountryName\":\"Saint Kitts and Nevis\"},"
							+ "{\"CountryCode\":\"LC\",\"CountryName\":\"Saint Lucia\"},"
							+ "{\"CountryCode\":\"MF\",\"CountryName\":\"Saint Martin (French Part)\"},"
							+ "{\"CountryCode\":\"PM\",\"CountryName\":\"Saint Pierre and Miquelon\"},"
							+ "{\"CountryCode\":\"VC\",\"CountryName\":\"Saint Vincent and The Grenadines\"},"
							+ "{\"CountryCode\":\"WS\",\"CountryName\":\"Samoa\"},"
							+ "{\"CountryCode\":\"SM\",\"CountryName\":\"San Marino\"},"
							+ "{\"CountryCode\":\"ST\",\"CountryName\":\"Sao Tome and Principe\"},"
							+ "{\"CountryCode\":\"SA\",\"CountryName\":\"Saudi Arabia\"},"
							+ "{\"CountryCode\":\"SN\",\"CountryName\":\"Senegal\"},"
							+ "{\"CountryCode\":\"RS\",\"CountryName\":\"Serbia\"},"
							+ "{\"CountryCode\":\"SC\",\"CountryName\":\"Seychelles\"},"
							+ "{\"CountryCode\":\"SL\",\"CountryName\":\"Sierra Leone\"},"
							+ "{\"CountryCode\":\"SG\",\"CountryName\":\"Singapore\"},"
							+ "{\"CountryCode\":\"BQ\",\"CountryName\":\"Sint Eustatius and Saba Bonaire\"},"
							+ "{\"CountryCode\":\"SX\",\"CountryName\":\"Sint Maarten (Dutch Part)\"},"
							+ "{\"CountryCode\":\"SK\",\"CountryName\":\"Slovakia\"},"
							+ "{\"CountryCode\":\"SI\",\"CountryName\":\"Slovenia\"},"
							+ "{\"CountryCode\":\"SB\",\"CountryName\":\"Solomon Islands\"},"
							+ "{\"CountryCode\":\"SO\",\"CountryName\":\"Somalia\"},"
							+ "{\"CountryCode\":\"ZA\",\"CountryName\":\"South Africa\"},"
							+ "{\"CountryCode\":\"GS\",\"CountryName\":\"South Georgia and The South Sandwich Islands\"},"
							+ "{\"CountryCode\":\"SS\",\"CountryName\":\"South Sudan\"},"
							+ "{\"CountryCode\":\"ES\",\"CountryName\":\"Spain\"},"
							+ "{\"CountryCode\":\"LK\",\"CountryName\":\"Sri Lanka\"},"
							+ "{\"CountryCode\":\"PS\",\"CountryName\":\"State Of Palestine\"},"
							+ "{\"CountryCode\":\"SD\",\"CountryName\":\"Sudan\"},"
							+ "{\"CountryCode\":\"SR\",\"CountryName\":\"Suriname\"},"
							+ "{\"CountryCode\":\"SJ\",\"CountryName\":\"Svalbard and Jan Mayen\"},"
							+ "{\"CountryCode\":\"SZ\",\"CountryName\":\"Swaziland\"},"
							+ "{\"CountryCode\":\"SE\",\"CountryName\":\"Sweden\"},"
							+ "{\"CountryCode\":\"CH\",\"CountryName\":\"Switzerland\"},"
							+ "{\"CountryCode\":\"SY\",\"CountryName\":\"Syrian Arab Republic\"},"
							+ "{\"CountryCode\":\"TW\",\"CountryName\":\"Taiwan, Province Of China\"},"
							+ "{\"CountryCode\":\"TJ\",\"CountryName\":\"Tajikistan\"},"
							+ "{\"CountryCode\":\"TH\",\"CountryName\":\"Thailand\"},"
							+ "{\"CountryCode\":\"CD\",\"CountryName\":\"The Democratic Republic Of The Congo\"},"
							+ "{\"CountryCode\":\"MK\",\"CountryName\":\"The Former Yugoslav Republic Of Macedonia\"},"
							+ "{\"CountryCode\":\"TL\",\"CountryName\":\"Timor-Leste\"},"
							+ "{\"CountryCode\":\"TG\",\"CountryName\":\"Togo\"},"
							+ "{\"CountryCode\":\"TK\",\"CountryName\":\"Tokelau\"},"
							+ "{\"CountryCode\":\"TO\",\"CountryName\":\"Tonga\"},"
							+ "{\"CountryCode\":\"TT\",\"CountryName\":\"Trinidad and Tobago\"},"
							+ "{\"CountryCode\":\"TN\",\"CountryName\":\"Tunisia\"},"
							+ "{\"CountryCode\":\"TR\",\"CountryName\":\"Turkey\"},"
							+ "{\"CountryCode\":\"TM\",\"CountryName\":\"Turkmenistan\"},"
							+ "{\"CountryCode\":\"TC\",\"CountryName\":\"Turks and Caicos Islands\"},"
							+ "{\"CountryCode\":\"TV\",\"CountryName\":\"Tuvalu\"},"
							+ "{\"CountryCode\":\"UG\",\"CountryName\":\"Uganda\"},"
							+ "{\"CountryCode\":\"UA\",\"CountryName\":\"Ukraine\"},"
							+ "{\"CountryCode\":\"AE\",\"CountryName\":\"United Arab Emirates\"},"
							+ "{\"CountryCode\":\"GB\",\"CountryName\":\"United Kingdom\"},"
							+ "{\"CountryCode\":\"TZ\",\"CountryName\":\"United Republic Of Tanzania\"},"
							+ "{\"CountryCode\":\"US\",\"CountryName\":\"United States\"},"
							+ "{\"CountryCode\":\"UM\",\"CountryName\":\"United States Minor Outlying Islands\"},"
							+ "{\"CountryCode\":\"UY\",\"CountryName\":\"Uruguay\"},"
							+ "{\"CountryCode\":\"VI\",\"CountryName\":\"US Virgin Islands\"},"
							+ "{\"CountryCode\":\"UZ\",\"CountryName\":\"Uzbekistan\"},"
							+ "{\"CountryCode\":\"VU\",\"CountryName\":\"Vanuatu\"},"
							+ "{\"CountryCode\":\"VE\",\"CountryName\":\"Venezuela\"},"
							+ "{\"CountryCode\":\"VN\",\"CountryName\":\"Viet Nam\"},"
							+ "{\"CountryCode\":\"WF\",\"CountryName\":\"Wallis and Futuna\"},"
							+ "{\"CountryCode\":\"EH\",\"CountryName\":\"Western Sahara\"},"
							+ "{\"CountryCode\":\"YE\",\"CountryName\":\"Yemen\"},"
							+ "{\"CountryCode\":\"ZM\",\"CountryName\":\"Zambia\"},"
							+ "{\"CountryCode\":\"ZW\",\"CountryName\":\"Zimbabwe\"}]");
			
			// Second literal parsed in the same try, after the country list; the tabs between
			// entries are JSON whitespace and are ignored by the parser. A parse failure here
			// leaves the country list built and this one null.
			datatimezone_data = new JSONArray(
					"[{\"timezone\":\"Africa/Abidjan\"},{\"timezone\":\"Africa/Accra\"},"
							+"	{\"timezone\":\"Africa/Addis_Ababa\"},"
							+"	{\"timezone\":\"Africa/Algiers\"},"
							+"	{\"timezone\":\"Africa/Asmara\"},"
							+"	{\"timezone\":\"Africa/Asmera\"},"
							+"	{\"timezone\":\"Africa/Bamako\"},"
							+"	{\"timezone\":\"Africa/Bangui\"},"
							+"	{\"timezone\":\"Africa/Banjul\"},"
							+"	{\"timezone\":\"Africa/Bissau\"},"
							+"	{\"timezone\":\"Africa/Blantyre\"},"
							+"	{\"timezone\":\"Africa/Brazzaville\"},"
							+"	{\"timezone\":\"Africa/Bujumbura\"},"
							+"	{\"timezone\":\"Africa/Cairo\"},"
							+"	{\"timezone\":\"Africa/Casablanca\"},"
							+"	{\"timezone\":\"Africa/Ceuta\"},"
							+"	{\"timezone\":\"Africa/Conakry\"},"
							+"	{\"timezone\":\"Africa/Dakar\"},"
							+"	{\"timezone\":\"Africa/Dar_es_Salaam\"},"
							+"	{\"timezone\":\"Africa/Djibouti\"},"
							+"	{\"timezone\":\"Africa/Douala\"},"
							+"	{\"timezone\":\"Africa/El_Aaiun\"},"
							+"	{\"timezone\":\"Africa/Freetown\"},"
							+"	{\"timezone\":\"Africa/Gaborone\"},"
							+"	{\"timezone\":\"Africa/Harare\"},"
							+"	{\"timezone\":\"Africa/Johannesburg\"},"
							+"	{\"timezone\":\"Africa/Kampala\"},"
							+"	{\"timezone\":\"Africa/Khartoum\"},"
							+"	{\"timezone\":\"Africa/Kigali\"},"
							+"	{\"timezone\":\"Africa/Kinshasa\"},"
							+"	{\"timezone\":\"Africa/Lagos\"},"
							+"	{\"timezone\":\"Africa/Libreville\"},"
							+"	{\"timezone\":\"Africa/Lome\"},"
							+"	{\"timezone\":\"Africa/Luanda\"},"
							+"	{\"timezone\":\"Africa/Lubumbashi\"},"
							+"	{\"timezone\":\"Africa/Lusaka\"},"
							+"	{\"timezone\":\"Africa/Malabo\"},"
							+"	{\"timezone\":\"Africa/Maputo\"},"
							+"	{\"timezone\":\"Africa/Maseru\"},"
							+"	{\"timezone\":\"Africa/Mbabane\"},"
							+"	{\"timezone\":\"Africa/Mogadishu\"},"
							+"	{\"timezone\":\"Africa/Monrovia\"},"
							+"	{\"timezone\":\"Africa/Nairobi\"},"
							+"	{\"timezone\":\"Africa/Ndjamena\"},"
							+"	{\"timezone\":\"Africa/Niamey\"},"
							+"	{\"timezone\":\"Africa/Nouakchott\"},"
							+"	{\"timezone\":\"Africa/Ouagadougou\"},"
							+"	{\"timezone\":\"Africa/Porto-Novo\"},"
							+"	{\"timezone\":\"Africa/Sao_Tome\"},"
							+"	{\"timezone\":\"Africa/Timbuktu\"},"
							+"	{\"timezone\":\"Africa/Tripoli\"},"
							+"	{\"timezone\":\"Africa/Tunis\"},"
							+"	{\"timezone\":\"Africa/Windhoek\"},"
							+"	{\"timezone\":\"America/Adak\"},"
							+"	{\"timezone\":\"America/Anchorage\"},"
							+"	{\"timezone\":\"America/Anguilla\"},"
							+"	{\"timezone\":\"America/Antigua\"},"
							+"	{\"timezone\":\"America/Araguaina\"},"
							+"	{\"timezone\":\"America/Argentina/Buenos_Aires\"},"
							+"	{\"timezone\":\"America/Argentina/Catamarca\"},"
							+"	{\"timezone\":\"America/Argentina/ComodRivadavia\"},"
							+"	{\"timezone\":\"America/Argentina/Cordoba\"},"
							+"	{\"timezone\":\"America/Argentina/Jujuy\"},"
							+"	{\"timezone\":\"America/Argentina/La_Rioja\"},"
							+"	{\"timezone\":\"America/Argentina/Mendoza\"},"
							+"	{\"timezone\":\"America/Argentina/Rio_Gallegos\"},"
							+"	{\"timezone\":\"America/Argentina/Salta\"},"
							+"	{\"timezone\":\"America/Argentina/San_Juan\"},"
							+"	{\"timezone\":\"America/Argentina/San_Luis\"},"
							+"	{\"timezone\":\"America/Argentina/Tucuman\"},"
							+"	{\"timezone\":\"America/Argentina/Ushuaia\"},"
							+"	{\"timezone\":\"America/Aruba\"},"
							+"	{\"timezone\":\"America/Asuncion\"},"
							+"	{\"timezone\":\"America/Atikokan\"},"
							+"	{\"timezone\":\"America/Atka\"},"
							+"	{\"timezone\":\"America/Bahia\"},"
							+"	{\"timezone\":\"America/Barbados\"},"
							+"	{\"timezone\":\"America/Belem\"},"
							+"	{\"timezone\":\"America/Belize\"},"
							+"	{\"timezone\":\"America/Blanc-Sablon\"},"
							+"	{\"timezone\":\"America/Boa_Vista\"},"
							+"	{\"timezone\":\"America/Bogota\"},"
							+"	{\"timezone\":\"America/Boise\"},"
							+"	{\"timezone\":\"America/Buenos_Aires\"},"
							+"	{\"timezone\":\"America/Cambridge_Bay\"},"
							+"	{\"timezone\":\"America/Campo_Grande\"},"
							+"	{\"timezone\":\"America/Cancun\"},"
							+"	{\"timezone\":\"America/Caracas\"},"
							+"	{\"timezone\":\"America/Catamarca\"},"
							+"	{\"timezone\":\"America/Cayenne\"},"
							+"	{\"timezone\":\"America/Cayman\"},"
							+"	{\"timezone\":\"America/Chicago\"},"
							+"	{\"timezone\":\"America/Chihuahua\"},"
							+"	{\"timezone\":\"America/Coral_Harbour\"},"
							+"	{\"timezone\":\"America/Cordoba\"},"
							+"	{\"timezone\":\"America/Costa_Rica\"},"
							+"	{\"timezone\":\"America/Cuiaba\"},"
							+"	{\"timezone\":\"America/Curacao\"},"
							+"	{\"timezone\":\"America/Danmarkshavn\"},"
							+"	{\"timezone\":\"America/Dawson\"},"
							+"	{\"timezone\":\"America/Dawson_Creek\"},"
							+"	{\"timezone\":\"America/Denver\"},"
							+"	{\"timezone\":\"America/Detroit\"},"
							+"	{\"timezone\":\"America/Dominica\"},"
							+"	{\"timezone\":\"America/Edmonton\"},"
							+"	{\"timezone\":\"America/Eirunepe\"},"
							+"	{\"timezone\":\"America/El_Salvador\"},"
							+"	{\"timezone\":\"America/Ensenada\"},"
							+"	{\"timezone\":\"America/Fort_Wayne\"},"
							+"	{\"timezone\":\"America/Fortaleza\"},"
							+"	{\"timezone\":\"America/Glace_Bay\"},"
							+"	{\"timezone\":\"America/Godthab\"},"
							+"	{\"timezone\":\"America/Goose_Bay\"},"
							+"	{\"timezone\":\"America/Grand_Turk\"},"
							+"	{\"timezone\":\"America/Grenada\"},"
							+"	{\"timezone\":\"America/Guadeloupe\"},"
							+"	{\"timezone\":\"America/Guatemala\"},"
							+"	{\"timezone\":\"America/Guayaquil\"},"
							+"	{\"timezone\":\"America/Guyana\"},"
							+"	{\"timezone\":\"America/Halifax\"},"
							+"	{\"timezone\":\"America/Havana\"},"
							+"	{\"timezone\":\"America/Hermosillo\"},"
							+"	{\"timezone\":\"America/Indiana/Indianapolis\"},"
							+"	{\"timezone\":\"America/Indiana/Knox\"},"
							+"	{\"timezone\":\"America/Indiana/Marengo\"},"
							+"	{\"timezone\":\"America/Indiana/Petersburg\"},"
							+"	{\"timezone\":\"America/Indiana/Tell_City\"},"
							+"	{\"timezone\":\"America/Indiana/Vevay\"},"
							+"	{\"timezone\":\"America/Indiana/Vincennes\"},"
							+"	{\"timezone\":\"America/Indiana/Winamac\"},"
							+"	{\"timezone\":\"America/Indianapolis\"},"
							+"	{\"timezone\":\"America/Inuvik\"},"
							+"	{\"timezone\":\"America/Iqaluit\"},"
							+"	{\"timezone\":\"America/Jamaica\"},"
							+"	{\"timezone\":\"America/Jujuy\"},"
							+"	{\"timezone\":\"America/Juneau\"},"
							+"	{\"timezone\":\"America/Kentucky/Louisville\"},"
							+"	{\"timezone\":\"America/Kentucky/Monticello\"},"
							+"	{\"timezone\":\"America/Knox_IN\"},"
							+"	{\"timezone\":\"America/La_Paz\"},"
							+"	{\"timezone\":\"America/Lima\"},"
							+"	{\"timezone\":\"America/Los_Angeles\"},"
							+"	{\"timezone\":\"America/Louisville\"},"
							+"	{\"timezone\":\"America/Maceio\"},"
							+"	{\"timezone\":\"America/Managua\"},"
							+"	{\"timezone\":\"America/Manaus\"},"
							+"	{\"timezone\":\"America/Marigot\"},"
							+"	{\"timezone\":\"America/Martinique\"},"
							+"	{\"timezone\":\"America/Mazatlan\"},"
							+"	{\"timezone\":\"America/Mendoza\"},"
							+"	{\"timezone\":\"America/Menominee\"},"
							+"	{\"timezone\":\"America/Merida\"},"
							+"	{\"timezone\":\"America/Mexico_City\"},"
							+"	{\"timezone\":\"America/Miquelon\"},"
							+"	{\"timezone\":\"America/Moncton\"},"
							+"	{\"timezone\":\"America/Monterrey\"},"
							+"	{\"timezone\":\"America/Montevideo\"},"
							+"	{\"timezone\":\"America/Montreal\"},"
							+"	{\"timezone\":\"America/Montserrat\"},"
							+"	{\"timezone\":\"America/Nassau\"},"
							+"	{\"timezone\":\"America/New_York\"},"
							+"	{\"timezone\":\"America/Nipigon\"},"
							+"	{\"timezone\":\"America/Nome\"},"
							+"	{\"timezone\":\"America/Noronha\"},"
							+"	{\"timezone\":\"America/North_Dakota/Center\"},"
							+"	{\"timezone\":\"America/North_Dakota/New_Salem\"},"
							+"	{\"timezone\":\"America/Panama\"},"
							+"	{\"timezone\":\"America/Pangnirtung\"},"
							+"	{\"timezone\":\"America/Paramaribo\"},"
							+"	{\"timezone\":\"America/Phoenix\"},"
							+"	{\"timezone\":\"America/Port-au-Prince\"},"
							+"	{\"timezone\":\"America/Port_of_Spain\"},"
							+"	{\"timezone\":\"America/Porto_Acre\"},"
							+"	{\"timezone\":\"America/Porto_Velho\"},"
							+"	{\"timezone\":\"America/Puerto_Rico\"},"
							+"	{\"timezone\":\"America/Rainy_River\"},"
							+"	{\"timezone\":\"America/Rankin_Inlet\"},"
							+"	{\"timezone\":\"America/Recife\"},"
							+"	{\"timezone\":\"America/Regina\"},"
							+"	{\"timezone\":\"America/Resolute\"},"
							+"	{\"timezone\":\"America/Rio_Branco\"},"
							+"	{\"timezone\":\"America/Rosario\"},"
							+"	{\"timezone\":\"America/Santarem\"},"
							+"	{\"timezone\":\"America/Santiago\"},"
							+"	{\"timezone\":\"America/Santo_Domingo\"},"
							+"	{\"timezone\":\"America/Sao_Paulo\"},"
							+"	{\"timezone\":\"America/Scoresbysund\"},"
							+"	{\"timezone\":\"America/Shiprock\"},"
							+"	{\"timezone\":\"America/St_Barthelemy\"},"
							+"	{\"timezone\":\"America/St_Johns\"},"
							+"	{\"timezone\":\"America/St_Kitts\"},"
							+"	{\"timezone\":\"America/St_Lucia\"},"
							+"	{\"timezone\":\"America/St_Thomas\"},"
							+"	{\"timezone\":\"America/St_Vincent\"},"
							+"	{\"timezone\":\"America/Swift_Current\"},"
							+"	{\"timezone\":\"America/Tegucigalpa\"},"
							+"	{\"timezone\":\"America/Thule\"},"
							+"	{\"timezone\":\"America/Thunder_Bay\"},"
							+"	{\"timezone\":\"America/Tijuana\"},"
							+"	{\"timezone\":\"America/Toronto\"},"
							+"	{\"timezone\":\"America/Tortola\"},"
							+"	{\"timezone\":\"America/Vancouver\"},"
							+"	{\"timezone\":\"America/Virgin\"},"
							+"	{\"timezone\":\"America/Whitehorse\"},"
							+"	{\"timezone\":\"America/Winnipeg\"},"
							+"	{\"timezone\":\"America/Yakutat\"},"
							+"	{\"timezone\":\"America/Yellowknife\"},"
							+"	{\"timezone\":\"Antarctica/Casey\"},"
							+"	{\"timezone\":\"Antarctica/Davis\"},"
							+"	{\"timezone\":\"Antarctica/DumontDUrville\"},"
							+"	{\"timezone\":\"Antarctica/Mawson\"},"
							+"	{\"timezone\":\"Antarctica/McMurdo\"},"
							+"	{\"timezone\":\"Antarctica/Palmer\"},"
							+"	{\"timezone\":\"Antarctica/Rothera\"},"
							+"	{\"timezone\":\"Antarctica/South_Pole\"},"
							+"	{\"timezone\":\"Antarctica/Syowa\"},"
							+"	{\"timezone\":\"Antarctica/Vostok\"},"
							+"	{\"timezone\":\"Arctic/Longyearbyen\"},"
							+"	{\"timezone\":\"Asia/Aden\"},"
							+"	{\"timezone\":\"Asia/Almaty\"},"
							+"	{\"timezone\":\"Asia/Amman\"},"
							+"	{\"timezone\":\"Asia/Anadyr\"},"
							+"	{\"timezone\":\"Asia/Aqtau\"},"
							+"	{\"timezone\":\"Asia/Aqtobe\"},"
							+"	{\"timezone\":\"Asia/Ashgabat\"},"
							+"	{\"timezone\":\"Asia/Ashkhabad\"},"
							+"	{\"timezone\":\"Asia/Baghdad\"},"
							+"	{\"timezone\":\"Asia/Bahrain\"},"
							+"	{\"timezone\":\"Asia/Baku\"},"
							+"	{\"timezone\":\"Asia/Bangkok\"},"
							+"	{\"timezone\":\"Asia/Beirut\"},"
							+"	{\"timezone\":\"Asia/Bishkek\"},"
							+"	{\"timezone\":\"Asia/Brunei\"},"
							+"	{\"timezone\":\"Asia/Calcutta\"},"
							+"	{\"timezone\":\"Asia/Choibalsan\"},"
							+"	{\"timezone\":\"Asia/Chongqing\"},"
							+"	{\"timezone\":\"Asia/Chungking\"},"
							+"	{\"timezone\":\"Asia/Colombo\"},"
							+"	{\"timezone\":\"Asia/Dacca\"},"
							+"	{\"timezone\":\"Asia/Damascus\"},"
							+"	{\"timezone\":\"Asia/Dhaka\"},"
							+"	{\"timezone\":\"Asia/Dili\"},"
							+"	{\"timezone\":\"Asia/Dubai\"},"
							+"	{\"timezone\":\"Asia/Dushanbe\"},"
							+"	{\"timezone\":\"Asia/Gaza\"},"
							+"	{\"timezone\":\"Asia/Harbin\"},"
							+"	{\"timezone\":\"Asia/Ho_Chi_Minh\"},"
							+"	{\"timezone\":\"Asia/Hong_Kong\"},"
							+"	{\"timezone\":\"Asia/Hovd\"},"
							+"	{\"timezone\":\"Asia/Irkutsk\"},"
							+"	{\"timezone\":\"Asia/Istanbul\"},"
							+"	{\"timezone\":\"Asia/Jakarta\"},"
							+"	{\"timezone\":\"Asia/Jayapura\"},"
							+"	{\"timezone\":\"Asia/Jerusalem\"},"
							+"	{\"timezone\":\"Asia/Kabul\"},"
							+"	{\"timezone\":\"Asia/Kamchatka\"},"
							+"	{\"timezone\":\"Asia/Karachi\"},"
							+"	{\"timezone\":\"Asia/Kashgar\"},"
							+"	{\"timezone\":\"Asia/Kathmandu\"},"
							+"	{\"timezone\":\"Asia/Katmandu\"},"
							+"	{\"timezone\":\"Asia/Kolkata\"},"
							+"	{\"timezone\":\"Asia/Krasnoyarsk\"},"
							+"	{\"timezone\":\"Asia/Kuala_Lumpur\"},"
							+"	{\"timezone\":\"Asia/Kuching\"},"
							+"	{\"timezone\":\"Asia/Kuwait\"},"
							+"	{\"timezone\":\"Asia/Macao\"},"
							+"	{\"timezone\":\"Asia/Macau\"},"
							+"	{\"timezone\":\"Asia/Magadan\"},"
							+"	{\"timezone\":\"Asia/Makassar\"},"
							+"	{\"timezone\":\"Asia/Manila\"},"
							+"	{\"timezone\":\"Asia/Muscat\"},"
							+"	{\"timezone\":\"Asia/Nicosia\"},"
							+"	{\"timezone\":\"Asia/Novokuznetsk\"},"
							+"	{\"timezone\":\"Asia/Novosibirsk\"},"
							+"	{\"timezone\":\"Asia/Omsk\"},"
							+"	{\"timezone\":\"Asia/Oral\"},"
							+"	{\"timezone\":\"Asia/Phnom_Penh\"},"
							+"	{\"timezone\":\"Asia/Pontianak\"},"
							+"	{\"timezone\":\"Asia/Pyongyang\"},"
							+"	{\"timezone\":\"Asia/Qatar\"},"
							+"	{\"timezone\":\"Asia/Qyzylorda\"},"
							+"	{\"timezone\":\"Asia/Rangoon\"},"
							+"	{\"timezone\":\"Asia/Riyadh\"},"
							+"	{\"timezone\":\"Asia/Saigon\"},"
							+"	{\"timezone\":\"Asia/Sakhalin\"},"
							+"	{\"timezone\":\"Asia/Samarkand\"},"
							+"	{\"timezone\":\"Asia/Seoul\"},"
							+"	{\"timezone\":\"Asia/Shanghai\"},"
							+"	{\"timezone\":\"Asia/Singapore\"},"
							+"	{\"timezone\":\"Asia/Taipei\"},"
							+"	{\"timezone\":\"Asia/Tashkent\"},"
							+"	{\"timezone\":\"Asia/Tbilisi\"},"
							+"	{\"timezone\":\"Asia/Tehran\"},"
							+"	{\"timezone\":\"Asia/Tel_Aviv\"},"
							+"	{\"timezone\":\"Asia/Thimbu\"},"
							+"	{\"timezone\":\"Asia/Thimphu\"},"
							+"	{\"timezone\":\"Asia/Tokyo\"},"
							+"	{\"timezone\":\"Asia/Ujung_Pandang\"},"
							+"	{\"timezone\":\"Asia/Ulaanbaatar\"},"
							+"	{\"timezone\":\"Asia/Ulan_Bator\"},"
							+"	{\"timezone\":\"Asia/Urumqi\"},"
							+"	{\"timezone\":\"Asia/Vientiane\"},"
							+"	{\"timezone\":\"Asia/Vladivostok\"},"
							+"	{\"timezone\":\"Asia/Yakutsk\"},"
							+"	{\"timezone\":\"Asia/Yekaterinburg\"},"
							+"	{\"timezone\":\"Asia/Yerevan\"},"
							+"	{\"timezone\":\"Atlantic/Azores\"},"
							+"	{\"timezone\":\"Atlantic/Bermuda\"},"
							+"	{\"timezone\":\"Atlantic/Canary\"},"
							+"	{\"timezone\":\"Atlantic/Cape_Verde\"},"
							+"	{\"timezone\":\"Atlantic/Faeroe\"},"
							+"	{\"timezone\":\"Atlantic/Faroe\"},"
							+"	{\"timezone\":\"Atlantic/Jan_Mayen\"},"
							+"	{\"timezone\":\"Atlantic/Madeira\"},"
							+"	{\"timezone\":\"Atlantic/Reykjavik\"},"
							+"	{\"timezone\":\"Atlantic/South_Georgia\"},"
							+"	{\"timezone\":\"Atlantic/St_Helena\"},"
							+"	{\"timezone\":\"Atlantic/Stanley\"},"
							+"	{\"timezone\":\"Australia/ACT\"},"
							+"	{\"timezone\":\"Australia/Adelaide\"},"
							+"	{\"timezone\":\"Australia/Brisbane\"},"
							+"	{\"timezone\":\"Australia/Broken_Hill\"},"
							+"	{\"timezone\":\"Australia/Canberra\"},"
							+"	{\"timezone\":\"Australia/Currie\"},"
							+"	{\"timezone\":\"Australia/Darwin\"},"
							+"	{\"timezone\":\"Australia/Eucla\"},"
							+"	{\"timezone\":\"Australia/Hobart\"},"
							+"	{\"timezone\":\"Australia/LHI\"},"
							+"	{\"timezone\":\"Australia/Lindeman\"},"
							+"	{\"timezone\":\"Australia/Lord_Howe\"},"
							+"	{\"timezone\":\"Australia/Melbourne\"},"
							+"	{\"timezone\":\"Australia/NSW\"},"
							+"	{\"timezone\":\"Australia/North\"},"
							+"	{\"timezone\":\"Australia/Perth\"},"
							+"	{\"timezone\":\"Australia/Queensland\"},"
							+"	{\"timezone\":\"Australia/South\"},"
							+"	{\"timezone\":\"Australia/Sydney\"},"
							+"	{\"timezone\":\"Australia/Tasmania\"},"
							+"	{\"timezone\":\"Australia/Victoria\"},"
							+"	{\"timezone\":\"Australia/West\"},"
							+"	{\"timezone\":\"Australia/Yancowinna\"},"
							+"	{\"timezone\":\"Brazil/Acre\"},"
							+"	{\"timezone\":\"Brazil/DeNoronha\"},"
							+"	{\"timezone\":\"Brazil/East\"},"
							+"	{\"timezone\":\"Brazil/West\"},"
							+"	{\"timezone\":\"CET\"},"
							+"	{\"timezone\":\"CST6CDT\"},"
							+"	{\"timezone\":\"Canada/Atlantic\"},"
							+"	{\"timezone\":\"Canada/Central\"},"
							+"	{\"timezone\":\"Canada/East-Saskatchewan\"},"
							+"	{\"timezone\":\"Canada/Eastern\"},"
							+"	{\"timezone\":\"Canada/Mountain\"},"
							+"	{\"timezone\":\"Canada/Newfoundland\"},"
							+"	{\"timezone\":\"Canada/Pacific\"},"
							+"	{\"timezone\":\"Canada/Saskatchewan\"},"
							+"	{\"timezone\":\"Canada/Yukon\"},"
							+"	{\"timezone\":\"Chile/Continental\"},"
							+"	{\"timezone\":\"Chile/EasterIsland\"},"
							+"	{\"timezone\":\"Cuba\"},"
							+"	{\"timezone\":\"EET\"},"
							+"	{\"timezone\":\"EST\"},"
							+"	{\"timezone\":\"EST5EDT\"},"
							+"	{\"timezone\":\"Egypt\"},"
							+"	{\"timezone\":\"Eire\"},"
							+"	{\"timezone\":\"Etc/GMT\"},"
							+"	{\"timezone\":\"Etc/GMT+0\"},"
							+"	{\"timezone\":\"Etc/GMT+1\"},"
							+"	{\"timezone\":\"Etc/GMT+10\"},"
							+"	{\"timezone\":\"Etc/GMT+11\"},"
							+"	{\"timezone\":\"Etc/GMT+12\"},"
							+"	{\"timezone\":\"Etc/GMT+2\"},"
							+"	{\"timezone\":\"Etc/GMT+3\"},"
							+"	{\"timezone\":\"Etc/GMT+4\"},"
							+"	{\"timezone\":\"Etc/GMT+5\"},"
							+"	{\"timezone\":\"Etc/GMT+6\"},"
							+"	{\"timezone\":\"Etc/GMT+7\"},"
							+"	{\"timezone\":\"Etc/GMT+8\"},"
							+"	{\"timezone\":\"Etc/GMT+9\"},"
							+"	{\"timezone\":\"Etc/GMT-0\"},"
							+"	{\"timezone\":\"Etc/GMT-1\"},"
							+"	{\"timezone\":\"Etc/GMT-10\"},"
							+"	{\"timezone\":\"Etc/GMT-11\"},"
							+"	{\"timezone\":\"Etc/GMT-12\"},"
							+"	{\"timezone\":\"Etc/GMT-13\"},"
							+"	{\"timezone\":\"Etc/GMT-14\"},"
							+"	{\"timezone\":\"Etc/GMT-2\"},"
							+"	{\"timezone\":\"Etc/GMT-3\"},"
							+"	{\"timezone\":\"Etc/GMT-4\"},"
							+"	{\"timezone\":\"Etc/GMT-5\"},"
							+"	{\"timezone\":\"Etc/GMT-6\"},"
							+"	{\"timezone\":\"Etc/GMT-7\"},"
							+"	{\"timezone\":\"Etc/GMT-8\"},"
							+"	{\"timezone\":\"Etc/GMT-9\"},"
							+"	{\"timezone\":\"Etc/GMT0\"},"
							+"	{\"timezone\":\"Etc/Greenwich\"},"
							+"	{\"timezone\":\"Etc/UCT\"},"
							+"	{\"timezone\":\"Etc/UTC\"},"
							+"	{\"timezone\":\"Etc/Universal\"},"
							+"	{\"timezone\":\"Etc/Zulu\"},"
							+"	{\"timezone\":\"Europe/Amsterdam\"},"
							+"	{\"timezone\":\"Europe/Andorra\"},"
							+"	{\"timezone\":\"Europe/Athens\"},"
							+"	{\"timezone\":\"Europe/Belfast\"},"
							+"	{\"timezone\":\"Europe/Belgrade\"},"
							+"	{\"timezone\":\"Europe/Berlin\"},"
							+"	{\"timezone\":\"Europe/Bratislava\"},"
							+"	{\"timezone\":\"Europe/Brussels\"},"
							+"	{\"timezone\":\"Europe/Bucharest\"},"
							+"	{\"timezone\":\"Europe/Budapest\"},"
							+"	{\"timezone\":\"Europe/Chisinau\"},"
							+"	{\"timezone\":\"Europe/Copenhagen\"},"
							+"	{\"timezone\":\"Europe/Dublin\"},"
							+"	{\"timezone\":\"Europe/Gibraltar\"},"
							+"	{\"timezone\":\"Europe/Guernsey\"},"
							+"	{\"timezone\":\"Europe/Helsinki\"},"
							+"	{\"timezone\":\"Europe/Isle_of_Man\"},"
							+"	{\"timezone\":\"Europe/Istanbul\"},"
							+"	{\"timezone\":\"Europe/Jersey\"},"
							+"	{\"timezone\":\"Europe/Kaliningrad\"},"
							+"	{\"timezone\":\"Europe/Kiev\"},"
							+"	{\"timezone\":\"Europe/Lisbon\"},"
							+"	{\"timezone\":\"Europe/Ljubljana\"},"
							+"	{\"timezone\":\"Europe/London\"},"
							+"	{\"timezone\":\"Europe/Luxembourg\"},"
							+"	{\"timezone\":\"Europe/Madrid\"},"
							+"	{\"timezone\":\"Europe/Malta\"},"
							+"	{\"timezone\":\"Europe/Mariehamn\"},"
							+"	{\"timezone\":\"Europe/Minsk\"},"
							+"	{\"timezone\":\"Europe/Monaco\"},"
							+"	{\"timezone\":\"Europe/Moscow\"},"
							+"	{\"timezone\":\"Europe/Nicosia\"},"
							+"	{\"timezone\":\"Europe/Oslo\"},"
							+"	{\"timezone\":\"Europe/Paris\"},"
							+"	{\"timezone\":\"Europe/Podgorica\"},"
							+"	{\"timezone\":\"Europe/Prague\"},"
							+"	{\"timezone\":\"Europe/Riga\"},"
							+"	{\"timezone\":\"Europe/Rome\"},"
							+"	{\"timezone\":\"Europe/Samara\"},"
							+"	{\"timezone\":\"Europe/San_Marino\"},"
							+"	{\"timezone\":\"Europe/Sarajevo\"},"
							+"	{\"timezone\":\"Europe/Simferopol\"},"
							+"	{\"timezone\":\"Europe/Skopje\"},"
							+"	{\"timezone\":\"Europe/Sofia\"},"
							+"	{\"timezone\":\"Europe/Stockholm\"},"
							+"	{\"timezone\":\"Europe/Tallinn\"},"
							+"	{\"timezone\":\"Europe/Tirane\"},"
							+"	{\"timezone\":\"Europe/Tiraspol\"},"
							+"	{\"timezone\":\"Europe/Uzhgorod\"},"
							+"	{\"timezone\":\"Europe/Vaduz\"},"
							+"	{\"timezone\":\"Europe/Vatican\"},"
							+"	{\"timezone\":\"Europe/Vienna\"},"
							+"	{\"timezone\":\"Europe/Vilnius\"},"
							+"	{\"timezone\":\"Europe/Volgograd\"},"
							+"	{\"timezone\":\"Europe/Warsaw\"},"
							+"	{\"timezone\":\"Europe/Zagreb\"},"
							+"	{\"timezone\":\"Europe/Zaporozhye\"},"
							+"	{\"timezone\":\"Europe/Zurich\"},"
							+"	{\"timezone\":\"Factory\"},"
							+"	{\"timezone\":\"GB\"},"
							+"	{\"timezone\":\"GB-Eire\"},"
							+"	{\"timezone\":\"GMT\"},"
							+"	{\"timezone\":\"GMT+0\"},"
							+"	{\"timezone\":\"GMT-0\"},"
							+"	{\"timezone\":\"GMT0\"},"
							+"	{\"timezone\":\"Greenwich\"},"
							+"	{\"timezone\":\"HST\"},"
							+"	{\"timezone\":\"Hongkong\"},"
							+"	{\"timezone\":\"Iceland\"},"
							+"	{\"timezone\":\"Indian/Antananarivo\"},"
							+"	{\"timezone\":\"Indian/Chagos\"},"
							+"	{\"timezone\":\"Indian/Christmas\"},"
							+"	{\"timezone\":\"Indian/Cocos\"},"
							+"	{\"timezone\":\"Indian/Comoro\"},"
							+"	{\"timezone\":\"Indian/Kerguelen\"},"
							+"	{\"timezone\":\"Indian/Mahe\"},"
							+"	{\"timezone\":\"Indian/Maldives\"},"
							+"	{\"timezone\":\"Indian/Mauritius\"},"
							+"	{\"timezone\":\"Indian/Mayotte\"},"
							+"	{\"timezone\":\"Indian/Reunion\"},"
							+"	{\"timezone\":\"Iran\"},"
							+"	{\"timezone\":\"Israel\"},"
							+"	{\"timezone\":\"Jamaica\"},"
							+"	{\"timezone\":\"Japan\"},"
							+"	{\"timezone\":\"Kwajalein\"},"
							+"	{\"timezone\":\"Libya\"},"
							+"	{\"timezone\":\"MET\"},"
							+"	{\"timezone\":\"MST\"},"
							+"	{\"timezone\":\"MST7MDT\"},"
							+"	{\"timezone\":\"Mexico/BajaNorte\"},"
							+"	{\"timezone\":\"Mexico/BajaSur\"},"
							+"	{\"timezone\":\"Mexico/General\"},"
							+"	{\"timezone\":\"NZ\"},"
							+"	{\"timezone\":\"NZ-CHAT\"},"
							+"	{\"timezone\":\"Navajo\"},"
							+"	{\"timezone\":\"PRC\"},"
							+"	{\"timezone\":\"PST8PDT\"},"
							+"	{\"timezone\":\"Pacific/Apia\"},"
							+"	{\"timezone\":\"Pacific/Auckland\"},"
							+"	{\"timezone\":\"Pacific/Chatham\"},"
							+"	{\"timezone\":\"Pacific/Easter\"},"
							+"	{\"timezone\":\"Pacific/Efate\"},"
							+"	{\"timezone\":\"Pacific/Enderbury\"},"
							+"	{\"timezone\":\"Pacific/Fakaofo\"},"
							+"	{\"timezone\":\"Pacific/Fiji\"},"
							+"	{\"timezone\":\"Pacific/Funafuti\"},"
							+"	{\"timezone\":\"Pacific/Galapagos\"},"
							+"	{\"timezone\":\"Pacific/Gambier\"},"
							+"	{\"timezone\":\"Pacific/Guadalcanal\"},"
							+"	{\"timezone\":\"Pacific/Guam\"},"
							+"	{\"timezone\":\"Pacific/Honolulu\"},"
							+"	{\"timezone\":\"Pacific/Johnston\"},"
							+"	{\"timezone\":\"Pacific/Kiritimati\"},"
							+"	{\"timezone\":\"Pacific/Kosrae\"},"
							+"	{\"timezone\":\"Pacific/Kwajalein\"},"
							+"	{\"timezone\":\"Pacific/Majuro\"},"
							+"	{\"timezone\":\"Pacific/Marquesas\"},"
							+"	{\"timezone\":\"Pacific/Midway\"},"
							+"	{\"timezone\":\"Pacific/Nauru\"},"
							+"	{\"timezone\":\"Pacific/Niue\"},"
							+"	{\"timezone\":\"Pacific/Norfolk\"},"
							+"	{\"timezone\":\"Pacific/Noumea\"},"
							+"	{\"timezone\":\"Pacific/Pago_Pago\"},"
							+"	{\"timezone\":\"Pacific/Palau\"},"
							+"	{\"timezone\":\"Pacific/Pitcairn\"},"
							+"	{\"timezone\":\"Pacific/Ponape\"},"
							+"	{\"timezone\":\"Pacific/Port_Moresby\"},"
							+"	{\"timezone\":\"Pacific/Rarotonga\"},"
							+"	{\"timezone\":\"Pacific/Saipan\"},"
							+"	{\"timezone\":\"Pacific/Samoa\"},"
							+"	{\"timezone\":\"Pacific/Tahiti\"},"
							+"	{\"timezone\":\"Pacific/Tarawa\"},"
							+"	{\"timezone\":\"Pacific/Tongatapu\"},"
							+"	{\"timezone\":\"Pacific/Truk\"},"
							+"	{\"timezone\":\"Pacific/Wake\"},"
							+"	{\"timezone\":\"Pacific/Wallis\"},{\"timezone\":\"Pacific/Yap\"}]");
		} catch (Exception e) {
			// A parse failure is only printed; execution carries on to the network check with
			// whichever arrays were built.
			e.printStackTrace();
		}
		// detect network status
		ConnectionDetector cd = new ConnectionDetector(getActivity()
				.getApplicationContext());
		// define is_internet_present for check internert status
		Boolean isInternetPresent = cd.isConnectingToInternet();
		// connection is available
		if (isInternetPresent) {
			// loding indicator
			progressDialog = ProgressDialog.show(getActivity(), "", "Loading...");
			// The dialog is shown before execute so it is already up when onPostExecute dismisses
			// it; AsyncTask must be started from the UI thread, which this lifecycle method runs
			// on.
			new MyAsyncTask().execute();
		} else {
			// show alert message no internet connection
			weguessshowAlertDialog we_dialog = new weguessshowAlertDialog();
			// Without a connection no load runs, so the fields keep their empty-string defaults
			// and the views stay as the layout defines them; the user can still press update,
			// which rechecks the connection.
			we_dialog.showAlertDialog(getActivity(), "No Internet Connection",
					"You don't have internet connection.", false);
		}
		// update account
		Button register_button = (Button) getActivity().findViewById(
				R.id.update);
		// Pressing update runs updateAccount on the UI thread, which validates and may start the
		// save task; the listener is installed even when the load was skipped.
		register_button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Each press can start a new save task; nothing here blocks a second press while
				// one is running beyond the modal loading dialog.
				updateAccount();
			}
		});
		// set menu item
		((DashbordActivity) getActivity()).update_menu();
	}

	// update account
	public void updateAccount() {
		// The input views are looked up afresh on each press and kept in fields so the save task,
		// running later on another thread, can read their values.
		fullname = (EditText) getActivity().findViewById(R.id.fullname);
		notification_check = (CheckBox) getActivity().findViewById(
				R.id.check_on_of);
		// Show an error message if they forgot to enter their full name
		int iserror = 0;
		// Trimming makes a name of only spaces count as blank, e.g. "   " has trimmed length 0 and
		// is rejected; the value later sent is the untrimmed text.
		if (fullname.getText().toString().trim().length() == 0) {
			/* if it is, raise an error on the full name EditText */
			iserror = 1;
			// Shows the message in red on the EditText through setErrorMsg and leaves iserror at
			// 1, so no request is sent.
			setErrorMsg(getText(R.string.error_full_name_blank).toString(),
					fullname);
		}
		// Only a non-blank name reaches the network check; iserror is the single validation flag.
		if (iserror == 0) {
			// detect network status
			ConnectionDetector cd = new ConnectionDetector(getActivity()
					.getApplicationContext());
			// define is_internet_present for check internert status
			Boolean isInternetPresent = cd.isConnectingToInternet();
			// connection is available
			if (isInternetPresent) {
				// loding indicator
				progressDialog = ProgressDialog.show(getActivity(), "",
						"Loading...");
				// Started after the dialog is shown so MyAsyncSaveTask.onPostExecute can dismiss
				// it; fullname and notification_check were set above, before execute.
				new MyAsyncSaveTask().execute();
			} else {
				// show alert message no internet connection
				weguessshowAlertDialog we_dialog = new weguessshowAlertDialog();
				// With no connection nothing is sent and the edited values stay in the views and
				// fields for a later retry.
				we_dialog.showAlertDialog(getActivity(),
						"No Internet Connection",
						"You don't have internet connection.", false);
			}
		}
	}

	// show error dilog
	public void errordialog(Integer error) {
		// error dialog show
		weguessshowAlertDialog we_dialog = new weguessshowAlertDialog();
		// Maps an error code to a title and message resource pair; 10 uses the invalidversion
		// strings, 1 the invalidtoken strings and 2 the execution_failed strings.
		switch (error) {
		// Version error, which the server can answer with since each request carries "appversion".
		case 10:

			we_dialog.showAlertDialog(getActivity(),
					getString(R.string.alert_title_invalidversion),
					getString(R.string.alert_message_invalidversion), false);
			break;
		// Token error, for a "token" value the server does not accept.
		case 1:

			we_dialog.showAlertDialog(getActivity(),
					getString(R.string.alert_title_invalidtoken),
					getString(R.string.alert_message_invalidtoken), false);
			break;
		// Also the code both tasks set themselves when the request throws or, for the load, when
		// the reply cannot be parsed.
		case 2:

			we_dialog.showAlertDialog(getActivity(),
					getString(R.string.alert_title_execution_failed),
					getString(R.string.alert_message_execution_failed), false);
			break;

		// Any other code, 0 included, shows nothing.
		default:

			break;
		}
	}

	// setting the return value from country/timezone list to its text view
	void updateView(String selected_list, String selected_item) {
		// Receives a picked value from a list named by selected_list. Only the "CountryName" list
		// branch updates the country name and code; every other value of selected_list is handled
		// as a timezone pick.
		if (selected_list == "CountryName") {
			// set country text view
			TextView league_title = (TextView) getActivity().findViewById(
					R.id.CountrySelectView);
			// The row text is set before the code lookup, so the view shows the pick even if the
			// lookup throws.
			league_title.setText(selected_item);
			// countryName is replaced before the scan, so the picker opened next time gets this
			// value as the current selection.
			countryName = selected_item;
			try {
				  // Scans the whole list with no early exit; countryCode takes the code of the
				  // last entry whose name equals the pick, and keeps its previous value when none
				  // matches. For example, a pick of "India" sets countryCode to "IN".
				  for (int i=0; i < country_date.length(); i++) {
					    JSONObject c = country_date.getJSONObject(i);
					   	// Exact, case-sensitive match, so the picked string must be spelled as in
					   	// country_date.
					   	if (c.getString("CountryName").equals( selected_item)) {
							countryCode = c.getString("CountryCode");
						}
			} } catch (Exception e) {
						// A JSON error during the scan is only printed; countryName has already
						// changed while countryCode may not have.
						e.printStackTrace();
					}
		} else {
			// set timezone text view
			TextView league_title = (TextView) getActivity().findViewById(
					R.id.TimezoneselectView02);
			// Timezones need no lookup: the identifier shown is the same string sent to the
			// server.
			league_title.setText(selected_item);
			// Stored for the save task, which sends it under "timezone" unchanged.
			timezone = selected_item;
		}
	}
    
	/**
	 * Offers camera, gallery or cancel. The camera and gallery choices start an activity for a
	 * result, using request code 1 for the camera and 2 for the gallery. onActivityResult branches
	 * on those same codes.
	 */
	private void selectImage() {
		// The labels double as the keys checked in the click handler, so changing a label here
		// means changing the matching equals below.
		final CharSequence[] options = { "Take Photo", "Choose from Gallery", "Cancel" };
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Add Photo!");
		builder.setItems(options, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int item) {
				// Compares by label text rather than position, so reordering options does not
				// change which action runs.
				if (options[item].equals("Take Photo")) {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera app is told to write the full image to temp.jpg at the root of
					// external storage; onActivityResult finds the photo by listing that root for
					// this exact name.
					File f = new File(android.os.Environment
							.getExternalStorageDirectory(), "temp.jpg");
					// Because EXTRA_OUTPUT is given, the result intent is not relied on for the
					// image; the file is read instead.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));

					// Request code 1 selects the file-reading branch in onActivityResult.
					startActivityForResult(intent, 1);
				} else if (options[item].equals("Choose from Gallery")) {
					// ACTION_PICK on the images content URI returns the chosen item's URI in the
					// result intent's data.
					Intent intent = new Intent(Intent.ACTION_PICK,
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

					// Request code 2 selects the branch that queries the content resolver for the
					// file path.
					startActivityForResult(intent, 2);

				} else if (options[item].equals("Cancel")) {
					// Cancel only dismisses; no request code is used, so onActivityResult is not
					// called.
					dialog.dismiss();
				}
			}
		});
		// show both builds and displays the list dialog; tapping any item also closes it.
		builder.show();
	}

	/**
	 * Receives the camera or gallery result. Either branch draws the new image into viewImage and
	 * sets image_path_upload. The save task later takes the picture from the view, so whatever is
	 * drawn here is what gets uploaded.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Calls the base implementation first so framework handling of the result still runs
		// before this fragment's own branches.
		super.onActivityResult(requestCode, resultCode, data);
		Activity activity = getActivity();
		// Any result other than RESULT_OK, such as a cancelled camera, leaves the current picture
		// untouched.
		if (resultCode == Activity.RESULT_OK) {

			if (requestCode == 1) {

				// Starts from the storage root and looks for temp.jpg among its direct children;
				// if it is not there, f stays the root folder itself.
				File f = new File(Environment.getExternalStorageDirectory()
						.toString());
				// listFiles returns every child of the root, so the cost grows with the number of
				// entries there; the loop stops at the first name match.
				for (File temp : f.listFiles()) {
					if (temp.getName().equals("temp.jpg")) {
						f = temp;
						break;
					}
				}
				try {
					// The bitmap is decoded at full size with default options, so a large camera
					// photo is held in memory in full until the save task scales it.
					Bitmap bitmap;
					BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
					// decodeFile returns null when the path is not a decodable image, for instance
					// when temp.jpg was not found.
					bitmap = BitmapFactory.decodeFile(f.getAbsolutePath(),
							bitmapOptions);

					// The full-size bitmap goes into the view; the save task reads this exact
					// bitmap back and shrinks it.
					viewImage.setImageBitmap(bitmap);
					// save bitmap to card
					String path = Environment.getExternalStorageDirectory()
							+ File.separator + "Phoenix" + File.separator
							+ "default";
					// Records the target folder, not the file name chosen below.
					image_path_upload = path;
					// temp.jpg is removed after decoding, so a later camera capture writes a fresh
					// file; the decoded bitmap stays in memory and in the view.
					f.delete();
					// Declared outside the inner try so it is visible when closing after the
					// write.
					OutputStream fOut = null;
					// The copy is named after the current time in milliseconds, e.g.
					// "<millis>.jpg", so successive captures in the same folder get distinct
					// names.
					File file = new File(path, String.valueOf(System
							.currentTimeMillis()) + ".jpg");
					try {
						// FileOutputStream does not create missing folders, so this throws
						// FileNotFoundException, caught below, when the folder does not already
						// exist.
						fOut = new FileOutputStream(file);
						// JPEG at quality 85 trades some detail for a smaller file; the picture in
						// the view is the uncompressed bitmap, not this file.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fOut);
						fOut.flush();
						// The stream is flushed and closed only on the success path.
						fOut.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					// Catches failures from decoding or showing the photo, printing them and
					// leaving whatever the view now holds.
					e.printStackTrace();
				}

			} else if (requestCode == 2) {

				// The content URI of the picked image, read from the result intent.
				Uri selectedImage = data.getData();
				// Asks only for the DATA column, which holds the file system path of the image.
				String[] filePath = { MediaStore.Images.Media.DATA };
				// The cursor is closed on both the early return and the normal path below.
				Cursor c = getActivity().getContentResolver().query(
						selectedImage, filePath, null, null, null);
				// Without a row or a path column there is no file, and the photo stays as it was.
				if (!c.moveToFirst() || c.getColumnIndex(filePath[0]) < 0) {
					c.close();
					return;
				}
				// The column index is read again after the check above has confirmed it is not
				// negative.
				int columnIndex = c.getColumnIndex(filePath[0]);
				// The path string from the first row is the source for both the upload path and
				// the bitmap.
				String picturePath = c.getString(columnIndex);
				// Unlike the camera branch, this stores the full file path.
				image_path_upload = picturePath;
				c.close();
				// Decoded at full size like the camera photo; null when the file cannot be
				// decoded, which then clears the view.
				Bitmap thumbnail = (BitmapFactory.decodeFile(picturePath));
				// Logs the picked path at warning level under a fixed tag.
				Log.w("path of image from gallery......******************.........",
						picturePath + "");
				// Shows the gallery image; the save task will read it back from this view, scale
				// it and upload it.
				viewImage.setImageBitmap(thumbnail);

			}
		}
	}

	/*
	 * Sets the given message, colored red, as the error of the given EditText
	 */
	public static void setErrorMsg(String msg, EditText viewId) {
		// Static helper with no fragment state, so updateAccount and any other caller can use it.
		int ecolor = Color.RED;
		String estring = msg;
		// One colour span is applied over the whole message.
		ForegroundColorSpan fgcspan = new ForegroundColorSpan(ecolor);
		SpannableStringBuilder ssbuilder = new SpannableStringBuilder(estring);
		// The span runs from 0 to the message length, covering every character; flag 0 means no
		// special span behaviour.
		ssbuilder.setSpan(fgcspan, 0, estring.length(), 0);
		// setError shows the coloured text in the field's error popup and its error icon.
		viewId.setError(ssbuilder);
	}
	/**
	 * Shrinks the picture before upload so its longer side is 100 pixels and the shorter side is
	 * divided by the same whole-number ratio. Because the ratio is an integer, the aspect is kept
	 * only approximately. For example, 640x480 gives ratio 6 and becomes 100x80, and 300x1000
	 * gives ratio 10 and becomes 30x100.
	 */
	private Bitmap scaleBitmap(Bitmap bm) {
		int width = bm.getWidth();
		int height = bm.getHeight();

		// 100x100 is the bounding box for the uploaded picture.
		int maxWidth = 100;
		int maxHeight = 100;

		// Logs the size before scaling under the "Pictures" tag at verbose level.
		Log.v("Pictures", "Width and height are " + width + "--" + height);

		if (width > height) {
			// landscape; ratio is at least 1 so small images don't divide by zero
			int ratio = Math.max(1, width / maxWidth);
			// The longer side is set to exactly 100 even when the source is smaller, e.g. 150x50
			// gives ratio 1 and becomes 100x50.
			width = maxWidth;
			// Integer division, so 480/6 is 80.
			height = height / ratio;
		} else if (height > width) {
			// portrait; ratio is at least 1 so small images don't divide by zero
			int ratio = Math.max(1, height / maxHeight);
			// Mirror of the landscape branch with height as the longer side.
			height = maxHeight;
			// Integer division again, e.g. 300/10 is 30.
			width = width / ratio;
		} else {
			// square
			height = maxHeight;
			// Every square image becomes 100x100, larger or smaller.
			width = maxWidth;
		}

		// Logs the target size at verbose level.
		Log.v("Pictures", "after scaling Width and height are " + width + "--" + height);

		// filter true asks for smoothed resampling; createScaledBitmap returns a new bitmap and
		// the source shown in the view is left as it is.
		bm = Bitmap.createScaledBitmap(bm, width, height, true);
		return bm;
	}

	/**
	 * Saves the edited account. doInBackground sends the form and keeps the reply text in
	 * return_update_result. onPostExecute parses that reply and shows either a success dialog or
	 * the error dialog for its code.
	 */
	private class MyAsyncSaveTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... arg0) {
			// Cleared at the start so an error code from an earlier task does not carry over; only
			// onPostExecute sets it again.
			response_error = "0";
			// The screen may have been left before the request starts.
			if (getActivity() == null) {
				return null;
			}
			// get package version
		    PackageInfo pInfo = null;
			try {
				// The installed package's own info is requested with flags 0, which is enough to
				// read versionName.
				pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// versionName is stored in the shared field and sent as "appversion".
			version = pInfo.versionName;
			// get token from dashboard activity
			String token = ((DashbordActivity) getActivity()).token;
			// get parameter to be send to server
			List<NameValuePair> parameter = new ArrayList<NameValuePair>(2); 
			// The token comes from the DashbordActivity token field read just above, not from this
			// class's static token.
			parameter.add(new BasicNameValuePair("token", token));
			// Fixed platform value so the server can tell the client type.
			parameter.add(new BasicNameValuePair("phonetype", "android"));
			parameter.add(new BasicNameValuePair("appversion", version));
			// The name is read from the EditText on this worker thread, untrimmed.
			parameter.add(new BasicNameValuePair("name", fullname.getText()
					.toString()));
			// Sends the two-letter code, not the display name; it comes from the last load or
			// country pick.
			parameter.add(new BasicNameValuePair("countryid", countryCode));
			// The timezone identifier from the last load or timezone pick.
			parameter.add(new BasicNameValuePair("timezone", timezone));
			// The checkbox is mapped to "0" or "1", the same values the load task reads from
			// "pushnotification".
			String pushnotification_check = "0";
			if(notification_check.isChecked()){
				pushnotification_check="1";
			}
			// Sent whether or not the checkbox was changed, so every save rewrites the flag.
			parameter.add(new BasicNameValuePair("pushnotification", pushnotification_check));
			// The picture is read back from the image view. setImageBitmap in onActivityResult or in
			// the load task's onPostExecute leaves a BitmapDrawable there. When no new photo was
			// chosen, this re-sends the picture shown from the account load. With no picture shown
			// (none loaded, or the account has none), an empty one is sent.
			String image = "";
			// Found again through the activity on the worker thread rather than using the
			// viewImage field; both reach the view from the same layout id.
			ImageView viewImage = (ImageView) getActivity().findViewById(R.id.viewImage);
			// Both checks must pass: a non-bitmap drawable or a drawable without a bitmap falls
			// through with image left as "".
			if (viewImage.getDrawable() instanceof BitmapDrawable
					&& ((BitmapDrawable) viewImage.getDrawable()).getBitmap() != null) {
			Bitmap bitmap = ((BitmapDrawable) viewImage.getDrawable()).getBitmap();
			// Shrinks to fit 100x100 before encoding, e.g. a 640x480 photo is sent as 100x80.
			Bitmap resizedBitmap = scaleBitmap(bitmap);
		    ByteArrayOutputStream bos = new ByteArrayOutputStream();
		    // Quality 100 keeps the small scaled image as sharp as JPEG allows; the byte array
		    // stays small because of the scaling above.
		    resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		    byte[] bb = bos.toByteArray();
		    // Base64.DEFAULT wraps the output with line breaks. The form encoding below escapes
		    // them, and the load task decodes with the same flag.
		    image = Base64.encodeToString(bb,Base64.DEFAULT);
			}
			// Always added, empty or not.
			parameter.add(new BasicNameValuePair("profile_Picture", image));
			// defined http client
			DefaultHttpClient httpclient = new DefaultHttpClient(
					new BasicHttpParams());
			// A new client is built for each save with default parameters, so no connection or
			// cookie state is shared between requests.
			HttpPost httppost = new HttpPost(update_account_url);
			// Set explicitly to match the form entity set below.
			httppost.setHeader("Content-Type",
					"application/x-www-form-urlencoded");
			// Always true here since eight pairs were added above; the check only skips setting a
			// body for an empty list.
			if (parameter.size() > 0) {
				try {
					// Form encoding escapes every character outside the allowed set, including the
					// line breaks in the Base64 picture.
					HttpEntity entity = new UrlEncodedFormEntity(parameter);
					httppost.setEntity(entity);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			InputStream inputstream = null;
			String result = null;
			StringBuilder stringbuilder = new StringBuilder();
			try {
				// execute blocks until the server answers, which is why this runs in
				// doInBackground.
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity entity = response.getEntity();
				// The body stream is closed in the finally block whatever happens.
				inputstream = entity.getContent();
				BufferedReader bufferedreader = new BufferedReader(
						new InputStreamReader(inputstream, "UTF-8"), 8);
				String line = null;
				while ((line = bufferedreader.readLine()) != null) {
					// readLine strips each terminator and "\n" is added back, so every line, the
					// last included, ends with "\n".
					stringbuilder.append(line + "\n");
				}
				// The joined text before trimming, e.g. "Xabc\n" for a one-line body.
				result = stringbuilder.toString();
				// Drops the first character of the body. Each line read loses its terminator and
				// gets "\n" added back, so a one-line body "Xabc" is held as "Xabc\n" and this
				// leaves "abc\n". An empty body makes substring(1) throw, and the catch below then
				// sets an error 2 reply.
				result = result.substring(1);
				// Removes the final character, the "\n" the loop appended, so "abc\n" from the
				// step above becomes "abc".
				result = result.substring(0, result.length() - 1);
				// The trimmed text is parsed in onPostExecute; a body that is not valid JSON after
				// trimming ends in the JSONException handler there.
				return_update_result = result;

			} catch (Exception e) {
				e.printStackTrace();
				// A request that fails is shown as a failed operation (error 2).
				return_update_result = "{\"error\":\"2\"}";
			} finally {
				// Closing is attempted even after a failed read, and a failure to close is only
				// printed.
				try {
					if (inputstream != null)
						inputstream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The result is passed through return_update_result, not this return value.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog is dismissed before the activity check so it does not stay up after the
			// screen is left.
			progressDialog.dismiss();
			// Nothing is shown once the screen has been left.
			if (getActivity() == null) {
				return;
			}
			try {
				// Parses the trimmed reply or the synthetic error object.
				JSONObject c = new JSONObject(return_update_result);
				// A reply with no "error" key counts as success and gets the confirmation dialog.
				if(!c.has("error")){
					weguessshowAlertDialog we_dialog = new weguessshowAlertDialog();
					we_dialog.showAlertDialog(getActivity(),"Profile Updated", "You profile has been updated.", true);
				}else{
					// response_error is static, set to "0" as the task starts and assigned here
					// only when the reply carries an "error" key.
					response_error=c.getString("error");
				}
				// After success response_error is still the "0" set at task start, so no error
				// dialog follows; an "error" value of "0" shows nothing either.
				if(!"0".equals(response_error)){
					errordialog(Integer.parseInt(response_error));
				}
			} catch (JSONException e) {
				// A reply that is not JSON is only logged; the user gets no dialog.
				Log.e("JSON Parser", "Error parsing data " + e.toString());
			}
		}
	}

	// get account information;
	private class MyAsyncTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... arg0) {
			// Cleared so the decision in onPostExecute reflects only this load.
			response_error = "0";
			// The screen may have been left before the request starts.
			if (getActivity() == null) {
				return null;
			}
			// get package version
		    PackageInfo pInfo = null;
			try {
				// Same version lookup as the save task, flags 0.
				pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// Stored in the shared field; the load task only sends it, it does not compare it.
			version = pInfo.versionName;
			// get token from dashboard activity
			String token = ((DashbordActivity) getActivity()).token;
			// get parameter to be send to server
			List<NameValuePair> parameter = new ArrayList<NameValuePair>(2);
			// Only these three pairs are sent; the server identifies the account by the token.
			parameter.add(new BasicNameValuePair("token", token));
			parameter.add(new BasicNameValuePair("phonetype", "android"));
			parameter.add(new BasicNameValuePair("appversion", version));
			// defined http client
			DefaultHttpClient httpclient = new DefaultHttpClient(
					new BasicHttpParams());
			// A fresh client and POST to the "edit" URL, with the same form content type as the
			// save.
			HttpPost httppost = new HttpPost(account_url);
			httppost.setHeader("Content-Type",
					"application/x-www-form-urlencoded");
			// Always true here with three pairs present.
			if (parameter.size() > 0) {
				try {
					HttpEntity entity = new UrlEncodedFormEntity(parameter);
					httppost.setEntity(entity);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			InputStream inputstream = null;
			String result = null;
			StringBuilder stringbuilder = new StringBuilder();
			try {
				// Blocking call, safe only because this runs off the UI thread.
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity entity = response.getEntity();
				inputstream = entity.getContent();
				// Same UTF-8 reader with an 8-character buffer as the save task.
				BufferedReader bufferedreader = new BufferedReader(
						new InputStreamReader(inputstream, "UTF-8"), 8);
				String line = null;
				while ((line = bufferedreader.readLine()) != null) {
					// Every line gets "\n" back, so the two substrings below remove the first
					// character and that last "\n".
					stringbuilder.append(line + "\n");
				}
				result = stringbuilder.toString();
				// Drops the first character; an empty body throws here and lands in the outer
				// catch, giving error 2.
				result = result.substring(1);
				// Drops the trailing "\n" appended by the loop.
				result = result.substring(0, result.length() - 1);
				try {
					// Unlike the save task, parsing happens here on the worker thread, and the
					// fields are filled before onPostExecute runs.
					JSONObject c = new JSONObject(result);
					// get data
					if (!c.has("error")) {
						// getString throws JSONException when a key is missing, so a reply lacking
						// any of these five keys becomes error 2 through the inner catch.
						name = c.getString("name");
						// The server sends the country as a display name, which is turned into a
						// code just below.
						countryName = c.getString("country");
						timezone = c.getString("timezone");
						// Kept as a string; onPostExecute ticks the box only for "1".
						pushnotification = c.getString("pushnotification");
						// Base64 text decoded in onPostExecute; an empty string there clears the
						// image view.
						profile_Picture = c.getString("profile_Picture");
						// Finds the code for the loaded country so that a save without a new
						// country pick still sends a matching "countryid"; a name missing from
						// country_date leaves countryCode unchanged.
						for (int i=0; i < country_date.length(); i++) {
							JSONObject countryCD = country_date.getJSONObject(i);
							if (countryCD.getString("CountryName").equals( countryName)) {
								countryCode = countryCD.getString("CountryCode");
							}
						}
					} else {
						// Any "error" value is kept as text and parsed as an integer later to
						// choose the dialog.
						response_error = c.getString("error");
					}
					if (!"0".equals(response_error)) {
						// error dialog show
						errordialog(Integer.parseInt(response_error));
					}
				} catch (JSONException e) {
					// Covers both a body that is not JSON and a JSON object missing one of the
					// five keys.
					Log.e("JSON Parser", "Error parsing data " + e.toString());
					// A reply that cannot be read is shown as a failed operation (error 2).
					response_error = "2";
				}
			} catch (Exception e) {
				// Network failures, a missing body and an empty body all end here.
				e.printStackTrace();
				// So is a request that fails.
				response_error = "2";
			} finally {
				try {
					if (inputstream != null)
						inputstream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The outcome travels through the shared fields and response_error, not this return
			// value.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Dismissed before the activity check so the dialog never outlives the screen.
			progressDialog.dismiss();
			// Nothing is shown once the screen has been left.
			if (getActivity() == null) {
				return;
			}
			// Only a load with response_error still at "0" fills the views; any other value shows
			// the error dialog instead.
			if ("0".equals(response_error)) {
				// define fullname text view
				EditText fullnameTextShow = (EditText) getActivity().findViewById(
						R.id.fullname);
				// The name goes into the editable field, so the user edits the loaded value.
				fullnameTextShow.setText(name.toString());
				// define timezone text view
				TextView TimezoneselectView02 = (TextView) getActivity()
						.findViewById(R.id.TimezoneselectView02);
				// The timezone row shows the identifier exactly as received.
				TimezoneselectView02.setText(timezone.toString());
				// define country name text view
				TextView CountrySelectView = (TextView) getActivity().findViewById(
						R.id.CountrySelectView);
				// The country row shows the name received from the server, which updateView later
				// replaces on a pick.
				CountrySelectView.setText(countryName.toString());
				// "1" in any letter case ticks the box; any other value leaves it as the layout
				// set it, not explicitly unticked.
				if(pushnotification.equalsIgnoreCase("1")){
					CheckBox notification_check = (CheckBox) getActivity().findViewById(R.id.check_on_of);
					notification_check.setChecked(true);
				}
				// DEFAULT accepts the line breaks that DEFAULT encoding inserts. An empty
				// profile_Picture decodes to zero bytes; decodeByteArray then returns null and the
				// image view is cleared.
				byte[] bytarray = Base64.decode(profile_Picture,Base64.DEFAULT);
				// decodeByteArray returns null for bytes that are not an image, which then clears
				// the view just like an empty picture.
				Bitmap bmimage = BitmapFactory.decodeByteArray(bytarray, 0, bytarray.length);
				final ImageView  viewImage = (ImageView) getActivity().findViewById(R.id.viewImage);
				// This bitmap becomes the drawable that the save task reads back, so a save right
				// after loading re-sends the same picture scaled down.
				viewImage.setImageBitmap(bmimage);
			} else {
				// Shows the dialog matching the error code from doInBackground; codes without a
				// case in errordialog show nothing.
				errordialog(Integer.parseInt(response_error));
			}
		}
	}
}
