/*
 * Changes the account login password. Three fields have show/hide toggles, and the old password is
 * checked against the one stored in SharedPrefHelper before any request is made. After the new
 * password passes local rules, an HTTP request carries the old and new values. Only a response
 * with errcode 0 stores the new password in preferences and closes the screen.
 */
package com.prinero.auvilink.activity;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.StringUtil;
import app.common.ToastUtil;

import com.prinero.auvilink.R;
import com.prinero.auvilink.bean.BaseResponse;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.mynetwork.MyRequest;
import com.prinero.auvilink.mynetwork.RequestMaker;
import com.prinero.auvilink.spfs.SharedPrefHelper;

public class ModifyPasswordActivity extends BaseActivity {

    private EditText oldPasswordEdit, newPasswordEdit, confirmPasswordEdit;
    private ImageView oldPasswordToggle, newPasswordToggle, confirmPasswordToggle;

    /**
     * Source of the stored password, user id and account type; set in initParams, which must run
     * before a save.
     */
    private SharedPrefHelper prefHelper4;
    /**
     * True means the next tap switches that field to plain text; each tap flips the flag.
     */
    private boolean oldPasswordVisible = true;
    private boolean newPasswordVisible = true;
    private boolean confirmPasswordVisible = true;
    /**
     * Holds the value that was sent, so the response callback stores exactly that password.
     */
    private String requestedPassword;

    @Override
    public void initData() {

    }

    @Override
    public void initParams() {
        prefHelper4 = SharedPrefHelper.getInstance( this );
    }

    @Override
    public int[] getTouchExcludedIds() {
        return new int[]{R.id.et_old_password, R.id.et_set_user_password, R.id.et_set_user_password_again};
    }

    @Override
    public void initViews() {
        setupTitleBar( -1, getResources().getString( R.string.setting_modify_logPassword ), 0);
        oldPasswordEdit = (EditText) findViewById( R.id.et_old_password );
        newPasswordEdit = (EditText) findViewById( R.id.et_set_user_password );
        confirmPasswordEdit = (EditText) findViewById( R.id.et_set_user_password_again );

        oldPasswordToggle = (ImageView) findViewById( R.id.iv_oldpassword_state );
        newPasswordToggle = (ImageView) findViewById( R.id.iv_newpassword_state );
        confirmPasswordToggle = (ImageView) findViewById( R.id.iv_confirmpassword_state );

        oldPasswordToggle.setOnClickListener( this );
        newPasswordToggle.setOnClickListener( this );
        confirmPasswordToggle.setOnClickListener( this );

        TextView tv_modify_password_save = (TextView) findViewById( R.id.tv_modify_password_save );
        tv_modify_password_save.setOnClickListener( this );
    }

    @Override
    public void setContentLayout() {
        setContentView( R.layout.activity_modify_passwod_user );
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Back closes at once; unlike the device screen, there is no confirm dialog.
                finish();
                break;
            case R.id.tv_modify_password_save:
                submitPasswordChange();
                break;
            case R.id.iv_oldpassword_state:
                // Each toggle swaps the icon and the transformation, then puts the cursor back at
                // the end of the text.
                if (oldPasswordVisible) { // 显示
                    oldPasswordToggle.setImageResource( R.drawable.p2p_show_pass );
                    oldPasswordEdit.setTransformationMethod( HideReturnsTransformationMethod.getInstance() );
                } else { // 不显示
                    oldPasswordToggle.setImageResource( R.drawable.p2p_clouse_pass );
                    oldPasswordEdit.setTransformationMethod( PasswordTransformationMethod.getInstance() );
                }
                oldPasswordEdit.setSelection( oldPasswordEdit.getText().length() );
                oldPasswordVisible = !oldPasswordVisible;
                break;
            case R.id.iv_newpassword_state:
                if (newPasswordVisible) {
                    newPasswordToggle.setImageResource( R.drawable.p2p_show_pass );
                    newPasswordEdit.setTransformationMethod( HideReturnsTransformationMethod.getInstance() );
                } else {
                    newPasswordToggle.setImageResource( R.drawable.p2p_clouse_pass );
                    newPasswordEdit.setTransformationMethod( PasswordTransformationMethod.getInstance() );
                }
                newPasswordEdit.setSelection( newPasswordEdit.getText().length() );
                newPasswordVisible = !newPasswordVisible;
                break;
            case R.id.iv_confirmpassword_state:
                if (confirmPasswordVisible) {
                    confirmPasswordToggle.setImageResource( R.drawable.p2p_show_pass );
                    confirmPasswordEdit.setTransformationMethod( HideReturnsTransformationMethod.getInstance() );
                } else {
                    confirmPasswordToggle.setImageResource( R.drawable.p2p_clouse_pass );
                    confirmPasswordEdit.setTransformationMethod( PasswordTransformationMethod.getInstance() );
                }
                confirmPasswordEdit.setSelection( confirmPasswordEdit.getText().length() );
                confirmPasswordVisible = !confirmPasswordVisible;
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order and each failure only shows a toast: old empty, new empty, old differing
     * from the stored password, then length at least 8, a digit, a letter, confirm not empty, and
     * a match. Example: the correct old password with new "pass1234" typed twice reaches the
     * request.
     */
    private void submitPasswordChange() {
        String oldPassword = oldPasswordEdit.getText().toString().trim();
        String newPassword = newPasswordEdit.getText().toString().trim();
        String confirmPassword = confirmPasswordEdit.getText().toString().trim();

        if (TextUtils.isEmpty( oldPassword )) {
            ToastUtil.showShortText( getApplicationContext(), getResources().getString( R.string.input_old_password ) );
        } else if (TextUtils.isEmpty( newPassword )) {
            ToastUtil.showShortText( getApplicationContext(), getResources().getString( R.string.input_new_password ) );
        } else {
            // Compares the trimmed input with the stored password exactly; a mismatch stops here,
            // so no request is sent.
            if (!prefHelper4.getPassword().equals( oldPassword )) {
                ToastUtil.showShortText( getApplicationContext(), getResources().getString( R.string.pwd_error ) );
                return;
            }

            if (newPassword.length() < 8) {
                ToastUtil.showShortText( getApplicationContext(), getResources().getString( R.string.has_at_least_8_characters ) );
                return;
            }

            if (!StringUtil.containsDigit( newPassword )) {
                ToastUtil.showShortText( getApplicationContext(), getResources().getString( R.string.safe_check_not_number ) );
                return;
            }

            if (!StringUtil.containsLetter( newPassword )) {
                ToastUtil.showShortText( getApplicationContext(), getResources().getString( R.string.safe_check_not_letter ) );
                return;
            }

            if (TextUtils.isEmpty( confirmPassword )) {
                ToastUtil.showShortText( getApplicationContext(), getResources().getString( R.string.confirm_password ) );
                return;
            }

            if (!newPassword.equals( confirmPassword )) {
                ToastUtil.showShortText( getApplicationContext(), getResources().getString( R.string.password_dismatch ) );
                return;
            }

            // confirmPassword equals newPassword here, so either could be sent.
            requestPasswordChange( oldPassword, confirmPassword );
        }
    }

    private void requestPasswordChange(String oldPassword, String newPassword) {
        requestedPassword = newPassword;
        HttpRequestAsyncTask HttpAsyncTask = new HttpRequestAsyncTask( this );
        // Built from the account type, user id, old password and new password.
        MyRequest getRewriteDevicePsw = RequestMaker.getInstance().getRewritInfo( this, prefHelper4.getType2(), prefHelper4.getUserId(), oldPassword, newPassword );
        HttpAsyncTask.execute( getRewriteDevicePsw );
        HttpAsyncTask.setOnCompleteListener( responseListener );
    }

    /**
     * errcode 0 shows success, saves the new password and finishes. A non-zero code shows the
     * server's errinfo, and a null result shows a generic failure. In both failure cases the
     * screen stays open for another try.
     */
    private final HttpRequestAsyncTask.OnCompleteListener responseListener = new HttpRequestAsyncTask.OnCompleteListener() {
        @Override
        public void onComplete(Object result, String operate) {
            handleResponse( (BaseResponse) result, operate );
        }

        private void handleResponse(BaseResponse response, String operate) {
            if (null != response) {
                String newPassword = requestedPassword;

                if (response.errcode == 0) {

                    ToastUtil.showShort( ModifyPasswordActivity.this, getResources().getString( R.string.sark_modify_success ) );
                    prefHelper4.setPassword( newPassword );
                    finish();
                } else { // 失败
                    ToastUtil.showShort( ModifyPasswordActivity.this, response.errinfo );
                }
            } else { // 请求失败
                ToastUtil.showShort( ModifyPasswordActivity.this, getResources().getString( R.string.sark_data_fail ) );
            }
        }
    };
}
