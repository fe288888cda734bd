/*
 * Screen bound to ActivityLoginBinding; initData does nothing and navController is left
 * unassigned.
 */
package com.rallalio.shortvideomaterail;

import androidx.navigation.NavController;

import com.rallalio.mylibrary.base.BaseActivity;
import com.rallalio.shortvideomaterail.databinding.ActivityLoginBinding;

public class LoginActivity extends BaseActivity<ActivityLoginBinding> {

    private NavController navController;


    @Override
    protected void initData() {

    }

}
