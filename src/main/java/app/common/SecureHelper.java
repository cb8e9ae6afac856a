/*
 * Holds one shared instance carrying the application context, which other classes read through
 * getInstance. It also offers number formatting, name sanitizing, permission checks and
 * password-based string encryption. Every instance method that reaches the context, including
 * encrypt and decrypt, needs setContext to have run on the shared instance first. Encryption
 * derives a key from fixed password characters, salts it with the ANDROID_ID setting and
 * Base64-encodes the output; decrypt reverses those steps with the same settings.
 */
package app.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class SecureHelper {

    /**
     * Encrypt and decrypt share these three values, so changing any of them stops earlier
     * ciphertext from decrypting to its original text.
     */
    private char[] passwordChars = {'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L', 'D', 'E', 'R'};
    private String algorithm = "PBEwithSHAand128BITRC4";
    private String charsetName = "UTF8";
    private Context context;

    /**
     * Format a number as monetary amount. This may have up to four decimal digits.
     */
    public static String formatAmount(double value) {
        // The pattern keeps at least two decimals and the cap here is four. So 1234.5 gives
        // 1,234.50 and 1.23456 gives 1.2346 under HALF_UP, using the default locale's grouping and
        // decimal symbols.
        return formatNumber(value, 4, true);
    }

    /**
     * Format a number as monetary amount. This must have two decimal digits.
     */
    public static String formatAmountTwoDecimals(double value) {
        // Two decimals both minimum and maximum, e.g. 0.125 gives 0.13, since 0.125 is exact in
        // binary and HALF_UP rounds it up.
        return formatNumber(value, 2, true);
    }

    /**
     * Format a number with custom decimal digits.
     */
    @SuppressLint("DefaultLocale")
    private static String formatNumber(double value, int decimal, boolean prettify) {
        DecimalFormat decimalFormat;
        if (prettify) {
            decimalFormat = new DecimalFormat("#,##0.00######");
        }
        else {
            decimalFormat = new DecimalFormat("0.########");
        }

        // The maximum set here overrides the pattern's, while the pattern's minimum of two
        // decimals stays.
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        decimalFormat.setMaximumFractionDigits(decimal);
        return decimalFormat.format(value);
    }

    private static SecureHelper sharedInstance = null;

    public static SecureHelper getInstance() {
        // Created on the first call and reused afterwards; its context stays null until setContext
        // runs.
        if (sharedInstance == null) {
            sharedInstance = new SecureHelper();
        }

        return sharedInstance;
    }

    /**
     * Sanitize name. Replace every character other than Thai or English letters,
     * digits, whitespace, dots and hyphens with an underscore.
     */
    public static String sanitizeName(String name) {
        // \p{InThai} is the Thai Unicode block, so a/b:c.txt becomes a_b_c.txt. A null name throws
        // NullPointerException.
        return name.replaceAll("[^\\p{InThai}a-zA-Z0-9\\x20\\s.-]", "_");
    }

    /**
     * Decrypt text.
     */
    public String decrypt(String text) {
        try {
            // Null input decrypts an empty array; Base64 flag 0 also accepts the single-line
            // output of encrypt.
            byte[] dataBytes = text != null ? Base64.decode(text, 0) : new byte[0];

            SecretKey secretKey = SecretKeyFactory
                    .getInstance(algorithm)
                    .generateSecret(new PBEKeySpec(passwordChars));

            Cipher decryptCipher = Cipher.getInstance(algorithm);
            // The salt is the bytes of the ANDROID_ID string with 20 iterations, so text decrypts
            // correctly only where the same ANDROID_ID is read.
            decryptCipher.init(Cipher.DECRYPT_MODE, secretKey,
                    new PBEParameterSpec(
                            Settings.Secure.getString(context.getContentResolver(),
                                    Settings.Secure.ANDROID_ID).getBytes(charsetName),
                            20));

            byte[] plainTextBytes = decryptCipher.doFinal(dataBytes);

            return new String(plainTextBytes, charsetName);
        }
        catch (Exception e) {
            Log.e("Exception", "decrypt Exception :" + e.getMessage());
            // Any failure, including a null context, is logged and rethrown unchecked with the
            // cause attached.
            throw new RuntimeException(e);
        }
    }

    /**
     * Encrypt text.
     */
    public String encrypt(String text) {
        try {
            byte[] dataBytes = text != null ? text.getBytes(charsetName) : new byte[0];

            SecretKey secretKey = SecretKeyFactory
                    .getInstance(algorithm)
                    .generateSecret(new PBEKeySpec(passwordChars));

            Cipher encryptCipher = Cipher.getInstance(algorithm);
            encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey,
                    new PBEParameterSpec(
                            Settings.Secure.getString(context.getContentResolver(),
                                    Settings.Secure.ANDROID_ID).getBytes(charsetName),
                            20));

            byte[] encryptedText = encryptCipher.doFinal(dataBytes);

            return new String(android.util.Base64.encode(encryptedText, android.util.Base64.NO_WRAP), charsetName);
        }
        catch (Exception e) {
            Log.e("Exception", "encrypt Exception :" + e.getMessage());
            throw new RuntimeException(e);
        }
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public boolean isDebuggable() {
        return (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

    /**
     * Has the required permission.
     */
    public boolean hasRequiredPermissions(String[] permissions) {
        boolean hasStoragePermission = false, hasCameraPermission;

        // Storage counts only if read or write storage was requested, and then both read and write
        // must be granted.
        if (Arrays.asList(permissions).contains(Manifest.permission.READ_EXTERNAL_STORAGE)
            || Arrays.asList(permissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            hasStoragePermission = androidx.core.content.ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    && androidx.core.content.ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
        }

        hasCameraPermission = Arrays.asList(permissions).contains(Manifest.permission.CAMERA)
                && androidx.core.content.ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;

        // For example, {READ, WRITE} both granted has length 2, so it passes without camera.
        // {READ, WRITE, CAMERA} needs all three granted. {CAMERA} alone always fails because
        // storage was not requested.
        return hasStoragePermission && hasCameraPermission || permissions.length < 3 && hasStoragePermission;
    }

}
