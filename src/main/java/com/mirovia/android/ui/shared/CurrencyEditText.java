package com.mirovia.android.ui.shared;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;

import com.mirovia.android.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import app.common.SecureHelper;

/**
 * Numeric field that shows raw digits while focused and a formatted amount after focus leaves. The
 * formatting watcher is attached only while the field has focus.
 */
public class CurrencyEditText extends TextInputEditText {

    private CurrencyFormatWatcher formatWatcher;
    private String currencySymbol = "";
    /**
     * Overridden by the styled attribute at index 1.
     */
    private int decimalPlaces = 4;
    private int inputTypeFlags = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;

    public CurrencyEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before init, because init hands decimalPlaces and inputTypeFlags
        // to the watcher and filter.
        readAttributes(context, attrs);
        init();
    }

    /**
     * Show the currency symbol in an empty field while it has focus and
     * clear a field holding only the symbol when focus leaves.
     *
     * @param hasFocus View's focus state
     */
    private void handleFocusChange(boolean hasFocus) {
        if (hasFocus) {
            if (getText().toString().isEmpty()) {
                setText(currencySymbol);
            }
        } else {
            if (getText().toString().equals(currencySymbol)) {
                setText("");
            }
        }
    }

    private void init() {
        formatWatcher = new CurrencyFormatWatcher(this, currencySymbol, decimalPlaces);
        setFilters(new InputFilter[]{new DecimalDigitsFilter(decimalPlaces)});
        setInputType(inputTypeFlags);
    }

    private void readAttributes(@NonNull Context ctx, @Nullable AttributeSet attrs) {
        TypedArray arr = ctx.obtainStyledAttributes(attrs, R.styleable.currencyEditText);
        // Index 1 of R.styleable.currencyEditText is the decimal count; index 0 is the input type.
        decimalPlaces = arr.getInteger(1, decimalPlaces);

        // the declared input type is added to the default numeric flags
        inputTypeFlags = inputTypeFlags | arr.getInteger(0, inputTypeFlags);

        arr.recycle();
    }

    /**
     * Callers get a deprecation warning; setValueChangeListener is the way to receive parsed
     * values.
     */
    @Override
    @Deprecated
    public void addTextChangedListener(TextWatcher watcher) {
        super.addTextChangedListener(watcher);
    }

    public void setValueChangeListener(ValueChangeListener listener) {
        formatWatcher.setListener(listener);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        String text = getText().toString();
        // Commas are removed before parsing. Text that still fails to parse leaves realValue at 0.
        text = text.replaceAll("[,]", "");
        double realValue = 0.0;
        try {
            realValue = Double.valueOf(text);
        } catch (Exception e) {

        }
        if (focused) {
            // A zero value is cleared on focus so typing starts from an empty field.
            if (realValue == 0) {
                setText("");
            } else {
                // An all-zero fraction is dropped: "1,234.00" becomes "1234.00" and then shows as
                // the symbol followed by "1,234".
                String textArr[] = text.split("\\.");
                if (textArr.length == 2) {
                    double value = Double.valueOf(textArr[1]);
                    if (value == 0) setText(formatWatcher.formatInteger(textArr[0]));
                }
            }
            // The watcher is attached only after the focus edits above, so those edits are neither
            // reformatted nor reported.
            addTextChangedListener(formatWatcher);
        } else {
            // Detached first, so the display text set below does not pass through
            // afterTextChanged.
            removeTextChangedListener(formatWatcher);
            if (text.isEmpty()) {
                int inputType = getInputType();
                // only decimal inputs show a formatted zero
                if (inputType != (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                        && inputType != (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                        | InputType.TYPE_NUMBER_FLAG_SIGNED)) {
                    setText("0");
                } else {
                    setText(SecureHelper.formatAmount(0.0));
                }
            } else {
                setText(SecureHelper.formatAmount(realValue));
            }
        }
        // This runs after the watcher is attached on focus. Putting the symbol into an empty field
        // therefore passes through afterTextChanged, which reports 0.0 if the previous text
        // differed.
        handleFocusChange(focused);
    }

    public void setText(Double value) {
        // Uses the two-decimal formatter, unlike the blur path, which uses formatAmount.
        super.setText(SecureHelper.formatAmountTwoDecimals(value));
    }

    /**
     * Reformats with thousand separators while typing and reports the parsed value after each
     * change.
     */
    private static class CurrencyFormatWatcher implements TextWatcher {

        private final EditText editText;
        private String previousText;
        private String symbol;
        private int decimalPlaces;
        private ValueChangeListener listener;

        /**
         * Ctor
         *
         * @param editText target {@link EditText}
         * @param symbol   currency symbol
         * @param decimals max decimal digits
         */
        CurrencyFormatWatcher(EditText editText, String symbol, int decimals) {
            this.editText = editText;
            this.symbol = symbol;
            this.decimalPlaces = decimals;
        }

        /**
         * Format a double {@code String} with fixed decimal places.
         *
         * @param value {@code String} to be formatted
         * @return formatted {@code String}
         */
        private String formatText(String value) {
            // A lone dot, with or without a sign, cannot be parsed by BigDecimal, so it is echoed back.
            if (value.equals(".") || value.equals("-.")) {
                return symbol + value;
            }
            BigDecimal bigDecimal = new BigDecimal(value);

            // The fraction pattern has as many zeros as digits typed, capped at decimalPlaces.
            // With 4 places, "1234.5" gives "1,234.5" and "1.23456" rounds HALF_UP to "1.2346".
            // "1234." has no zeros, and the pattern then keeps the trailing dot: "1,234.".
            DecimalFormat format = new DecimalFormat(symbol + "#,##0." + decimalZeros(value),
                    new DecimalFormatSymbols(Locale.US)); //US = thousand separators and '.' for decimal separator
            format.setRoundingMode(RoundingMode.HALF_UP);
            return format.format(bigDecimal);
        }

        /**
         * Get decimal placeholder as number of zeros after decimal point in a formatted String
         *
         * @param formattedText formatted text {@code String} to be count decimal places prefix with zero
         * @return decimal place in zeros
         */
        private String decimalZeros(String formattedText) {

            // Counts the characters after the first dot; "12.345" gives 3.
            int decimalPlaces = formattedText.length() - formattedText.indexOf(".") - 1;
            StringBuilder decimals = new StringBuilder();
            for (int i = 0; i < decimalPlaces && i < this.decimalPlaces; ++i) {
                decimals.append("0");
            }
            return decimals.toString();
        }

        /**
         * Set the cursor to a new position
         *
         * @param cursor the target position
         */
        private void setCursor(int cursor) {
            if (cursor < 0) {
                cursor = 0;
            }

            editText.setSelection(cursor);
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String value = editable.toString();
            String doubleString = value.replace(symbol, "")
                    .replaceAll("[,]", "");

            // Text that is unchanged once stripped is skipped, which also stops the watcher's own
            // setText from looping. A lone "-" is left alone so a sign can be typed first.
            if (doubleString.equals(previousText) || doubleString.equals("-")) {
                return;
            }

            previousText = doubleString;

            // An emptied field reports 0.0 and is not reformatted.
            if (doubleString.isEmpty()) {
                if (listener != null)
                    listener.onValueChanged(editable, 0.0);
                return;
            }
            double realValue;
            try {
                realValue = Double.valueOf(doubleString);
            } catch (Exception e) {
                realValue = 0;
            }
            if (listener != null)
                listener.onValueChanged(editable, realValue);

            String newText;
            if (doubleString.contains(".")) {
                newText = formatText(doubleString);
            } else {
                newText = formatInteger(doubleString);
                // When the integer formats to "0", the typed text is kept, so "-0" keeps its sign.
                if (newText.contentEquals("0")) {
                    newText = doubleString;
                }
            }

            // If the text shrank by more than one character, the cursor goes to the end. If it
            // shrank by one, the cursor steps back; if it grew, the cursor steps forward. For
            // example, "123" plus "4" becomes "1,234", and the cursor moves one place past the new
            // separator.
            int cursor = editText.getSelectionEnd();
            if (value.length() > newText.length()) {
                if (value.length() - newText.length() > 1)
                    cursor = newText.length();
                else
                    --cursor;
            } else if (value.length() < newText.length()) {
                cursor++;
            }
            // Detached during its own edit so setText does not re-enter this method. It is
            // reattached only after the cursor is placed.
            editText.removeTextChangedListener(this);
            editText.setText(newText);

            setCursor(cursor);
            editText.addTextChangedListener(this);
        }

        public String formatInteger(String str) {
            // BigDecimal keeps long digit strings exact and throws NumberFormatException on
            // non-numeric text.
            BigDecimal parsed = new BigDecimal(str);
            DecimalFormat formatter =
                    new DecimalFormat(symbol + "#,###", new DecimalFormatSymbols(Locale.US));
            return formatter.format(parsed);
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            // nothing to do
        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            // nothing to do
        }

        public void setListener(ValueChangeListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Rejects a second dot and any digit after the dot beyond maxDecimals. Edits before the dot
     * always pass.
     */
    private class DecimalDigitsFilter implements InputFilter {
        private final int maxDecimals;

        /**
         * Ctor
         *
         * @param maxDecimals max decimal digits
         */
        public DecimalDigitsFilter(int maxDecimals) {
            this.maxDecimals = maxDecimals;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // lookup the decimal point
            int dotPos = -1;
            int len = dest.length();
            for (int i = 0; i < len; i++) {
                char c = dest.charAt(i);
                if (c == '.') {
                    dotPos = i;
                    break;
                }
            }

            if (dotPos >= 0) {
                // protects against many dots
                if (source.equals(".")) {
                    return "";
                }
                // if the text is entered before the dot
                if (dend <= dotPos) {
                    return null;
                }
                // len - dotPos counts the dot plus its digits. With 4 decimals, "1.234" gives 4,
                // so one more digit is allowed; "1.2345" gives 5 and blocks further digits.
                if (len - dotPos > maxDecimals) {
                    return "";
                }
            }

            return null;
        }
    }

    public interface ValueChangeListener {
        /**
         * Callback method implementation to do something with view's value change event
         *
         * @param editable generic {@link Editable}
         * @param newValue new value as double
         */
        void onValueChanged(Editable editable, double newValue);
    }
}
