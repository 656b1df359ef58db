/*
 * Supplies readable device facts from android.os.Build: the OS release string and a display name
 * made from manufacturer and model. GetDeviceName avoids repeating the brand when the model
 * already begins with it, and capitalizes the result through capitalize.
 */
package lanvotec.gegdeviceinfo;

import android.os.Build;
import android.text.TextUtils;

public class GEGDeviceInfoJava {

    public static String GetOSVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String GetDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Case-sensitive test: manufacturer "samsung" with model "SM-G991B" gives "Samsung
        // SM-G991B".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        final char[] arr = s.toCharArray();
        final StringBuilder sb = new StringBuilder();
        boolean capitalizeNext = true;
        for (final char c : arr) {
            // Raises only the first letter after the start or after whitespace, even past digits,
            // so "lg electronics" becomes "Lg Electronics" and "1abc" becomes "1Abc"; all other
            // characters are kept unchanged.
            if (capitalizeNext && Character.isLetter(c)) {
                sb.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)){
                capitalizeNext = true;
            }
            sb.append(c);
        }
        return sb.toString();
    }

}
