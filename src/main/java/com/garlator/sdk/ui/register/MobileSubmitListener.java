/*
 * Validates the mobile registration form and sends the registerMobile request when every check
 * passes. The checks form a single else-if chain, so only the first failing rule's message appears
 * in the tip dialog. The order is: number present and well formed, code present, then the password
 * rules and the agreement box.
 */
package com.garlator.sdk.ui.register;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.garlator.sdk.util.ResourceUtil;

final class MobileSubmitListener implements OnClickListener {
    private final MobileRegisterFragment fragment;

    MobileSubmitListener(MobileRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The inputs are read fresh on each click into locals; nothing is stored on the fragment.
        String mobile = fragment.mobileInput.getText().toString();
        String password = fragment.mobilePasswordInput.getText().toString();
        String code = fragment.codeInput.getText().toString();

        if (TextUtils.isEmpty(mobile)) {

            //手机号为空条件
            fragment.tipDialog.setMessage(ResourceUtil.getString(fragment.activity, "tb_register_fail_mobile_empty")).show();

        } else if (!mobile.matches("(^(13\\d|14[57]|15[^4,\\D]|17[678]|18\\d)\\d{8}|170[059]\\d{7})$")) {

            //手机号有效性条件
            fragment.tipDialog.setMessage(ResourceUtil.getString(fragment.activity, "tb_register_fail_mobile_error")).show();

        } else if (TextUtils.isEmpty(code)) {

            //验证码为空条件
            fragment.tipDialog.setMessage(ResourceUtil.getString(fragment.activity, "tb_register_fail_code_empty")).show();

        } else if (password.length() < 8 || password.length() > 16) {
            //a.请输入8-16位密码
            fragment.tipDialog.setMessage(ResourceUtil.getString(fragment.activity, "tb_pass_fail_all_char")).show();

        } else if (password.contains(mobile)) {
            //b.密码包含手机号
            fragment.tipDialog.setMessage(ResourceUtil.getString(fragment.activity, "tb_pass_fail_similar")).show();

        } else if (containsSpace(password)) {
            //c.密码含有空格
            fragment.tipDialog.setMessage(ResourceUtil.getString(fragment.activity, "tb_pass_fail_contain_space")).show();

        } else if (password.matches("[0-9]+")) {
            //d.密码全为数字
            fragment.tipDialog.setMessage(ResourceUtil.getString(fragment.activity, "tb_pass_fail_all_number")).show();

        } else if (password.matches("[a-zA-Z]+")) {
            //e.密码全为英文
            fragment.tipDialog.setMessage(ResourceUtil.getString(fragment.activity, "tb_pass_fail_all_letter")).show();

        } else if (password.matches("^(.)\\1*$")) {
            //f.密码全为重复字符
            fragment.tipDialog.setMessage(ResourceUtil.getString(fragment.activity, "tb_pass_fail_same")).show();
            //g.密码含有特殊字符
        } else if (!password.matches("^[a-zA-Z0-9_,.~+=!@#$%^&*:\\\";\\'()\\\\[\\\\]\\\\{\\\\}<>?/-|\\\\\\\\]{8,16}$")) {
            // Reached only by passwords of 8–16 chars that are not all letters, all digits or one
            // repeated character. For example, 'pass word1' already stopped at the space check,
            // while 'pass1234' reaches this pattern.
            fragment.tipDialog.setMessage(ResourceUtil.getString(fragment.activity, "tb_pass_fail_contain_special")).show();
        } else if (!fragment.agreeCheckBox.isChecked()) {
            // The box starts checked in onCreateView, so this fails only when the user has
            // unticked it.
            fragment.tipDialog.setMessage(ResourceUtil.getString(fragment.activity, "tb_base_read_agreement")).show();

        } else {
            fragment.loadingDialog.setMessage(ResourceUtil.getString(fragment.activity, "tb_register_loading")).show();
            // registerMobile gets the typed password, an empty third argument and the SMS code.
            // MobileRegisterCallback receives this fragment for the response.
            fragment.accountRequest.registerMobile(mobile, password, "", code, new MobileRegisterCallback(fragment));
        }
    }

    /**
     * Character.isSpaceChar flags Unicode space separators but not tab or line breaks, and an
     * empty password returns false.
     */
    private static boolean containsSpace(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (Character.isSpaceChar(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }
}
