/*
 * Validates a password typed into an EditText against rules chosen by a stored strength level.
 * setPasswordStrength saves the level name in the "UserSettingValues" preferences.
 * checkPasswordInput reads it back, picks a regular expression for that level and, on failure,
 * sets an error message on the field. Until a level is saved, or when the saved name is not an
 * enum constant, the EMPTY rules apply.
 */
package com.adobe.mellaria.util

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import android.widget.EditText

import com.adobe.mellaria.MellaRiaApplication
import com.adobe.mellaria.R
import com.adobe.libs.pdfviewer.PVApp

import java.util.regex.Pattern

import kotlin.jvm.JvmStatic

class PasswordStrengthHelper {
    
    companion object {
        enum class PasswordStrength {
            EMPTY,
            WEAK,
            MEDIUM,
            STRONG;
            companion object {
                /**
                 * valueOf is case-sensitive, so "MEDIUM" gives MEDIUM, but "medium" or any unknown
                 * text gives EMPTY instead of throwing.
                 */
                fun safeValueOf(name: String): PasswordStrength {
                    return try {
                        valueOf(name)
                    } catch (e: IllegalArgumentException) {
                        EMPTY  // Fall back to EMPTY if the name is not found
                    }
                }
            }
        }

        private const val PASSWORD_STRENGTH = "PASSWORD_STRENGTH"

        @JvmStatic
        fun setPasswordStrength(passwordStrength: String) {
            val s = PVApp.getAppContext().getSharedPreferences(
                "UserSettingValues",
                Context.MODE_PRIVATE
            )
            val e: SharedPreferences.Editor = s.edit()
            e.putString(PASSWORD_STRENGTH, passwordStrength)
            e.apply()
        }

        private fun getPasswordStrength(): PasswordStrength {
            // Reads the same "UserSettingValues" file that setPasswordStrength writes, but through
            // MellaRiaApplication rather than PVApp.
            val s = MellaRiaApplication.getAppContext().getSharedPreferences(
                "UserSettingValues",
                Context.MODE_PRIVATE
            )
            // A missing key and a null value both become "EMPTY".
            return PasswordStrength.safeValueOf(s.getString(PASSWORD_STRENGTH, "EMPTY") ?: "EMPTY")
        }

        /**
         * @description Checks if password follows password strength and is not empty
         * @param passwordEdit: Edittext
         * @return isPasswordValid : boolean
         */
        @JvmStatic
        fun checkPasswordInput(passwordEdit: EditText): Boolean {
            val passwordStrength = getPasswordStrength()
            // Every character must come from one allowed set. The leading lookahead sets the
            // minimum length: 3 for EMPTY, 6 for WEAK, 7 for MEDIUM and 8 for STRONG. MEDIUM also
            // needs one lowercase and one uppercase letter, and STRONG adds a digit.
            val patternString = when (passwordStrength) {
                PasswordStrength.WEAK -> "^(?=.{6,32})([A-Za-z0-9\\d/\\[\\]\\\" !%*#?&\$*?&@)(_|=,.:;><~^'}{`+-]+)\$"
                PasswordStrength.MEDIUM -> "^(?=.{7,32})(?=.*[a-z])(?=.*[A-Z])([A-Za-z0-9\\d/\\[\\]\\\" !%*#?&\$*&@)(_|=,.:;><~^'}{`+-]+)\$"
                PasswordStrength.STRONG -> "^(?=.{8,32})(?=.*[a-z])(?=.*[A-Z])(?=.*[0-9])([A-Za-z0-9\\d/\\[\\]\\\" !%*#?&\$*&@)(_|=,.:;><~^'}{`+-]+)\$"
                else -> "^(?=.{3,32})([A-Za-z0-9\\d/\\[\\]\\\" !%*#?&\$*&@)(_|=,.:;><~^'}{`+-]+)\$"
            }
            val p = Pattern.compile(patternString)
            val password: String = passwordEdit.text.toString()

            // The blank check comes first, so an empty field gets the blank message rather than
            // the message for the strength level.
            if (TextUtils.isEmpty(password)) {
                passwordEdit.error = passwordEdit.context.getString(R.string.IDS_PASSWORD_ERR_BLANK)
                return false
            }
            // matches requires the whole input to fit the pattern. A failing password gets the
            // message for the current level.
            if (!p.matcher(password).matches()) {
                passwordEdit.error = getPasswordErrorString(passwordStrength)
                return false
            } else {
                return true
            }
        }
        /**
         * EMPTY uses the empty-level error text through the else branch.
         */
        private fun getPasswordErrorString(strength: PasswordStrength): String {
            return when (strength) {
                PasswordStrength.WEAK -> MellaRiaApplication.getAppContext().getResources().getString(R.string.IDS_PASSWORD_WEAK_ERR)
                PasswordStrength.MEDIUM -> MellaRiaApplication.getAppContext().getResources().getString(R.string.IDS_PASSWORD_MEDIUM_ERR)
                PasswordStrength.STRONG -> MellaRiaApplication.getAppContext().getResources().getString(R.string.IDS_PASSWORD_STRONG_ERR)
                else -> MellaRiaApplication.getAppContext().getResources().getString(R.string.IDS_PASSWORD_EMPTY_ERR)
            }
        }
    }
}
