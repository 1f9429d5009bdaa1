/*
 * Runs a sign-in screen with three routes: Facebook, Google, and an email address confirmed by a
 * pin that the server sends back. Each route fills the shared fields email, firstname, lastname,
 * profilePicUrl and type, then calls updatePreferences. updatePreferences writes those fields and
 * the geocoded city, state and country to the "user" preferences, then replaces this screen with
 * MyProfileActivity. The email route takes two steps: verifyPin fetches and stores a pin and sets
 * isPinSent, then the button or the pin field's watcher compares typed text with it. register and
 * updatePrefs instead send the profile to the server and store the server's copy before opening
 * HomeActivity.
 */
package com.nortazo;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.nortazo.classes.AnswerUtils;
import com.nortazo.classes.NetworkUtils;
import com.nortazo.classes.Utils;
import com.nortazo.constants.Constants;
import com.nortazo.constants.URL;
import com.nortazo.model.RegisterRepo;
import com.nortazo.model.RestApi;
import com.nortazo.util.GPSTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.google.gson.JsonObject;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {
    private static final String TAG = "LoginActivity";

    private ImageButton googleBtn, facebookBtn;
    private Button signInBtn;
    private GoogleSignInClient mSignInClient;
    /**
     * Filled by getLocation from the first geocoder address. They stay empty when permission is
     * refused, no location is available or the lookup throws, and updatePreferences then stores
     * the empty strings.
     */
    private String cityName = "", stateName = "", countryName = "";
    private EditText etEmail, etPin;
    /**
     * isAlreadyRegistered mirrors the already_register preference and is set from the server flag
     * in verifyPin. isPinSent switches the sign-in button from requesting a pin to checking the
     * typed one.
     */
    private boolean isAlreadyRegistered = false, isPinSent = false;
    private TextView or, signInWithEmail;
    /**
     * Shared by all three sign-in routes and read by updatePreferences and register. type is "f"
     * for Facebook, "g" for Google and "mob" for the pin route; any other value, including the
     * initial empty string, maps to the source "mob". pin holds the expected pin, restored from
     * preferences in initData or taken from the verifyPin reply.
     */
    private String type = "", firstname = "", lastname = "", email = "", profilePicUrl = "", pin;
    /**
     * Counts failed register calls and is only ever incremented, so once it passes 2 every later
     * failure ends without a retry for the rest of this activity's life.
     */
    private int failedCount = 0;
    private boolean isRegister = false;
    private AVLoadingIndicatorView avi;
    /**
     * Receives activity results for the Facebook login; onActivityResult hands every result to it
     * before checking for the Google request code.
     */
    private CallbackManager callbackManager;

    /**
     * Every branch first requires a network connection; without one, the same no-network alert is
     * shown whichever button was pressed.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (Utils.isNetworkAvailable(LoginActivity.this)) {
                switch (v.getId()) {
                    case R.id.facebookBtn:
                        Log.d(TAG, "facebook btn clicked");
                        if (Utils.isNetworkAvailable(LoginActivity.this)) {
                            Toast.makeText(LoginActivity.this, "Signing Up, Please wait ...", Toast.LENGTH_SHORT).show();
                            // The login result comes back through onActivityResult into
                            // callbackManager, which then runs the callback registered in
                            // registerFbLoginCallback.
                            LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, Arrays.asList("public_profile", "email"));
                        } else {
                            Utils.showAlertDialog(LoginActivity.this, getResources().getString(R.string.network), getResources().getString(R.string.no_network_Connection), false);
                        }
                        break;
                    case R.id.btnSignIn:
                        Log.d(TAG, "Sign in btn clicked");
                        // Once verifyPin has received a pin, the button compares the trimmed text
                        // with it instead of requesting a new one. For example, with pin "4821"
                        // stored, typing " 4821 " is trimmed to "4821" and matches, while an empty
                        // field only shows a prompt.
                        if (isPinSent) {
                            Log.d(TAG, "onClick: pin sent ");
                            String enteredPin = etPin.getText().toString().trim();
                            if (!enteredPin.isEmpty()) {
                                // type is not set on this path, so updatePreferences derives the
                                // source from its current value, which gives "mob" unless an
                                // earlier social login attempt left "f" or "g" in it.
                                if (enteredPin.equals(pin)) {
                                    updatePreferences();
                                } else {
                                    Toast.makeText(LoginActivity.this, "Invalid pin", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(LoginActivity.this, "Please enter the pin", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Log.d(TAG, "onClick: pin not sent ");
                            // The pin field is read here too, so verifyPin sends its current text
                            // along with the email; a successful reply then overwrites pin with
                            // the server's value.
                            email = etEmail.getText().toString().trim();
                            pin = etPin.getText().toString().trim();
                            if (!email.isEmpty()) {
                                if (Utils.isValidEmail(email)) {
                                    if (Utils.isNetworkAvailable(LoginActivity.this)) {
                                        verifyPin();
                                    } else {
                                        Utils.showAlertDialog(LoginActivity.this, getResources().getString(R.string.network), getResources().getString(R.string.no_network_Connection), false);
                                    }
                                } else {
                                    Toast.makeText(LoginActivity.this, "Please enter valid email", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(LoginActivity.this, "please enter email first", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case R.id.googleBtn:
                        Log.d(TAG, "Gplus btn clicked");
                        if (Utils.isNetworkAvailable(LoginActivity.this)) {
                            Toast.makeText(LoginActivity.this, "Signing Up, Please wait...", Toast.LENGTH_SHORT).show();
                            signIn();
                        } else {
                            Utils.showAlertDialog(LoginActivity.this, getResources().getString(R.string.network), getResources().getString(R.string.no_network_Connection), false);
                        }
                        break;
                }
            } else {
                Utils.showAlertDialog(LoginActivity.this, getResources().getString(R.string.network), getResources().getString(R.string.no_network_Connection), false);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        Log.d(TAG, "onCreate");
        // This policy permits all operations on the main thread, where getLocation's blocking
        // geocoder lookup runs when called from onCreate or the permission callback.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // initViews must run first because initData and setListener use the views it looks up.
        initViews();
        initData();
        setListener();
        //check for location permission and get location
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Both branches make the same request; the answer arrives in
            // onRequestPermissionsResult, which calls getLocation only if it is granted. Until
            // then the location fields stay empty.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, Constants.REQ_LOCATION_PERMISSION);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, Constants.REQ_LOCATION_PERMISSION);
            }
        } else {
            Log.d(TAG, "getLocation: Permission already granted");
            getLocation();
        }
    }

    private void initViews() {
        facebookBtn = findViewById(R.id.facebookBtn);
        googleBtn = findViewById(R.id.googleBtn);
        signInBtn = findViewById(R.id.btnSignIn);
        etEmail = findViewById(R.id.etEmail);
        etPin = findViewById(R.id.etPin);
        or = findViewById(R.id.or);
        signInWithEmail = findViewById(R.id.sign_in_with_email);
        avi = findViewById(R.id.avi);
    }

    private void initData() {
        //remove focus from the edit text and hide keyboard by default
        etEmail.clearFocus();
        etPin.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etEmail.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(etPin.getWindowToken(), 0);

        // The Facebook SDK is initialised before the CallbackManager is created and the login
        // callback registered, and all of this happens before setListener attaches the button
        // listeners.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        registerFbLoginCallback();
        initializeGPlusClient();
        // A pin saved by an earlier verifyPin survives restarts. When one is present, the saved
        // email is restored and the pin field enabled, so typing that pin finishes sign-in without
        // a new request. isPinSent stays false, so pressing the button instead requests a fresh
        // pin for the email in the text field.
        SharedPreferences pref = getSharedPreferences("user", Context.MODE_PRIVATE);
        isAlreadyRegistered = pref.getBoolean("already_register", false);
        pin = pref.getString("login_pin", "");
        if (!pin.isEmpty()) {
            email = pref.getString("user_email", "");
            etPin.setEnabled(true);
            etPin.setClickable(true);
        }
        // Completes sign-in as soon as the untrimmed text equals pin, without the button; type is
        // forced to "mob" first. With pin empty nothing can match, since empty text is skipped and
        // any non-empty text differs from it.
        etPin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!editable.toString().isEmpty()) {
                    if (editable.toString().equals(pin)) {
                        type = "mob";
                        updatePreferences();
                    }
                }
            }
        });
    }

    /**
     * Only the three buttons share clickListener; the pin field reacts through the TextWatcher
     * added in initData.
     */
    private void setListener() {
        facebookBtn.setOnClickListener(clickListener);
        googleBtn.setOnClickListener(clickListener);
        signInBtn.setOnClickListener(clickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Initialize Google Sign-In client
     */
    private void initializeGPlusClient() {
        Log.d(TAG, "initializeGPlusClient: ");
        // Configure sign-in to request the user's ID, email address, and basic profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // Build a GoogleSignInClient with the options specified by gso.
        mSignInClient = GoogleSignIn.getClient(this, gso);
    }

    /**
     * Method called to sign In with Google
     */
    private void signIn() {
        // The result returns through onActivityResult under Constants.RC_SIGN_IN.
        startActivityForResult(mSignInClient.getSignInIntent(), Constants.RC_SIGN_IN);
    }

    /**
     * Registering callbacks for facebook login
     */
    private void registerFbLoginCallback() {
        Log.d(TAG, "registerFbLoginCallback: ");
        // LoginManager is a shared instance; this callback runs for logins started from the
        // Facebook button once callbackManager receives the activity result.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d(TAG, "onSuccess: ");
                // The loading indicator stays visible while the Graph request for the profile is
                // in flight and is hidden when it completes.
                if (!avi.isShown()) {
                    avi.show();
                }
                if (loginResult != null) {
                    GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {
                            if (avi.isShown()) {
                                avi.hide();
                            }
                            try {
                                if (object == null) {
                                    throw new JSONException("No profile returned");
                                }
                                // getString throws when a key is missing, and the catch then
                                // blanks all four values, so a profile without an email ends in
                                // the toast below rather than in a sign-in.
                                email = object.getString("email");
                                firstname = object.getString("first_name");
                                lastname = object.getString("last_name");
                                String fbId = object.getString("id");
                                // The picture address is built from the profile id with a fixed
                                // 200 by 200 size.
                                profilePicUrl = "https://graph.facebook.com/" + fbId + "/picture?width=200&height=200";
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                                email = "";
                                firstname = "";
                                lastname = "";
                                profilePicUrl = "";
                            }
                            type = "f";
                            // The literal string "null" counts as missing, just like a null or
                            // empty email.
                            if (email != null && !email.isEmpty() && !email.equalsIgnoreCase("null")) {
                                updatePreferences();
                            } else {
                                Log.e(TAG, "onCompleted: No email available");
                                Toast.makeText(LoginActivity.this.getApplicationContext(), "User email not available, Please try other option for Login", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    Bundle parameters = new Bundle();
                    // The request asks for these fields only, and they include every key read in
                    // onCompleted.
                    parameters.putString("fields", "id,name,first_name,last_name,email");
                    request.setParameters(parameters);
                    request.executeAsync();
                } else {
                    Log.w(TAG, "onSuccess: Login result is null");
                    if (avi.isShown()) {
                        avi.hide();
                    }
                }
            }

            @Override
            public void onCancel() {
                Log.w(TAG, "onCancel: User cancel the permission dialog");
                if (avi.isShown()) {
                    avi.hide();
                }
            }

            @Override
            public void onError(FacebookException e) {
                Log.e(TAG, "onError: " + e.getMessage());
                e.printStackTrace();
                if (avi.isShown()) {
                    avi.hide();
                }
            }
        });
    }

    /**
     * Verify Email
     */
    private void verifyPin() {
        Log.d(TAG, "verifyPin: ");
        // The button stays unclickable until a reply or a failure re-enables it, so a second
        // request cannot start while one is pending.
        signInBtn.setClickable(false);
        avi.show();
        RestApi apiService = NetworkUtils.initRetrofit(URL.BASEURL.getUrl()).create(RestApi.class);
        Log.d(TAG, "verifyPin: " + email + "  0  ");
        // Sends the email and the pin field's current text; the other two arguments are fixed
        // values.
        Call<JsonObject> call = apiService.verifyRegPin(email, 1317L, 0, pin);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d(TAG, "onResponse: ");
                if (response.isSuccessful()) {
                    Log.d(TAG, "onResponse: successful");
                    signInBtn.setClickable(true);
                    JsonObject jsonObject = response.body();
                    // A null body, a missing flag or pin key, or a non-numeric flag throws inside
                    // this try and ends in the error toast; the button has already been re-enabled
                    // by then.
                    try {
                        // Flags 1 and 2 both take the returned pin, enable the pin field and
                        // persist pin and email; they differ only in isAlreadyRegistered and
                        // already_register, false for 1 and true for 2. Any other flag leaves
                        // isPinSent false, so the next click requests again.
                        if (jsonObject.get("flag").getAsInt() == 1) {
                            Log.d(TAG, "onResponse: mail sent successfully");
                            pin = jsonObject.get("pin").getAsString();
                            etPin.setEnabled(true);
                            etPin.setClickable(true);
                            isAlreadyRegistered = false;
                            isPinSent = true;
                            Toast.makeText(LoginActivity.this, "Please enter the pin sent to your email", Toast.LENGTH_LONG).show();
                            SharedPreferences.Editor editor = getSharedPreferences("user", Context.MODE_PRIVATE).edit();
                            editor.putString("login_pin", pin);
                            editor.putString("user_email", email);
                            editor.putBoolean("already_register", false);
                            editor.apply();
                        } else if (jsonObject.get("flag").getAsInt() == 2) {
                            pin = jsonObject.get("pin").getAsString();
                            etPin.setEnabled(true);
                            etPin.setClickable(true);
                            isAlreadyRegistered = true;
                            isPinSent = true;
                            Toast.makeText(LoginActivity.this, "Please enter the pin sent to your email", Toast.LENGTH_LONG).show();
                            SharedPreferences.Editor editor = getSharedPreferences("user", Context.MODE_PRIVATE).edit();
                            editor.putString("user_email", email);
                            editor.putString("login_pin", pin);
                            editor.putBoolean("already_register", true);
                            editor.apply();
                        } else {
                            Log.d(TAG, "onResponse: mail not sent successfully");
                            Toast.makeText(LoginActivity.this, R.string.error_msg, Toast.LENGTH_LONG).show();
                            isPinSent = false;
                        }
                    } catch (Exception ex) {
                        Log.e(TAG, "onResponse: Exception : " + ex.getMessage());
                        ex.printStackTrace();
                        Toast.makeText(LoginActivity.this, R.string.error_msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.e(TAG, "onResponse: unsuccessful : " + response.code() + " " + response.message());
                    signInBtn.setClickable(true);
                    Toast.makeText(LoginActivity.this, R.string.error_msg, Toast.LENGTH_SHORT).show();
                }
                // The reply can arrive after the screen has started closing, so the indicator is
                // only touched while the activity is not finishing.
                if (!isFinishing()) {
                    if (avi.isShown()) {
                        avi.hide();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                signInBtn.setClickable(true);
                if (!isFinishing()) {
                    if (avi.isShown()) {
                        avi.hide();
                    }
                    Toast.makeText(LoginActivity.this, R.string.error_msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Called before the request code is checked, so the Facebook SDK sees every result and
        // picks out its own codes; Google results are recognised by RC_SIGN_IN.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult");
        if (requestCode == Constants.RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            // An unsuccessful task, such as a cancelled account picker, only hides the indicator
            // and shows the error toast.
            if (task.isSuccessful()) {
                GoogleSignInAccount account = task.getResult();
                //Getting user information from google api
                try {
                    if (!avi.isShown()) {
                        avi.show();
                    }
                    if (account != null) {
                        email = account.getEmail();
                        // The display name is split on single spaces and only the first two parts
                        // are kept: "A B C" gives firstname "A" and lastname "B", and a one-word
                        // name leaves lastname empty. A null display name throws and lands in the
                        // catch below.
                        String[] nameParts = account.getDisplayName().split(" ");
                        firstname = nameParts[0];
                        lastname = nameParts.length > 1 ? nameParts[1] : "";
                        // Without a photo, profilePicUrl keeps its earlier value, which is empty
                        // unless an earlier Facebook attempt set it.
                        if (account.getPhotoUrl() != null) {
                            profilePicUrl = account.getPhotoUrl().toString();
                        }
                        Log.v(TAG, "First Name: " + firstname + ", Last Name  : " + lastname + ", email: " + email + ", Image: " + profilePicUrl);
                        type = "g";
                        updatePreferences();
                    } else {
                        Log.d(TAG, "handleSignInResult: No profile data found");
                        Toast.makeText(this.getApplicationContext(), "User profile not available, Please try other option for Login", Toast.LENGTH_LONG).show();
                        if (avi.isShown()) {
                            avi.hide();
                        }
                    }

                } catch (Exception ex) {
                    Log.e(TAG, "Exception in getting profile Info :" + ex.getMessage());
                    ex.printStackTrace();
                    if (avi.isShown()) {
                        avi.hide();
                    }
                    Toast.makeText(LoginActivity.this, R.string.error_msg, Toast.LENGTH_SHORT).show();
                }
            } else {
                if (!isFinishing()) {
                    if (avi.isShown()) {
                        avi.hide();
                    }
                    Toast.makeText(LoginActivity.this, R.string.error_msg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Stores only what the client knows. type maps to the source string: "f" gives "fb_mob", "g"
     * gives "gplus_mob", anything else gives "mob". The location fields hold whatever getLocation
     * found, and login_pin and already_register are left in place.
     */
    private void updatePreferences() {
        Log.d(TAG, "updatePreferences: ");
        if (avi.isShown()) {
            avi.hide();
        }
        String source = "";
        if (type.equals("f")) {
            source = "fb_mob";
        } else if (type.equals("g")) {
            source = "gplus_mob";
        } else {
            source = "mob";
        }
        //put information in preferences
        SharedPreferences.Editor editor = getSharedPreferences("user", Context.MODE_PRIVATE).edit();
        // user_id and user_contact_no are written as empty strings, clearing any values a previous
        // updatePrefs stored.
        editor.putString("user_id", "");
        editor.putString("user_first_name", firstname);
        editor.putString("user_last_name", lastname);
        editor.putString("user_email", email);
        editor.putString("user_contact_no", "");
        editor.putString("source", source);
        editor.putString("city_name", cityName);
        editor.putString("user_state_name", stateName);
        editor.putString("user_country_name", countryName);
        editor.putString("user_image_path", profilePicUrl);
        editor.apply();
        // The next screen is started before finish removes this one from the back stack, and the
        // slide animation applies to that switch.
        Intent i = new Intent(this, MyProfileActivity.class);
        startActivity(i);
        finish();
        overridePendingTransition(R.anim.slide_for_in, R.anim.slide_for_out);
    }

    /**
     * Method to get current location of user from geocoder
     */
    private void getLocation() {
        // Works only while cityName is empty, so once a lookup has filled it a later call returns
        // without another geocoder request.
        GPSTracker gpsTracker = new GPSTracker(this);
        if (cityName.isEmpty()) {
            if (gpsTracker.canGetLocation()) {
                Log.d(TAG, "getting location from GeoCoder");
                Geocoder geocoder = new Geocoder(this);
                try {
                    // Asks for at most one address for the tracked coordinates. Any exception,
                    // including a geocoder that cannot resolve them, is only logged and leaves the
                    // three fields unchanged.
                    List<Address> addressList = geocoder.getFromLocation(gpsTracker.getLatitude(), gpsTracker.getLongitude(), 1);
                    if (addressList.isEmpty()) {
                        Log.w(TAG, "No address available for this location :" + gpsTracker.getLatitude() + " " + gpsTracker.getLongitude());
                    } else {
                        Log.d(TAG, "addresses available for given latlng");
                        countryName = addressList.get(0).getCountryName();
                        stateName = addressList.get(0).getAdminArea();
                        cityName = addressList.get(0).getLocality();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Error in getting location from latlng :" + e.getMessage());
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both the grant result and a fresh permission check must pass; a denied request leaves
        // the location fields empty. Only REQ_LOCATION_PERMISSION leads to getLocation.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                switch (requestCode) {
                    case Constants.REQ_LOCATION_PERMISSION:
                        getLocation();
                        break;
                }
            } else {
                Log.w(TAG, "onRequestPermissionsResult: Location permission denied by user");
            }
        }
    }

    private void register() {
        Log.d(TAG, "register: ");
        // Same type-to-source mapping as updatePreferences; it is copied into a final local so the
        // callbacks below can report it.
        String source = "";
        if (type.equals("f")) {
            source = "fb_mob";
        } else if (type.equals("g")) {
            source = "gplus_mob";
        } else {
            source = "mob";
        }
        final String loginSource = source;
        RestApi apiService = NetworkUtils.initRetrofit(URL.BASEURL_HOME.getUrl()).create(RestApi.class);
        Log.d(TAG, "register: " + firstname + " " + lastname + " " + email + " " + cityName + " " + stateName + " " + countryName + " 59 1317 " + profilePicUrl);
        //checking for user email
        String usernameList[] = new String[]{"user1@mail.example", "user2@mail.example", "user3@mail.example", "user4@mail.example", "user5@mail.example", "user6@mail.example", "user7@mail.example", "user8@mail.example", "user9@mail.example"};
        Call<RegisterRepo> call;
        // Emails in the fixed list above go through registerUserOld, which takes extra empty
        // arguments and places profilePicUrl one position later; every other email uses
        // registerUser.
        if (!Arrays.asList(usernameList).contains(email)) {
            call = apiService.registerUser(firstname, lastname, "", email, "", cityName, stateName, countryName, source, "", 59L, 1317L, profilePicUrl, "", "");
        } else {
            call = apiService.registerUserOld(firstname, lastname, "", email, "", cityName, stateName, countryName, source, "", 59L, 1317L, "", profilePicUrl, "", "", "", "");
        }
        call.enqueue(new Callback<RegisterRepo>() {
            @Override
            public void onResponse(Call<RegisterRepo> call, Response<RegisterRepo> response) {
                Log.d(TAG, "onResponse: ");
                if (response.isSuccessful()) {
                    Log.d(TAG, "onResponse: success");
                    RegisterRepo registerRepo = response.body();
                    Log.d(TAG, "onResponse: register : " + registerRepo.toString());
                    if (avi.isShown()) {
                        avi.hide();
                    }
                    // Insert status "1" or "0" counts as success and stores the server's profile
                    // through updatePrefs. "2" opens AppExpiredActivity with the server's message.
                    // Any other status only hides the indicator, leaving the user on this screen.
                    if (registerRepo.getInsertStatus().equals("1") || registerRepo.getInsertStatus().equals("0")) {
                        isRegister = true;
                        updatePrefs(registerRepo);
                        AnswerUtils.setLoginEvent(loginSource, true, email, getResources().getString(R.string.login_success));
                    } else if (registerRepo.getInsertStatus().equals("2")) {
                        isRegister = false;
                        AnswerUtils.setLoginEvent(loginSource, false, email, getResources().getString(R.string.login_fail_app_expired));
                        //if app is expired
                        Intent i = new Intent(LoginActivity.this, AppExpiredActivity.class);
                        i.putExtra("title", "");
                        i.putExtra("desc", registerRepo.getMessage());
                        startActivity(i);
                        finish();
                        overridePendingTransition(R.anim.slide_for_in, R.anim.slide_for_out);
                    }
                } else {
                    Log.w(TAG, "onResponse: registration unsuccessful : " + response.code() + " " + response.message());
                    if (avi.isShown()) {
                        avi.hide();
                    }
                    Toast.makeText(LoginActivity.this, R.string.error_msg, Toast.LENGTH_SHORT).show();
                    AnswerUtils.setLoginEvent(loginSource, false, email, getResources().getString(R.string.login_failed));
                }

            }

            @Override
            public void onFailure(Call<RegisterRepo> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                t.printStackTrace();
                // Each failure calls register again, which builds a new call from the current
                // fields. For example, failures 1 and 2 retry, and failure 3 hides the indicator,
                // shows the error and logs a failed login event.
                failedCount++;
                if (failedCount > 2) {
                    isRegister = false;
                    if (avi.isShown()) {
                        avi.hide();
                    }
                    Toast.makeText(LoginActivity.this, R.string.error_msg, Toast.LENGTH_SHORT).show();
                    AnswerUtils.setLoginEvent(loginSource, false, email, getResources().getString(R.string.login_failed));
                } else {
                    register();
                }
            }
        });
    }

    /**
     * Replaces the locally gathered profile with the server's copy and opens HomeActivity instead
     * of MyProfileActivity.
     */
    private void updatePrefs(RegisterRepo registerRepo) {
        Log.d(TAG, "updatePrefs: ");
        SharedPreferences.Editor editor = getSharedPreferences("user", Context.MODE_PRIVATE).edit();
        editor.putString("user_id", registerRepo.getUserId());
        editor.putString("user_first_name", registerRepo.getFname());
        editor.putString("user_last_name", registerRepo.getLname());
        editor.putString("user_email", registerRepo.getEmail());
        editor.putString("user_contact_no", registerRepo.getContactNo());
        editor.putString("user_address", registerRepo.getUserAddress());
        editor.putString("zip_code", registerRepo.getZipcode());
        editor.putString("user_qual", registerRepo.getUserQualification());
        editor.putString("city_name", registerRepo.getCityName());
        editor.putString("user_state_name", registerRepo.getStateName());
        editor.putString("user_country_name", registerRepo.getCountryName());
        editor.putString("role", registerRepo.getRole());
        editor.putString("stream", registerRepo.getStream());
        editor.putString("prev_exam_percentage", registerRepo.getPrevExamPercentage());
        editor.putString("user_location", registerRepo.getUserLocation());
        editor.putString("organization", registerRepo.getOrgName());
        editor.putString("job_title", registerRepo.getJobTitle());
        // source is cleared, and the pin keys are removed so that initData on a later launch no
        // longer restores the pin route.
        editor.putString("source", "");
        editor.remove("pin");
        editor.remove("already_register");
        editor.remove("login_pin");
        // A null percentage is stored as 0 rather than skipped, so after this method the key holds
        // an int.
        if (registerRepo.getPercentage() != null) {
            editor.putInt("profile_percentage", registerRepo.getPercentage());
        } else {
            editor.putInt("profile_percentage", 0);
        }
        // The literal "null" from the server is stored as an empty path, the same as an absent
        // value.
        if (registerRepo.getUserImageUrl() != null && !registerRepo.getUserImageUrl().equals("null")) {
            editor.putString("user_image_path", registerRepo.getUserImageUrl());
        } else {
            editor.putString("user_image_path", "");
        }
        editor.apply();
        Intent i = new Intent(this, HomeActivity.class);
        startActivity(i);
        finish();
        overridePendingTransition(R.anim.slide_for_in, R.anim.slide_for_out);
    }
}
