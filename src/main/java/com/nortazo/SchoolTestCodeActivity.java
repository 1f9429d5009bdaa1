/*
 * Collects a test code and an institute code, validates them, and asks the server for that test's
 * explanation. The click listener checks input and network in a fixed order before calling
 * getResult. getResult reads the stored user id, hides the keyboard, shows the loading indicator,
 * and enqueues a Retrofit call. If the response flag is 1, the explanation text is stored in
 * SharedData and HtmlTextViewer is opened with only a title extra. A flag of 0, an HTTP error, or
 * a failure shows a toast instead.
 */
package com.nortazo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.nortazo.classes.NetworkUtils;
import com.nortazo.classes.SharedData;
import com.nortazo.classes.Utils;
import com.nortazo.constants.URL;
import com.nortazo.model.RestApi;
import com.google.gson.JsonObject;
import com.wang.avi.AVLoadingIndicatorView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SchoolTestCodeActivity extends Activity {
    private static final String TAG =SchoolTestCodeActivity.class.getSimpleName() ;
    private Button btnResult;
    private EditText etSchoolCode,etTestCode;
    private AVLoadingIndicatorView avi;
    private String schoolCode,testCode;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.school_test_code);
        initViews();
        setListener();
    }

    private void initViews() {
        etSchoolCode=findViewById(R.id.etSchoolCode);
        etTestCode=findViewById(R.id.etTestCode);
        btnResult=findViewById(R.id.btnResult);
        avi=findViewById(R.id.avi);
    }

    private void setListener() {
        btnResult.setOnClickListener(clickListener);
    }

    /**
     * Checks run in order and stop at the first problem: empty test code, test code under 4
     * characters, empty institute code, then no network. Input is trimmed first, so "  ab1 "
     * counts as 3 characters and gets the length message.
     */
    View.OnClickListener clickListener=new View.OnClickListener() {
        @Override

        public void onClick(View view) {
            if(view.getId()==R.id.btnResult){
                schoolCode=etSchoolCode.getText().toString().trim();
                testCode=etTestCode.getText().toString().trim();
                if(testCode.isEmpty()){
                    Toast.makeText(SchoolTestCodeActivity.this,"Please enter test code",Toast.LENGTH_SHORT).show();
                }else if(testCode.length()<4){
                    Toast.makeText(SchoolTestCodeActivity.this,"Test code should be at least 4 characters",Toast.LENGTH_SHORT).show();
                }else if(schoolCode.isEmpty()){
                        Toast.makeText(SchoolTestCodeActivity.this,"Please enter institute code",Toast.LENGTH_SHORT).show();
                }else if (!Utils.isNetworkAvailable(SchoolTestCodeActivity.this)) {
                    Utils.showAlertDialog(SchoolTestCodeActivity.this,"Network","No network available",false);
                }else{
                    getResult();
                }
            }
        }
    };

    /**
     * Runs only after the listener's checks pass, so both codes are non-empty and the test code
     * has at least 4 characters.
     */
    private void getResult() {
        Log.d(TAG, "getResult: ");
        SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        // Without a stored id, an empty string is sent as the user id.
        String userId=sharedPreferences.getString("user_id", "");
        etSchoolCode.clearFocus();
        etTestCode.clearFocus();
        // The keyboard is hidden for both fields before the indicator appears, so it does not
        // cover the indicator.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etSchoolCode.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(etTestCode.getWindowToken(), 0);
        avi.setVisibility(View.VISIBLE);
        avi.show();
        RestApi restApi= NetworkUtils.initRetrofit(URL.BASEURL.getUrl()).create(RestApi.class);
        // Arguments go in the order user id, key string, test code, institute code.
        Call<JsonObject> call=restApi.getExpAnswers(userId,"YOUR_API_KEY",testCode,schoolCode);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d(TAG, "onResponse: ");
                if(response.isSuccessful()){
                    Log.d(TAG, "onResponse: successful ");
                    JsonObject json=response.body();
                    // Only flag values 1 and 0 are handled here.
                    if(json.get("flag").getAsInt()==1){
                        // The explanation travels through SharedData rather than the intent, which
                        // carries only the title, e.g. "AB12 Test Explanation".
                        SharedData.setExpResult(json.get("test_explanation").getAsString());
                        if(avi.isShown())
                           avi.hide();
                        // The fields are cleared before leaving, so returning to this screen shows
                        // an empty form.
                        etTestCode.setText("");
                        etSchoolCode.setText("");

                        Intent intent=new Intent(SchoolTestCodeActivity.this,HtmlTextViewer.class);
                        intent.putExtra("title",testCode+" Test Explanation");
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_for_in, R.anim.slide_for_out);
                    }else if(json.get("flag").getAsInt()==0){
                        if(avi.isShown())
                            avi.hide();
                            Toast.makeText(SchoolTestCodeActivity.this,"No explanation result found for this test.", Toast.LENGTH_SHORT).show();
                    }

                }else{
                    Log.w(TAG, "onResponse: unsuccessful "+response.code()+"  "+response.message() );
                    // The HTTP code and message go only to the log, and the user sees the generic
                    // error string.
                    if(avi.isShown())
                    avi.hide();
                    Toast.makeText(SchoolTestCodeActivity.this,R.string.error_msg,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e(TAG, "onFailure: "+t.getMessage() );
                // A network or parsing failure hides the indicator and shows the same generic
                // error as an unsuccessful response.
                if(avi.isShown())
                avi.hide();
                Toast.makeText(SchoolTestCodeActivity.this,R.string.error_msg,Toast.LENGTH_SHORT).show();
            }
        });
    }
}
