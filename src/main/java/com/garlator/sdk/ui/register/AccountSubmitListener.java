/*
 * Validates the account registration form on submit and sends the register request only if every
 * check passes. It copies the five inputs into the fragment's fields and checks the username, and
 * also the name and identity number when real-name mode is on. It then checks the password and the
 * agreement box. The first failing check shows its message in the shared tip dialog and the rest
 * are skipped. A passing form shows the loading dialog and hands the response to
 * AccountRegisterCallback.
 */
package com.garlator.sdk.ui.register;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.garlator.sdk.util.GameInfoPrefs;

import java.util.regex.Pattern;

final class AccountSubmitListener implements OnClickListener {
    private final AccountRegisterFragment fragment;

    AccountSubmitListener(AccountRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The values go onto the fragment, not into locals, because AccountRegisterCallback reads
        // username and password later for the login.
        fragment.username = fragment.usernameInput.getText().toString();
        fragment.password = fragment.passwordInput.getText().toString();
        fragment.rePassword = fragment.rePasswordInput.getText().toString();
        fragment.realName = fragment.realNameInput.getText().toString();
        fragment.identityNumber = fragment.identityInput.getText().toString();
        // canRegister starts true, and each else-if chain stops at its first problem, so the user
        // sees one message per click.
        boolean canRegister = true;

        if (fragment.username.length() < 4 || fragment.username.length() > 30) {
            fragment.tipDialog.setMessage(fragment.getStringByKey("tb_register_username_fail_length")).show();
            canRegister = false;
        } else if (Pattern.compile("[\u4e00-\u9fa5]").matcher(fragment.username).find()) {

            //a.用户名不能包含中文
            fragment.tipDialog.setMessage(fragment.getStringByKey("tb_register_username_fail_start")).show();
            canRegister = false;
        } else if (!fragment.username.contains("@") && !fragment.username.matches("^[a-zA-Z]\\w*$")) {

            //-1.用户名含特殊字符
            fragment.tipDialog.setMessage(fragment.getStringByKey("tb_register_username_fail_start")).show();
            canRegister = false;
        } else if (fragment.username.contains("@") && !fragment.username.matches("[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?")) {
            fragment.tipDialog.setMessage(fragment.getStringByKey("tb_register_email_fail_format")).show();
            canRegister = false;
        } else if (GameInfoPrefs.getIsReal(fragment.activity) != 0) {
            // The name must be 2–5 CJK ideographs. The identity number must be 18 characters:
            // 6+4+2+2+3 = 17 digits, then one digit or X/x. So 17 digits followed by 'X' passes,
            // while 16 digits plus 'X' fails.
            if (TextUtils.isEmpty(fragment.realName)) {
                fragment.tipDialog.setMessage(fragment.getStringByKey("tb_register_name_empty")).show();
                canRegister = false;
            } else if (!fragment.realName.matches("^[\u4e00-\u9fa5]+$")) {
                fragment.tipDialog.setMessage(fragment.getStringByKey("tb_register_name_fail_format")).show();
                canRegister = false;
            } else if (fragment.realName.length() < 2 || fragment.realName.length() > 5) {
                fragment.tipDialog.setMessage(fragment.getStringByKey("tb_register_name_fail_length")).show();
                canRegister = false;
            } else if (!fragment.identityNumber.matches("^(\\d{6})(\\d{4})(\\d{2})(\\d{2})(\\d{3})([0-9]|X|x)$")) {
                fragment.tipDialog.setMessage(fragment.getStringByKey("tb_register_identity_fail_format")).show();
                canRegister = false;
            }
        }
        // The password is examined only if the username block found nothing.
        if (canRegister) {
            // Order decides which message appears: mismatch, length 8–16, contains the username,
            // space, letters only, digits only, one repeated character, then the allowed-character
            // pattern. For example, 'abcdefgh' fails at letters-only, '12345678' at digits-only,
            // and '________' reaches the repeated-character test.
            if (!fragment.password.equals(fragment.rePassword)) {
                //b.两次输入的密码不一致
                fragment.tipDialog.setMessage(fragment.getStringByKey("tb_pass_fail_different")).show();
                canRegister = false;
            } else if (fragment.password.length() < 8 || fragment.password.length() > 16) {
                //c.请输入8-16位密码
                fragment.tipDialog.setMessage(fragment.getStringByKey("tb_pass_fail_all_char")).show();
                canRegister = false;
            } else if (fragment.password.contains(fragment.username)) {
                //d.密码包含用户名
                fragment.tipDialog.setMessage(fragment.getStringByKey("tb_pass_fail_similar")).show();
                canRegister = false;
            } else if (containsSpace(fragment.password)) {
                //e.密码含有空格
                fragment.tipDialog.setMessage(fragment.getStringByKey("tb_pass_fail_contain_space")).show();
                canRegister = false;
            } else if (fragment.password.matches("[a-zA-Z]+")) {
                //g.密码全为英文
                fragment.tipDialog.setMessage(fragment.getStringByKey("tb_pass_fail_all_letter")).show();
                canRegister = false;
            } else if (fragment.password.matches("[0-9]+")) {
                //f.密码全为数字
                fragment.tipDialog.setMessage(fragment.getStringByKey("tb_pass_fail_all_number")).show();
                canRegister = false;
            }else if (fragment.password.matches("^(.)\\1*$")) {
                //i.密码全为重复字符
                fragment.tipDialog.setMessage(fragment.getStringByKey("tb_pass_fail_same")).show();
                canRegister = false;
            } else if (!fragment.password.matches("^[a-zA-Z0-9_,.~+=!@#$%^&*:\\\";\\'()\\\\[\\\\]\\\\{\\\\}<>?/-|\\\\\\\\]{8,16}$")) {
                //h.密码必须由8-16位数字、英文、特殊字符组成
                fragment.tipDialog.setMessage(fragment.getStringByKey("tb_pass_fail_contain_special")).show();
                canRegister = false;
            } else if (!fragment.agreeCheckBox.isChecked()) {
                // The agreement box is checked last, so its message appears only for an otherwise
                // valid form.
                fragment.tipDialog.setMessage(fragment.getStringByKey("tb_base_read_agreement")).show();
                canRegister = false;
            }
        }
        if (canRegister) {
            // The real name and identity are sent even when their rows were hidden, so in that
            // case they carry whatever those hidden inputs hold.
            fragment.loadingDialog.setMessage(fragment.getStringByKey("tb_register_loading")).show();
            fragment.accountRequest.register(fragment.username, fragment.password, "", fragment.realName, fragment.identityNumber, new AccountRegisterCallback(fragment));
        }
    }

    /**
     * Character.isSpaceChar matches Unicode space separators such as ' ' and U+00A0, but not tab
     * or newline. An empty string returns false.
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
