/*
 * Compound view wrapping a Material text input, with an alert row of icon and message below it.
 * The constructor reads styled attributes first, then inflates and binds the children, then
 * applyState pushes each stored attribute onto them. This order is required because every setter
 * dereferences a bound child view. The alert row's visibility is changed both by setError and by
 * setTextAlert.
 */
package com.mirovia.android.ui.shared;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.mirovia.android.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.core.content.ContextCompat;

public class EditTextAlert extends RelativeLayout {

    /**
     * The fields below hold the bound child views, followed by the attribute values read before
     * binding.
     */
    AppCompatImageView errorImage;
    TextInputEditText editText;
    TextInputLayout inputLayout;
    TextView alertText;

    RelativeLayout alertGroup;
    String hint;
    String alertMessage;
    boolean hasError;
    int errorIcon;
    int inputTypeValue;
    int maxLength;

    public EditTextAlert(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        bindViews();
        //apply all custom value
        applyState();
    }

    private void bindViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.customview_edittext, this);
        alertGroup = findViewById(R.id.group_alert);
        editText = findViewById(R.id.editText);

        errorImage = findViewById(R.id.image_error);

        alertText = findViewById(R.id.text_alert);
        inputLayout = findViewById(R.id.text_inputview);
    }

    /**
     * The alert row is hidden first, and setTextAlert may then show it for a non-empty message.
     * setError runs last and sets the final visibility from hasError alone, so a message without
     * hasError ends up hidden.
     */
    private void applyState() {
        errorImage.setImageDrawable(ContextCompat.getDrawable(getContext(), errorIcon));
        alertGroup.setVisibility(View.GONE);
        setMaxLength(maxLength);
        setInputType(inputTypeValue);
        setHint(hint);
        setTextAlert(alertMessage);
        setError(hasError);

    }

    /**
     * Attributes are read by index: 0 max length (default 50), 1 input type (default 0), 2 alert
     * message, 3 hint, 4 hasError (default true) and 5 error icon resource (default ic_warning).
     */
    private void readAttributes(Context context, @Nullable AttributeSet attrs) {
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.editTextAlert,
                0, 0);
        try {
            hint = arr.getString(3);
            alertMessage = arr.getString(2);
            // Defaulting to true means the alert row shows unless the XML sets the flag to false.
            hasError = arr.getBoolean(4, true);
            errorIcon = arr.getInteger(5, R.mipmap.ic_warning);
            inputTypeValue = arr.getInt(1, 0);
            maxLength = arr.getInt(0, 50);
        } finally {
            arr.recycle();
        }
    }

    public void addTextWatcher(TextWatcher textWatcher) {
        editText.addTextChangedListener(textWatcher);
    }

    public String getText() {
        return editText.getText().toString();
    }

    //Customview Setter
    public void setError(boolean value) {
        hasError = value;
        if (hasError) {
            alertGroup.setVisibility(View.VISIBLE);
        } else {
            alertGroup.setVisibility(View.GONE);
        }
    }

    public void setHint(String text) {
        inputLayout.setHint(text);
    }

    public void setImageError(Drawable drawable) {
        errorImage.setImageDrawable(drawable);
    }

    public void setInputType(int value) {
        editText.setInputType(value);
    }

    /**
     * This replaces the whole filter array, so any filter set on the field earlier is dropped.
     */
    public void setMaxLength(int value) {
        InputFilter[] inputFilters = new InputFilter[1];
        inputFilters[0] = new InputFilter.LengthFilter(value);
        editText.setFilters(inputFilters);
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    /**
     * The row is only ever shown here; empty text leaves the current visibility unchanged, and
     * only setError hides it.
     */
    public void setTextAlert(String text) {
        alertText.setText(text);
        if (alertText.getText().length() > 0) {
            alertGroup.setVisibility(View.VISIBLE);
        }
    }
}
