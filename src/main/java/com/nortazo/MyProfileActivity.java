/*
 * Lets a user fill in and save profile details (qualification, stream, contact number, role,
 * country, state, city, and a first and last name when the source is "mob") and then registers
 * them with the server. onCreate builds the views, and setData fills them from the "user"
 * SharedPreferences and may ask for location permission so getLocation can fill an empty city and
 * its state and country from the device position. Picker fields open single-choice dialogs through
 * showMaterialDialogList, which writes each choice into both a field and its view. Submitting or
 * pressing back runs checkValidation, which copies the views into fields, saves them to prefs and
 * calls register. register reads them back from prefs and posts them through Retrofit, and on
 * success updatePrefs stores the server's copy and opens HomeActivity.
 */
package com.nortazo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nortazo.classes.AnswerUtils;
import com.nortazo.classes.NetworkUtils;
import com.nortazo.classes.Utils;
import com.nortazo.constants.Constants;
import com.nortazo.constants.URL;
import com.nortazo.model.City;
import com.nortazo.model.RegisterRepo;
import com.nortazo.model.RestApi;
import com.nortazo.util.GPSTracker;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyProfileActivity extends Activity {

    private static final String TAG = "MyProfileActivity";
    private TextView tvRole = null;
    private EditText editcontact, etFname, etLname, etCity;
    private TextView tvQualification, tvStream, headerTitle, tvCountry, tvState;
    /**
     * Working copies of the profile values. setData loads them from prefs, the pickers and
     * getLocation change them, and checkValidation overwrites them from the views. register then
     * reloads them from prefs, so at send time prefs are the only source. source decides whether
     * the name fields are shown and checked: only the value "mob" turns them on.
     */
    private String role = "", city = "", state = "", country = "", stream = "", firstname = "", lastname = "", eduQualification = "", userId = "", source = "", contactNo = "";
    private Button submit;
    private SharedPreferences mPrefs;
    /**
     * State and country pairs loaded from an asset in setData; setStateList filters this list by
     * the chosen country.
     */
    private List<City> stateCountryList = null;
    private AVLoadingIndicatorView avi;
    /**
     * Counts network failures of register across the whole life of the activity and is never
     * reset. The first two failures retry the request, and any later failure gives up at once.
     */
    private int failedCount = 0;
    private boolean isRegister = false;
    private RelativeLayout rlUserDetails;

    /**
     * One listener shared by every clickable view that setListner wires up. Dependent pickers are
     * blocked until their parent has a value: stream needs a qualification and state needs a
     * country, otherwise only a toast is shown.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tvRole:
                    Log.d(TAG, "Role clicked");
                    setRoleList();
                    break;
                case R.id.tvQualification:
                    Log.d(TAG, "onClick: Qualification clicked");
                    setQualificationList();
                    break;
                case R.id.btnSubmitProfile:
                    checkValidation();
                    break;
                case R.id.tvStream:
                    Log.d(TAG, "onClick: Stream clicked");
                    // eduQualification is filled from prefs in setData or by the qualification
                    // picker, so a value saved earlier already unlocks the stream picker.
                    if (eduQualification.isEmpty()) {
                        Toast.makeText(MyProfileActivity.this, "Please select qualification first", Toast.LENGTH_SHORT).show();
                    } else {
                        setStreamList();
                    }
                    break;
                case R.id.tvCountry:
                    Log.d(TAG, "country clicked");
                    setCountryList();
                    break;
                case R.id.tvState:
                    Log.d(TAG, "state clicked");
                    if (country.isEmpty()) {
                        Toast.makeText(MyProfileActivity.this, "Please select country first", Toast.LENGTH_SHORT).show();
                    } else {
                        setStateList();
                    }

                    break;
            }
        }
    };

    /**
     * Back does not simply leave the screen; it runs the same validation and save as the submit
     * button. The activity finishes only on a successful register, on the app-expired response, or
     * when the no-network dialog is dismissed.
     */
    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed");
        checkValidation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // The no-title window feature must be requested before setContentView, or the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_profile);
        // initView looks up the views and then calls setData, so the views exist before any text
        // is put into them. setListner runs after that.
        initView();
        setListner();
    }

    private void initView() {
        Log.d(TAG, "initView");
        headerTitle = findViewById(R.id.center_text2);
        tvRole = findViewById(R.id.tvRole);
        tvCountry = findViewById(R.id.tvCountry);
        tvState = findViewById(R.id.tvState);
        etCity = findViewById(R.id.etCity); //city name
        etFname = findViewById(R.id.etFname);
        etLname = findViewById(R.id.etLname);
        tvQualification = findViewById(R.id.tvQualification);
        editcontact = findViewById(R.id.textcontact);
        submit = findViewById(R.id.btnSubmitProfile);
        tvStream = findViewById(R.id.tvStream);
        rlUserDetails = findViewById(R.id.rlUserDetails);
        avi = findViewById(R.id.avi);
        setData();
    }

    /**
     * Fills the fields from prefs, starts location lookup or the permission request, and only then
     * copies the fields into the views. Prefs values saved as missing come back as empty strings
     * because of the "" defaults.
     */
    private void setData() {
        Log.d(TAG, "setData");

        headerTitle.setText("Save your profile");
        editcontact.clearFocus();
        etCity.clearFocus();

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editcontact.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(etCity.getWindowToken(), 0);

        mPrefs = getSharedPreferences("user", MODE_PRIVATE);

        eduQualification = mPrefs.getString("user_qual", "");
        userId = mPrefs.getString("user_id", "");
        role = mPrefs.getString("role", "");
        city = mPrefs.getString("city_name", "");
        state = mPrefs.getString("user_state_name", "");
        country = mPrefs.getString("user_country_name", "");
        stream = mPrefs.getString("stream", "");
        contactNo = mPrefs.getString("user_contact_no", "");
        source = mPrefs.getString("source", "");

        // The name block is shown only for the "mob" source. checkValidation uses the same test to
        // decide whether names are required.
        if (source.equals("mob")) {
            rlUserDetails.setVisibility(View.VISIBLE);
        } else {
            rlUserDetails.setVisibility(View.GONE);
        }

        // When permission is already granted, getLocation runs here, before the setText calls
        // below, so any country, state or city it finds shows up in the views. When permission is
        // requested instead, the result arrives later in onRequestPermissionsResult.
        int result = ContextCompat.checkSelfPermission(MyProfileActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
        if (result != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, Constants.REQ_LOCATION_PERMISSION);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, Constants.REQ_LOCATION_PERMISSION);
            }
        } else {
            Log.d(TAG, "getLocation: Permission already granted");
            getLocation();
        }

        // A role saved as the literal text "null" is treated as no role, so the view stays empty
        // and validation asks for one.
        if (role.equals("null")) {
            role = "";
        }

        tvRole.setText(role);
        editcontact.setText(contactNo);
        tvQualification.setText(eduQualification);

        tvCountry.setText(country);
        tvState.setText(state);
        etCity.setText(city);
        tvStream.setText(stream);


        // Loaded last, since only setStateList reads it, and that runs on a later click or dialog
        // choice.
        stateCountryList = Utils.getStateCountryFromAsset(MyProfileActivity.this);
    }


    private void setListner() {
        tvRole.setOnClickListener(clickListener);
        submit.setOnClickListener(clickListener);
        tvCountry.setOnClickListener(clickListener);
        tvState.setOnClickListener(clickListener);
        tvStream.setOnClickListener(clickListener);
        tvQualification.setOnClickListener(clickListener);
    }

    /**
     * Copies every view into its field, then checks the fields in a fixed order and shows the
     * toast for the first failed rule only. Nothing is saved unless all rules pass and the network
     * is available.
     */
    private void checkValidation() {
        Log.d(TAG, "checkValidation");

        contactNo = editcontact.getText().toString().trim();
        role = tvRole.getText().toString().trim();
        eduQualification = tvQualification.getText().toString().trim();
        city = etCity.getText().toString().trim();
        state = tvState.getText().toString().trim();
        country = tvCountry.getText().toString().trim();
        stream = tvStream.getText().toString().trim();

        firstname = etFname.getText().toString().trim();
        lastname = etLname.getText().toString().trim();

        // Name rules apply only to the "mob" source. A name must be letters and spaces only, and
        // its length must be at least 3 and below 20. For example, "Al" fails as too short, "Anna
        // Lee" (8) passes, and a 20-character name is rejected.
        if ((source.equals("mob")) && (firstname.isEmpty())) {
            Toast.makeText(MyProfileActivity.this, "Please enter first name", Toast.LENGTH_SHORT).show();
        } else if ((source.equals("mob")) && !firstname.matches("([A-Z]|[a-z]| )*")) {
            Toast.makeText(MyProfileActivity.this, "Please enter first name only character", Toast.LENGTH_SHORT).show();
        } else if ((source.equals("mob")) && ((firstname.length() >= 20) || (firstname.length() < 3))) {
            Toast.makeText(MyProfileActivity.this, "Please enter first name between 3-20", Toast.LENGTH_SHORT).show();
        } else if ((source.equals("mob")) && (lastname.isEmpty())) {
            Toast.makeText(MyProfileActivity.this, "Please enter last name", Toast.LENGTH_SHORT).show();
        } else if ((source.equals("mob")) && !lastname.matches("([A-Z]|[a-z]| )*")) {
            Toast.makeText(MyProfileActivity.this, "Please enter last name only character", Toast.LENGTH_SHORT).show();
        } else if ((source.equals("mob")) && ((lastname.length() >= 20) || (lastname.length() < 3))) {
            Toast.makeText(MyProfileActivity.this, "Please enter last name between 3-20", Toast.LENGTH_SHORT).show();
        } else if (eduQualification.isEmpty()) {
            Toast.makeText(MyProfileActivity.this, " Please select Education ", Toast.LENGTH_SHORT).show();
        } else if (stream.isEmpty()) {
            Toast.makeText(MyProfileActivity.this, " Please select stream ", Toast.LENGTH_SHORT).show();
        } else if (contactNo.isEmpty()) {
            Toast.makeText(MyProfileActivity.this, " Please enter the contact number", Toast.LENGTH_SHORT).show();
        } else if (!Utils.mobileValidation(contactNo)) {
            Toast.makeText(MyProfileActivity.this, " Please enter correct mobile number", Toast.LENGTH_SHORT).show();
        } else if (role.isEmpty()) {
            Toast.makeText(MyProfileActivity.this, " Please select Role ", Toast.LENGTH_SHORT).show();
        } else if (country.isEmpty()) {
            Toast.makeText(MyProfileActivity.this, " Please select Country ", Toast.LENGTH_SHORT).show();
        } else if (state.isEmpty()) {
            Toast.makeText(MyProfileActivity.this, " Please select State ", Toast.LENGTH_SHORT).show();
        } else if (city.isEmpty()) {
            Toast.makeText(MyProfileActivity.this, " Please enter the city ", Toast.LENGTH_SHORT).show();
        } else if (country.equalsIgnoreCase("India") && (contactNo.length() != 10)) {
            Toast.makeText(MyProfileActivity.this, " Please enter correct 10 digit mobile number ", Toast.LENGTH_SHORT).show();
        } else if (!Utils.isNetworkAvailable(MyProfileActivity.this)) {
            showAlertDialog("  Network", "No Network Connection");
        } else {
            // The values are saved before register because register reads them back from prefs.
            // apply updates the in-memory prefs at once, so those reads see the new values even if
            // the disk write is still pending. profile_percentage is set to 100 here, and
            // updatePrefs later replaces it with the server's value.
            SharedPreferences.Editor editor = mPrefs.edit();

            if (source.equals("mob")) {
                editor.putString("user_first_name", firstname);
                editor.putString("user_last_name", lastname);
            }

            editor.putString("role", role);
            editor.putString("user_qual", eduQualification);
            editor.putString("stream", stream);
            editor.putString("user_contact_no", contactNo);
            editor.putInt("profile_percentage", 100);
            editor.putString("user_country_name", country);
            editor.putString("user_state_name", state);
            editor.putString("city_name", city);
            editor.apply();
            register();
        }
    }

    /**
     * A non-cancelable dialog whose only button closes it and then finishes the whole activity,
     * not just the dialog.
     */
    public void showAlertDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MyProfileActivity.this);
        builder.setTitle(title);
        builder.setMessage(message).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.create().show();
    }

    /**
     * Shows a single-choice list and routes the picked text by type into the matching field and
     * view. selectedIndex comes from indexOf on the current value, so it is -1 when that value is
     * not in the list.
     */
    private void showMaterialDialogList(String title, List<String> data, final String type, int selectedIndex) {
        Log.d(TAG, "showMaterialDialogList: ");
        MaterialDialog dialog = new MaterialDialog.Builder(MyProfileActivity.this)
                .title(title)
                .positiveText(R.string.ok)
                .positiveColorRes(R.color.green_default)
                .items(data)
                .itemsCallbackSingleChoice(selectedIndex, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        Log.d(TAG, "onSelection: ");
                        switch (type) {
                            case "country":
                                // String.valueOf turns a null text into "null". In that case the
                                // field holds "null" while the view keeps its old text, and
                                // checkValidation later reads the view, not the field.
                                country = String.valueOf(text);
                                if (!country.equals("null")) {
                                    tvCountry.setText(country);
                                    // A new country clears the state, because the state list
                                    // depends on the country. The state picker then opens right
                                    // away so the user picks a matching state.
                                    tvState.setText("");
                                    state = "";
                                    setStateList();
                                }
                                break;
                            case "state":
                                state = String.valueOf(text);
                                if (!state.equals("null")) {
                                    tvState.setText(state);
                                }
                                break;
                            case "qualification":
                                eduQualification = String.valueOf(text);
                                if (!eduQualification.equals("null")) {
                                    tvQualification.setText(eduQualification);
                                    // Choosing a qualification opens the stream picker at once,
                                    // since the stream list depends on the qualification. The old
                                    // stream is not cleared, and it stays preselected only if it
                                    // appears in the new list.
                                    setStreamList();
                                }
                                break;
                            case "stream":
                                stream = String.valueOf(text);
                                if (!stream.equals("null")) {
                                    tvStream.setText(stream);
                                }
                                break;
                            case "role":
                                role = String.valueOf(text);
                                if (!role.equals("null")) {
                                    tvRole.setText(role);
                                }
                                break;
                        }
                        // Returning true accepts the choice in the single-choice callback.
                        return true;
                    }
                })
                .build();
        // getWindow is available here because build() has already created the dialog, and the
        // animation must be set before show.
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation1;
        dialog.show();
    }


    public void setCountryList() {
        Log.d(TAG, "setCountryList");
        // indexOf on the current country preselects it when it matches an entry in the
        // country_list array exactly, including case.
        List<String> data = Arrays.asList(getResources().getStringArray(R.array.country_list));
        showMaterialDialogList("Country", data, "country", data.indexOf(country));
    }

    /**
     * Builds the state choices from the asset list entries whose country name equals the selected
     * country exactly. "Others" is always added last, so the list is never empty. With no asset
     * data or no match, "Others" is the only choice. Repeated state names in the asset are kept as
     * repeats.
     */
    private void setStateList() {
        Log.d(TAG, "setStateList: ");
        List<String> states = new ArrayList<>();
        if (stateCountryList != null && stateCountryList.size() > 0) {
            for (City ct : stateCountryList) {
                if (ct.getCountryName().equals(country)) {
                    states.add(ct.getStateName());
                }
            }
            states.add("Others");
        } else {
            states.add("Others");
        }

        showMaterialDialogList("State", states, "state", states.indexOf(state));
    }

    public void setQualificationList() {
        Log.d(TAG, "setQualificationList");
        List<String> data = Arrays.asList(getResources().getStringArray(R.array.education));
        showMaterialDialogList(getResources().getString(R.string.edu_qualification), data, "qualification", data.indexOf(eduQualification));
    }

    private void setStreamList() {
        Log.d(TAG, "setStreamList");
        List<String> streams;

        // These six qualification values count as school level. Any other value, including an
        // empty one, uses the general stream array. For example, "10th Grade" gives stream_school
        // and anything outside the six gives stream.
        String preGradScreen[] = new String[]{"Below 9th Grade", "9th Grade", "10th Grade", "11th Grade", "12th Grade Running", "12th Grade Passed"};
        List<String> preGraList = Arrays.asList(preGradScreen);

        if (preGraList.contains(eduQualification)) {
            streams = Arrays.asList(getResources().getStringArray(R.array.stream_school));
        } else {
            streams = Arrays.asList(getResources().getStringArray(R.array.stream));
        }

        showMaterialDialogList("Stream", streams, "stream", streams.indexOf(stream));
    }

    private void setRoleList() {
        Log.d(TAG, "setRoleList");
        List<String> roles;

        // The same six school-level values as in setStreamList choose between role_school and
        // role. The role choices therefore change when the qualification changes, but an already
        // chosen role is not cleared.
        String preGradScreen[] = new String[]{"Below 9th Grade", "9th Grade", "10th Grade", "11th Grade", "12th Grade Running", "12th Grade Passed"};
        List<String> preGraList = Arrays.asList(preGradScreen);

        if (preGraList.contains(eduQualification)) {
            roles = Arrays.asList(getResources().getStringArray(R.array.role_school));
        } else {
            roles = Arrays.asList(getResources().getStringArray(R.array.role));
        }

        showMaterialDialogList("What is your role?", roles, "role", roles.indexOf(role));
    }

    /**
     * Reloads every value from prefs rather than trusting the fields. This is what makes the save
     * in checkValidation the data that is sent, and it also lets onFailure call this method again
     * to rebuild and resend the same request. The loading indicator stays visible until a response
     * or a final failure hides it.
     */
    private void register() {
        Log.d(TAG, "register: ");
        String organization = "";
        String location = "";
        avi.setVisibility(View.VISIBLE);
        avi.show();

        firstname = mPrefs.getString("user_first_name", "");
        lastname = mPrefs.getString("user_last_name", "");
        contactNo = mPrefs.getString("user_contact_no", "");
        final String email = mPrefs.getString("user_email", "");

        city = mPrefs.getString("city_name", "");
        state = mPrefs.getString("user_state_name", "");
        country = mPrefs.getString("user_country_name", "");
        String imagePath = mPrefs.getString("user_image_path", "");

        source = mPrefs.getString("source", "");
        eduQualification = mPrefs.getString("user_qual", "");
        role = mPrefs.getString("role", "");
        stream = mPrefs.getString("stream", "");

        // A new Retrofit service is created on every call, including each retry.
        final RestApi apiService = NetworkUtils.initRetrofit(URL.BASEURL_HOME.getUrl()).create(RestApi.class);

        Log.d(TAG, "register: " + firstname + " " + lastname + " " + contactNo + " " + email + " " + source + " " + eduQualification + "  " + stream + " "
                + role + " " + city + " " + state + " " + country + " " + Utils.getVersionCode(MyProfileActivity.this) + " 1317 " + imagePath);
        Call<RegisterRepo> call;
        //TODO location parameter is being pass as blank
        String[] testIds = new String[]{"tester1@mail.example", "tester2@mail.example", "tester3@mail.example", "tester4@mail.example",
                "tester5@mail.example", "tester6@mail.example", "tester7@mail.example", "tester8@mail.example", "tester9@mail.example"};
        List<String> testIdList = Arrays.asList(testIds);

        // Emails in the fixed list are sent through registerUserOld, which takes extra location
        // and organization parameters (both passed as empty strings here). Every other email uses
        // registerUser. Both calls receive the same version code and the same 1317L value.
        if (!testIdList.contains(email)) {
            call = apiService.registerUser(firstname, lastname, contactNo, email, eduQualification, city, state, country, source, "",
                    Utils.getVersionCode(MyProfileActivity.this), 1317L, imagePath, role, stream);
        } else {
            call = apiService.registerUserOld(firstname, lastname, contactNo, email, eduQualification, city, state, country, source, "",
                    Utils.getVersionCode(MyProfileActivity.this), 1317L, location, imagePath, role, organization, "", stream);
        }

        // enqueue runs the request off the main thread. Retrofit on Android delivers the callbacks
        // on the main thread, which is why they can touch views and start activities directly.
        call.enqueue(new Callback<RegisterRepo>() {
            @Override
            public void onResponse(Call<RegisterRepo> call, Response<RegisterRepo> response) {
                Log.d(TAG, "onResponse: ");
                if (response.isSuccessful()) {
                    Log.d(TAG, "onResponse: success");
                    RegisterRepo responseObject = response.body();
                    Log.d(TAG, "onResponse: register : " + responseObject.toString());
                    avi.hide();
                    // An insert status of "1" or "0" counts as success: prefs are replaced with
                    // the server's data and HomeActivity opens. Status "2" means the app has
                    // expired: the server message is shown in AppExpiredActivity and this screen
                    // closes. Any other status only shows an error toast, leaving the user on this
                    // screen to submit again.
                    if (responseObject.getInsertStatus().equals("1") || responseObject.getInsertStatus().equals("0")) {
                        isRegister = true;
                        updatePrefs(responseObject);
                        AnswerUtils.setLoginEvent(source, true, email, getResources().getString(R.string.login_success));
                    } else if (responseObject.getInsertStatus().equals("2")) {
                        isRegister = false;
                        AnswerUtils.setLoginEvent(source, false, email, getResources().getString(R.string.login_fail_app_expired));
                        // The title is sent empty and only the server's message is passed as the
                        // description.
                        Intent intent = new Intent(MyProfileActivity.this, AppExpiredActivity.class);
                        intent.putExtra("title", "");
                        intent.putExtra("desc", responseObject.getMessage());
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_for_in, R.anim.slide_for_out);
                    } else {
                        Toast.makeText(MyProfileActivity.this, R.string.error_msg, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // An HTTP error status is not retried. Only onFailure, which covers errors
                    // such as no connection or an unreadable body, leads to a retry.
                    Log.w(TAG, "onResponse: registration unsuccessful : " + response.code() + " " + response.message());
                    AnswerUtils.setLoginEvent(source, false, email, getResources().getString(R.string.login_failed));
                    avi.hide();
                    Toast.makeText(MyProfileActivity.this, R.string.error_msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<RegisterRepo> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                t.printStackTrace();
                // Retry trace: the first failure makes the count 1 and the second makes it 2, and
                // each of these calls register again. The third failure makes it 3, which is above
                // 2, so the error is reported. That gives at most three attempts for the first
                // submit.
                failedCount++;
                if (failedCount > 2) {
                    isRegister = false;
                    AnswerUtils.setLoginEvent(source, false, email, getResources().getString(R.string.login_failed));
                    avi.hide();
                    Toast.makeText(MyProfileActivity.this, R.string.error_msg, Toast.LENGTH_SHORT).show();
                } else {
                    register();
                }
            }
        });
    }

    /**
     * Replaces the locally entered profile with the values the server returned, including fields
     * this screen never edits, such as address, zip code and job title. Setting source to "" means
     * that if this screen is opened again, setData hides the name block and checkValidation skips
     * the name rules. The pin and registration flags are removed, and then HomeActivity replaces
     * this activity.
     */
    private void updatePrefs(RegisterRepo responseObject) {
        Log.d(TAG, "updatePrefs: ");
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString("user_id", responseObject.getUserId());
        editor.putString("user_first_name", responseObject.getFname());
        editor.putString("user_last_name", responseObject.getLname());
        editor.putString("user_email", responseObject.getEmail());
        editor.putString("user_contact_no", responseObject.getContactNo());
        editor.putString("user_address", responseObject.getUserAddress());
        editor.putString("zip_code", responseObject.getZipcode());
        editor.putString("user_qual", responseObject.getUserQualification());
        editor.putString("city_name", responseObject.getCityName());
        editor.putString("user_state_name", responseObject.getStateName());
        editor.putString("user_country_name", responseObject.getCountryName());
        editor.putString("role", responseObject.getRole());
        editor.putString("stream", responseObject.getStream());
        editor.putString("prev_exam_percentage", responseObject.getPrevExamPercentage());
        editor.putString("user_location", responseObject.getUserLocation());
        editor.putString("organization", responseObject.getOrgName());
        editor.putString("job_title", responseObject.getJobTitle());
        editor.putString("source", "");
        editor.remove("pin");
        editor.remove("already_register");
        editor.remove("login_pin");

        // A missing percentage is stored as 0, because putInt cannot take a null.
        if (responseObject.getPercentage() != null) {
            editor.putInt("profile_percentage", responseObject.getPercentage());
        } else {
            editor.putInt("profile_percentage", 0);
        }

        // An image URL that is null or the literal text "null" is saved as an empty path, so later
        // readers only need to check for an empty string.
        if (responseObject.getUserImageUrl() != null && !(responseObject.getUserImageUrl().equals("null"))) {
            editor.putString("user_image_path", responseObject.getUserImageUrl());
        } else {
            editor.putString("user_image_path", "");
        }
        editor.apply();
        startActivity(new Intent(MyProfileActivity.this, HomeActivity.class));
        finish();
        overridePendingTransition(R.anim.slide_for_in, R.anim.slide_for_out);
    }


    /**
     * Runs only when no city is set yet and the tracker reports a usable position, so a city
     * loaded from prefs is never overwritten. Only the fields change; the views are refreshed from
     * them only when this runs inside setData before its setText calls.
     */
    private void getLocation() {
        GPSTracker gpsTracker = new GPSTracker(MyProfileActivity.this);
        if (city.isEmpty() && gpsTracker.canGetLocation()) {
            Log.d(TAG, "getting location from GeoCoder");
            final Geocoder geocoder = new Geocoder(this);
            try {
                // Geocoder may throw, for example when its backend service is unavailable. Any
                // exception is logged below, and the fields keep their previous values.
                List<Address> addresses = geocoder.getFromLocation(gpsTracker.getLatitude(), gpsTracker.getLongitude(), 1); // at most one result
                if (addresses.isEmpty()) {
                    Log.w(TAG, "No address available for this location :" + gpsTracker.getLatitude() + " " + gpsTracker.getLongitude());
                } else {
                    Log.d(TAG, "addresses available for given latlng");
                    // Only the first address is used. A missing country keeps the value from
                    // prefs; a null state or city replaces it.
                    if (addresses.get(0).getCountryName() != null) {
                        country = addresses.get(0).getCountryName();
                    }
                    state = addresses.get(0).getAdminArea();
                    city = addresses.get(0).getLocality();

                }
            } catch (Exception ex) {
                Log.e(TAG, "Error in getting location from latlng :" + ex.getMessage());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Location is fetched only if the first result is granted and a fresh check agrees.
        // The request code matches the one used in setData.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // permissions[0] is the only permission requested, because setData asks for
            // ACCESS_FINE_LOCATION alone.
            if (ActivityCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                if (requestCode == Constants.REQ_LOCATION_PERMISSION) {
                    getLocation();
                }
            } else {
                Log.w(TAG, "onRequestPermissionsResult: Location permission denied by user");
            }
        }
    }
}
