/*
 * Shows one community's details: onCreate reads the user id from the "user" preferences and the
 * community id from the launching intent, then binds the views. It then prepares the image loader
 * and a placeholder icon before starting an asynchronous request. The response callback fills the
 * title, counts and about text, and shows either the logo image or the placeholder with the tag's
 * first letter. The loading indicator shown before the request is hidden again on both response
 * and failure, and back navigation closes the screen with a custom animation.
 */
package com.nortazo.edudiscussion;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortazo.R;
import com.nortazo.classes.NetworkUtils;
import com.nortazo.classes.Utils;
import com.nortazo.constants.URL;
import com.nortazo.model.Community;
import com.nortazo.model.RestApi;
import com.nortazo.view.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.wang.avi.AVLoadingIndicatorView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommunityProfile extends Activity {


    private RelativeLayout mCommunityIcon;
    private TextView mTextView;
    private RoundedImageView userImage;
    private ImageLoader imageLoader;
    private TextView mTitleView;

    private String userId;
    private String communityId;
    private TextView mFollower;
    private TextView mCommunityPost;
    private TextView mIconText;

    private static final String TAG = CommunityProfile.class.getSimpleName();
    private AVLoadingIndicatorView avi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.community_profile_new);

        SharedPreferences prefs = getSharedPreferences("user", MODE_PRIVATE);
        // Falls back to an empty string when no user id is stored; that value is still sent with
        // the request.
        userId = prefs.getString("user_id","");
        // Null when the launching intent carries no community_id extra.
        communityId = getIntent().getStringExtra("community_id");

        Log.d(TAG, communityId + " " + userId);

        // initView must run first: initData styles mCommunityIcon and getCommunityAbout shows avi,
        // and both are set only by initView.
        initView();
        initData();


    }


    private void initData(){
        imageLoader = ImageLoader.getInstance();
        // The loader is a shared singleton, so it is configured here only when no earlier code has
        // done so, which keeps any existing configuration.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
        Shape ovalShape = new OvalShape();
        ovalShape.resize(120.0F, 120.0F);
        ShapeDrawable oval = new ShapeDrawable(ovalShape);
        oval.getPaint().setColor(this.getResources().getColor(R.color.md_red_200));
        // This red oval is the background of the placeholder that shows the tag's initial when a
        // community has no logo.
        mCommunityIcon.setBackgroundDrawable(oval);
        getCommunityAbout();
    }

    private void initView(){
        userImage= findViewById(R.id.ivUserImage);
        mTextView = findViewById(R.id.contact);
        mTitleView = findViewById(R.id.title);
        mFollower = findViewById(R.id.tvCommunityFollowerCount);
        mCommunityPost = findViewById(R.id.tvCommunityViews);
        mIconText = findViewById(R.id.tvCommunityText);
        mCommunityIcon = findViewById(R.id.rlCommunityIcon);
        avi = findViewById(R.id.avi);

    }

    private void getCommunityAbout() {
        Log.d(TAG, "getCommunityAbout : " + communityId);
        avi.setVisibility(View.VISIBLE);
        avi.show();
        RestApi restApi = NetworkUtils.initRetrofit(URL.BASEURL_EDU_DISCUSSION.getUrl())
                .create(RestApi.class);
        // The call runs asynchronously; onCreate returns before either callback, so the views keep
        // their layout contents until a response arrives.
        restApi.getCommunityAbout(userId, 1317L, communityId)
                .enqueue(new Callback<Community>() {
                    @Override
                    public void onResponse(Call<Community> call, Response<Community> response) {
                        Log.d(TAG, "onResponse: ");
                        if (response.isSuccessful()) {
                            Log.d(TAG, "onResponse: success");
                            Community community = response.body();
                            Log.d(TAG, "onResponse: " + community.toString());

                            // Only a flag of 1 fills the views; any other flag, like an
                            // unsuccessful response, leaves them as laid out.
                            if (community.getFlag() == 1) {
                                mTitleView.setText(community.getTag());
                                mFollower.setText(Utils.format(community.getCountFollower()));
                                mCommunityPost.setText(Utils.format(community.getCountPost()));
                                mTextView.setText(community.getAbout());
                                // The placeholder shows the tag's first character, so a tag of
                                // Physics yields P.
                                mIconText.setText(community.getTag().substring(0, 1));

                                // Both branches set the visibility of both views, so exactly one
                                // of logo and placeholder is shown whatever the layout's defaults.
                                if (community.getGroupLogo() != null && !community.getGroupLogo().isEmpty()) {
                                    userImage.setVisibility(View.VISIBLE);
                                    mCommunityIcon.setVisibility(View.GONE);
                                    imageLoader.displayImage(community.getGroupLogo(), userImage);
                                } else {
                                    userImage.setVisibility(View.GONE);
                                    mCommunityIcon.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            Log.d(TAG, "onResponse: unsuccessful " + response.code() + " " + response.message());

                        }

                        // Reached after successful and unsuccessful responses alike; onFailure
                        // hides the indicator separately for network or conversion errors.
                        avi.hide();
                    }

                    @Override
                    public void onFailure(Call<Community> call, Throwable t) {
                        Log.w(TAG, "onFailure: " + t.getMessage());
                        avi.hide();
                    }
                });



    }












    @Override
    public void onBackPressed() {
        finish();
        // Called right after finish so the slide_back animations replace the default exit
        // transition.
        overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);
    }

}
